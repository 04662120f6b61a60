/*
 * A serializable bean that holds one agent's costs for one day. It stores the actual cost charged,
 * the cost before discount, the virtual cost and the over-budget cost. It can be filled through
 * setters or through the seven-argument constructor.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class AgentDailyCost implements Serializable {
	private long adcId;	//代理商每日费用监控ID
	private long agentId;	//代理商ID
	private Date adcDate;	//当天日期
	/**
	 * The costs are long, while the amount fields in the other beans are int, so values copied in
	 * from those beans cannot overflow here.
	 */
	private long actualCost;	//扣实费用
	private long costBeforeDiscount;	//原始费用(打折前)
	private long virtualCost;	//虚拟花费
	private long overBudgetCost;	//超预算费用
	
	/**
	 * Leaves all costs at 0 and adcDate null.
	 */
	public AgentDailyCost() {
	}

	/**
	 * Arguments are positional, and the four costs are all long, so swapping two of them compiles;
	 * the order is actual, before discount, virtual, over budget.
	 */
	public AgentDailyCost(long adcId, long agentId, Date adcDate,
			long actualCost, long costBeforeDiscount, long virtualCost,
			long overBudgetCost) {
		this.adcId = adcId;
		this.agentId = agentId;
		this.adcDate = adcDate;
		this.actualCost = actualCost;
		this.costBeforeDiscount = costBeforeDiscount;
		this.virtualCost = virtualCost;
		this.overBudgetCost = overBudgetCost;
	}

	public long getAdcId() {
		return adcId;
	}

	public void setAdcId(long adcId) {
		this.adcId = adcId;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public Date getAdcDate() {
		return adcDate;
	}

	public void setAdcDate(Date adcDate) {
		this.adcDate = adcDate;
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

	public long getVirtualCost() {
		return virtualCost;
	}

	public void setVirtualCost(long virtualCost) {
		this.virtualCost = virtualCost;
	}

	public long getOverBudgetCost() {
		return overBudgetCost;
	}

	public void setOverBudgetCost(long overBudgetCost) {
		this.overBudgetCost = overBudgetCost;
	}	
}
