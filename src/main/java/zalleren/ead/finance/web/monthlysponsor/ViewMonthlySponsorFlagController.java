/*
 * Lists unaudited monthly-sponsor flag entries from the account history, filtered by time range
 * and by sponsor name and username substrings, and pages through them across requests. A request
 * without page runs the query, wraps the kept entries in a PagedListHolder and saves it with the
 * filter values in the session. A request with page reuses that holder and throws
 * IllegalStateException if none was saved. Both branches render AuditMonthlySponsorFlagList with
 * the same model keys.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.web.AbstractAHCommand;
import zalleren.ead.finance.web.SponsorAHCommand;
import zalleren.ead.util.web.ParameterTool;

public class ViewMonthlySponsorFlagController implements Controller {

	
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	private AccountHistoryFacade accountHistoryFacade;

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade aSponsorAgentQueryFacade) {

		this.sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
	}
	/**
	 * @param accountHistoryFacade the accountHistoryFacade to set
	 */
	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		

		HttpSession hs = request.getSession();
		String page = request.getParameter("page");
		// Any page value, including an unknown one, makes this a paging request rather than a new
		// search.
		if (null == page) {

			String username = ParameterTool.getParameterString(request,
					"username", null);

			String sponsorName = ParameterTool.getParameterString(request,
					"sponsorName", null);
			// Page size falls back to 50 when the parameter is missing.
			int pageSize = ParameterTool.getParameterPosInt(request, "pageSize",
					50);
			String sFromTime = request.getParameter("fromTime");
			Long fromTime = ParameterTool.getParameterTime(sFromTime, null);

			String sToTime = request.getParameter("toTime");
			Long toTime = ParameterTool.getParameterTimeNext(sToTime, null);
			// Only the time range reaches the query; the name filters are applied afterwards in
			// memory, with one sponsor lookup per entry.
			List<?> lto = accountHistoryFacade.getUnauditedMonthlySponsorFlag(fromTime, toTime);

			List<AbstractAHCommand> lt = new ArrayList<AbstractAHCommand>();
			for (Object o : lto) {
				Sponsor s = sponsorAgentQueryFacade
						.getSponsorById(((SponsorAccountHistory) o)
								.getToUserId());
				// Both filters are substring tests and are skipped when null; once a filter is
				// set, a sponsor whose field is null is dropped. Example: username "li" keeps
				// "alice" but drops "bob".
				if ((null != sponsorName
						&& (s.getName() == null || s.getName().indexOf(
								sponsorName) < 0))
						|| (null != username
								&& (s.getUserName() == null || s.getUserName()
										.indexOf(username) < 0))) {
					continue;
				}
				lt.add(new SponsorAHCommand(false, false,
						(SponsorAccountHistory) o, s));
			}
			PagedListHolder aHList = new PagedListHolder(lt);
			aHList.setPageSize(pageSize);

			// The username is stored under the toUserName key and read back from there when
			// paging. The keys are this controller's own, so paging reads only the list stored
			// here.
			hs.setAttribute("ViewMonthlySponsorFlagAction_toUserName", username);
			hs.setAttribute("ViewMonthlySponsorFlagAction_pageSize", pageSize);
			hs.setAttribute("ViewMonthlySponsorFlagAction_sFromTime", sFromTime);
			hs.setAttribute("ViewMonthlySponsorFlagAction_sToTime", sToTime);
			hs.setAttribute("ViewMonthlySponsorFlagAction_AHList", aHList);
			hs.setAttribute("ViewMonthlySponsorFlagAction_sponsorName", sponsorName);

			model.put("sponsorName", sponsorName);
			model.put("username", username);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("aHList", aHList);
			model.put("itemList", aHList);
		} else {

			PagedListHolder aHList = (PagedListHolder) hs
					.getAttribute("ViewMonthlySponsorFlagAction_AHList");
			if (aHList == null) {
				throw new IllegalStateException("Cannot find pre-loaded As list");
			}
			
			// PagedListHolder stays within its bounds, so next on the last page or previous on the
			// first changes nothing; other values re-render the current page.
			if ("next".equals(page)) {
				aHList.nextPage(); 
			} else if ("previous".equals(page)) {
				aHList.previousPage();
			}

			// The filters are read back from the session, so the model carries the original search
			// while paging.
			model.put("sponsorName", hs.getAttribute("ViewMonthlySponsorFlagAction_sponsorName"));
			model.put("username", hs.getAttribute("ViewMonthlySponsorFlagAction_toUserName"));
			model.put("pageSize", hs.getAttribute("ViewMonthlySponsorFlagAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewMonthlySponsorFlagAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewMonthlySponsorFlagAction_sToTime"));
			model.put("aHList", aHList);
			model.put("itemList", aHList);
		}
		return new ModelAndView("AuditMonthlySponsorFlagList", model);
	}

}
