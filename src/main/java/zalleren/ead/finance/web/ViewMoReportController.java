/*
 * Serves the monthly profit-sharing report pages for agents or sponsors. A request that carries
 * isAgent runs a new query through AgentProfitFacade, wraps each report row with its Agent or
 * Sponsor in a command object, and stores a PagedListHolder plus the filter values in the session.
 * A request without isAgent reuses that stored list and moves one page on the "page" parameter. A
 * request with report=true turns the whole stored list into a CSV result set and redirects to an
 * export URL. Paging and export therefore need an earlier search in the same session, or an
 * IllegalStateException is thrown.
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
import zalleren.ead.finance.domain.AgentProfitFacade;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;
import zalleren.ead.util.csv.CSVResultSet;
import zalleren.ead.util.web.ParameterTool;

/**
 * 浏览代理商以及广告主月收益分享报告。
 *
 */
public class ViewMoReportController implements Controller{

    /**
     * Injected through the setters below; each must be set before handleRequest runs a new search.
     */
    private AgentProfitFacade agentProfitFacade;
    private SponsorAgentQueryFacade sponsorAgentQueryFacade;

    public void setAgentProfitFacade(AgentProfitFacade agentProfitFacade) {
        this.agentProfitFacade = agentProfitFacade;
    }

    public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
    }

    /**
     * Column order here must match the order in which genResultSet adds cells to each agent row,
     * eight in all; the sponsor header below matches its six cells the same way.
     */
    private static final String[] agentMrHeader = {
        "代理商名称","实际金额","月份","代理商利润","开户消费返点","本月预付利润","应付利润","示例利润"
    };

    private static final String[] sponsorMrHeader = {
        "广告商名称","实际金额","月份","代理商利润","本月预付利润","应付利润"
    };

    /**
     * Builds one CSV row per command, cells in header order. isAgent picks both the cast and the
     * header, so every element must be an AgentMoReportCommand when it is true and a
     * SponsorMoReportCommand otherwise. An empty list gives a result set with the header and no
     * data rows.
     */
    private CSVResultSet genResultSet(List<?> pageList, boolean isAgent) {
        List<List<String>> data = new ArrayList<List<String>>();
        CSVResultSet res;
        if (isAgent) {
            // The cast of the list is unchecked, so a wrongly typed element only fails at the
            // element cast on the next line.
            for (AbstractMoReportCommand md : (List<AgentMoReportCommand>)pageList) {
                AgentMoReportCommand am = (AgentMoReportCommand)md;
                List<String> sl = new ArrayList<String>();
                sl.add(am.getAgent().getName());
                sl.add(am.getActualCostHR());
                sl.add(am.getAmrDateHR());
                sl.add(am.getAgentProfitHR());
                sl.add(am.getFirstProfitHR());
                sl.add(am.getPapIncrementHR());
                sl.add(am.getApAccountPayableHR());
                sl.add(am.getProfitHR());
                data.add(sl);
            }
            res = CSVResultSet.createResultSet(Arrays.asList(agentMrHeader), data);
        }else {
            for (AbstractMoReportCommand md : (List<SponsorMoReportCommand>)pageList) {
                SponsorMoReportCommand sm = (SponsorMoReportCommand)md;
                List<String> sl = new ArrayList<String>();
                sl.add(sm.getSponsor().getName());
                sl.add(sm.getActualCostHR());
                sl.add(sm.getSmrDateHR());
                sl.add(sm.getAgentProfitHR());
                sl.add(sm.getPapIncrementHR());
                sl.add(sm.getApAccountPayableHR());
                data.add(sl);
            }

            res = CSVResultSet.createResultSet(Arrays.asList(sponsorMrHeader), data);
        }
        return res;
    }

    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        HttpSession hs = request.getSession();
        Map<String,Object> model = new HashMap<String,Object>();
        String view;

        String report = request.getParameter("report");
        // Export branch. The parameter is matched case-insensitively, and the rest of the method
        // is skipped.
        if ("true".equalsIgnoreCase(report)) {
            PagedListHolder itemList = (PagedListHolder)(hs.getAttribute("ViewMRAction_ItemList")); 
            if (itemList == null) {
                throw new IllegalStateException("Cannot find pre-loaded MR list");
            }
            // getSource returns the full result list, not only the page being shown, so the export
            // holds every row of the last search.
            List<?> pl = itemList.getSource();
            // The flag was stored as the raw request string. parseBoolean yields false for null or
            // for any value other than "true" in any case, so a missing flag exports as a sponsor
            // list.
            boolean isAgent = Boolean.parseBoolean((String)(hs.getAttribute("ViewMRAction_IsAgent")));

            CSVResultSet rs = genResultSet(pl, isAgent);
            // The CSV is handed over through the session, and the "Redirect" view receives the
            // export URL to go to.
            hs.setAttribute("CsvResultSet",rs);
            model.put("url", "/rept/exportRept.csv");
            return new ModelAndView("Redirect",model);
        }

        model.put("stSelect", AbstractMoReportCommand.getStatusTypes());

        String sIsAgent = request.getParameter("isAgent");
        // Any isAgent parameter, even an empty one, starts a new search; without it the request is
        // treated as paging.
        if (null != sIsAgent) {
            boolean isAgent = ParameterTool.getParameterBoolean(sIsAgent, false);
            String partOfName = ParameterTool.getParameterString(request,"name", null);
            // The status text defaults to "-1". A parsed negative value such as -1 is replaced by
            // null, so the facade never receives a negative status.
            String status = ParameterTool.getParameterString(request, "status", "-1");
            Integer ist = ParameterTool.getParameterInteger(status, null);
            if (null != ist && ist.intValue() < 0) {
                ist = null;
            }
            String sMonth = request.getParameter("month");
            Date month = ParameterTool.getParameterDate(sMonth, null);
            // Falls back to 50 rows per page when no usable pageSize is given.
            int pageSize = ParameterTool.getParameterPosInt(request, "pageSize", 50);

            List<AbstractMoReportCommand> mrcl = new ArrayList<AbstractMoReportCommand>();

            if (isAgent) {
                List<AgentMonthlyReport> amrl = agentProfitFacade.getAgentMonthlyReport(partOfName, month, ist);
                for (AgentMonthlyReport amr : amrl) {
                    // One agent lookup is made for each report row.
                    Agent agent = sponsorAgentQueryFacade.getAgentById(amr.getAgentId());
                    mrcl.add(new AgentMoReportCommand(amr, agent));
                }
            }else {
                List<SponsorMonthlyReport> smrl = agentProfitFacade.getSponsorMonthlyReport(partOfName, month, ist);
                for (SponsorMonthlyReport smr : smrl) {
                    Sponsor sponsor = sponsorAgentQueryFacade.getSponsorById(smr.getSponsorId());
                    // Only sponsors whose agent id is 3 or lower are kept; a sponsor under agent
                    // 5, for example, is left out of both the page and the export.
                    if (sponsor.getAgent().getAgentId() <= 3) {
                        mrcl.add(new SponsorMoReportCommand(smr, sponsor));
                    }
                }
            }

            // A new holder starts on the first page.
            PagedListHolder itemList = new PagedListHolder(mrcl);
            itemList.setPageSize(pageSize);

            // Stored so later paging and export requests, which carry no filters, can rebuild the
            // model. Status is kept as the raw text, for example "-1", not the parsed value.
            hs.setAttribute("ViewMRAction_Name",partOfName);
            hs.setAttribute("ViewMRAction_PageSize", pageSize);
            hs.setAttribute("ViewMRAction_Month", sMonth);
            hs.setAttribute("ViewMRAction_Status",status);
            hs.setAttribute("ViewMRAction_IsAgent",sIsAgent);
            hs.setAttribute("ViewMRAction_ItemList",itemList);
    
            model.put("name",partOfName);
            model.put("pageSize", pageSize);
            model.put("month",sMonth);
            model.put("status",status);
            model.put("itemList", itemList);

        }else {
            // Paging branch. It needs the list and flag saved by an earlier search.
            PagedListHolder itemList = (PagedListHolder)hs.getAttribute("ViewMRAction_ItemList");
            sIsAgent = (String)hs.getAttribute("ViewMRAction_IsAgent");
            
            if (itemList != null) {
                String page = request.getParameter("page");
                // PagedListHolder does not move past its first or last page, and any other page
                // value simply shows the current page again.
                if ("next".equals(page)) {
                    itemList.nextPage();
                }else if ("previous".equals(page)) {
                   itemList.previousPage();
                }
            }else {
                throw new IllegalStateException("Cannot find pre-loaded MR list");
            }

            model.put("name",hs.getAttribute("ViewMRAction_Name"));
            model.put("pageSize",hs.getAttribute("ViewMRAction_PageSize"));
            model.put("month",hs.getAttribute("ViewMRAction_Month"));
            model.put("status",hs.getAttribute("ViewMRAction_Status"));
            model.put("itemList", itemList);
        }

        // The view follows the isAgent string, taken from the request on a search and from the
        // session on paging.
        view = ParameterTool.getParameterBoolean(sIsAgent, false) ? "AgentMoReportList" : "SponsorMoReportList"; 

        return new ModelAndView(view, model);

    }

}
