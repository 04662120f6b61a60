/*
 * Lists agent or sponsor account history entries with paging and, for sponsors, totals for the
 * page shown. A request with isAgent fetches entries for the given user names and time range,
 * passing 0 and 500 to the facade. It drops entries by operate type and status, wraps each with
 * its Agent or Sponsor, and stores a PagedListHolder with the filter values in the session. A
 * request without isAgent pages through that stored list. Both paths then put operateType and
 * isAgent into the model, and for sponsor lists calcAccountHistorySum adds the deposit, refund and
 * deduct totals of the current page.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.Collection;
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
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.web.ParameterTool;

public class ViewQASController implements Controller {

    private QueryAndStatisticFacade queryAndStatisticFacade;
    private SponsorAgentQueryFacade sponsorAgentQueryFacade;

    public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
        this.queryAndStatisticFacade = queryAndStatisticFacade;
    }

    public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
    }

    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String,Object> model = new HashMap<String,Object>();
        String sIsAgent = request.getParameter("isAgent");
        HttpSession hs = request.getSession();

        // 0 means no operate-type filter. It is read on every request and not kept in the session,
        // so a paging request gets 0 unless the parameter is sent again.
        Integer operateType = ParameterTool.getParameterInteger(request, "operateType", 0);

        if (sIsAgent != null) {
            boolean isAgent = ParameterTool.getParameterBoolean(sIsAgent, false);
            String fromUserName = ParameterTool.getParameterString(request, "fromUserName",null);
            String toUserName = ParameterTool.getParameterString(request, "toUserName",null);
            String logonId = ParameterTool.getParameterString(request, "logonId", null);
            int pageSize = ParameterTool.getParameterPosInt(request,"pageSize", 50);

            String sFromTime = request.getParameter("fromTime");
            Long fromTime = ParameterTool.getParameterTime(sFromTime, null);
            String sToTime = request.getParameter("toTime");
            Long toTime = ParameterTool.getParameterTimeNext(sToTime, null);
            List<?> lto;
            if (isAgent) {
                // The agent query takes null as its first argument and no logon id, and keeps the
                // audit-status check for the loop below.
                lto = queryAndStatisticFacade.getAgentAccountHistory(null, fromUserName, toUserName, fromTime, toTime, 0, 500);
            }else {
                // Sponsor entries are limited to audit statuses 3 and 4 through the facade; agent
                // entries get the same two statuses checked one by one in the loop.
                Collection<Integer> auStauts= new ArrayList<Integer>();
                auStauts.add(3);
                auStauts.add(4);
                lto = queryAndStatisticFacade.getSponsorAccountHistory(auStauts, fromUserName, toUserName, logonId, fromTime, toTime, 0, 500);
            }

            List<AbstractAHCommand> lt = new ArrayList<AbstractAHCommand>();
            if (isAgent) {
                // Agents come from one map fetched once, while sponsors are looked up entry by
                // entry. An agent id missing from the map gives a null Agent in the command.
                Map<Long,Agent> agentMap = sponsorAgentQueryFacade.getAgentMap();
                for (Object o: lto) {
                    AgentAccountHistory aah = (AgentAccountHistory)o;
                    // A non-zero operateType keeps only entries of that exact type. For example,
                    // operateType=2 drops every entry whose type is not 2.
                    if (operateType != 0 && operateType != aah.getOperateType()) {
                        continue;
                    }
                    if (aah.getAuditStatus() != 3 && aah.getAuditStatus() != 4) {
                        continue;
                    }
                    Agent a = agentMap.get(((AgentAccountHistory)o).getToUserId());
                    lt.add(new AgentAHCommand(false, false, aah, a));
                }
            }else {
                for (Object o: lto) {
                    if (operateType != 0 && operateType != ((SponsorAccountHistory)o).getOperateType()) {
                        continue;
                    }
                    // Type 31 is dropped even when 31 is the requested filter, so operateType=31
                    // yields an empty sponsor list.
                    if (((SponsorAccountHistory)o).getOperateType() == 31) {
                        continue;
                    }

                    Sponsor s = sponsorAgentQueryFacade.getSponsorById(((SponsorAccountHistory)o).getToUserId());
                    lt.add(new SponsorAHCommand(false, false, (SponsorAccountHistory)o, s));
                }
            }

            PagedListHolder aHList = new PagedListHolder(lt);
            aHList.setPageSize(pageSize);
    
            hs.setAttribute("ViewAHAction_toUserName",toUserName);
            hs.setAttribute("ViewAHAction_logonId", logonId);
            hs.setAttribute("ViewAHAction_pageSize", pageSize);
            hs.setAttribute("ViewAHAction_sFromTime", sFromTime);
            hs.setAttribute("ViewAHAction_sToTime", sToTime);
            hs.setAttribute("ViewAHAction_IsAgent",sIsAgent);
            hs.setAttribute("ViewAHAction_AHList",aHList);
    
            model.put("toUserName",toUserName);
            model.put("logonId", logonId);
            model.put("pageSize", pageSize);
            model.put("fromTime",sFromTime);
            model.put("toTime",sToTime);
            model.put("aHList", aHList);
            // The same holder goes under two keys, aHList and itemList.
            model.put("itemList", aHList);

        }else {
            // Paging branch. It throws when no earlier search stored a list in this session.
            sIsAgent = (String)hs.getAttribute("ViewAHAction_IsAgent");

            PagedListHolder aHList = (PagedListHolder)hs.getAttribute("ViewAHAction_AHList");
            if(aHList != null) {
                String page = request.getParameter("page");
                // Paging stops at the first and last page; any other page value keeps the current
                // page.
                if ("next".equals(page)) {
                    aHList.nextPage();
                }else if ("previous".equals(page)) {
                   aHList.previousPage();
                }
            }else {
                throw new IllegalStateException("Cannot find pre-loaded AH list");
            }

            model.put("toUserName",hs.getAttribute("ViewAHAction_toUserName"));
            model.put("logonId", hs.getAttribute("ViewAHAction_logonId"));
            model.put("pageSize", hs.getAttribute("ViewAHAction_pageSize"));
            model.put("fromTime", hs.getAttribute("ViewAHAction_sFromTime"));
            model.put("toTime", hs.getAttribute("ViewAHAction_sToTime"));
            model.put("aHList", aHList);
            model.put("itemList", aHList);
        }

        model.put("operateType", operateType);
        model.put("isAgent", sIsAgent);

        // The flag comes from the request on a search and from the session on paging, and it
        // decides whether page totals are computed.
        boolean isAgent = ParameterTool.getParameterBoolean(sIsAgent, false);
        calcAccountHistorySum(isAgent, hs, model);

        return new ModelAndView("ViewAHList", model);
    }

    //统计当前页的存取款数额并放入model
    private void calcAccountHistorySum(boolean isAgent, HttpSession hs,  Map<String,Object> model) {
        // Only sponsor lists get totals, so for agent lists depositSum, refundSum and deductSum
        // are absent from the model. The list was stored or checked non-null earlier in
        // handleRequest, and its items must be SponsorAHCommand.
        if (!isAgent) {
            AccountHistorySum depositSum = new AccountHistorySum();
            AccountHistorySum refundSum = new AccountHistorySum();
            AccountHistorySum deductSum = new AccountHistorySum();

            // getPageList covers only the rows of the current page, so the totals change as the
            // user pages.
            List<?> lt = ((PagedListHolder)hs.getAttribute("ViewAHAction_AHList")).getPageList();
            for (Object ah : lt) {
                SponsorAccountHistory sah = ((SponsorAHCommand)ah).getSponsorAccountHistory();
                switch (sah.getOperateType()) {
                //多种入款方式统计在一起
                case 1:
                case 2:
                    depositSum.addToNum(1);
                    depositSum.addToActualAmount(sah.getActualBalance());
                    depositSum.addToVirtualAmount(sah.getVirtualBalance());
                    break;
                // Refunds count both the actual and the virtual balance.
                case 3:
                    refundSum.addToNum(1);
                    refundSum.addToActualAmount(sah.getActualBalance());
                    refundSum.addToVirtualAmount(sah.getVirtualBalance());
                    break;
                // Deductions add only the actual balance, so deductSum keeps a zero virtual
                // amount. For example, a page with types 1, 2 and 16 gives a deposit count of 2, a
                // deduct count of 1 and a refund count of 0.
                case 16:
                    deductSum.addToNum(1);
                    deductSum.addToActualAmount(sah.getActualBalance());
                    break;
                // Other operate types are shown in the list but left out of every total.
                default:
                    break;
                }
            }
            model.put("depositSum", depositSum);
            model.put("refundSum", refundSum);
            model.put("deductSum", deductSum);
        }
    }
}
