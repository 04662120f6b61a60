/*
 * Lists sponsors for the monthly-sponsor view and pages through the result across requests. A
 * request without a page parameter runs a search: it collects the sponsor ids from the balances
 * returned by getSponsorBalanceBySettlementType, queries sponsors by name, logon id, status, agent
 * and time range within those ids, and wraps each sponsor in a SponsorCommand. It then stores the
 * paged list and the search fields in the session. A later request with a page parameter only
 * moves that stored list and replays the saved fields, so a search must come first in the same
 * session.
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
import zalleren.ead.adpublish.web.SponsorCommand;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.web.ParameterTool;

public class ViewMonthlySponsorListController implements Controller{

	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	private QueryAndStatisticFacade queryAndStatisticFacade;

	public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade aSponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
	}

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		Map model = new HashMap();

		String page = request.getParameter("page");
		HttpSession hs = request.getSession();

		// A missing page parameter means a new search. Any value that is present, even one other
		// than next or previous, reuses the list stored by the last search.
		if (null == page) {
			String name = ParameterTool.getParameterString(request, "name", null);
			String logonId = ParameterTool.getParameterString(request, "logonId", null);
			String agentName = ParameterTool.getParameterString(request, "agentName", null);
			// Status defaults to "0". After conversion, a negative value becomes null before it
			// reaches the sponsor query, while the raw string is what gets saved and echoed back.
			String status = ParameterTool.getParameterString(request, "status", "0");
			Integer ist = ParameterTool.getParameterInteger(status,0);
			if (null != ist) {
				if (ist < 0) {
					ist = null;
				}
			}

			// Page size falls back to 50 whenever the parameter is missing, not numeric or not
			// positive. "20" gives 20, while "0", "-5" or no value gives 50, because parseInt
			// throws on null and the empty catch ignores it.
			int pageSize = 50;
			try {
				int ps = Integer.parseInt(request.getParameter("pageSize"));
				if (ps > 0) {
					pageSize = ps;
				}
			} catch (Exception e) {
			}

			// Each time bound stays null if parsing throws, so a bad or absent date drops that
			// bound instead of failing the request.
			Long fromTime = null;
			String sFromTime = request.getParameter("fromTime");
			try {
				fromTime = DateTool.parseL(sFromTime);
			} catch (Exception e) {
			}

			Long toTime = null;
			String sToTime = request.getParameter("toTime");
			try {
				toTime = DateTool.startOfNextDayS(sToTime);
			} catch (Exception e) {
			}
			
			// Only sponsors whose ids appear in these balances can be returned by the name query
			// below.
			List<SponsorBalance> sponsorBalances = queryAndStatisticFacade.getSponsorBalanceBySettlementType(1, -1, -1);
 
			List<Long> sponsorIds = new ArrayList<Long>();
			for(SponsorBalance sb : sponsorBalances) {
				sponsorIds.add(sb.getSponsorId());
			}
			
			//查询记录
			List las = null;
			Object asObj = null;
			
			las = sponsorAgentQueryFacade.getSponsorByName(name,logonId,ist,agentName,null,fromTime, toTime, sponsorIds);

			System.out.println("sponsorIds size:" + sponsorIds.size());
			
			asObj = new SponsorCommand(null);
			List lt = new ArrayList();
			// Each result is cast to Sponsor, so any other object type in the query result ends
			// the request with a ClassCastException.
			for (Object o : las) {
				Sponsor sponsor = (Sponsor) o;
				lt.add(new SponsorCommand(sponsor));
			}
			System.out.println("las.size:" + las.size() + ", lt.size:" +lt.size());
			// The holder wraps the full result list and starts on its first page. Later page
			// requests move this same object in place.
			PagedListHolder asList = new PagedListHolder(lt);
			asList.setPageSize(pageSize);

			//保存查询信息
			hs.setAttribute("ViewAsAction_name", name);
			// These session keys are the only link between a search and its later page requests,
			// and the else branch reads each of them back.
			hs.setAttribute("ViewAsAction_logonId", logonId);
			hs.setAttribute("ViewAsAction_agentName", agentName);
			hs.setAttribute("ViewAsAction_status", status);
			hs.setAttribute("ViewAsAction_pageSize", pageSize);
			hs.setAttribute("ViewAsAction_sFromTime", sFromTime);
			hs.setAttribute("ViewAsAction_sToTime", sToTime);
			hs.setAttribute("ViewAsAction_AsList", asList);
			hs.setAttribute("ViewAsAction_AsObj", asObj);

			model.put("name", name);
			model.put("logonId", logonId);
			model.put("agentName", agentName);
			model.put("status", status);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("monthlySponsorList", asList);
			// The same holder goes under two model keys, so the view can reach it by either name.
			model.put("itemList", asList);
			model.put("asObj", asObj);
			
		} else {
			// This is the holder stored by the search, so nextPage and previousPage change the
			// session copy and the new position carries over to the next request.
			PagedListHolder asList = (PagedListHolder)hs.getAttribute("ViewAsAction_AsList");
			Object asObj = hs.getAttribute("ViewAsAction_AsObj");
			// Paging before any search in this session has no list to move and fails here.
			if (asList == null) {
				throw new IllegalStateException("Cannot find pre-loaded As list");
			}
			if ("next".equals(page)) {
				asList.nextPage();
			}
			else if ("previous".equals(page)) {
				asList.previousPage();
			}
			model.put("name", hs.getAttribute("ViewAsAction_name"));
			model.put("logonId", hs.getAttribute("ViewAsAction_logonId"));
			model.put("agentName", hs.getAttribute("ViewAsAction_agentName"));
			model.put("status", hs.getAttribute("ViewAsAction_status"));
			model.put("pageSize", hs.getAttribute("ViewAsAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewAsAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewAsAction_sToTime"));
			model.put("monthlySponsorList", asList);
			model.put("itemList", asList);
			model.put("asObj", asObj);
		}

		return new ModelAndView("MonthlySponsorList", model);
	}
}
