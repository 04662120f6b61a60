/*
 * Drives the form that submits a new account-history entry for either an agent or a sponsor.
 * formBackingObject picks the command type from the isAgent and asId request parameters and loads
 * the current balance into it. onBindAndValidate runs the validator plus balance and refund checks
 * only when the command is flagged as a submit. onSubmit stamps the operator, rewrites amounts
 * according to the operate type, stores the entry through AccountHistoryFacade and redirects to
 * the audit page for the new id.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.util.MoneyTool;

public class SubmitAHController extends SimpleFormController {

    private AccountHistoryFacade accountHistoryFacade;
    private SponsorAgentQueryFacade sponsorAgentQueryFacade;

    private int serviceFee = 60000;  //6w

    public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
        this.accountHistoryFacade = accountHistoryFacade;
    }

    public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade aSponsorAgentQueryFacade) {
        this.sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
    }

    /**
     * A session form keeps the command and its loaded balance between display and submit, so the
     * checks in onBindAndValidate compare against the balance loaded when the form was shown.
     * Binding-time validation is off because validation runs inside onBindAndValidate once the
     * nested path is set.
     */
    public SubmitAHController() {
        setSessionForm(true);
        setValidateOnBinding(false);
        setCommandName("aHCommand");
    }

    @Override
    protected void onBindAndValidate(HttpServletRequest request, Object command, BindException errors) throws Exception {
        // The concrete type was chosen in formBackingObject, and the same instanceof tests decide
        // the branch here and in onSubmit.
        AbstractAHCommand dc = (AbstractAHCommand) command;
        if (dc.getIsSubmit()) {
            if (dc instanceof AgentAHCommand) {
                // Setting the nested path makes later field errors such as actualBalance bind to
                // agentAccountHistory.actualBalance. It is cleared again after the checks.
                errors.setNestedPath("agentAccountHistory");
                AgentAHCommand aahc = (AgentAHCommand) dc;
                getValidator().validate(aahc.getAgentAccountHistory(), errors);
                int ot = aahc.getAgentAccountHistory().getOperateType();
                // For agents, type 3 (a withdrawal, per its message) may not exceed the current
                // actual balance, and type 16 must be at least zero and at most that balance. The
                // chain stops at the first match, so only one of these errors is reported.
                if (3 == ot && aahc.getAgentAccountHistory().getActualBalance() > aahc.getAgentBalance().getActualBalance()) {
                    errors.rejectValue("actualBalance", "err.actualBalance", "撤资额不能大于当前余额");
                } else if (16 == ot && aahc.getAgentAccountHistory().getActualBalance() > aahc.getAgentBalance().getActualBalance()) {
                    errors.rejectValue("actualBalance", "err.actualBalance", "收取额外收入余额不能大于实际金额");
                } else if (16 == ot && aahc.getAgentAccountHistory().getActualBalance() < 0) {
                    errors.rejectValue("actualBalance", "err.actualBalance", "收取额外收入余额必须大于零");
                }
            } else if (dc instanceof SponsorAHCommand) {
                errors.setNestedPath("sponsorAccountHistory");
                SponsorAHCommand sahc = (SponsorAHCommand) dc;
                getValidator().validate(sahc.getSponsorAccountHistory(), errors);
                int ot = sahc.getSponsorAccountHistory().getOperateType();
                // The balance defaults to the requested amount, so for operate types other than 3,
                // 8 and 16 the later "amount > balance" checks can never fail.
                boolean isRefund = false;//是否为撤资
                int rfAmount = sahc.getSponsorAccountHistory().getActualBalance();//撤资或额外扣款额度
                int balance = rfAmount;

                // Withdrawal type 3 is capped by the actual balance and type 8 by the virtual
                // balance. Type 16 may use the actual balance plus the credit limit; for example
                // actual 5000 and credit 2000 allow up to 7000 cents.
                if (3 == ot) {
                    isRefund = true;
                    balance = sahc.getSponsorBalance().getActualBalance();
                } else if (8 == ot) {
                    isRefund = true;
                    balance = sahc.getSponsorBalance().getVirtualBalance();
                } else if (16 == ot) {
                    balance = sahc.getSponsorBalance().getActualBalance() + sahc.getSponsorBalance().getCreditLimit();
                    if (sahc.getDeductType() == 0) {
                        errors.reject("err.deductType", "扣款原因不能为空");
                    }
                    if ("".equals(sahc.getDeductRemark())) {
                        errors.reject("err.deductRemark", "额外扣款备注不能为空");
                    }
                    if (rfAmount < 0) {
                        errors.rejectValue("actualBalance", "err.actualBalance", "收取额外收入余额必须大于零");
                    }
                }

                // This check depends on the deduct type, not on the operate type, so it also runs
                // with the default balance when the operate type is not 16.
                if (sahc.getDeductType() == 1) {
                    if (!accountHistoryFacade.getSponsorCouldRefund(sahc.getSponsor().getSponsorId())) {
                        errors.rejectValue("operateType", "err.operateType", "不能对当前广告商扣除额外外收入，请先暂停该广告商的所有广告");
                    }
                    if (rfAmount > balance) {
                        errors.rejectValue("actualBalance", "err.actualBalance", "额外收入不能大于当前余额");
                    }
                }

                // A refund needs the facade to confirm the sponsor may be refunded, and it must
                // fit within the balance chosen above. Both errors can be reported together.
                if (isRefund) {//对于撤资额验证
                    if (!accountHistoryFacade.getSponsorCouldRefund(sahc.getSponsor().getSponsorId())) {
                        errors.rejectValue("operateType", "err.operateType", "不能对当前广告商撤资，请先暂停该广告商的所有广告，并经过一个结算周期以后再进行撤资");
                    }

                    if (rfAmount > balance) {
                        errors.rejectValue("actualBalance", "err.actualBalance", "撤资额不能大于当前余额");
                    }
                }

            }
            errors.setNestedPath("");
        } else if (dc.getIsPassed()) {
        }

    }


    @Override
    protected ModelAndView onSubmit(HttpServletRequest request,
                                    HttpServletResponse response,
                                    Object command,
                                    BindException errors) throws Exception {
        AbstractAHCommand dc = (AbstractAHCommand) command;
        Map<String, Object> model = new HashMap<String, Object>();
        // A missing or empty remote user is recorded as "unknown".
        String usr = request.getRemoteUser();
        if (null == usr || "".equalsIgnoreCase(usr)) {
            usr = "unknown";
        }

        if (dc instanceof AgentAHCommand) {
            AgentAccountHistory aah = ((AgentAHCommand) dc).getAgentAccountHistory();
            aah.setOperatorIp(request.getRemoteAddr());
            aah.setOperatorId(usr);
            // For agents only, types 1 and 3 copy the amount into cost flow.
            if (aah.getOperateType() == 1 || aah.getOperateType() == 3)
                aah.setCostFlow(aah.getActualBalance());
            accountHistoryFacade.insertSubmitAgentAH(aah);
            model.put("url", "/audit/affirmAH.do?viewType=Submitted&isAgent=true&asId=" + aah.getAahId());

        } else if (dc instanceof SponsorAHCommand) {
            SponsorAHCommand sponsorCommand = (SponsorAHCommand) dc;
            SponsorAccountHistory sah = sponsorCommand.getSponsorAccountHistory();
            sah.setOperatorIp(request.getRemoteAddr());
            sah.setOperatorId(usr);
            int op = sah.getOperateType();

            // Types 2 and 8 move the entered amount into the virtual balance, and type 21 moves it
            // into the credit amount, leaving the actual amount at zero in both cases.
            if (op == 2 || op == 8) {
                sah.setVirtualBalance(sah.getActualBalance());
                sah.setActualBalance(0);
            } else if (op == 21) {
                sah.setCreditAmount(sah.getActualBalance());
                sah.setActualBalance(0);
            } else if (op == 1) {
                sah.setCashFlow(sah.getActualBalance());
                // A deposit earns a virtual bonus from the sponsor's discount rate, scaled by
                // 10000: a rate of 8000 gives 0.8, dr = 0.2 / 0.8 = 0.25, and an amount of 10000
                // cents adds a virtual 2500.
                double discountRate = (double) sponsorCommand.getSponsorBalance().getDiscountRate() / 10000;
                double dr = ((double) 1 - discountRate) / discountRate;
                long discount = Math.round((double) sah.getActualBalance() * dr);
                sah.setVirtualBalance((int) discount);

                // When a service charge applies, the entry becomes type 11. The fee is parsed back
                // to cents, added to the cash flow on top of the entered amount, and also recorded
                // as the credit amount; the remark keeps the formatted fee.
                if (sponsorCommand.getServiceChargeFlag()) { //有收系统服务费
                    sah.setOperateType(11);
                    sah.setRemark(sah.getRemark() + "(扣除服务费：" + sponsorCommand.getServiceChargeHR() + ")");//记录系统服务费
                    sah.setCashFlow(sah.getActualBalance() + MoneyTool.moneyFormatToCent(sponsorCommand.getServiceChargeHR()));
                    sah.setCreditAmount(MoneyTool.moneyFormatToCent(sponsorCommand.getServiceChargeHR()));
                }
            } else if (op == 5) {
                // Type 5 uses the same virtual-bonus formula as a deposit but sets no cash flow.
                double discountRate = sponsorCommand.getSponsorBalance().getDiscountRate() / 10000.0;
                double dr = (1 - discountRate) / discountRate;
                long discount = Math.round(sah.getActualBalance() * dr);
                sah.setVirtualBalance((int) discount);
            } else if (op == 3) {
                sah.setCashFlow(sah.getActualBalance());
            } else if (op == 16) {

                // For type 16, the remark is replaced by the label of the chosen deduct type
                // followed by the free-text deduct remark.
                sah.setRemark(SponsorAHCommand.getDeductTypes().get(sponsorCommand.getDeductType()) + " 。 " + sponsorCommand.getDeductRemark());
            }
            accountHistoryFacade.insertSubmitSponsorAH(sah);
            model.put("url", "/audit/affirmAH.do?viewType=Submitted&isAgent=false&asId=" + sah.getSahId());
        }
        // The "Redirect" view receives the audit-page URL, which carries the id the new entry has
        // after insertion.
        return new ModelAndView("Redirect", model);
    }


    @Override
    protected Object formBackingObject(HttpServletRequest request)
            throws Exception {
        // A missing isAgent parameter parses as false and selects the sponsor branch. A missing or
        // non-numeric asId makes Long.valueOf throw NumberFormatException.
        boolean isAgent = Boolean.parseBoolean(request.getParameter("isAgent"));
        Long asId = Long.valueOf(request.getParameter("asId"));
        if (isAgent) {
            Agent agent = sponsorAgentQueryFacade.getAgentById(asId);
            AgentAccountHistory aah = new AgentAccountHistory();
            // New entries default to operate type 1 and payment type 1 until the form binds other
            // values.
            aah.setOperateType(1);
            aah.setPaymentType(1);
            AgentBalance ab = accountHistoryFacade.getAgentBalance(asId);
            AgentAHCommand aahc = new AgentAHCommand(true, false, aah, agent);
            aahc.setAgentBalance(ab);
            return aahc;
        } else {
            Sponsor s = sponsorAgentQueryFacade.getSponsorById(asId);
            SponsorAccountHistory sah = new SponsorAccountHistory();
            sah.setOperateType(1);
            sah.setPaymentType(1);
            SponsorBalance sb = accountHistoryFacade.getSponsorBalance(asId);
            SponsorAHCommand sahc = new SponsorAHCommand(true, false, sah, s);
            sahc.setSponsorBalance(sb);
            return sahc;
        }
    }


}
