/*
 * Carries out one audit of a discount rate, either an agent's AgentDiscount or a rate held on a
 * sponsor account-history record, and reports the outcome as message lines. The record named by
 * asId is read first so its owner, and for a sponsor the rate, can be added to msgList.
 * AccountHistoryFacade.updateAuditRate then applies the decision. Any failure replaces the lines
 * with an error text and switches to the Error view. The three facades are injected through
 * setters and must all be set before requests arrive.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.AgentDiscountFacade;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

/**
 * 折扣率审核的controller。
 * 
 *  
 */
public class AuditRateController implements Controller {

    private AccountHistoryFacade accountHistoryFacade;

    private SponsorAgentQueryFacade sponsorAgentQueryFacade;

    private AgentDiscountFacade agentDiscountFacade;

    private static final Logger logger = Logger.getLogger(AuditRateController.class);
    /**
     * @param accountHistoryFacade
     *            The accountHistoryFacade to set.
     */
    public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
        this.accountHistoryFacade = accountHistoryFacade;
    }

    /**
     * @param aSponsorAgentQueryFacade
     *            The sponsorAgentQueryFacade to set.
     */
    public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade aSponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
    }

    /**
     * @param agentDiscountFacade The agentDiscountFacade to set.
     */
    public void setAgentDiscountFacade(AgentDiscountFacade agentDiscountFacade) {
        this.agentDiscountFacade = agentDiscountFacade;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.web.servlet.mvc.Controller#handleRequest(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // A missing or non-"true" isAgent or isPassed parses as false, which selects the sponsor
        // branch or a rejection. A missing or non-numeric asId makes Long.parseLong throw before
        // any lookup.
        boolean isAgent = Boolean.parseBoolean(request.getParameter("isAgent"));
        long asId = Long.parseLong(request.getParameter("asId"));
        boolean isPassed = Boolean.parseBoolean(request.getParameter("isPassed"));

        Map<String, Object> model = new HashMap<String, Object>();

        List<String> msgList = new ArrayList<String>();
        model.put("msgList", msgList);
        if (isPassed) {
            msgList.add("审核通过。");
        } else {
            msgList.add("审核不通过。");
        }
        msgList.add("详细信息：");

        // For an agent, asId is read as an AgentDiscount id. For a sponsor, the same parameter is
        // read as a SponsorAccountHistory id.
        if (isAgent) {
            AgentDiscount ad = agentDiscountFacade.getAgentDiscountById(asId);
            Agent a = this.sponsorAgentQueryFacade.getAgentById(ad.getAgentId());
            msgList.add("代理商：" + a.getName());

        } else {
            //得到一条消费记录
        	logger.info("进入审核Controller");
            SponsorAccountHistory sah = this.accountHistoryFacade.getSponsorAHById(asId);
            //查询广告商信息
            Sponsor s = this.sponsorAgentQueryFacade.getSponsorById(sah.getToUserId());
            SponsorAHCommand sc = new SponsorAHCommand(false, false, sah, s);
            msgList.add("广告商：" + sc.getSponsor().getName() + "；折扣率：" + sc.getRate());
        }

        // An empty or missing remote user is replaced by "unknown" before it is handed to the
        // update.
        String usr = request.getRemoteUser();
        if (null == usr || "".equalsIgnoreCase(usr))
            usr = "unknown";
        try {
            accountHistoryFacade.updateAuditRate(isAgent, asId, usr, isPassed);
        } catch (InvalidAuditException iae) {
            // Unlike the generic handler, this one sets no head entry for the view.
            msgList.clear();
            msgList.add("非法的审核，您可能进行了重复提交。");
            msgList.add(iae.getMessage());
            return new ModelAndView("Error", model);
        } catch (Exception e) {
            // Every other exception from the update lands here, with its toString as the only
            // line.
            msgList.clear();
            msgList.add("出现异常：" + e);
            model.put("head", "审核失败！");
            return new ModelAndView("Error", model);
        }
        model.put("head", "审核操作成功！");
        return new ModelAndView("Message", model);
    }
}
