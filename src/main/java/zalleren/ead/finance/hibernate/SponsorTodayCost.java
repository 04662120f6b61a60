/*
 * Serializable bean holding one sponsor's cost totals for a single day: total cost, cost before
 * discount, the part over the daily limit, and a charged flag held as an int. It does no
 * calculation, and its values come from the full constructor or the setters.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

/**
 * 用来储存赞助商每日消费总额数据
 */
public class SponsorTodayCost implements Serializable {
	
	private long stcId; //赞助商当日消费额ID
	private long sponsorId; //赞助商ID
	private Date stcDate; //日期
	private int totalCost; //总消费
	private int costBeforeDiscount; //折扣前费用
	private int overBudgetCost; //超出日消费限额的费用
	private int isCharged; //是否计费
	
	/**
	 * Leaves the numeric fields at 0 and stcDate null.
	 */
	public SponsorTodayCost(){}
	
	/**
	 * Copies each argument into its field. stcDate is kept by reference, so later changes to that
	 * Date object show through getStcDate.
	 */
	public SponsorTodayCost(long stcId, long sponsorId, Date stcDate,
			int totalCost, int costBeforeDiscount,  int overBudgetCost,
			int isCharged) {
		super();
		this.stcId = stcId;
		this.sponsorId = sponsorId;
		this.stcDate = stcDate;
		this.totalCost = totalCost;
		this.costBeforeDiscount = costBeforeDiscount;
		this.overBudgetCost = overBudgetCost;
		this.isCharged = isCharged;
	}

	public long getStcId() {
		return stcId;
	}

	public void setStcId(long stcId) {
		this.stcId = stcId;
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public Date getStcDate() {
		return stcDate;
	}

	public void setStcDate(Date stcDate) {
		this.stcDate = stcDate;
	}

	public int getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(int totalCost) {
		this.totalCost = totalCost;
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

	public int getIsCharged() {
		return isCharged;
	}

	public void setIsCharged(int isCharged) {
		this.isCharged = isCharged;
	}

}
