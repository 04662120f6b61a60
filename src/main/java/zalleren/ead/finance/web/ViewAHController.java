/*
 * Shows unaudited account-history records for agents or sponsors as a paged list. A request
 * carrying isAgent runs a new query, wraps each record with its user in a command object, and
 * stores the paged list and the filter values in the session. A request without isAgent reuses
 * that stored list and only moves its page, so it depends on an earlier query in the same session.
 */
package zalleren.ead.finance.web;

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
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.util.web.ParameterTool;

public class ViewAHController implements Controller {

    private AccountHistoryFacade accountHistoryFacade;
    private SponsorAgentQueryFacade sponsorAgentQueryFacade;
    private QueryAndStatisticFacade queryAndStatisticFacade;
    private static final Logger logger = Logger.getLogger(ViewAHController.class);
    
    public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

    public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
        this.accountHistoryFacade = accountHistoryFacade;
    }

    public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
    }

    /**
     * Whether isAgent is present, not its value, decides between a fresh query and paging.
     */
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Object> model = new HashMap<String, Object>();
        // 从url得到isAgent
        String sIsAgent = request.getParameter("isAgent");
        HttpSession hs = request.getSession();
        if (sIsAgent != null) {
        	logger.info("sIsAgent != null");
            // 载入数据
            boolean isAgent = ParameterTool.getParameterBoolean(sIsAgent, false);
            String toUserName = ParameterTool.getParameterString(request, "toUserName", null);
            int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);
            String sFromTime = request.getParameter("fromTime");
            Long fromTime = ParameterTool.getParameterTime(sFromTime, null);
            String sToTime = request.getParameter("toTime");
            Long toTime = ParameterTool.getParameterTimeNext(sToTime, null);
            List<?> lto = accountHistoryFacade.getUnauditedAH(isAgent, null, toUserName, fromTime, toTime);
            // The ids of sponsors returned by this balance query go into a set, so each history
            // record is tested with one lookup.
            List<SponsorBalance> sponsorBalances = queryAndStatisticFacade.getSponsorBalanceBySettlementType(1, -1, -1);
            Set<Long> monthlySponsorIds = new HashSet<Long>();
            for(SponsorBalance sb: sponsorBalances) {
            	monthlySponsorIds.add(sb.getSponsorId());
            }
            //transfer to Command
            List<AbstractAHCommand> lt = new ArrayList<AbstractAHCommand>();
            for (Object o : lto) {
                // Agent records are wrapped with the Agent fetched by their target id, with no
                // filtering; sponsor records are filtered below.
                if (isAgent) {
                    Agent a = sponsorAgentQueryFacade.getAgentById(((AgentAccountHistory) o).getToUserId());
                    lt.add(new AgentAHCommand(false, false, (AgentAccountHistory) o, a));
                } else {
                    SponsorAccountHistory sah = (SponsorAccountHistory) o;
                    // Sponsor records with operate type 51 are left out of the list.
                    if(sah.getOperateType() != 51) {
	                    Sponsor s = sponsorAgentQueryFacade.getSponsorById((sah).getToUserId());
	                    // A sponsor that cannot be found is also skipped, so the list can be
	                    // shorter than the query result.
	                    if(s == null || monthlySponsorIds.contains(s.getSponsorId())) { //列表中不能有月结直销商的缴费记录
	                    	continue;
	                    }
	                    lt.add(new SponsorAHCommand(false, false, (SponsorAccountHistory) o, s));
                    }
                }
            }
            // 设置PagedListHolder
            PagedListHolder aHList = new PagedListHolder(lt);
            // PagedListHolder splits lt into pages of pageSize and keeps the current page, which
            // later paging requests change in place through the session.
            aHList.setPageSize(pageSize);
            // 放入HttpSession
            hs.setAttribute("ViewAHAction_toUserName", toUserName);
            hs.setAttribute("ViewAHAction_pageSize", pageSize);
            hs.setAttribute("ViewAHAction_sFromTime", sFromTime);
            hs.setAttribute("ViewAHAction_sToTime", sToTime);
            hs.setAttribute("ViewAHAction_IsAgent", sIsAgent);
            // All six session keys share the ViewAHAction_ prefix, and the paging branch reads
            // them back under the same names.
            hs.setAttribute("ViewAHAction_AHList", aHList);
            // 放入model
            model.put("toUserName", toUserName);
            model.put("pageSize", pageSize);
            model.put("fromTime", sFromTime);
            model.put("toTime", sToTime);
            model.put("aHList", aHList);
            // The same holder is exposed to the view as both aHList and itemList.
            model.put("itemList", aHList);
        } else {
        	// On the paging path sIsAgent is restored from the session, so the view keeps the mode
        	// of the earlier query.
        	logger.info("sIsAgent == null");
            // 重用PagedListHolder
            sIsAgent = (String) hs.getAttribute("ViewAHAction_IsAgent");
            // Without a list stored by an earlier query there is nothing to page, so the request
            // fails with IllegalStateException.
            PagedListHolder aHList = (PagedListHolder) hs.getAttribute("ViewAHAction_AHList");
            if (aHList == null) {
                throw new IllegalStateException("Cannot find pre-loaded AH list");
            }
            // 从url得到page
            String page = request.getParameter("page");
            // Only next and previous move the page; any other or missing value re-renders the
            // current page.
            if ("next".equals(page)) {
                aHList.nextPage();
            } else if ("previous".equals(page)) {
                aHList.previousPage();
            }
            // 放入model
            model.put("toUserName", hs.getAttribute("ViewAHAction_toUserName"));
            model.put("pageSize", hs.getAttribute("ViewAHAction_pageSize"));
            model.put("fromTime", hs.getAttribute("ViewAHAction_sFromTime"));
            model.put("toTime", hs.getAttribute("ViewAHAction_sToTime"));
            model.put("aHList", aHList);
            model.put("itemList", aHList);
        }
        // 放入model
        model.put("isAgent", sIsAgent);
        // 进行view页面的渲染
        return new ModelAndView("AuditAHList", model);
    }
}
