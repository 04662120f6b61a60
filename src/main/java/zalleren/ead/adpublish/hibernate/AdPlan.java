/*
 * Serializable bean carrying one ad plan: budgets, delivery and serving settings, an open and
 * close time window, repeat modes, target country, province and channel, impression and industry
 * types, status, times, and the set of campaigns under it. The campaign set is a raw, untyped Set
 * held by reference. AdCampaign keeps its own plan reference, so the two sides of the link stay in
 * step only through the code that sets them.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * AdPlan entity.
 */

public class AdPlan implements Serializable {

	// Fields

	private long adPlanId;
	/**
	 * Budgets are boxed Integer values whose unit is set by the writing code. Nothing checks that
	 * dayBudget fits within monthBudget.
	 */
	private Integer monthBudget;
	private Integer dayBudget;
	private Integer deliveryMethod;
	private Integer adServing;
	/**
	 * The window ends are stored as given. Nothing here checks that adOpenTime comes before
	 * adCloseTime or that either is set.
	 */
	private Long adOpenTime;
	private Long adCloseTime;
	private Integer dailyRepeatMode;
	/**
	 * Stored as plain strings, with no parsing here.
	 */
	private String destCountry;
	private String destProvince;
	private String impressionChannel;
	private Integer impressionType;
	private Integer industryType;
	private Integer repeatType;
	private Integer status;
	private Long createTime;
	private Long lastModTime;
	/**
	 * Kept apart from dayBudget; the class does not relate the two.
	 */
	private Integer fixDayBudget;
	/**
	 * Starts as an empty HashSet with initial capacity 0. A plan made by the default or minimal
	 * constructor therefore never returns null here unless a null set is passed in later.
	 */
	private Set adCampaigns = new HashSet(0);

	// Constructors
	
	/** default constructor */
	public AdPlan() {
	}

	/** minimal constructor */
	public AdPlan(long adPlanId) {
		// Sets only the id; adCampaigns keeps its empty initial set, and every other field stays
		// null.
		this.adPlanId = adPlanId;
	}

	/** full constructor */
	public AdPlan(long adPlanId, Integer monthBudget, Integer dayBudget,
			Integer deliveryMethod, Integer adServing, Long adOpenTime,
			Long adCloseTime, Integer dailyRepeatMode, String destCountry,
			String destProvince, String impressionChannel,
			Integer impressionType, Integer industryType, Integer repeatType,
			Integer status, Long createTime, Long lastModTime,
			Integer fixDayBudget, Set adCampaigns) {
		this.adPlanId = adPlanId;
		this.monthBudget = monthBudget;
		this.dayBudget = dayBudget;
		this.deliveryMethod = deliveryMethod;
		this.adServing = adServing;
		this.adOpenTime = adOpenTime;
		this.adCloseTime = adCloseTime;
		this.dailyRepeatMode = dailyRepeatMode;
		this.destCountry = destCountry;
		this.destProvince = destProvince;
		this.impressionChannel = impressionChannel;
		this.impressionType = impressionType;
		this.industryType = industryType;
		this.repeatType = repeatType;
		this.status = status;
		this.createTime = createTime;
		this.lastModTime = lastModTime;
		this.fixDayBudget = fixDayBudget;
		// Stores the caller's set itself, not a copy, and may store null. Later changes to that
		// set show up in this plan.
		this.adCampaigns = adCampaigns;
	}

	// Property accessors

	public long getAdPlanId() {
		return this.adPlanId;
	}

	public void setAdPlanId(long adPlanId) {
		this.adPlanId = adPlanId;
	}

	public Integer getMonthBudget() {
		return this.monthBudget;
	}

	public void setMonthBudget(Integer monthBudget) {
		this.monthBudget = monthBudget;
	}

	public Integer getDayBudget() {
		return this.dayBudget;
	}

	public void setDayBudget(Integer dayBudget) {
		this.dayBudget = dayBudget;
	}

	public Integer getDeliveryMethod() {
		return this.deliveryMethod;
	}

	public void setDeliveryMethod(Integer deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public Integer getAdServing() {
		return this.adServing;
	}

	public void setAdServing(Integer adServing) {
		this.adServing = adServing;
	}

	public Long getAdOpenTime() {
		return this.adOpenTime;
	}

	public void setAdOpenTime(Long adOpenTime) {
		this.adOpenTime = adOpenTime;
	}

	public Long getAdCloseTime() {
		return this.adCloseTime;
	}

	public void setAdCloseTime(Long adCloseTime) {
		this.adCloseTime = adCloseTime;
	}

	public Integer getDailyRepeatMode() {
		return this.dailyRepeatMode;
	}

	public void setDailyRepeatMode(Integer dailyRepeatMode) {
		this.dailyRepeatMode = dailyRepeatMode;
	}

	public String getDestCountry() {
		return this.destCountry;
	}

	public void setDestCountry(String destCountry) {
		this.destCountry = destCountry;
	}

	public String getDestProvince() {
		return this.destProvince;
	}

	public void setDestProvince(String destProvince) {
		this.destProvince = destProvince;
	}

	public String getImpressionChannel() {
		return this.impressionChannel;
	}

	public void setImpressionChannel(String impressionChannel) {
		this.impressionChannel = impressionChannel;
	}

	public Integer getImpressionType() {
		return this.impressionType;
	}

	public void setImpressionType(Integer impressionType) {
		this.impressionType = impressionType;
	}

	public Integer getIndustryType() {
		return this.industryType;
	}

	public void setIndustryType(Integer industryType) {
		this.industryType = industryType;
	}

	public Integer getRepeatType() {
		return this.repeatType;
	}

	public void setRepeatType(Integer repeatType) {
		this.repeatType = repeatType;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getLastModTime() {
		return this.lastModTime;
	}

	public void setLastModTime(Long lastModTime) {
		this.lastModTime = lastModTime;
	}

	public Integer getFixDayBudget() {
		return this.fixDayBudget;
	}

	public void setFixDayBudget(Integer fixDayBudget) {
		this.fixDayBudget = fixDayBudget;
	}

	/**
	 * Returns the live set, so adding through it changes the plan's campaigns directly. Because of
	 * the raw type, any object can be added.
	 */
	public Set getAdCampaigns() {
		return this.adCampaigns;
	}

	/**
	 * Replaces the whole set by reference; the campaigns inside are not updated to point at this
	 * plan.
	 */
	public void setAdCampaigns(Set adCampaigns) {
		this.adCampaigns = adCampaigns;
	}

}
