/*
 * Lists unaudited sponsor account-history entries whose receiving sponsor is on monthly
 * settlement, and pages through them across requests. A request without a page parameter queries
 * the entries and filters them. It then stores a PagedListHolder and the filter values in the HTTP
 * session. A later request with page set reuses that stored holder, so a search must come first or
 * an IllegalStateException is thrown. Both branches fill the same model keys and render
 * AuditMonthlySponsorAHList.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.web.AbstractAHCommand;
import zalleren.ead.finance.web.SponsorAHCommand;
import zalleren.ead.util.web.ParameterTool;

public class ViewMonthlySponsorAHController implements Controller {
	private AccountHistoryFacade accountHistoryFacade;

	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	private QueryAndStatisticFacade queryAndStatisticFacade;

	public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	private static final Logger logger = Logger.getLogger(ViewMonthlySponsorAHController.class);

	public void setAccountHistoryFacade(AccountHistoryFacade facade) {
		accountHistoryFacade = facade;
	}

	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade facade) {
		sponsorAgentQueryFacade = facade;
	}



	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		HttpSession hs = request.getSession();

		String page = request.getParameter("page");
		// A missing page parameter marks a new search; any page value, even one other than next or
		// previous, falls into the paging branch.
		if (page == null) {
			String toUserName = ParameterTool.getParameterString(request, "toUserName", null);

			// Page size falls back to 50 when the parameter is missing.
			int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
			String sFromTime = request.getParameter("fromTime");
			Long fromTime = ParameterTool.getParameterTime(sFromTime, null);

			String sToTime = request.getParameter("toTime");
			Long toTime = ParameterTool.getParameterTimeNext(sToTime, null);
			List<?> lto = accountHistoryFacade.getUnauditedAH(false, null, toUserName, fromTime, toTime);
			// settlement type 1: monthly settlement
			List<SponsorBalance> sponsorBalances = queryAndStatisticFacade.getSponsorBalanceBySettlementType(
					1, -1, -1);
			
			// Sponsor ids are gathered into a set so each history entry is checked for monthly
			// settlement by one hash lookup instead of a scan of the balance list.
			Set<Long> monthlySponsorIds = new HashSet<Long>();
			for (SponsorBalance sb : sponsorBalances) {
				monthlySponsorIds.add(sb.getSponsorId());
			}

			List<AbstractAHCommand> lt = new ArrayList<AbstractAHCommand>();
			
			for (Object o : lto) {
				Sponsor s = sponsorAgentQueryFacade.getSponsorById(((SponsorAccountHistory) o).getToUserId());
				// An entry is dropped when its recipient sponsor cannot be found or is not in the
				// monthly set, so the page count reflects only the kept rows.
				if (s == null || !monthlySponsorIds.contains(s.getSponsorId())) {
					continue;
				}
				lt.add(new SponsorAHCommand(false, false, (SponsorAccountHistory) o, s));
			}
			PagedListHolder aHList = new PagedListHolder(lt);
			aHList.setPageSize(pageSize);

			// These session keys are the only state carried to paging requests; the time filters
			// are stored as the raw request strings, not the parsed values.
			hs.setAttribute("ViewMonthlySponsorAHAction_toUserName", toUserName);
			hs.setAttribute("ViewMonthlySponsorAHAction_pageSize", pageSize);
			hs.setAttribute("ViewMonthlySponsorAHAction_sFromTime", sFromTime);
			hs.setAttribute("ViewMonthlySponsorAHAction_sToTime", sToTime);
			hs.setAttribute("ViewMonthlySponsorAHAction_AHList", aHList);

			model.put("toUserName", toUserName);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("aHList", aHList);
			// The same holder goes under both aHList and itemList, so the view can read it by
			// either name.
			model.put("itemList", aHList);
		} else {
			logger.info("sIsAgent == null");

			PagedListHolder aHList = (PagedListHolder) hs.getAttribute("ViewMonthlySponsorAHAction_AHList");
			if (aHList == null) {
				throw new IllegalStateException("Cannot find pre-loaded AH list");
			}

			// PagedListHolder stays within its bounds, so previous on the first page or next on
			// the last page leaves the page unchanged; any other page value re-renders the current
			// page.
			if ("next".equals(page)) {
				aHList.nextPage();
			} else if ("previous".equals(page)) {
				aHList.previousPage();
			} 

			model.put("toUserName", hs.getAttribute("ViewMonthlySponsorAHAction_toUserName"));
			model.put("pageSize", hs.getAttribute("ViewMonthlySponsorAHAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewMonthlySponsorAHAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewMonthlySponsorAHAction_sToTime"));
			model.put("aHList", aHList);
			model.put("itemList", aHList);
		}
		return new ModelAndView("AuditMonthlySponsorAHList", model);
	}

}
