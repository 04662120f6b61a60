/*
 * Command object behind the sponsor account-history pages. It wraps one SponsorAccountHistory row
 * and the sponsor, plus, depending on the constructor, a balance or an agent. Its "HR" properties
 * convert stored cents, timestamps and codes into display text. Static maps turn operate type,
 * audit status and deduct type codes into labels. Most HR setters write straight into the wrapped
 * row, so binding a form changes that row in place. The rate property reads and writes the same
 * virtualBalance column as the ratio times 10000, which matches how SetDiscountRateController
 * stores discount rates.
 */
package zalleren.ead.finance.web;

import java.math.BigDecimal;
import java.util.HashMap;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.adpublish.web.SponsorCommonCommand;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;

/**
 * 广告商账户Command对象
 */
@SuppressWarnings("all")
public class SponsorAHCommand extends AbstractAHCommand {

	// 操作类型 //
	private final static HashMap<Integer, String> operateTypes = new HashMap<Integer, String>();

	/**
	 * A subset of operateTypes holding only the codes offered in the manual-entry dropdown. Codes
	 * such as 31, 41 and 42 are written by their own controllers instead.
	 */
	private final static HashMap<Integer, String> operateTypeSelect = new HashMap<Integer, String>();

	// 审核状态 //
	private final static HashMap<Integer, String> auditStatusTypes = new HashMap<Integer, String>();

	// 扣款方式 //
	private final static HashMap<Integer, String> deductTypes = new HashMap<Integer, String>();

	static {
		// 操作类型 //
		operateTypes.put(1, "入资");
		operateTypes.put(11, "入资(同步扣除服务费)");

		operateTypes.put(2, "体验金入资");
		operateTypes.put(3, "撤资");
		operateTypes.put(4, "被代理商撤资");
		operateTypes.put(5, "被代理商入资");
		operateTypes.put(8, "体验金撤资");
		operateTypes.put(21, "设置信用额度");
		operateTypes.put(31, "设置折扣率");
		operateTypes.put(41, "扣除服务费");
		operateTypes.put(42, "退还服务费");
		operateTypes.put(32, "设置月结广告商折扣率");
		operateTypes.put(51, "标记月结广告商");
		operateTypes.put(52, "月结广告商结算");
		
		operateTypes.put(16, "额外扣款");

		// 操作类型下拉框 //
		operateTypeSelect.put(1, "入资");
		operateTypeSelect.put(2, "体验金入资");

		operateTypeSelect.put(3, "撤资");
		operateTypeSelect.put(8, "体验金撤资");

		operateTypeSelect.put(21, "设置信用额度");
		operateTypeSelect.put(16, "额外扣款");

		// 审核状态 //
		auditStatusTypes.put(1, "待审核");
		auditStatusTypes.put(2, "审核未通过");
		auditStatusTypes.put(3, "审核通过");
		auditStatusTypes.put(4, "不用审核");

		// 扣款方式 //
		deductTypes.put(1, "体验金补回");
		deductTypes.put(2, "CPM");
		deductTypes.put(3, "CPA");
		deductTypes.put(4, "其他");
	}

	// 展示信息对象 //
	private Sponsor sponsor;

	/**
	 * Created only by the first and third constructors. An instance built with a balance leaves it
	 * null, so getCreateTimeHR and getStatusHR need one of the other two constructors.
	 */
	private SponsorCommonCommand sponsorCommonCommand;

	// 展示信息对象 //
	private SponsorAccountHistory sponsorAccountHistory;

	// 广告商余额记录 //
	private SponsorBalance sponsorBalance;

	// 服务费
	private boolean serviceChargeFlag;

	/**
	 * Service charge in cents; it is set only through setServiceChargeHR.
	 */
	private int serviceCharge;
	
	// 扣款方式
	private int deductType;

	public static HashMap<Integer, String> getAuditStatusTypes() {
		return auditStatusTypes;
	}

	public static HashMap<Integer, String> getOperateTypes() {
		return operateTypes;
	}

	public static HashMap<Integer, String> getOperateTypeSelect() {
		return operateTypeSelect;
	}
    
	// 扣款方式
	public static HashMap<Integer, String> getDeductTypes() {
		return deductTypes;
	}
	
	public int getDeductType() {
		return deductType;
	}

	public void setDeductType(int deductType) {
		this.deductType = deductType;
	}

	private String deductRemark;
	
	private Agent agent;
	
	public Agent getAgent() {
		return agent;
	}

	/**
	 * When both the row and the sponsor are given, the row's target is stamped with the sponsor
	 * id, so a new row always points at the sponsor it was opened for.
	 */
	public SponsorAHCommand(boolean isSubmit, boolean isAffirm,
			SponsorAccountHistory sponsorAccountHistroy, Sponsor sponsor,Agent agent) {
		super(isSubmit, isAffirm);
		this.sponsorAccountHistory = sponsorAccountHistroy;
		this.sponsor = sponsor;
		this.agent = agent;
		this.sponsorCommonCommand = new SponsorCommonCommand(sponsor);
		if (null != sponsorAccountHistroy && null != sponsor) {
			sponsorAccountHistroy.setToUserId(sponsor.getSponsorId());
		}
	}

	/**
	 * This variant keeps the balance but creates no SponsorCommonCommand and no agent.
	 */
	public SponsorAHCommand(boolean isSubmit, boolean isAffirm,
			Sponsor sponsor, SponsorAccountHistory sponsorAccountHistory,
			SponsorBalance sponsorBalance) {
		super(isSubmit, isAffirm);
		this.sponsor = sponsor;
		this.sponsorAccountHistory = sponsorAccountHistory;
		this.sponsorBalance = sponsorBalance;
	}

	public SponsorAHCommand(boolean isSubmit, boolean isAffirm,
			SponsorAccountHistory sponsorAccountHistory, Sponsor sponsor) {
		super(isSubmit, isAffirm);
		this.sponsorAccountHistory = sponsorAccountHistory;
		this.sponsor = sponsor;
		this.sponsorCommonCommand = new SponsorCommonCommand(sponsor);
		if (null != sponsorAccountHistory && null != sponsor) {
			sponsorAccountHistory.setToUserId(sponsor.getSponsorId());
		}
	}

	/**
	 * @return Returns the sponsorAccountHistory.
	 */
	public SponsorAccountHistory getSponsorAccountHistory() {
		return sponsorAccountHistory;
	}

	/**
	 * @return Returns the sponsor.
	 */
	public Sponsor getSponsor() {
		return sponsor;
	}

	/**
	 * @return Returns the sponsorBalance.
	 */
	public SponsorBalance getSponsorBalance() {
		return sponsorBalance;
	}

	/**
	 * @param sponsorBalance
	 *            The sponsorBalance to set.
	 */
	public void setSponsorBalance(SponsorBalance sponsorBalance) {
		this.sponsorBalance = sponsorBalance;
	}

	public String getActualBalanceHR() {
		return MoneyTool.centToMoneyFormat(this.sponsorAccountHistory
				.getActualBalance());
	}

	public void setActualBalanceHR(String actualBalanceHR) {
		sponsorAccountHistory.setActualBalance(MoneyTool
				.moneyFormatToCent(actualBalanceHR));
	}

	public String getCashFlowHR() {
		return MoneyTool.centToMoneyFormat(this.sponsorAccountHistory
				.getCashFlow());
	}

	public void setCashFlowHR(String cashFlowHR) {
		sponsorAccountHistory.setCashFlow(MoneyTool
				.moneyFormatToCent(cashFlowHR));
	}

	/**
	 * Operate type 21 shows the credit amount entered on the row. Any other type shows the
	 * balance's current credit limit, or a formatted 0 when no balance was supplied.
	 */
	public String getCreditAmountHR() {
		if (this.sponsorAccountHistory.getOperateType() == 21)
			return MoneyTool.centToMoneyFormat(this.sponsorAccountHistory
					.getCreditAmount());
		else {
			if (this.sponsorBalance != null)
				return MoneyTool.centToMoneyFormat(this.sponsorBalance
						.getCreditLimit());
			else
				return MoneyTool.centToMoneyFormat(0L);
		}
	}

	public void settCreditAmountHR(String creditAmountHR) {
		sponsorAccountHistory.setCreditAmount(MoneyTool
				.moneyFormatToCent(creditAmountHR));
	}

	public String getOperateTimeHR() {
		return DateTool.formatL(this.sponsorAccountHistory.getOperateTime());
	}

	public String getAuditTimeHR() {
		return DateTool.formatL(this.sponsorAccountHistory.getAuditTime());

	}

	/**
	 * A code that is missing from the map returns null rather than a label.
	 */
	public String getOperateTypeHR() {
		return operateTypes.get(this.sponsorAccountHistory
				.getOperateType());
	}

	public String getAuditStatusHR() {
		return auditStatusTypes
				.get(this.sponsorAccountHistory.getAuditStatus());
	}

	public String getPaymentTypeHR() {
		return paymentTypes.get(this.sponsorAccountHistory
				.getPaymentType());
	}

	public String getNewActualBalHR() {
		return MoneyTool.centToMoneyFormat(this.sponsorAccountHistory
				.getNewActualBal());
	}

	public String getNewVirtualBalHR() {
		return MoneyTool.centToMoneyFormat(this.sponsorAccountHistory
				.getNewVirtualBal());
	}

	/**
	 * Needs a balance, so it works only on instances built with the balance constructor or after
	 * setSponsorBalance.
	 */
	public String getSponsorActualBalanceHR() {
		return MoneyTool.centToMoneyFormat(this.sponsorBalance
				.getActualBalance());
	}

	public String getSponsorVirtualBalanceHR() {
		return MoneyTool.centToMoneyFormat(this.sponsorBalance
				.getVirtualBalance());
	}

	public String getVirtualBalanceHR() {
		return MoneyTool.centToMoneyFormat(this.sponsorAccountHistory
				.getVirtualBalance());
	}

	public void setVirtualBalanceHR(String virtualBalanceHR) {
		sponsorAccountHistory.setVirtualBalance(MoneyTool
				.moneyFormatToCent(virtualBalanceHR));
	}

	/**
	 * Example: a virtualBalance of 8550 gives 8550 / 10000.0 = 0.855, which is rounded to 4 places
	 * and returned as "0.855".
	 */
	public String getRate() {
		return Double.valueOf(
				this.round(this.sponsorAccountHistory.getVirtualBalance()
						/ 10000.0, 4)).toString();
	}

	/**
	 * This reverses getRate, e.g. "0.855" becomes 8550; text that is not numeric throws
	 * NumberFormatException.
	 */
	public void setRate(String rate) {
		sponsorAccountHistory.setVirtualBalance((int) Math.round(Double
				.parseDouble(rate) * 10000));
	}

	/**
	 * Double.toString gives BigDecimal the short decimal text instead of the exact binary value.
	 * Dividing by 1 at the given scale with HALF_UP then rounds, e.g. round(0.12345, 4) gives
	 * 0.1235.
	 */
	public double round(double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public boolean getIsAgent() {
		return false;
	}

	/**
	 * @return Returns the serviceChargeFlag.
	 */
	public boolean getServiceChargeFlag() {
		return serviceChargeFlag;
	}

	/**
	 * @param serviceChargeFlag
	 *            The serviceChargeFlag to set.
	 */
	public void setServiceChargeFlag(boolean serviceChargeFlag) {
		this.serviceChargeFlag = serviceChargeFlag;
	}

	public String getServiceChargeHR() {
		return MoneyTool.centToMoneyFormat(this.serviceCharge);
	}

	/**
	 * With the flag set, the row's actualBalance is reduced by the charge, e.g. 10000 cents minus
	 * a 300 charge gives 9700. The result depends on serviceChargeFlag and actualBalance already
	 * holding their submitted values, and each further call subtracts again.
	 */
	public void setServiceChargeHR(String serviceChargeHR) {
		serviceCharge = MoneyTool.moneyFormatToCent(serviceChargeHR);
		
		// The current actualBalance is read back through its formatted text rather than taken
		// directly from the row.
		int actualBalance = MoneyTool.moneyFormatToCent(this.getActualBalanceHR() );
		if(serviceChargeFlag){
			sponsorAccountHistory.setActualBalance(actualBalance - serviceCharge);
		}
	}
	 
	/**
	 * Delegates to the SponsorCommonCommand created by the constructors that take no balance.
	 */
	public String getCreateTimeHR(){
		return this.sponsorCommonCommand.getCreateTimeHR();
	}
	
	public String getStatusHR(){
		return this.sponsorCommonCommand.getStatusHR();
	}

	public String getDeductRemark() {
		return deductRemark;
	}

	public void setDeductRemark(String deductRemark) {
		this.deductRemark = deductRemark;
	}
}
