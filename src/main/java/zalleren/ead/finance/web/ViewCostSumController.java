/*
 * Shows a paged list of cost totals per agent or per sponsor, and exports that list as CSV. A
 * request carrying isAgent runs a new query. Each aggregation row is paired with its agent or
 * sponsor, and the list and the search fields are stored in the session under ViewCSAction_ keys.
 * Other requests only move the page, and a report=true request turns the same stored list into a
 * CSVResultSet. Both of those need an earlier search in the same session, or they throw
 * IllegalStateException.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.Arrays;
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
import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.finance.dao.SponsorCostAggregation;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.util.csv.CSVResultSet;
import zalleren.ead.util.web.ParameterTool;

public class ViewCostSumController implements Controller {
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
	
	/**
	 * Column order must match the six values genResultSet adds to each row: name, the two cost
	 * strings, the two dates and the row count; the sponsor header below uses the same layout.
	 */
	private static final String[] agentCsHeader = { "代理商名称", "实际金额", "体验金", 
		"最小日期", "最大日期", "记录数目" };
	private static final String[] sponsorCsHeader = { "广告商名称", "实际金额", "体验金", 
		"最小日期", "最大日期", "记录数目" };
	
	/**
	 * Casts every element to AgentCACommand or SponsorCACommand according to the flag, so a list
	 * of the other type fails with ClassCastException. Dates are written with Date.toString and
	 * the count as a decimal string.
	 */
	private CSVResultSet genResultSet(List<?> pageList, boolean isAgent) {
		List<List<String>> data = new ArrayList<List<String>>();
		CSVResultSet res;
		if(isAgent){
			for (Object o : pageList) {
				AgentCACommand ac = (AgentCACommand) o;
				List<String> sl = new ArrayList<String>();
				sl.add(ac.getAgent().getName());
				sl.add(ac.getActualCostHR());
				sl.add(ac.getVirtualCostHR());
				sl.add(ac.getAgentCostAggregation().getMinDate().toString());
				sl.add(ac.getAgentCostAggregation().getMaxDate().toString());
				sl.add(Integer.toString(ac.getAgentCostAggregation().getRowCount()));
				data.add(sl);
			}
			res = CSVResultSet.createResultSet(Arrays.asList(agentCsHeader), data);
		}
		else {
			for (Object o : pageList) {
				SponsorCACommand sc = (SponsorCACommand) o;
				List<String> sl = new ArrayList<String>();
				sl.add(sc.getSponsor().getName());
				sl.add(sc.getActualCostHR());
				sl.add(sc.getVirtualCostHR());
				sl.add(sc.getSponsorCostAggregation().getMinDate().toString());
				sl.add(sc.getSponsorCostAggregation().getMaxDate().toString());
				sl.add(Integer.toString(sc.getSponsorCostAggregation().getRowCount()));
				data.add(sl);
			}
			res = CSVResultSet.createResultSet(Arrays.asList(sponsorCsHeader), data);
		}
		return res;
	}
	
	/**
	 * The report parameter is checked first, so report=true exports even when isAgent is also
	 * present.
	 */
	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession hs = request.getSession();
		Map<String, Object> model = new HashMap<String, Object>();
		String report = request.getParameter("report");
		if ("true".equalsIgnoreCase(report)) {
			PagedListHolder itemList = (PagedListHolder) hs
			.getAttribute("ViewCSAction_ItemList");
			if (itemList == null) {
				throw new IllegalStateException(
						"Cannot find pre-loaded CS list");
			}
			@SuppressWarnings("rawtypes")
			List pl = itemList.getSource();
			// The flag is the string stored by the search request; if none was stored,
			// parseBoolean(null) is false and the sponsor layout is used.
			boolean isAgent = Boolean.parseBoolean((String)hs.getAttribute("ViewCSAction_IsAgent"));
			CSVResultSet rs = genResultSet(pl, isAgent);
			// The CSV is handed on through the session under CsvResultSet, and the Redirect view
			// only gets the export URL.
			hs.setAttribute("CsvResultSet", rs);
			model.put("url", "/rept/exportRept.csv");
			return new ModelAndView("Redirect", model);
		}
		String sIsAgent = request.getParameter("isAgent");
		if (null != sIsAgent) {
			// A present value, even an empty one, selects search mode; the value itself is parsed
			// with false as the fallback.
			boolean isAgent = ParameterTool.getParameterBoolean(sIsAgent, false);
			String partOfNames = request.getParameter("partOfNames");
			List<String> partOfNamesList = ParameterTool.getParameterStrList(
					partOfNames, null);
	        int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
	        String sFromTime = request.getParameter("fromTime");
	        Date fromTime = ParameterTool.getParameterDate(sFromTime, null);
	        String sToTime = request.getParameter("toTime");
	        Date toTime = ParameterTool.getParameterDate(sToTime, null);
	        
			List lt;
			if(isAgent) {
				List<AgentCostAggregation> agentDailyCostList = queryAndStatisticFacade
				.getAgentCostAggregation(partOfNamesList, fromTime, toTime, -1, -1);
				lt = new ArrayList();
				for (AgentCostAggregation aca : agentDailyCostList) {
					// One lookup per aggregation row, so this loop grows with the result size.
					Agent agent = sponsorAgentQueryFacade.getAgentById(aca.getAgentId());
					lt.add(new AgentCACommand(aca, agent));
				}
			}
			else {
				List<SponsorCostAggregation> sponsorDailyCostList = queryAndStatisticFacade
				.getSponsorCostAggregation(partOfNamesList, fromTime, toTime, -1, -1);
				lt = new ArrayList();
				for (SponsorCostAggregation sca : sponsorDailyCostList) {
					Sponsor sponsor = sponsorAgentQueryFacade.getSponsorById(sca.getSponsorId());
					lt.add(new SponsorCACommand(sca, sponsor));
				}
			}
			PagedListHolder itemList = new PagedListHolder(lt);
			itemList.setPageSize(pageSize);
		
			// The raw strings are kept so that paging requests can refill the form as typed;
			// ViewCSAction_IsAgent is also what the export branch reads back.
			hs.setAttribute("ViewCSAction_partOfNames", partOfNames);
			hs.setAttribute("ViewCSAction_pageSize", pageSize);
			hs.setAttribute("ViewCSAction_sFromTime", sFromTime);
			hs.setAttribute("ViewCSAction_sToTime", sToTime);
			hs.setAttribute("ViewCSAction_IsAgent", sIsAgent);
			hs.setAttribute("ViewCSAction_ItemList", itemList);
		
			model.put("partOfNames", partOfNames);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("itemList", itemList);
		} else {
			// Paging reuses the stored list without re-querying, so it shows rows as they were
			// when the search ran.
			PagedListHolder itemList = (PagedListHolder) hs
					.getAttribute("ViewCSAction_ItemList");
			sIsAgent = (String) hs.getAttribute("ViewCSAction_IsAgent");
			if (itemList == null) {
				throw new IllegalStateException(
						"Cannot find pre-loaded CS list");
			}
	
			String page = request.getParameter("page");
			// Only next and previous move the page, and PagedListHolder keeps the page in bounds;
			// any other value redisplays the current page.
			if ("next".equals(page)) {
				itemList.nextPage();
			} else if ("previous".equals(page)) {
				itemList.previousPage();
			}
	
			model.put("partOfNames", hs.getAttribute("ViewCSAction_partOfNames"));
			model.put("pageSize", hs.getAttribute("ViewCSAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewCSAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewCSAction_sToTime"));
			model.put("itemList", itemList);
		}
		
		// Example: a search with isAgent=true stores the string true, so it and later paging
		// requests render AgentCostSumList.
		String view = ParameterTool.getParameterBoolean(sIsAgent, false)
					? "AgentCostSumList" : "SponsorCostSumList";
		return new ModelAndView(view, model);
	}
}
