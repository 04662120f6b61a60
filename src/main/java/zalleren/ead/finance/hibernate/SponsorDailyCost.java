/*
 * Holds one sponsor's cost figures for one date: actual cost, cost before discount, virtual cost,
 * owed actual and virtual cost, over-budget cost and a charged flag. It only stores and returns
 * values; it computes no totals and does not check that the figures agree with each other.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class SponsorDailyCost implements Serializable {
	private long sdcId;
	private long sponsorId;
	private Date sdcDate;
	private int actualCost;
	private int costBeforeDiscount;
	private int virtualCost;
	private int owedActualCost;
	private int owedVirtualCost;
	private int overBudgetCost;
	private int isCharged;
	
	public SponsorDailyCost() {
		
	}
	
	/**
	 * Parameter order differs from field order: owedActualCost and owedVirtualCost come before
	 * virtualCost. For example, new SponsorDailyCost(1, 7, d, 500, 600, 40, 0, 200, 0, 1) stores
	 * actualCost 500, costBeforeDiscount 600, owedActualCost 40, owedVirtualCost 0, virtualCost
	 * 200, overBudgetCost 0 and isCharged 1.
	 */
	public SponsorDailyCost(long sdcId, long sponsorId, Date sdcDate,
			int actualCost, int costBeforeDiscount, int owedActualCost, int owedVirtualCost, 
			int virtualCost, int overBudgetCost, int isCharged) {
		this.sdcId = sdcId;
		this.sponsorId = sponsorId;
		this.sdcDate = sdcDate;
		this.actualCost = actualCost;
		this.costBeforeDiscount = costBeforeDiscount;
		this.virtualCost = virtualCost;
		this.owedActualCost = owedActualCost;
		this.owedVirtualCost = owedVirtualCost;
		this.overBudgetCost = overBudgetCost;
		this.isCharged = isCharged;
	}

	/**
	 * @return the sdcId
	 */
	public long getSdcId() {
		return sdcId;
	}

	/**
	 * @param sdcId the sdcId to set
	 */
	public void setSdcId(long sdcId) {
		this.sdcId = sdcId;
	}

	/**
	 * @return the sponsorId
	 */
	public long getSponsorId() {
		return sponsorId;
	}

	/**
	 * @param sponsorId the sponsorId to set
	 */
	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	/**
	 * @return the sdcDate
	 */
	public Date getSdcDate() {
		// Returns the stored Date instance itself, and setSdcDate keeps the caller's instance, so
		// mutating that Date elsewhere changes this record's date too.
		return sdcDate;
	}

	/**
	 * @param sdcDate the sdcDate to set
	 */
	public void setSdcDate(Date sdcDate) {
		this.sdcDate = sdcDate;
	}

	/**
	 * @return the actualCost
	 */
	public int getActualCost() {
		return actualCost;
	}

	/**
	 * @param actualCost the actualCost to set
	 */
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
	
	public int getOverBudgetCost() {
		return overBudgetCost;
	}

	public void setOverBudgetCost(int overBudgetCost) {
		this.overBudgetCost = overBudgetCost;
	}

	public int getIsCharged() {
		return isCharged;
	}

	/**
	 * Accepts any int; the class attaches no meaning to particular values of isCharged.
	 */
	public void setIsCharged(int isCharged) {
		this.isCharged = isCharged;
	}
	
}
