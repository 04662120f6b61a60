/*
 * Holds one row of the combined billing, refund and quit report: stat and audit times, an agent,
 * and a count with an amount for billings, refunds, quits and effective bills. Each amount also
 * has an RMB getter that formats it through MoneyTool.centToMoneyFormat, here without the 元 suffix
 * BillingDetailItem adds.
 */
package zalleren.ead.indicator.domain.bean;

import zalleren.ead.indicator.util.MoneyTool;

public class CombineBillItem {
	/**
	 * statTime and auditTime are kept as strings, so this class does no date parsing or ordering
	 * of its own.
	 */
	private String statTime;
	private String auditTime;
	/**
	 * Starts at -1 rather than 0, unlike every other numeric field here, so an item whose agentId
	 * was never set reads as -1.
	 */
	private long agentId = -1;
	private int billingNum;
	private long billingAmount;
	private int refundNum;
	private long refundAmount;
	private int quitNum;
	private long quitAmount;
	private int effectiveBillNum;     // 积极有效单量
	private long effectiveBillAmount; //积极有效充值金额
	private String agentName;
	
	public String getStatTime() {
		return statTime;
	}
	public void setStatTime(String statTime) {
		this.statTime = statTime;
	}
	public long getAgentId() {
		return agentId;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public int getBillingNum() {
		return billingNum;
	}
	public void setBillingNum(int billingNum) {
		this.billingNum = billingNum;
	}
	public long getBillingAmount() {
		return billingAmount;
	}
	public void setBillingAmount(long billingAmount) {
		this.billingAmount = billingAmount;
	}
	public int getRefundNum() {
		return refundNum;
	}
	public void setRefundNum(int refundNum) {
		this.refundNum = refundNum;
	}
	public long getRefundAmount() {
		return refundAmount;
	}
	public void setRefundAmount(long refundAmount) {
		this.refundAmount = refundAmount;
	}
	public int getQuitNum() {
		return quitNum;
	}
	public void setQuitNum(int quitNum) {
		this.quitNum = quitNum;
	}
	public long getQuitAmount() {
		return quitAmount;
	}
	public void setQuitAmount(long quitAmount) {
		this.quitAmount = quitAmount;
	}
	
	public int getEffectiveBillNum() {
		return effectiveBillNum;
	}
	public void setEffectiveBillNum(int effectiveBillNum) {
		this.effectiveBillNum = effectiveBillNum;
	}
	public long getEffectiveBillAmount() {
		return effectiveBillAmount;
	}
	public void setEffectiveBillAmount(long effectiveBillAmount) {
		this.effectiveBillAmount = effectiveBillAmount;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	
	public String getAuditTime() {
		return auditTime;
	}
	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}
	/**
	 * Formats on each call from the stored long, so it tracks the last setBillingAmount value; the
	 * text carries no currency suffix.
	 */
	public String getBillingAmountRMB() {
		return MoneyTool.centToMoneyFormat(billingAmount);
	}
	public String getRefundAmountRMB() {
		return MoneyTool.centToMoneyFormat(refundAmount);
	}
	public String getQuitAmountRMB() {
		return MoneyTool.centToMoneyFormat(quitAmount);
	}
	public String getEffectiveBillAmountRMB() {
		return MoneyTool.centToMoneyFormat(effectiveBillAmount);
	}
}
