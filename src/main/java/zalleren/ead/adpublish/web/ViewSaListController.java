/*
 * Serves a searchable, paged list of either agents or sponsors. A request with isAgent and no page
 * runs a new search through SponsorAgentQueryFacade, drops sponsors with monthly settlement, and
 * wraps each row in AgentCommand or SponsorCommand. It stores the resulting PagedListHolder and
 * the search criteria in the HTTP session. Any other request reuses that session state and only
 * turns the page, so it needs an earlier search in the same session. The isSimplfy flag,
 * remembered in the session, picks one of two views.
 */
package zalleren.ead.adpublish.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.web.ParameterTool;

public class ViewSaListController implements Controller {

    /**
     * Both facades come in through setters and must be set before the first search; paging
     * requests use neither.
     */
    private SponsorAgentQueryFacade sponsorAgentQueryFacade;
    private QueryAndStatisticFacade queryAndStatisticFacade;

    public void setSponsorAgentQueryFacade(
            SponsorAgentQueryFacade aSponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
    }

    public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
        this.queryAndStatisticFacade = queryAndStatisticFacade;
    }

    public ModelAndView handleRequest(HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {
        Map model = new HashMap();

        // check if the request is a paging request
        String page = request.getParameter("page");

        // IF NOT PAGING REQUEST, TAKE THE SEARCH CRITERIA
        String sIsAgent = request.getParameter("isAgent");
        // Read up front because the view choice at the end depends on it in both branches.
        String isSimplfy = request.getParameter("isSimplfy");

        HttpSession hs = request.getSession();

        // A new search needs isAgent and no page; every other request, including one with neither
        // parameter, takes the paging branch.
        if (null == page && null != sIsAgent) {

            // do search here !!
            boolean isAgent = Boolean.parseBoolean(sIsAgent);
            String name = ParameterTool.getParameterString(request, "name",
                    null);
            String logonId = ParameterTool.getParameterString(request,
                    "logonId", null);
            String agentName = ParameterTool.getParameterString(request,
                    "agentName", null);

            String status = ParameterTool
                    .getParameterString(request, "status", "0");
            Integer ist = ParameterTool.getParameterInteger(status, Integer.valueOf(0));
            // A negative status, such as the -1 all choice, clears the filter so the query gets
            // null.
            if (null != ist && ist < 0) {
                // null means all
                ist = null;
            }

            // The default is 50. A missing, non-numeric, zero or negative pageSize keeps it:
            // pageSize=20 gives 20, and pageSize=-5 gives 50.
            int pageSize = 50;
            try {
                int ps = Integer.parseInt(request.getParameter("pageSize"));
                if (ps > 0) {
                    pageSize = ps;
                }
            } catch (Exception e) {}

            /**
             * from time
             */
            String sFromTime = request.getParameter("fromTime");
            // If DateTool throws, the bound stays null and the search runs without it; toTime
            // below is handled the same way.
            Long fromTime = null;
            try {
                fromTime = DateTool.parseL(sFromTime);
            } catch (Exception e) {
            }

            String sToTime = request.getParameter("toTime");
            Long toTime = null;
            try {
                toTime = DateTool.startOfNextDayS(sToTime);
            } catch (Exception e) {
            }

            List las = null;
            // asObj ends up as a wrapper around null of the chosen row type and is stored beside
            // the list.
            Object asObj = null;

            if (isAgent) {
                las = sponsorAgentQueryFacade.getAgentByName(name, logonId,
                        ist, agentName, null, fromTime, toTime);
                asObj = new AgentCommand(null);
            } else {
                las = sponsorAgentQueryFacade.getSponsorByName(name,
                        logonId, ist, agentName, null, fromTime, toTime);
                asObj = new SponsorCommand(null);
            }

            // sponsors settled monthly are left out of the list
            List<SponsorBalance> sponsorBalances = queryAndStatisticFacade.getSponsorBalanceBySettlementType(1, -1, -1);
            // A set makes each membership test below constant time; the balance query also runs
            // for agent searches, but only the sponsor branch reads the set.
            Set<Long> monthlySponsorIds = new HashSet<Long>();
            for (SponsorBalance sb : sponsorBalances) {
                monthlySponsorIds.add(sb.getSponsorId());
            }

            List lt = new ArrayList();

            // Agents are all kept, while a sponsor whose id is in the monthly set is skipped; for
            // example, 120 matches of which 20 are monthly yield 100 rows.
            for (Object oc : las) {
                if (isAgent) {
                    lt.add(new AgentCommand((Agent) oc));
                } else {
                    Sponsor sponsor = (Sponsor) oc;
                    if (!monthlySponsorIds.contains(sponsor.getSponsorId())) {
                        lt.add(new SponsorCommand(sponsor));
                    }
                }
            }

            // The holder keeps the whole filtered list and tracks the current page, starting on
            // the first.
            PagedListHolder asList = new PagedListHolder(lt);
            asList.setPageSize(pageSize);

            // Criteria go into the session under ViewAsAction_ keys so paging requests can refill
            // the form; the raw date strings are kept, not the parsed bounds.
            hs.setAttribute("ViewAsAction_IsAgent", sIsAgent);
            hs.setAttribute("ViewAsAction_name", name);
            hs.setAttribute("ViewAsAction_logonId", logonId);
            hs.setAttribute("ViewAsAction_agentName", agentName);
            hs.setAttribute("ViewAsAction_status", status);
            hs.setAttribute("ViewAsAction_pageSize", pageSize);

            hs.setAttribute("ViewAsAction_sFromTime", sFromTime);
            hs.setAttribute("ViewAsAction_sToTime", sToTime);

            // Later page moves act on this stored list without querying again, until a new search
            // replaces it.
            hs.setAttribute("ViewAsAction_AsList", asList);
            hs.setAttribute("ViewAsAction_AsObj", asObj);

            // A new search without isSimplfy clears the remembered tag, and one with it stores it
            // for later paging requests.
            if(isSimplfy==null){
                if(hs.getAttribute("SearchSponser_Tag")!=null){
                    hs.removeAttribute("SearchSponser_Tag");
                }
            } else{
                hs.setAttribute("SearchSponser_Tag",isSimplfy);
            }


            model.put("name", name);
            model.put("logonId", logonId);
            model.put("agentName", agentName);
            model.put("status", status);
            model.put("pageSize", pageSize);

            model.put("fromTime", sFromTime);
            model.put("toTime", sToTime);

            model.put("agentSponsorList", asList);
            model.put("itemList", asList);
            model.put("asObj", asObj);
        } else {
            // paging request
            // get previous search criteria here.
            sIsAgent = (String) hs.getAttribute("ViewAsAction_IsAgent");
            PagedListHolder asList = (PagedListHolder) hs
                    .getAttribute("ViewAsAction_AsList");
            Object asObj = hs.getAttribute("ViewAsAction_AsObj");

            // Paging before any search in this session finds no holder and fails here.
            if (asList == null) {
                throw new IllegalStateException(
                        "Cannot find pre-loaded As list");
            }

            // Any other page value shows the current page again; PagedListHolder does not move
            // past the first or last page.
            if ("next".equals(page)) {
                asList.nextPage();
            } else if ("previous".equals(page)) {
                asList.previousPage();
            }

            model.put("name", hs.getAttribute("ViewAsAction_name"));
            model.put("logonId", hs.getAttribute("ViewAsAction_logonId"));
            model.put("agentName", hs.getAttribute("ViewAsAction_agentName"));
            model.put("status", hs.getAttribute("ViewAsAction_status"));
            model.put("pageSize", hs.getAttribute("ViewAsAction_pageSize"));

            model.put("fromTime", hs.getAttribute("ViewAsAction_sFromTime"));
            model.put("toTime", hs.getAttribute("ViewAsAction_sToTime"));

            model.put("agentSponsorList", asList);
            model.put("itemList", asList);

            model.put("asObj", asObj);
        }

        model.put("isAgent", sIsAgent);

        // Paging requests usually lack isSimplfy, so the session tag decides; a value in the
        // request wins when present.
        if( isSimplfy==null){
            isSimplfy = (String)hs.getAttribute("SearchSponser_Tag");
        }
        // With no flag anywhere, AgentSponsorList is shown; any value, even an empty one, gives
        // SearchSponsor.
        if( isSimplfy==null){
            return new ModelAndView("AgentSponsorList", model);
        }else{
             return new ModelAndView("SearchSponsor", model);
        }
    }
}
