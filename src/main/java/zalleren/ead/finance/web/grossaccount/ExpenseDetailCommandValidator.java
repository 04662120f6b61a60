/*
 * Validates the expense detail form and stops at the first failing rule, so a submit reports at
 * most one field error. Null strings count as length 0. For example, an empty toUser fails with
 * length 0 before the amount is checked.
 */
package zalleren.ead.finance.web.grossaccount;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import zalleren.ead.finance.hibernate.ExpenseDetail;

public class ExpenseDetailCommandValidator implements Validator {

	public boolean supports(Class clazz) {
		return ExpenseDetailCommand.class.isAssignableFrom(clazz);
	}
	public void validate(Object obj, Errors errors) {
		ExpenseDetailCommand edc = (ExpenseDetailCommand) obj;
		ExpenseDetail ed = edc.getExpenseDetail();
		if(ed == null){
			errors.rejectValue("expenseDetail.type", "err.type", "费用明细不能为空");
			return;
		}
		String tu = ed.getToUser();
		int tul = (tu == null)?0:tu.length();
		if(tul < 1 || tul > 32){
			errors.rejectValue("expenseDetail.toUser", "err.toUser", "账务被动方长度须为1-32，当前长度：" + tul);
			return;
		}
		// The amount is in cents, so any positive value passes, even 1 cent.
		if(ed.getAmount() <= 0){
			errors.rejectValue("expenseDetail.amount", "err.amount", "金额应大于0");
			return;
		}
		String di = ed.getDetailInfo();
		int dil = (di == null)?0:di.length();
		if(dil < 1 || dil > 255){
			errors.rejectValue("expenseDetail.detailInfo", "err.detailInfo", "详细信息长度须为1-255，当前长度：" + dil);
			return;
		}
	}

}
