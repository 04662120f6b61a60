/*
 * Holds one sponsor's aggregated cost figures: actual, pre-discount, virtual, owed and over-budget
 * costs as int amounts, a minimum and a maximum date, and a row count. It is a plain mutable bean
 * with a no-argument constructor and a full constructor that stores every value. The code here
 * only stores and returns values and derives none of them.
 */
package zalleren.ead.finance.dao;

import java.util.Date;

public class SponsorCostAggregation {

	private long sponsorId;
	/**
	 * The cost fields are int, so a total above 2147483647 cannot be held and would have to wrap
	 * before it reaches this object.
	 */
	private int actualCost;
	private int costBeforeDiscount;
	private int virtualCost;
	private int owedActualCost;
	private int owedVirtualCost;
	private int overBudgetCost;
	
	private Date minDate;
	private Date maxDate;
	private int rowCount;
	


	public SponsorCostAggregation() {
		super();

	}
	
	/**
	 * Arguments follow the field order. The two Date arguments are stored by reference, so a later
	 * change to those Date objects shows through getMinDate and getMaxDate.
	 */
	public SponsorCostAggregation(long sponsorId, int actualCost, int costBeforeDiscount,
		int virtualCost, int owedActualCost, int owedVirtualCost, int overBudgetCost,
		Date minDate, Date maxDate, int rowCount) {
		super();
		this.sponsorId = sponsorId;
		this.actualCost = actualCost;
		this.costBeforeDiscount = costBeforeDiscount;
		this.virtualCost = virtualCost;
		this.owedActualCost = owedActualCost;
		this.owedVirtualCost = owedVirtualCost;
		this.overBudgetCost = overBudgetCost;
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.rowCount = rowCount;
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

	
	public int getOverBudgetCost() {
		return overBudgetCost;
	}

	public void setOverBudgetCost(int overBudgetCost) {
		this.overBudgetCost = overBudgetCost;
	}

	public int getOwedActualCost() {
		return owedActualCost;
	}

	public void setOwedActualCost(int owedActualCost) {
		this.owedActualCost = owedActualCost;
	}

	public int getOwedVirtualCost() {
		return owedVirtualCost;
	}

	public void setOwedVirtualCost(int owedVirtualCost) {
		this.owedVirtualCost = owedVirtualCost;
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public int getVirtualCost() {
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
