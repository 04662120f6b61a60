package zalleren.ead.finance.dao;

import java.util.Date;

/**
 * Value holder. The constructor takes long costs, but the cost setters take int, so values beyond
 * int range can be set only through the constructor.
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
	/**
	 * The int argument is widened to long.
	 */
	public void setActualCost(int actualCost) {
		this.actualCost = actualCost;
	}
	public long getCostBeforeDiscount() {
		return costBeforeDiscount;
	}
	public void setCostBeforeDiscount(int costBeforeDiscount) {
		this.costBeforeDiscount = costBeforeDiscount;
	}
	public long getOverBudgetCost() {
		return overBudgetCost;
	}
	public void setOverBudgetCost(int overBudgetCost) {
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
	public void setVirtualCost(int virtualCost) {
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
