/*
 * Spring Validator for agent and sponsor account history records: supports accepts either class or
 * a subclass, and validate checks the amount range, the allowed operate types and the length of
 * the bill number, voucher number and remark, reporting each failure through rejectValue. Errors
 * accumulate, so one call can report several fields; an object of neither type gets no errors.
 */
package zalleren.ead.finance.domain;

import org.apache.log4j.Logger;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public class AccountHistoryValidator implements Validator {

	/**
	 * max amount allowed for a single account history, set to 1 billion.
	 */
	private final static int maxAmount = 1000000000;

	private final static Logger logger = Logger
			.getLogger(AccountHistoryValidator.class);

	/**
	 * test class type
	 */
	public boolean supports(Class clazz) {
		return AgentAccountHistory.class.isAssignableFrom(clazz)
				|| SponsorAccountHistory.class.isAssignableFrom(clazz);
	}

	/**
	 * validate fields of account history<br>
	 * 1. actual balance > 0 2. balance <= 1 billion 3. length of string less
	 * then 44 for all string fields 4. operate type in available list
	 */
	public void validate(Object obj, Errors errors) {
		if (obj instanceof AgentAccountHistory) {
			AgentAccountHistory aah = (AgentAccountHistory) obj;
			// Agent amounts must lie in 1..maxAmount, so zero is rejected.
			if (aah.getActualBalance() > maxAmount
					|| aah.getActualBalance() <= 0) {
				errors.rejectValue("actualBalance", "err.actualBalance",
						"输入金额数值或格式不合法");
			}

			int ot = aah.getOperateType();
			if (ot != 1 && ot != 3 && ot != 7 && ot != 16) {
				errors
						.rejectValue("operateType", "err.operateType",
								"当前只支持 入资、撤资、虚拟资金入资、额外收入  操作类型");
			}

			// billNo, voucherNo and remark must be non-null because length() is called on them
			// directly; 44 characters pass, 45 fail.
			if (aah.getBillNo().length() > 44) {
				errors.rejectValue("billNo", "err.billNo",
						"字符数不得超过44，当前长度：" + aah.getBillNo().length());
			}
			if (aah.getVoucherNo().length() > 44) {
				errors.rejectValue("voucherNo", "err.voucherNo",
						"字符数不得超过44，当前长度：" + aah.getVoucherNo().length());
			}
			if (aah.getRemark().length() > 44) {
				errors.rejectValue("remark", "err.remark",
						"字符数不得超过44，当前长度：" + aah.getRemark().length());
			}
		} else if (obj instanceof SponsorAccountHistory) {
			SponsorAccountHistory sah = (SponsorAccountHistory) obj;

			int ab = sah.getActualBalance();
			int vb = sah.getVirtualBalance();
			int ot = sah.getOperateType();

			// 同时判断实际金额、虚拟金额
			if (((0 == ab && 0 == vb) || (ab > maxAmount || ab < 0 || vb > maxAmount || vb < 0))
					&& ot != 21) {
				errors.rejectValue("actualBalance", "err.actualBalance",
						"输入金额数值或格式不合法");
			}
			// Type 21 checks only the virtual amount and allows both amounts to be zero; its error
			// is still filed under actualBalance.
			if (ot == 21) {
				if (vb < 0 || vb > maxAmount) {
					errors.rejectValue("actualBalance", "err.actualBalance",
							"输入金额数值或格式不合法");
				}
			}

			// Sponsor records accept types 1, 2, 3, 8, 16 and 21.
			if (ot != 1 && ot != 3 && ot != 2 && ot != 8 && ot != 21 && ot != 16) {
				errors
						.rejectValue("operateType", "err.operateType",
								"当前只支持 入资、体验金入资、撤资、体验金撤资、设置信用额度 、额外扣款操作类型");
			}

			if (sah.getBillNo().length() > 44) {
				errors.rejectValue("billNo", "err.billNo",
						"字符数不得超过44，当前长度：" + sah.getBillNo().length());
			}
			if (sah.getVoucherNo().length() > 44) {
				errors.rejectValue("voucherNo", "err.voucherNo",
						"字符数不得超过44，当前长度：" + sah.getVoucherNo().length());
			}
			if (sah.getRemark().length() > 44) {
				errors.rejectValue("remark", "err.remark",
						"字符数不得超过44，当前长度：" + sah.getRemark().length());
			}
		}
	}
}
