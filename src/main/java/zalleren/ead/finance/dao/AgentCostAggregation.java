/*
 * Holds eight summed-cost values for one agent, with no logic beyond getters and setters. The
 * no-argument constructor leaves the numbers at 0 and both dates null until setters fill them,
 * while the full constructor sets every field in one call. The Date fields keep the very objects
 * passed in and hand them back from the getters, so changing a returned Date also changes this
 * holder.
 */
package zalleren.ead.finance.dao;

import java.util.Date;

/**
 * Value holder of an agent's summed costs.
 */
public class AgentCostAggregation {
	private long agentId;
	private long actualCost;
	private long costBeforeDiscount;
	private long virtualCost;
	private long overBudgetCost;
	private Date minDate;
	private Date maxDate;
	private int rowCount;
	public AgentCostAggregation(){
	}
	/**
	 * Five long parameters sit in a row, so swapping two of them still compiles; check the order
	 * agentId, actualCost, costBeforeDiscount, virtualCost, overBudgetCost.
	 */
	public AgentCostAggregation(long agentId, long actualCost,
			long costBeforeDiscount, long virtualCost, long overBudgetCost,
			Date minDate, Date maxDate, int rowCount) {
		super();
		this.agentId = agentId;
		this.actualCost = actualCost;
		this.costBeforeDiscount = costBeforeDiscount;
		this.virtualCost = virtualCost;
		this.overBudgetCost = overBudgetCost;
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.rowCount = rowCount;
	}
	public long getActualCost() {
		return actualCost;
	}
	public void setActualCost(long actualCost) {
		this.actualCost = actualCost;
	}
	public long getCostBeforeDiscount() {
		return costBeforeDiscount;
	}
	public void setCostBeforeDiscount(long costBeforeDiscount) {
		this.costBeforeDiscount = costBeforeDiscount;
	}
	public long getOverBudgetCost() {
		return overBudgetCost;
	}
	public void setOverBudgetCost(long overBudgetCost) {
		this.overBudgetCost = overBudgetCost;
	}
	public long getAgentId() {
		return agentId;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public long getVirtualCost() {
		return virtualCost;
	}
	public void setVirtualCost(long virtualCost) {
		this.virtualCost = virtualCost;
	}
	public Date getMaxDate() {
		return maxDate;
	}
	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}
	public Date getMinDate() {
		return minDate;
	}
	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}
