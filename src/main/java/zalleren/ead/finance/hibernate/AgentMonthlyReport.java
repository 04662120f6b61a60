/*
 * Holds one monthly report row for an agent, identified by amrId and agentId and carrying the Date
 * fields amrDate and apCalcTime. The cost, profit and payable figures are plain int fields, filled
 * by one of two constructors or by setters. Nothing here derives one figure from another, so a
 * caller that changes actualCost, costBeforeDiscount or any profit field must keep the related
 * fields in step itself.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class AgentMonthlyReport implements Serializable {

	private long amrId;

	private long agentId;

	private Date amrDate;

	/**
	 * The cost and profit figures are int, so each is limited to 2,147,483,647 in whatever unit
	 * callers use, and negative values are accepted without complaint.
	 */
	private int actualCost;

	private int costBeforeDiscount;

	private int virtualCost;

	private int overBudgetCost;

	private int papIncrement;

	private int status;

	private int agentProfit;
	
	private int profit;

	private Date apCalcTime;
	
	private int apAccountPayable;

	/**
	 * apIsPaid is an int with no set of allowed values enforced here, so any int is stored.
	 */
	private int apIsPaid;
	
	private int firstProfit;

	public AgentMonthlyReport() {
	}

	/**
	 * Takes profit between agentProfit and apCalcTime, and takes firstProfit last. Because the
	 * neighbouring parameters are all int, swapping two of them still compiles and stores the
	 * figures in the wrong fields.
	 */
	public AgentMonthlyReport(long amrId, long agentId, Date amrDate,
			int actualCost, int costBeforeDiscount, int virtualCost,
			int overBudgetCost, int papIncrement, int status, int agentProfit,
			int profit,Date apCalcTime, int apAccountPayable, int apIsPaid,
			int firstProfit) {
		this.amrId = amrId;
		this.agentId = agentId;
		this.amrDate = amrDate;
		this.actualCost = actualCost;
		this.costBeforeDiscount = costBeforeDiscount;
		this.virtualCost = virtualCost;
		this.overBudgetCost = overBudgetCost;
		this.papIncrement = papIncrement;
		this.status = status;
		this.agentProfit = agentProfit;
		this.profit = profit;
		this.apCalcTime = apCalcTime;
		this.apAccountPayable = apAccountPayable;
		this.apIsPaid = apIsPaid;
		this.firstProfit = firstProfit;
	}
	
	/**
	 * Same as the longer constructor without profit and firstProfit, which stay 0, so a report
	 * built this way returns 0 from getProfit() rather than anything marking the value as unknown.
	 */
	public AgentMonthlyReport(long amrId, long agentId, Date amrDate,
			int actualCost, int costBeforeDiscount, int virtualCost,
			int overBudgetCost, int papIncrement, int status, int agentProfit,
			Date apCalcTime, int apAccountPayable, int apIsPaid) {
		this.amrId = amrId;
		this.agentId = agentId;
		this.amrDate = amrDate;
		this.actualCost = actualCost;
		this.costBeforeDiscount = costBeforeDiscount;
		this.virtualCost = virtualCost;
		this.overBudgetCost = overBudgetCost;
		this.papIncrement = papIncrement;
		this.status = status;
		this.agentProfit = agentProfit;
		this.apCalcTime = apCalcTime;
		this.apAccountPayable = apAccountPayable;
		this.apIsPaid = apIsPaid;
	}

	public long getAmrId() {
		return this.amrId;
	}

	public void setAmrId(long amrId) {
		this.amrId = amrId;
	}

	public long getAgentId() {
		return this.agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that changes it with setTime also
	 * changes this report's date. setAmrDate and the apCalcTime pair share the caller's reference
	 * in the same way.
	 */
	public Date getAmrDate() {
		return this.amrDate;
	}

	public void setAmrDate(Date amrDate) {
		this.amrDate = amrDate;
	}

	public int getActualCost() {
		return this.actualCost;
	}

	public void setActualCost(int actualCost) {
		this.actualCost = actualCost;
	}

	public int getCostBeforeDiscount() {
		return this.costBeforeDiscount;
	}

	public void setCostBeforeDiscount(int costBeforeDiscount) {
		this.costBeforeDiscount = costBeforeDiscount;
	}

	public int getVirtualCost() {
		return this.virtualCost;
	}

	public void setVirtualCost(int virtualCost) {
		this.virtualCost = virtualCost;
	}

	public int getOverBudgetCost() {
		return this.overBudgetCost;
	}

	public void setOverBudgetCost(int overBudgetCost) {
		this.overBudgetCost = overBudgetCost;
	}

	public int getPapIncrement() {
		return this.papIncrement;
	}

	public void setPapIncrement(int papIncrement) {
		this.papIncrement = papIncrement;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAgentProfit() {
		return this.agentProfit;
	}

	public void setAgentProfit(int agentProfit) {
		this.agentProfit = agentProfit;
	}

	public Date getApCalcTime() {
		return this.apCalcTime;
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

	public int getApIsPaid() {
		return apIsPaid;
	}

	public void setApIsPaid(int apIsPaid) {
		this.apIsPaid = apIsPaid;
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
