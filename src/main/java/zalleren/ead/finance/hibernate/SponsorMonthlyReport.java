/*
 * Serializable bean for a sponsor's monthly report row. It keeps integer cost amounts (actual,
 * before discount, virtual, over budget), an increment field, a status, agent and company profit
 * figures, and an apCalcTime with its apAccountPayable. It has no logic beyond the constructors
 * and accessors. Callers fill it either through the full constructor or field by field with the
 * setters.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

/**
 * 赞助商月报表
 */
public class SponsorMonthlyReport implements Serializable{
	private long smrId;          //id
	/**
	 * Boxed Long, unlike sponsorId, so it can be null after the no-arg constructor or after
	 * setAgentId(null).
	 */
	private Long agentId;          //代理商id
	private long sponsorId;      //赞助商id
	/**
	 * Stored by reference, as is apCalcTime, so later changes to the passed Date object show
	 * through the getter.
	 */
	private Date smrDate;        //月份
	private int actualCost;      // 实付费用
	private int costBeforeDiscount; //折扣前费用
	private int virtualCost;
	private int overBudgetCost;
	private int papIncrement;
	
	private int status;
	private int agentProfit;    //代理商赢利
	private int profit;			// 公司赢利
	/**
	 * Like profit, no constructor assigns this, so it stays 0 until its setter is called.
	 */
	private int firstProfit;
	
	private Date apCalcTime;
	private int apAccountPayable;
			
	/**
	 * Leaves every int field at 0, and agentId, smrDate and apCalcTime null.
	 */
	public SponsorMonthlyReport()
	{
		
	}
	
	
	/**
	 * Takes agentId as a primitive long that is autoboxed into the Long field, so reports built
	 * here always carry a non-null agentId. Profit and firstProfit are not parameters and remain
	 * 0, and smrId is taken as given rather than generated.
	 */
	public SponsorMonthlyReport(long smrId, long agentId, long sponsorId,
			Date smrDate, int actualCost, int costBeforeDiscount,
			int virtualCost, int overBudgetCost, int papIncrement, int status, int agentProfit, Date apCalcTime, int apAccountPayable)
	{
		this.smrId = smrId;
		this.agentId = agentId;
		this.sponsorId = sponsorId;

		this.smrDate = smrDate;
		this.actualCost= actualCost;
		this.costBeforeDiscount = costBeforeDiscount ;
		this.virtualCost = virtualCost;
		this.overBudgetCost = overBudgetCost;
		this.papIncrement = papIncrement;
		this.status = status;
		this.agentProfit = agentProfit;
		this.apCalcTime = apCalcTime;
		this.apAccountPayable = apAccountPayable;

	}


	public long getSmrId() {
		return smrId;
	}


	public void setSmrId(long smrId) {
		this.smrId = smrId;
	}


	public long getSponsorId() {
		return sponsorId;
	}


	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}


	public Date getSmrDate() {
		return smrDate;
	}


	public void setSmrDate(Date smrDate) {
		this.smrDate = smrDate;
	}


	public int getActualCost() {
		return actualCost;
	}


	public void setActualCost(int actualCost) {
		this.actualCost = actualCost;
	}


	public int getCostBeforeDiscount() {
		return costBeforeDiscount;
	}


	public void setCostBeforeDiscount(int costBeforeDiscount) {
		this.costBeforeDiscount = costBeforeDiscount;
	}


	public int getVirtualCost() {
		return virtualCost;
	}


	public void setVirtualCost(int virtualCost) {
		this.virtualCost = virtualCost;
	}


	public int getOverBudgetCost() {
		return overBudgetCost;
	}


	public void setOverBudgetCost(int overBudgetCost) {
		this.overBudgetCost = overBudgetCost;
	}


	public int getPapIncrement() {
		return papIncrement;
	}


	public void setPapIncrement(int papIncrement) {
		this.papIncrement = papIncrement;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public int getAgentProfit() {
		return agentProfit;
	}


	public void setAgentProfit(int agentProfit) {
		this.agentProfit = agentProfit;
	}


	public Date getApCalcTime() {
		return apCalcTime;
	}


	public void setApCalcTime(Date apCalcTime) {
		this.apCalcTime = apCalcTime;
	}


	public int getApAccountPayable() {
		return apAccountPayable;
	}


	public void setApAccountPayable(int apAccountPayable) {
		this.apAccountPayable = apAccountPayable;
	}


	public Long getAgentId() {
		return agentId;
	}


	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}


	public int getProfit() {
		return profit;
	}


	public void setProfit(int profit) {
		this.profit = profit;
	}


	public int getFirstProfit() {
		return firstProfit;
	}


	public void setFirstProfit(int firstProfit) {
		this.firstProfit = firstProfit;
	}
	
}
