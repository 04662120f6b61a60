/*
 * Serializable bean carrying one ad group: a name, status, impression type, click and impression
 * statistics, creation and change times, and the ids of its sponsor and campaign. The campaign is
 * linked by a primitive id, while AdCampaign holds its plan as an object. Going from a group to
 * its campaign therefore needs a lookup by id, and the class itself only stores values.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

/**
 * AdGroup entity.
 */

public class AdGroup implements Serializable {

	// Fields

	private long adGroupId;
	private String name;
	private Integer status;
	/**
	 * Same field name as AdPlan.impressionType; nothing here copies one to the other or checks
	 * that they match.
	 */
	private Integer impressionType;
	private Long clickCount;
	/**
	 * Stored independently of the two counts. For example, a caller that sets 10 clicks and 200
	 * impressions must also set 0.05 itself if it wants that rate.
	 */
	private Double clickThroughRate;
	private Long impressionCount;
	private Integer expensate;
	private Long createTime;
	private Long lastModTime;
	private Long sponsorId;
	/**
	 * A primitive long, so a group made with the default constructor has campaign id 0 until it is
	 * set.
	 */
	private long adCampaignId;

	// Constructors

	/** default constructor */
	public AdGroup() {
	}

	/** minimal constructor */
	public AdGroup(long adGroupId, long adCampaignId) {
		// Requires the group id and the owning campaign id; all other fields stay null.
		this.adGroupId = adGroupId;
		this.adCampaignId = adCampaignId;
	}

	/** full constructor */
	public AdGroup(long adGroupId, String name, Integer status,
			Integer impressionType, Long clickCount, Double clickThroughRate,
			Long impressionCount, Integer expensate, Long createTime,
			Long lastModTime, Long sponsorId, long adCampaignId) {
		// Assigns all twelve fields with no checks.
		this.adGroupId = adGroupId;
		this.name = name;
		this.status = status;
		this.impressionType = impressionType;
		this.clickCount = clickCount;
		this.clickThroughRate = clickThroughRate;
		this.impressionCount = impressionCount;
		this.expensate = expensate;
		this.createTime = createTime;
		this.lastModTime = lastModTime;
		this.sponsorId = sponsorId;
		this.adCampaignId = adCampaignId;
	}

	// Property accessors

	public long getAdGroupId() {
		return this.adGroupId;
	}

	public void setAdGroupId(long adGroupId) {
		this.adGroupId = adGroupId;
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

	public Integer getImpressionType() {
		return this.impressionType;
	}

	public void setImpressionType(Integer impressionType) {
		this.impressionType = impressionType;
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

	public Long getSponsorId() {
		return this.sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getAdCampaignId() {
		return this.adCampaignId;
	}

	/**
	 * Reassigning the campaign changes only this id; sponsorId is not updated to match.
	 */
	public void setAdCampaignId(long adCampaignId) {
		this.adCampaignId = adCampaignId;
	}

}
