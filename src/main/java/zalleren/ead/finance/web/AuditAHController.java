/*
 * Carries out one audit of an account-history record for an agent or a sponsor, and reports the
 * result as a list of message lines. It first reads the record and its owner to fill msgList with
 * the decision and the record's details. It then calls AccountHistoryFacade.updateAuditAH with the
 * auditing user. If that call fails, the detail lines are discarded and replaced by an error
 * message. Both facades are injected through setters and must be set before a request is handled.
 * Success uses the Message view, and every failure of the update uses the Error view.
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
import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.MoneyTool;

public class AuditAHController implements Controller{

    private static final Logger logger = Logger.getLogger(AuditAHController.class);
    
    private AccountHistoryFacade accountHistoryFacade;
    
    private SponsorAgentQueryFacade sponsorAgentQueryFacade;
  

    /**
     * @param accountHistoryFacade The accountHistoryFacade to set.
     */
    public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
        this.accountHistoryFacade = accountHistoryFacade;
    }

    /**
     * @param aSponsorAgentQueryFacade The sponsorAgentQueryFacade to set.
     */
    public void setSponsorAgentQueryFacade(
            SponsorAgentQueryFacade aSponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
    }


    /* (non-Javadoc)
     * @see org.springframework.web.servlet.mvc.Controller#handleRequest(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Boolean.parseBoolean gives false for a missing parameter or for any text other than
        // "true" in any case. A missing isPassed therefore records a rejection, and a missing
        // isAgent takes the sponsor branch. Long.parseLong throws on a missing or non-numeric asId
        // before anything is read or changed.
        boolean isAgent = Boolean.parseBoolean(request.getParameter("isAgent"));
        long asId = Long.parseLong(request.getParameter("asId"));
        boolean isPassed = Boolean.parseBoolean(request.getParameter("isPassed"));
        
        Map<String,Object> model = new HashMap<String,Object>();
        List<String> msgList = new ArrayList<String>();
        model.put("msgList", msgList);
        // msgList is already in the model, so lines added later still reach the view.
        if (isPassed) {
            msgList.add("审核通过。");
        } else {
            msgList.add("审核不通过。");
        }
        
        // The record and its owner are read before the update, so the details show the record as
        // it was before the audit. A failure in these lookups is not caught here and leaves
        // handleRequest as an exception.
        if (isAgent) {
            AgentAccountHistory aah = accountHistoryFacade.getAgentAHById(asId);
            Agent a = sponsorAgentQueryFacade.getAgentById(aah.getToUserId());
            AgentAHCommand  ac = new AgentAHCommand(false,false,aah,a);
            msgList.add("代理商："+ac.getAgent().getName());
            msgList.add("登录名：");
            msgList.add("操作类型："+ac.getOperateTypeHR());
            msgList.add("详细信息：");
            msgList.add("实际金额："+ac.getActualBalanceHR());
        } else {           
          //得到一条消费记录
            SponsorAccountHistory sah = accountHistoryFacade.getSponsorAHById(asId);
            //查询广告商信息
            Sponsor s = sponsorAgentQueryFacade.getSponsorById(sah.getToUserId());
            SponsorAHCommand sc = new SponsorAHCommand(false,false,sah,s);
            msgList.add("广告商："+sc.getSponsor().getName());
            msgList.add("登录名："+sc.getSponsor().getUserName());
            msgList.add("操作类型："+sc.getOperateTypeHR());
            msgList.add("详细信息：");
            // For operateType 11, the credit line is printed as 0.00 and the record's creditAmount
            // is shown instead as the deducted service fee.
            if (sah.getOperateType() == 11) {
                msgList.add("实际金额："+sc.getActualBalanceHR()+"；体验金："+sc.getVirtualBalanceHR()+"；信用金额：0.00；扣除服务费："+MoneyTool.centToMoneyFormat(sah.getCreditAmount()));
            } else {
                msgList.add("实际金额："+sc.getActualBalanceHR()+"；体验金："+sc.getVirtualBalanceHR()+"；信用金额："+sc.getCreditAmountHR());                
            }
        }
        
        //处理
        String usr = request.getRemoteUser();
        // Without an authenticated user name, the audit is recorded under "unknown".
        if (null == usr || "".equalsIgnoreCase(usr)) {
            usr = "unknown";
        }
        try {
            logger.info("更新sponsorAH");
            accountHistoryFacade.updateAuditAH(isAgent, asId, usr, isPassed);
        }
        catch (InvalidAuditException iae) {
            // This path leaves head unset, unlike the two handlers below, and keeps the
            // exception's message as a second line.
            msgList.clear();
            msgList.add("非法的审核，您可能进行了重复提交。");
            msgList.add(iae.getMessage());
            logger.warn(iae.getMessage() + "  -------"+ iae.getCause());
            return new ModelAndView("Error", model);
        }
        catch (BalanceNotEnoughException bne) {
            msgList.clear();
            msgList.add("因余额不足 ， 审核不通过");
            model.put("head", "审核失败！");
            logger.warn(bne.getMessage() + "  ----" + bne.getCause() + "--");
            return new ModelAndView("Error", model);
        }
        catch (Exception e) {
            // Being last, this handler only sees exceptions that the two above did not match, and
            // it shows the exception's toString as the only line.
            msgList.clear();
            msgList.add("出现异常："+e);
            model.put("head", "审核失败！");
            logger.warn(e.getMessage() + "  ----" + e.getCause() + "--");
            return new ModelAndView("Error", model);
        }
        model.put("head", "审核操作成功！");
        return new ModelAndView("Message", model);
    }

}
