/*
 * Lists agent cost records filtered by request parameters and pages through them across requests.
 * A request without a page parameter reads the filters and calls getAgentCost. It wraps the result
 * in a PagedListHolder and saves the holder and the raw filter strings in the session under
 * ViewAsAction_ keys. A later request with a page parameter moves that same holder and rebuilds
 * the model from the session, so a filtering request must come first in each session.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.AgentCostInputFacade;
import zalleren.ead.finance.hibernate.AgentCostInput;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.web.ParameterTool;

public class ViewAgentCostController implements Controller {
	/**
	 * Must be set through its setter before the first filtering request, since handleRequest calls
	 * it without a null check.
	 */
	private AgentCostInputFacade agentCostInputFacade;
	

	public AgentCostInputFacade getAgentCostInputFacade() {
		return agentCostInputFacade;
	}

	public void setAgentCostInputFacade(AgentCostInputFacade agentCostInputFacade) {
		this.agentCostInputFacade = agentCostInputFacade;
	}

	@SuppressWarnings("unchecked")
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map model = new HashMap();
		String page = request.getParameter("page");
		HttpSession hs = request.getSession();
		// No page parameter means a new search; any page value, even one other than next or
		// previous, takes the session branch instead.
		if (null == page) {
			String agentName = ParameterTool.getParameterString(request, "agentName", null);
			String type = ParameterTool.getParameterString(request, "type", "0");
			Integer itype = ParameterTool.getParameterInteger(type, 0);
			// A type of 0 is sent to the query as null rather than as the number zero.
			if (null != itype && itype.intValue() == 0) itype = null;
			int pageSize=50;
			try{
				// A missing or non-numeric pageSize throws and is ignored, and a value of zero or
				// below is skipped, so pageSize=20 gives 20 while -5 or abc keeps 50.
				int ps = Integer.parseInt(request.getParameter("pageSize"));
				if(ps>0) pageSize=ps;
			}catch(Exception e){
			}
			String fromTimeCost = ParameterTool.getParameterString(request, "fromTimeCost", null);
			Long fromTimec = null;
			if (fromTimeCost != null){
				// Dashes are stripped and the rest is read as a number, so 12-34 becomes 1234;
				// text that is still not a number makes Long.valueOf throw out of the handler.
				fromTimec = Long.valueOf(fromTimeCost.replace("-", ""));
			}
			String toTimeCost = ParameterTool.getParameterString(request, "toTimeCost", null);
			Long toTimec = null;
			if (toTimeCost != null){
			    toTimec = Long.valueOf(toTimeCost.replace("-", ""));
			}
			String fromTimeInput = request.getParameter("fromTimeInput");
			
			Long fromTimei = null;
			// Any exception while converting the input-time bounds leaves them null instead of
			// failing the request.
			try{
				fromTimei=DateTool.parseL(fromTimeInput);
			}catch(Exception e){
			}
			String toTimeInput = request.getParameter("toTimeInput");
			Long toTimei = null;
			try {
				toTimei = DateTool.startOfNextDayS(toTimeInput);
			} catch (Exception e) {
			}
			List aList = null;
			Object asObj = null;
			
			aList = agentCostInputFacade.getAgentCost(agentName, itype, fromTimei, toTimei, fromTimec, toTimec);
			asObj = new AgentCostInput();
			
			PagedListHolder asList = new PagedListHolder(aList);
			asList.setPageSize(pageSize);
			// The raw strings, not the parsed values, are kept so the paging branch can show the
			// form as it was submitted.
			hs.setAttribute("ViewAsAction_agentName", agentName);
			hs.setAttribute("ViewAsAction_type", type);
			hs.setAttribute("ViewAsAction_pageSize", pageSize);
			hs.setAttribute("ViewAsAction_fromTimeCost", fromTimeCost);
			hs.setAttribute("ViewAsAction_toTimeCost", toTimeCost);
			hs.setAttribute("ViewAsAction_fromTimeInput", fromTimeInput);
			hs.setAttribute("ViewAsAction_toTimeInput", toTimeInput);
			hs.setAttribute("ViewAsAction_pageSize", pageSize);
			hs.setAttribute("ViewAsAction_AsList", asList);
			hs.setAttribute("ViewAsAction_AsObj", asObj);
			
			model.put("agentName", agentName);
			model.put("type", type);
			model.put("pageSize", pageSize);
			model.put("fromTimeCost", fromTimeCost);
			model.put("toTimeCost", toTimeCost);
			model.put("fromTimeInput", fromTimeInput);
			model.put("toTimeInput", toTimeInput);
			model.put("agentSponsorList", asList);
			model.put("itemList", asList);
			model.put("asObj", asObj);
			
		} else {
			PagedListHolder asList = (PagedListHolder) hs.getAttribute("ViewAsAction_AsList");
			Object asObj = hs.getAttribute("ViewAsAction_AsObj");
			if (asList == null) {
				// Paging before any search in this session ends here.
				throw new IllegalStateException("Cannot find pre-loaded As list");
			}
			if ("next".equals(page)) {
				// The holder is moved in place, so the new page position stays in the session for
				// the next request.
				asList.nextPage();
			} else if ("previous".equals(page)) {
				asList.previousPage();
			}
			model.put("agentName", hs.getAttribute("ViewAsAction_agentName"));
			model.put("type", hs.getAttribute("ViewAsAction_type"));
			model.put("pageSize", hs.getAttribute("ViewAsAction_pageSize"));
			model.put("fromTimeCost", hs.getAttribute("ViewAsAction_fromTimeCost"));
			model.put("toTimeCost", hs.getAttribute("ViewAsAction_toTimeCost"));
			model.put("fromTimeInput", hs.getAttribute("ViewAsAction_fromTimeInput"));
			model.put("toTimeInput", hs.getAttribute("ViewAsAction_toTimeInput"));
			model.put("itemList", asList);
			model.put("asObj", asObj);
		}
		
		return new ModelAndView("ViewAgentCost", model);
	}

}
