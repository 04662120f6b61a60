/*
 * Builds a cash flow list of agent and sponsor account history entries, each paired with the agent
 * or sponsor it was paid to, and pages through it across requests. A request that carries isAgent
 * runs a fresh query chosen by the range and nameText parameters. It wraps the rows in a
 * PagedListHolder and saves that holder with the raw filters in the session under ViewAHAction_
 * keys. A request without isAgent reads the holder back and moves it by the page parameter, so a
 * query request must come first. Both paths render ViewCashFlow with isAgent in the model.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.web.ParameterTool;

public class ViewCashFlowController implements Controller {

	private static final Logger logger = Logger.getLogger(ViewCashFlowController.class);
	
	/**
	 * Set through setters; handleRequest uses both facades without null checks.
	 */
	private AccountHistoryFacade accountHistoryFacade;
	
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	
	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String,Object> model = new HashMap<String,Object>();
		String sIsAgent = request.getParameter("isAgent");
		HttpSession hs = request.getSession();
		// The presence of isAgent, not its value, picks the query branch; the value is only stored
		// and echoed back in the model.
		if (sIsAgent != null) {
			logger.info("sIsAgent != null");
			ParameterTool.getParameterBoolean(sIsAgent, false);
			
			int pageSize = ParameterTool
					.getParameterPosInt(request, "pageSize", 50);
			String sFromTime = request.getParameter("fromTime");
			Long fromTime = ParameterTool.getParameterTime(sFromTime, null);
			String sToTime = request.getParameter("toTime");
			// Both bounds are parsed through ParameterTool with null as the fallback and passed to
			// every cash flow query, while the raw strings go to the session and the model.
			Long toTime = ParameterTool.getParameterTimeNext(sToTime, null);
			String range = ParameterTool.getParameterString(request, "range", null);
			String name = ParameterTool.getParameterString(request, "nameText", null);
			
			List<CashFlowCommand> list = new ArrayList<CashFlowCommand>();

				
			// A range that is null or 0 merges both kinds, with all agent rows first and then all
			// sponsor rows, so the agent entries fill the earliest pages.
			if(range==null || range.equals("0")){
				List<AgentAccountHistory> listA = accountHistoryFacade.getAgentCashFlow(null, fromTime, toTime);
				List<SponsorAccountHistory> listS = accountHistoryFacade.getSponsorCashFlow(null, fromTime, toTime);
				for(AgentAccountHistory aah: listA){
					Agent agent = sponsorAgentQueryFacade.getAgentById(aah.getToUserId());
					CashFlowCommand cfc = new CashFlowCommand(agent, aah);
					list.add(cfc);
				}
				for(SponsorAccountHistory sah: listS){
					Sponsor sponsor = sponsorAgentQueryFacade.getSponsorById(sah.getToUserId());
					// Sponsor rows whose recipient is not found are dropped, while agent rows
					// above are kept with whatever getAgentById returns.
					if(null==sponsor){
						continue;
					}
					CashFlowCommand cfc = new CashFlowCommand(sponsor, sah);
					list.add(cfc);
				}
			}
			else if(range.equals("1")){
				if(name!=null){
					// nameText is read as a numeric id; text that is not a number makes
					// Long.valueOf throw out of the handler.
					Agent agent = sponsorAgentQueryFacade.getAgentById(Long.valueOf(name));
					// An unknown agent id gives an empty list, and no history query is run.
					List<AgentAccountHistory> listA = agent==null ? new ArrayList<AgentAccountHistory>() : accountHistoryFacade.getAgentCashFlow(agent.getAgentId(), fromTime, toTime);
					for(AgentAccountHistory aah: listA){
						CashFlowCommand cfc = new CashFlowCommand(agent, aah);
						list.add(cfc);
					}
				}
				else{
					List<AgentAccountHistory> listA = accountHistoryFacade.getAgentCashFlow(null, fromTime, toTime);
					for(AgentAccountHistory aah: listA){
						Agent agent = sponsorAgentQueryFacade.getAgentById(aah.getToUserId());
						CashFlowCommand cfc = new CashFlowCommand(agent, aah);
						list.add(cfc);
					}
				}
			}
			else{
				// Any range other than null, 0 or 1, for example 2, lands in this sponsor-only
				// branch.
				if(name!=null){
					Sponsor sponsor = sponsorAgentQueryFacade.getSponsorById(Long.valueOf(name));
					List<SponsorAccountHistory> listS = sponsor==null ? new ArrayList<SponsorAccountHistory>() : accountHistoryFacade.getSponsorCashFlow(sponsor.getSponsorId(), fromTime, toTime);
					for(SponsorAccountHistory sah: listS){
						CashFlowCommand cfc = new CashFlowCommand(sponsor, sah);
						list.add(cfc);
					}
				}
				else{
					List<SponsorAccountHistory> listS = accountHistoryFacade.getSponsorCashFlow(null, fromTime, toTime);
					for(SponsorAccountHistory sah: listS){
						Sponsor sponsor = sponsorAgentQueryFacade.getSponsorById(sah.getToUserId());
						CashFlowCommand cfc = new CashFlowCommand(sponsor, sah);
						list.add(cfc);
					}
				}
			}
				
			PagedListHolder aHList = new PagedListHolder(list);
			aHList.setPageSize(pageSize);
			
			// The paging branch reads these keys back, and it moves the same holder object in
			// place.
			hs.setAttribute("ViewAHAction_pageSize", pageSize);
			hs.setAttribute("ViewAHAction_sFromTime", sFromTime);
			hs.setAttribute("ViewAHAction_sToTime", sToTime);
			hs.setAttribute("ViewAHAction_IsAgent", sIsAgent);
			hs.setAttribute("ViewAHAction_AHList", aHList);
			hs.setAttribute("ViewAHAction_RANGE", range);
			hs.setAttribute("ViewAHAction_NAME", name);

			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("aHList", aHList);
			model.put("itemList", aHList);
			model.put("range", range);
			model.put("name", name);

		} else {

			logger.info("sIsAgent == null");
			// isAgent is restored from the session so that the final model entry holds the value
			// from the last query.
			sIsAgent = (String) hs.getAttribute("ViewAHAction_IsAgent");
			PagedListHolder aHList = (PagedListHolder) hs.getAttribute("ViewAHAction_AHList");
			if (aHList == null) {
				// Reached when paging is requested before any query in this session.
				throw new IllegalStateException("Cannot find pre-loaded AH list");
			}
						
			String page = request.getParameter("page");
			// A page value other than next or previous leaves the current page as it is and
			// renders it again.
			if ("next".equals(page)) {
				aHList.nextPage();
			} else if ("previous".equals(page)) {
				aHList.previousPage();
			}
			model.put("toUserName", hs.getAttribute("ViewAHAction_toUserName"));
			model.put("pageSize", hs.getAttribute("ViewAHAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewAHAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewAHAction_sToTime"));
			model.put("aHList", aHList);
			model.put("itemList",aHList);
			model.put("range", hs.getAttribute("ViewAHAction_RANGE"));
			model.put("name", hs.getAttribute("ViewAHAction_NAME"));
		}
		// Set after both branches, so it holds the request value after a query and the stored
		// value when paging.
		model.put("isAgent", sIsAgent);
		return new ModelAndView("ViewCashFlow", model);
	}

	public AccountHistoryFacade getAccountHistoryFacade() {
		return accountHistoryFacade;
	}

	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

}
