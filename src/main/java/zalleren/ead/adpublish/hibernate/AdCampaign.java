/*
 * Serializable bean carrying one ad campaign: its id, the owning plan and sponsor as object
 * references, a name and status, click and impression statistics, and creation and last-change
 * times. Fields are touched only through plain getters and setters, with no checks or derived
 * values, so consistency between fields is left to the code that fills them.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

/**
 * AdCampaign entity.
 */

public class AdCampaign implements Serializable {

	// Fields

	private long adCampaignId;
	/**
	 * Held as an object, unlike AdGroup, which links to its campaign by id. Setting it does not
	 * add this campaign to the plan's adCampaigns set.
	 */
	private AdPlan adPlan;
	private Sponsor sponsor;
	private String name;
	private Integer status;
	private Long clickCount;
	/**
	 * Stored on its own and not computed from clickCount and impressionCount here.
	 */
	private Double clickThroughRate;
	private Long impressionCount;
	private Integer expensate;
	/**
	 * Times are kept as Long numbers; their unit is set by the code that writes them.
	 */
	private Long createTime;
	private Long lastModTime;

	// Constructors

	/** default constructor */
	public AdCampaign() {
	}

	/** minimal constructor */
	public AdCampaign(long adCampaignId, AdPlan adPlan) {
		// Leaves every other field null. The default constructor leaves even the id at 0, since it
		// is a primitive long.
		this.adCampaignId = adCampaignId;
		this.adPlan = adPlan;
	}

	/** full constructor */
	public AdCampaign(long adCampaignId, AdPlan adPlan, Sponsor sponsor,
			String name, Integer status, Long clickCount,
			Double clickThroughRate, Long impressionCount, Integer expensate,
			Long createTime, Long lastModTime) {
		this.adCampaignId = adCampaignId;
		this.adPlan = adPlan;
		this.sponsor = sponsor;
		this.name = name;
		this.status = status;
		this.clickCount = clickCount;
		this.clickThroughRate = clickThroughRate;
		this.impressionCount = impressionCount;
		this.expensate = expensate;
		this.createTime = createTime;
		this.lastModTime = lastModTime;
	}

	// Property accessors

	public long getAdCampaignId() {
		return this.adCampaignId;
	}

	public void setAdCampaignId(long adCampaignId) {
		this.adCampaignId = adCampaignId;
	}

	public AdPlan getAdPlan() {
		return this.adPlan;
	}

	public void setAdPlan(AdPlan adPlan) {
		this.adPlan = adPlan;
	}

	public Sponsor getSponsor() {
		return this.sponsor;
	}

	public void setSponsor(Sponsor sponsor) {
		this.sponsor = sponsor;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getClickCount() {
		return this.clickCount;
	}

	public void setClickCount(Long clickCount) {
		this.clickCount = clickCount;
	}

	public Double getClickThroughRate() {
		return this.clickThroughRate;
	}

	public void setClickThroughRate(Double clickThroughRate) {
		this.clickThroughRate = clickThroughRate;
	}

	public Long getImpressionCount() {
		return this.impressionCount;
	}

	public void setImpressionCount(Long impressionCount) {
		this.impressionCount = impressionCount;
	}

	public Integer getExpensate() {
		return this.expensate;
	}

	public void setExpensate(Integer expensate) {
		this.expensate = expensate;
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

}
