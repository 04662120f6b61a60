/*
 * Shows a paged list of daily cost records for agents or for sponsors. A request carrying isAgent
 * runs the query, with an optional exact-match flag, and pairs each record with its agent or
 * sponsor. It keeps the list and the search fields in the session under ViewDCAction_ keys.
 * Requests without isAgent only page through that stored list and throw IllegalStateException if
 * no search ran in the session. Because its keys differ from the cost-sum controller's, both lists
 * can live in one session without overwriting each other.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.Date;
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
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.util.web.ParameterTool;

public class ViewDailyCostController implements Controller {
	private QueryAndStatisticFacade queryAndStatisticFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	public void setQueryAndStatisticFacade(
			QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}
	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();

		String sIsAgent = request.getParameter("isAgent");
		HttpSession hs = request.getSession();
		// Any present isAgent, even an empty one, starts a new search; its value is parsed with
		// false as the fallback.
		if (null != sIsAgent) {
			boolean isAgent = ParameterTool.getParameterBoolean(sIsAgent, false);
			// The name filter comes from the name parameter and is split into a list by
			// ParameterTool before it reaches the query.
			String partOfNames = request.getParameter("name");
			List<String> partOfNamesList = ParameterTool.getParameterStrList(
					partOfNames, null);
			// isExact is passed through to the query with the name list, so exact or partial
			// matching is decided by the facade.
			boolean isExact = ParameterTool.getParameterBoolean(request, "isExact", false);
	        int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
	        String sFromTime = request.getParameter("fromTime");
	        Date fromTime = ParameterTool.getParameterDate(sFromTime, null);
	        String sToTime = request.getParameter("toTime");
	        Date toTime = ParameterTool.getParameterDate(sToTime, null);
	        
			List lt;
			if(isAgent) {
				List<AgentDailyCost> agentDailyCostList = queryAndStatisticFacade
				.getAgentDailyCost(partOfNamesList, isExact, fromTime, toTime, -1, -1);
				lt = new ArrayList();
				for (AgentDailyCost adc : agentDailyCostList) {
					// One lookup per daily record, so this loop grows with the result size.
					Agent agent = sponsorAgentQueryFacade.getAgentById(adc.getAgentId());
					lt.add(new AgentDCCommand(adc, agent));
				}
			}
			else {
				List<SponsorDailyCost> sponsorDailyCostList = queryAndStatisticFacade
				.getSponsorDailyCost(partOfNamesList, isExact, fromTime, toTime, -1, -1);
				lt = new ArrayList();
				for (SponsorDailyCost sdc : sponsorDailyCostList) {
					Sponsor sponsor = sponsorAgentQueryFacade.getSponsorById(sdc.getSponsorId());
					lt.add(new SponsorDCCommand(sdc, sponsor));
				}
			}
			// The full result is held in memory; PagedListHolder only slices it into pages of
			// pageSize, with 50 passed as the default.
			PagedListHolder aHList = new PagedListHolder(lt);
			aHList.setPageSize(pageSize);
		
			// These raw values let paging requests refill the form; ViewDCAction_IsAgent also
			// decides which view the paging requests render.
			hs.setAttribute("ViewDCAction_name", partOfNames);
			hs.setAttribute("ViewDCAction_isExact", isExact);
			hs.setAttribute("ViewDCAction_pageSize", pageSize);
			hs.setAttribute("ViewDCAction_sFromTime", sFromTime);
			hs.setAttribute("ViewDCAction_sToTime", sToTime);
			hs.setAttribute("ViewDCAction_IsAgent", sIsAgent);
			hs.setAttribute("ViewDCAction_AHList", aHList);
		
			model.put("name", partOfNames);
			model.put("isExact", isExact);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("itemList", aHList);
		} else {
			// Paging reads the stored list and does not re-query, so later changes to the data do
			// not appear until a new search.
			PagedListHolder aHList = (PagedListHolder) hs
					.getAttribute("ViewDCAction_AHList");
			sIsAgent = (String) hs.getAttribute("ViewDCAction_IsAgent");
			if (aHList == null) {
				throw new IllegalStateException(
						"Cannot find pre-loaded AH list");
			}
	
			String page = request.getParameter("page");
			// Only next and previous move the page, and PagedListHolder keeps it in bounds; other
			// values redisplay the current page.
			if ("next".equals(page)) {
				aHList.nextPage();
			} else if ("previous".equals(page)) {
				aHList.previousPage();
			}
	
			model.put("name", hs.getAttribute("ViewDCAction_name"));
			model.put("isExact", hs.getAttribute("ViewDCAction_isExact"));
			model.put("pageSize", hs.getAttribute("ViewDCAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewDCAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewDCAction_sToTime"));
			model.put("itemList", aHList);
		}
		
		// Example: a search with isAgent=false stores the string false, so that request and its
		// paging requests render SponsorDailyCostList.
		String view = ParameterTool.getParameterBoolean(sIsAgent, false)
					? "AgentDailyCostList" : "SponsorDailyCostList";
		return new ModelAndView(view, model);
	}

}
