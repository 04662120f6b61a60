/*
 * Serves the account-history confirmation page: it reads request parameters, loads one
 * account-history record with its sponsor or agent, wraps them in a command object and renders the
 * AffirmAHForm view. Agent and sponsor records come from separate facade calls, and only the
 * sponsor branch also loads a balance.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

public class AffirmAHController implements Controller {
    private AccountHistoryFacade accountHistoryFacade;
    private SponsorAgentQueryFacade sponsorAgentQueryFacade;

    /**
     * Both facades are injected through these setters and must be set before handleRequest runs.
     */
    public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
        this.accountHistoryFacade = accountHistoryFacade;
    }

    public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade aSponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
    }

    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Affirm mode is on only when viewType equals Submitted, ignoring case; a missing
        // parameter gives false.
        boolean isAffirm = "Submitted".equalsIgnoreCase(request.getParameter("viewType"));
        // Boolean.parseBoolean returns false for null or any text other than true, so a missing
        // isAgent takes the sponsor branch.
        boolean isAgent = Boolean.parseBoolean(request.getParameter("isAgent"));
        // Long.parseLong throws NumberFormatException when asId is missing or not numeric, and
        // nothing here catches it.
        long asId = Long.parseLong(request.getParameter("asId"));
        Map<String, Object> model = new HashMap<String, Object>();
        if (isAgent) {
            // The record's toUserId selects the agent to load, and the command is built with
            // isSubmit false in both branches.
            AgentAccountHistory aah = accountHistoryFacade.getAgentAHById(asId);
            Agent a = sponsorAgentQueryFacade.getAgentById(aah.getToUserId());
            model.put("aHCommand", new AgentAHCommand(false, isAffirm, aah, a));
        } else {
            SponsorAccountHistory sah = accountHistoryFacade.getSponsorAHById(asId);
            Sponsor s = sponsorAgentQueryFacade.getSponsorById(sah.getToUserId());
            // The balance is looked up by the same toUserId used to load the sponsor.
            SponsorBalance sb =  accountHistoryFacade.getSponsorBalance(sah.getToUserId());
            model.put("aHCommand", new SponsorAHCommand(false, isAffirm, s, sah, sb));
        }
        return new ModelAndView("AffirmAHForm", model);
    }
}
