/*
 * Carries one row of a statistics query: a count and an amount for a time slot, agent, industry
 * type and service user, plus the agent name and the queried date range as strings;
 * BillRefundMergeFacadeImpl reads statTime, agentId, num and amount from it.
 */
package zalleren.ead.indicator.domain.bean;

import zalleren.ead.indicator.util.MoneyTool;

public class StatItem {
	private String statTime;//统计时间
	private long agentId = -1l;//代理商id
	private int industryType;//行业类型
	private long csUserId;//客服id
	private int num;//数量
	private long amount;
	
	private String agentName;
	private String fromDate;
	private String toDate;
	
	public long getAgentId() {
		return agentId;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public int getIndustryType() {
		return industryType;
	}
	public void setIndustryType(int industryType) {
		this.industryType = industryType;
	}
	public long getCsUserId() {
		return csUserId;
	}
	public void setCsUserId(long csUserId) {
		this.csUserId = csUserId;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getStatTime() {
		return statTime;
	}
	public void setStatTime(String statTime) {
		this.statTime = statTime;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	/**
	 * Passes the raw amount to MoneyTool.centToMoneyFormat and appends the yuan character;
	 * getAmount still returns the unformatted value.
	 */
	public String getAmountRMB() {
		return MoneyTool.centToMoneyFormat(amount)+"元";
	}
	public long getAmount() {
		return amount;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
}
