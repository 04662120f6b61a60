/*
 * Serves a paged list of monthly financial report rows for agents and sponsors, and a CSV export
 * of the last search. A request without "page" runs a search. It resolves agent and sponsor ids
 * from the name and logon filters and loads monthly reports for a date range. It keeps only rows
 * whose user can be found, wraps them in UserStatCommand and stores a PagedListHolder and the raw
 * filter values in the session. A "page" request moves that stored holder forward or back. Paging
 * and export both throw IllegalStateException until a search has stored the list.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.NeteaseFinMonthlyReportDao;
import zalleren.ead.finance.hibernate.NeteaseFinMonthlyReport;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.csv.CSVResultSet;
import zalleren.ead.util.web.ParameterTool;

public class ViewUserStatisticsController implements Controller {
	
	/**
	 * Resolves each report's user id into an Agent or a Sponsor; a null result drops the row from
	 * the list.
	 */
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	protected Log logger = LogFactory
			.getLog(ViewUserStatisticsController.class);

	/**
	 * Source of the monthly report rows; the search passes it the type, the merged id list and the
	 * date range.
	 */
	private NeteaseFinMonthlyReportDao neteaseFinMrDao;

	private AgentQueryDao agentQueryDao;

	private SponsorQueryDao sponsorQueryDao;

	public AgentQueryDao getAgentQueryDao() {
		return agentQueryDao;
	}

	public void setAgentQueryDao(AgentQueryDao agentQueryDao) {
		this.agentQueryDao = agentQueryDao;
	}

	public SponsorQueryDao getSponsorQueryDao() {
		return sponsorQueryDao;
	}

	public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
		this.sponsorQueryDao = sponsorQueryDao;
	}

	public NeteaseFinMonthlyReportDao getNeteaseFinMrDao() {
		return neteaseFinMrDao;
	}

	/**
	 * Builds one CSV row per UserStatCommand, with cells added in the same order as header, 13 in
	 * all. The last three columns are filled from the total deposit, monthly deposit and monthly
	 * invoice values. Every element of pageList must be a UserStatCommand, or the cast fails.
	 */
	private CSVResultSet genResultSet(List pageList) {
		List<List<String>> data = new ArrayList<List<String>>();
		Iterator it = pageList.iterator();
		while (it.hasNext()) {
			UserStatCommand am = (UserStatCommand) it.next();
			List<String> sl = new ArrayList<String>();
			sl.add(am.getName());
			sl.add(am.getUserName());
			sl.add(DateTool.formatMonth(am.getNfmr().getReportDate()));
			sl.add(am.getUserTypeHr());
			sl.add(am.getConsumptionHR());
			sl.add(am.getTotalConsumptionHR());
			sl.add(am.getInvoiceAmountHR());
			sl.add(am.getTotalInvoiceAmountHR());
			sl.add(am.getDepositAmountHR());
			sl.add(am.getTotalDepositAmountHR());
			sl.add(am.getTotalDepositAmountHR());
			sl.add(am.getDepositAmountHR());
			sl.add(am.getInvoiceAmountHR());
			data.add(sl);
		}
		CSVResultSet res = CSVResultSet.createResultSet(Arrays.asList(header),
				data);
		return res;
	}

	/**
	 * Column titles for the export; their order and count must match the cells genResultSet adds
	 * for each row.
	 */
	private static final String[] header = { "用户名称", "登录名", "统计时间", "用户类型",
			"月消费金额", "累计消费金额", "月开票金额", "累计发票金额", "月收款金额", "累计收款金额",
			"累计确认PRC收入", "PGCGAAP", "USGAAP" };

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		String page = request.getParameter("page");
		// A missing parameter reads as 0. Any value outside 1..2 becomes null, and that null is
		// what goes to getFinMonthlyReport as the type. For example, userType=3 gives null, and
		// userType=2 stays 2.
		Integer userType = ParameterTool.getParameterInteger(request,
				"userType", 0);
		if (userType <= 0 || userType > 2) {
			userType = null;
		}
		HttpSession hs = request.getSession();
		String report = request.getParameter("report");
		// Export reuses the list stored by the last search of this page in this session, under
		// this controller's own keys. A search must run before a "report" request.
		if ("true".equalsIgnoreCase(report)) {
			PagedListHolder itemList = (PagedListHolder) hs
					.getAttribute("ViewUserStatisticsAction_AHList");
			if (itemList == null) {
				throw new IllegalStateException(
						"Cannot find pre-loaded AH list");
			}
			List pl = itemList.getSource();
			CSVResultSet rs = genResultSet(pl);
			hs.setAttribute("CsvResultSet", rs);
			model.put("url", "/rept/exportRept.csv");
			return new ModelAndView("Redirect", model);
		}
		// No page parameter means a fresh search, which replaces the list and the filters saved in
		// the session.
		if (page == null) {
			String toUserName = ParameterTool.getParameterString(request,
					"toUserName", null);
			String logonId = ParameterTool.getParameterString(request,
					"logonId", null);
			int pageSize = ParameterTool.getParameterPosInt(request,
					"pageSize", 50);
			String sFromTime = request.getParameter("fromTime");
			// Both ends fall back to the start of last month. With neither date given, the range
			// therefore starts and ends on that same day.
			Date fromTime = ParameterTool.getParameterDate(
					sFromTime,
					DateTool.startOfLastMonth(new Date()));
			String sToTime = request.getParameter("toTime");
			Date toTime = ParameterTool.getParameterDate(sToTime, DateTool
					.startOfLastMonth(new Date()));

			List<Long> agents = agentQueryDao.getAgentIds(toUserName, false);
			List<Long> sponsors = sponsorQueryDao.getSponsorIds(toUserName,
					logonId, false);
			// ids is a copy of the agents list with sponsor ids appended to it. If agents is
			// null, ids is the sponsor list. If both are null, ids is null.
			List<Long> ids = agents;
			// The DAO gets one merged list, so a row can belong to an id of the other kind. The
			// loop below filters each row again against its own list.
			if(agents == null){
				ids = sponsors;
			}else{
				ids = new ArrayList<Long>(agents);
				if(sponsors != null){
					for(Long id : sponsors){
						ids.add(id);
					}
				}
			}
			List<NeteaseFinMonthlyReport> lto = neteaseFinMrDao
					.getFinMonthlyReport(userType, ids, null, fromTime, toTime);
			Iterator it = lto.iterator();
			List<UserStatCommand> lt = new ArrayList<UserStatCommand>();
			while (it.hasNext()) {
				NeteaseFinMonthlyReport o = (NeteaseFinMonthlyReport)it.next();
				// Report type 2 is handled as an agent row, and every other type as a sponsor row.
				// A row is skipped when its user id is missing from a non-null id list of its
				// kind, or when the facade cannot find the user.
				if(o.getReportType().intValue() == 2){
					if(agents != null && !agents.contains(o.getUserId())){
						continue;
					}
					Agent a = sponsorAgentQueryFacade.getAgentById(o.getUserId());
					if(a == null){
						continue;
					}
					// The agent's login name comes from agentQueryDao by agent id, and the display
					// name from the Agent itself.
					lt.add(new UserStatCommand(o, agentQueryDao.getAgentUserName(a.getAgentId()),a.getName()));
				}else{
					if(sponsors != null && !sponsors.contains(o.getUserId())){
						continue;
					}
					Sponsor s = sponsorAgentQueryFacade.getSponsorById(o.getUserId());
					if(s == null){
						continue;
					}
					lt.add(new UserStatCommand(o,s.getUserName(),s.getName()));
				}
			}
			// The whole filtered list is held in memory, and pageSize (default 50) only controls
			// what one page shows.
			PagedListHolder aHList = new PagedListHolder(lt);
			aHList.setPageSize(pageSize);
			// These keys are read back by the paging branch, so the names must stay in step with
			// the reads below.
			hs.setAttribute("ViewUserStatisticsAction_toUserName", toUserName);
			hs.setAttribute("ViewUserStatisticsAction_logonId", logonId);
			hs.setAttribute("ViewUserStatisticsAction_pageSize", pageSize);
			hs.setAttribute("ViewUserStatisticsAction_sFromTime", sFromTime);
			hs.setAttribute("ViewUserStatisticsAction_sToTime", sToTime);
			hs.setAttribute("ViewUserStatisticsAction_AHList", aHList);
			model.put("toUserName", toUserName);
			model.put("logonId", logonId);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("aHList", aHList);
			model.put("itemList", aHList);
		} else {
			PagedListHolder aHList = (PagedListHolder) hs
					.getAttribute("ViewUserStatisticsAction_AHList");
			if (aHList == null) {
				throw new IllegalStateException(
						"Cannot find pre-loaded AH list");
			}
			// Any page value other than "next" or "previous" keeps the current page and just
			// redisplays it.
			if ("next".equals(page)) {
				aHList.nextPage();
			} else if ("previous".equals(page)) {
				aHList.previousPage();
			}
			model.put("toUserName", hs.getAttribute("ViewUserStatisticsAction_toUserName"));
			model.put("logonId", hs.getAttribute("ViewUserStatisticsAction_logonId"));
			model.put("pageSize", hs.getAttribute("ViewUserStatisticsAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewUserStatisticsAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewUserStatisticsAction_sToTime"));
			model.put("aHList", aHList);
			model.put("itemList", aHList);
		}
		// A null type is shown to the view as 0, the same value a missing parameter produces.
		if (userType == null) {
			userType = 0;
		}
		model.put("userType", userType);
		return new ModelAndView("UserStatisticsList", model);
	}

	public void setNeteaseFinMrDao(NeteaseFinMonthlyReportDao neteaseFinMrDao) {
		this.neteaseFinMrDao = neteaseFinMrDao;
	}

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

}
