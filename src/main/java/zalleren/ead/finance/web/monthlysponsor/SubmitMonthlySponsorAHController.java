/*
 * Handles a form that submits one account-history entry for a monthly sponsor. formBackingObject
 * loads the sponsor and its balance by asId and wraps them, with a new history row of operate type
 * 1 and payment type 1, in a SponsorAHCommand kept in the session. On submit, onBindAndValidate
 * checks the entry only when the command's submit flag is set. onSubmit then moves the entered
 * amount into the field its operate type uses, stamps the operator, inserts the row and redirects
 * to the audit confirmation page for the new row.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.ISponsorMonthlyDiscountFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.web.AbstractAHCommand;
import zalleren.ead.finance.web.SponsorAHCommand;

/**
 * 提交月结广告商的账户历史记录
 */
public class SubmitMonthlySponsorAHController extends SimpleFormController {
	//Spring Injected Facades
	private AccountHistoryFacade accountHistoryFacade;
	public void setAccountHistoryFacade(
			AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}
	
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade aSponsorAgentQueryFacade) {
		sponsorAgentQueryFacade = aSponsorAgentQueryFacade;
	}

	private ISponsorMonthlyDiscountFacade sponsorMonthlyDiscountFacade;
	public void setSponsorMonthlyDiscountFacade(
			ISponsorMonthlyDiscountFacade sponsorMonthlyDiscountFacade) {
		this.sponsorMonthlyDiscountFacade = sponsorMonthlyDiscountFacade;
	}

	public SubmitMonthlySponsorAHController() {
		super();
		this.setSessionForm(true);
		// Automatic validation during binding is off, so validation happens only in
		// onBindAndValidate. A validator must still be configured, because getValidator() is
		// called there.
		this.setValidateOnBinding(false);
		this.setCommandName("aHCommand");
	}

	@Override
	protected void onBindAndValidate(HttpServletRequest request, Object command,
			BindException errors) throws Exception {
		AbstractAHCommand dc = (AbstractAHCommand) command;
		// Only a submitted command is validated; the isPassed branch does nothing, and a command
		// with neither flag set passes unchecked.
		if (dc.getIsSubmit()) {
			if (dc instanceof SponsorAHCommand) {
				// The nested path makes field names such as actualBalance resolve against
				// sponsorAccountHistory. It is reset to the root after the checks.
				errors.setNestedPath("sponsorAccountHistory");

				SponsorAHCommand sahc = (SponsorAHCommand) dc;
				// Manual Validation for "CreditAmount"
				if (sahc.getSponsorAccountHistory().getOperateType() == 21)
					if (sahc.getSponsorAccountHistory().getActualBalance() == 0)
						errors.rejectValue("actualBalance", "err.actualBalance", "输入金额数值或格式不合法");
				// The configured validator adds its errors to the same object after the manual
				// credit check, so both sets are reported together.
				getValidator().validate(sahc.getSponsorAccountHistory(), errors);
				
				// 撤资时检查是否允许撤资以及余额是否足够
				{
					// For type 3 the entered amount is compared with the actual balance, and for
					// type 8 with the virtual balance. For other types balance equals the amount,
					// so the comparison never fails. Example: type 3, actual balance 500, entered
					// 800 gives an error.
					int ot = sahc.getSponsorAccountHistory().getOperateType();
					boolean isRefund = false;
					int rfAmount = sahc.getSponsorAccountHistory().getActualBalance();
					int balance = rfAmount;
					if (3 == ot) {
						isRefund = true;
						// The balance here was loaded when the form was first shown and kept in
						// the session, so it is a snapshot rather than a fresh read at submit
						// time.
						balance = sahc.getSponsorBalance().getActualBalance();
					} else if (8 == ot) {
						isRefund = true;
						balance = sahc.getSponsorBalance().getVirtualBalance();
					} 
					if (isRefund) {
						// The refund-permission check and the amount check are independent, and
						// both errors can be added on the same submit.
						if (!accountHistoryFacade.getSponsorCouldRefund(sahc.getSponsor().getSponsorId())) {
							errors.rejectValue("operateType", "err.operateType", "不能对当前广告商撤资，请先暂停该广告商的所有广告，并经过一个结算周期以后再进行撤资");
						}
						if (rfAmount > balance) {
							errors.rejectValue("actualBalance", "err.actualBalance", "撤资额不能大于当前余额");
						}
					}
				}
			}
			
			errors.setNestedPath("");
		} else if (dc.getIsPassed()) {
		} 
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		AbstractAHCommand dc = (AbstractAHCommand) command;
		Map<String, Object> model = new HashMap<String, Object>();
		String usr = request.getRemoteUser();
		// A missing or empty remote user is recorded as "unknown".
		if (null == usr || "".equalsIgnoreCase(usr))
			usr = "unknown";

		if (dc instanceof SponsorAHCommand) {
			SponsorAHCommand sponsorCommand = (SponsorAHCommand) dc;
			SponsorAccountHistory sah = sponsorCommand
					.getSponsorAccountHistory();
			sah.setOperatorIp(request.getRemoteAddr());
			sah.setOperatorId(usr);
			
			// The form always takes the amount in actualBalance. Types 2 and 8 move it to
			// virtualBalance and types 21 move it to creditAmount, zeroing actualBalance. Types 1
			// and 3 copy it to cashFlow and keep it. Example: type 21 with 1000 entered stores
			// creditAmount 1000 and actualBalance 0.
			int op = sah.getOperateType();
			if (op == 2
					|| op == 8) {
				sah.setVirtualBalance(sah.getActualBalance());
				sah.setActualBalance(0);
			} else if (op == 21) {
				sah.setCreditAmount(sah.getActualBalance());
				sah.setActualBalance(0);
			} else if (op == 1
					|| op == 3) {
				sah.setCashFlow(sah.getActualBalance());
			}
			
			accountHistoryFacade.insertSubmitSponsorAH(sah);

			// The redirect uses the id of the row just inserted. For a command that is not a
			// SponsorAHCommand nothing is inserted and no url is put in the model.
			model.put("url", "/audit/affirmAH.do?viewType=Submitted&isAgent=false&asId=" + sah.getSahId());
		}

		return new ModelAndView("Redirect", model);
	}

	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {

		// asId must be present and numeric, or NumberFormatException is thrown.
		Long asId = Long.valueOf(request.getParameter("asId"));
		Sponsor s = sponsorAgentQueryFacade.getSponsorById(asId);

		SponsorAccountHistory sah = new SponsorAccountHistory();
		// 默认的操作类型和支付类型
		sah.setOperateType(1);
		sah.setPaymentType(1);
		
		SponsorBalance sb = accountHistoryFacade.getSponsorBalance(asId);

		SponsorAHCommand sahc = new SponsorAHCommand(true, false, sah, s);
		sahc.setSponsorBalance(sb);
		
		return sahc;
	}
}
