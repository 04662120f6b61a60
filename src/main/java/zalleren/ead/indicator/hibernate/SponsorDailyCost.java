/*
 * Holds one sponsor's cost figures for a date, as primitive ints and longs plus a Date, with plain
 * accessors. Because the numeric fields are primitives, an object from the empty constructor
 * reports 0 for every id and amount rather than null, and only sdcDate starts null.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;
import java.util.Date;

public class SponsorDailyCost implements Serializable {
	private long sdcId;
	private long sponsorId;
	/**
	 * The constructor and setter keep the caller's Date object itself, so mutating that Date
	 * afterwards also changes this record's date.
	 */
	private Date sdcDate;
	private int actualCost;
	private int costBeforeDiscount;
	private int virtualCost;
	private int owedActualCost;
	private int owedVirtualCost;
	private int overBudgetCost;
	/**
	 * Stored as an int rather than a boolean, and nothing here limits which values it may take.
	 */
	private int isCharged;

	public SponsorDailyCost() {
	}

	/**
	 * Parameter order differs from field order: the sixth to eighth arguments are owed actual,
	 * owed virtual, then virtual cost, and since all are int a mix-up compiles silently.
	 */
	public SponsorDailyCost(long sdcId, long sponsorId, Date sdcDate,
			int actualCost, int costBeforeDiscount, int owedActualCost,
			int owedVirtualCost, int virtualCost, int overBudgetCost,
			int isCharged) {
		super();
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

	public long getSdcId() {
		return sdcId;
	}

	public void setSdcId(long sdcId) {
		this.sdcId = sdcId;
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public Date getSdcDate() {
		return sdcDate;
	}

	public void setSdcDate(Date sdcDate) {
		this.sdcDate = sdcDate;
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

	public void setIsCharged(int isCharged) {
		this.isCharged = isCharged;
	}

}
