/*
 * Lists unaudited rate account histories for agents or sponsors and pages through them across
 * requests using the HTTP session. A request carrying isAgent runs the query and wraps each row
 * with its Agent and AgentDiscount, or with its Sponsor. It then stores the rows in a
 * PagedListHolder, along with the filter values, under ViewAHAction_ session keys. A request
 * without isAgent reuses that stored holder and moves it one page forward or back, so it needs an
 * earlier filtering request in the same session.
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
import zalleren.ead.finance.domain.AgentDiscountFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.web.ParameterTool;

/**
 * Lists the unaudited rate account histories; the list is kept in the
 * session and paged from there.
 */
public class ViewRateController implements Controller {
	/**
	 * Runs the unaudited-rate query once per filtering request.
	 */
	private AccountHistoryFacade accountHistoryFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	private AgentDiscountFacade agentDiscountFacade; 

	private static final Logger logger = Logger.getLogger(ViewRateController.class);
	
	public void setAccountHistoryFacade(
			AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}
	
	public void setAgentDiscountFacade(AgentDiscountFacade agentDiscountFacade) {
		this.agentDiscountFacade = agentDiscountFacade;
	}

	@SuppressWarnings({ "unchecked", "unchecked" })
	public ModelAndView handleRequest( HttpServletRequest request,
			HttpServletResponse response ) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// when page first come, record all para
		// otherwise, get the data by paged Object

		String sIsAgent = request.getParameter("isAgent");
		// Creates a session if none exists, since the list must survive until later paging
		// requests.
		HttpSession hs = request.getSession();
		if (sIsAgent != null) {
			logger.info("sIsAgent != null");
			boolean isAgent = ParameterTool.getParameterBoolean(sIsAgent, false);
			String toUserName = ParameterTool.getParameterString(request, "toUserName", null);
			// The full result is always loaded; pageSize only sets how many rows the holder shows
			// per page.
			int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
			String sFromTime = request.getParameter("fromTime");
			Long fromTime = ParameterTool.getParameterTime(sFromTime, null);
			String sToTime = request.getParameter("toTime");
			Long toTime = ParameterTool.getParameterTimeNext(sToTime, null);

			// All matching rows are loaded at once, with no offset or limit.
			List<?> lto = accountHistoryFacade.getUnauditedRate(isAgent, null,
					toUserName, fromTime, toTime);

			List lt = new ArrayList();
			AgentDiscount ad;
			// Agent rows become AgentDiscountCommand, with the discount found by the history's
			// aahId; sponsor rows become SponsorAHCommand.
			for (Object o : lto) {
				if (isAgent) {
					Agent a = sponsorAgentQueryFacade.getAgentById(((AgentAccountHistory) o)
							.getToUserId());
					// 根据AgentAccountHistory 取得对应的 AgentDiscount
					ad =  agentDiscountFacade.getAgentDiscountByAgentAccountHistoryId(
							((AgentAccountHistory) o).getAahId());
					// 返回 AgentDiscount 对像  ->  AgentDiscountCommand
					lt.add(new AgentDiscountCommand( a, ad, (AgentAccountHistory) o) );
				} else {
					Sponsor s = sponsorAgentQueryFacade
							.getSponsorById(((SponsorAccountHistory) o).getToUserId());
					lt.add(new SponsorAHCommand(false, false, (SponsorAccountHistory) o, s));
				}
			}
			// A new holder starts on its first page.
			PagedListHolder aHList = new PagedListHolder(lt);
			aHList.setPageSize(pageSize);

			// Each filtering request overwrites these keys, so later paging requests work on the
			// most recent search in this session.
			hs.setAttribute("ViewAHAction_toUserName", toUserName);
			hs.setAttribute("ViewAHAction_pageSize", pageSize);
			hs.setAttribute("ViewAHAction_sFromTime", sFromTime);
			hs.setAttribute("ViewAHAction_sToTime", sToTime);
			hs.setAttribute("ViewAHAction_IsAgent", sIsAgent);
			hs.setAttribute("ViewAHAction_AHList", aHList);

			model.put("toUserName", toUserName);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("aHList", aHList);
			// The same holder is exposed under both aHList and itemList.
			model.put("itemList", aHList);

		} else {
			logger.info("sIsAgent == null");
			// get data from paged object
			sIsAgent = (String) hs.getAttribute("ViewAHAction_IsAgent");

			PagedListHolder aHList = (PagedListHolder) hs.getAttribute("ViewAHAction_AHList");
			// Reached when paging is requested before any filtering request in this session, or
			// after the session has expired.
			if (aHList == null) {
				throw new IllegalStateException("Cannot find pre-loaded AH list");
			}
			String page = request.getParameter("page");
			// Any other page value, including none, redisplays the current page; PagedListHolder
			// does not move past the first or last page.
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
			model.put("itemList", aHList);
		}
		model.put("isAgent", sIsAgent);
		return new ModelAndView("AuditRateList", model);
	}
}
