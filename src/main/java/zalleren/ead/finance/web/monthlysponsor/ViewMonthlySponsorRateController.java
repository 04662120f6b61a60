/*
 * Lists unaudited monthly-sponsor discount entries for the AuditMonthlyRate view and pages through
 * them across requests. A request without a page parameter reads the search fields and asks the
 * account-history facade for unaudited discount entries by agent name, sponsor name and time
 * range. It looks up the sponsor by each entry's to-user id and the agent by its from-user id,
 * then stores the paged list and the fields in the session. A later request with a page parameter
 * moves the stored list and replays the saved fields, so it depends on a search made earlier in
 * the same session.
 */
package zalleren.ead.finance.web.monthlysponsor;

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
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.web.AbstractAHCommand;
import zalleren.ead.finance.web.SponsorAHCommand;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.web.ParameterTool;

public class ViewMonthlySponsorRateController implements Controller {
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	private AccountHistoryFacade accountHistoryFacade;
	
	private Logger logger = Logger.getLogger(ViewMonthlySponsorRateController.class);

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public AccountHistoryFacade getAccountHistoryFacade() {
		return accountHistoryFacade;
	}

	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws Exception { 
		
		Map<String, Object> model = new HashMap<String, Object>();

		HttpSession hs = request.getSession();
		String page = request.getParameter("page");
		
		if (null == page) {
			String name = ParameterTool.getParameterString(request, "name", null);
			String logonId = ParameterTool.getParameterString(request, "logonId", null);
			String agentName = ParameterTool.getParameterString(request, "agentName", null);
			String status = ParameterTool.getParameterString(request, "status", "0");
			Integer ist = ParameterTool.getParameterInteger(status,0);
			if (null != ist) {
				if (ist < 0) {
					ist = null;
				}
			}

			// Page size falls back to 50 unless the parameter parses to a positive number. "30"
			// gives 30, while a missing, blank or negative value gives 50.
			int pageSize = 50;
			try {
				int ps = Integer.parseInt(request.getParameter("pageSize"));
				if (ps > 0) {
					pageSize = ps;
				}
			} catch (Exception e) {
			}

			// A date that fails to parse leaves its bound null instead of failing the request.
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
			
			//查询记录
			List<?> lto = accountHistoryFacade.getUnauditedMonthlySponsorDiscount(agentName, name,fromTime,toTime);
			
			// Each entry costs two lookups, the sponsor by to-user id and the agent by from-user
			// id, and both go into the command with the history record. The casts require every
			// returned entry to be a SponsorAccountHistory.
			List<AbstractAHCommand> lt = new ArrayList<AbstractAHCommand>();
			for(Object o : lto){
				
				Sponsor s = sponsorAgentQueryFacade.getSponsorById(((SponsorAccountHistory)o).getToUserId());
				Agent a = sponsorAgentQueryFacade.getAgentById(((SponsorAccountHistory)o).getFromUserId());
				lt.add(new SponsorAHCommand(false, false,(SponsorAccountHistory)o ,s, a));
			}
			// The holder starts on its first page. Paging requests later move this same object
			// held in the session.
			PagedListHolder aHList = new PagedListHolder(lt);
			aHList.setPageSize(pageSize);
	
			//保存查询信息
			hs.setAttribute("ViewAHAction_toUserName", name);
			hs.setAttribute("ViewAHAction_logonId", logonId);
			hs.setAttribute("ViewAHAction_agentName", agentName);
			hs.setAttribute("ViewAHAction_pageSize", pageSize);
			hs.setAttribute("ViewAHAction_sFromTime", sFromTime);
			hs.setAttribute("ViewAHAction_sToTime", sToTime);
			hs.setAttribute("ViewAHAction_AHList", aHList);
			
			model.put("name", name);
			model.put("logonId", logonId);
			model.put("agentName", agentName);
			model.put("pageSize", pageSize);
			model.put("fromTime", sFromTime);
			model.put("toTime", sToTime);
			model.put("aHList", aHList);
			model.put("itemList", aHList);
		} else {
			// Because the session holds this object, nextPage and previousPage update it in place
			// and the position carries over to the next request.
			PagedListHolder aHList = (PagedListHolder)hs.getAttribute("ViewAHAction_AHList");
			// Paging before any search in this session finds no list and fails here.
			if (aHList == null) {
				throw new IllegalStateException("Cannot find pre-loaded AH list");
			}
			page = request.getParameter("page");
			
			// Any page value other than next or previous redisplays the current page.
			if ("next".equals(page)) {
				aHList.nextPage();
			}
			else if ("previous".equals(page)) {
				aHList.previousPage();
			}
			
			//恢复查询参数
			model.put("name", hs.getAttribute("ViewAHAction_toUserName"));
			model.put("logonId", hs.getAttribute("ViewAHAction_logonId"));
			model.put("agentName", hs.getAttribute("ViewAHAction_agentName"));
			model.put("pageSize", hs.getAttribute("ViewAHAction_pageSize"));
			model.put("fromTime", hs.getAttribute("ViewAHAction_sFromTime"));
			model.put("toTime", hs.getAttribute("ViewAHAction_sToTime"));
			model.put("aHList", aHList);
			model.put("itemList", aHList);
		}
	
		return new ModelAndView("AuditMonthlyRate", model);
	}
	
}
