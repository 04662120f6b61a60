/*
 * A serializable bean for one campaign's cost on a given date. It holds the total cost, the
 * remaining budget balance and an int flag that, per its field comment, marks whether the row has
 * been tallied. It can be built empty and filled through setters, or filled through the
 * six-argument constructor.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class AdCampaignTodayCost implements Serializable {
	private long actcId; // 今天实付费监控ID
	private long adCampaignId; // 推广计划ID
	private Date actcDate; // 记录日期
	private int totalCost; // 总费用
	private int fdBudgetBalance; // 预算余额
	/**
	 * An int rather than a boolean. No allowed values are checked, so any int given is stored as
	 * is.
	 */
	private int isCharged; // 是否已统计

	/**
	 * Leaves the numbers at 0 and actcDate null.
	 */
	public AdCampaignTodayCost() {

	}

	public AdCampaignTodayCost(long actcId, long adCampaignId, Date actcDate,
			int totalCost, int fdBudgetBalance, int isCharged) {
		this.actcId = actcId;
		this.adCampaignId = adCampaignId;
		this.actcDate = actcDate;
		this.totalCost = totalCost;
		this.fdBudgetBalance = fdBudgetBalance;
		this.isCharged = isCharged;
	}

	public long getActcId() {
		return actcId;
	}

	public void setActcId(long actcId) {
		this.actcId = actcId;
	}

	public long getAdCampaignId() {
		return adCampaignId;
	}

	public void setAdCampaignId(long adCampaignId) {
		this.adCampaignId = adCampaignId;
	}

	public Date getActcDate() {
		return actcDate;
	}

	public void setActcDate(Date actcDate) {
		this.actcDate = actcDate;
	}

	public int getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(int totalCost) {
		this.totalCost = totalCost;
	}

	public int getFdBudgetBalance() {
		return fdBudgetBalance;
	}

	public void setFdBudgetBalance(int fdBudgetBalance) {
		this.fdBudgetBalance = fdBudgetBalance;
	}

	public int getIsCharged() {
		return isCharged;
	}

	public void setIsCharged(int isCharged) {
		this.isCharged = isCharged;
	}
}
