/*
 * Serializable bean carrying one ad creative: a title, two description lines, destination and
 * impression links, a status and wildcard flag, click and impression statistics, creation and
 * change times, and the ids of its sponsor and ad group. It links to its parents by id rather than
 * by object, and like the other beans here it only stores values, with no validation or derived
 * fields.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

/**
 * AdContent entity.
 */

public class AdContent implements Serializable {

	// Fields

	private long adContentId;
	/**
	 * The title and both description lines are free strings with no length limits here.
	 */
	private String title;
	private String desc1;
	private String desc2;
	private String destLink;
	/**
	 * Kept separate from destLink; both are stored as given, with no URL checks.
	 */
	private String impressionLink;
	private Integer status;
	/**
	 * An Integer rather than a boolean, so null, 0 and any other number are distinct states to the
	 * code that reads it.
	 */
	private Integer containWildCard;
	private Long clickCount;
	/**
	 * Not recomputed when clickCount or impressionCount change.
	 */
	private Double clickThroughRate;
	private Long impressionCount;
	private Integer expensate;
	private Long createTime;
	private Long lastModTime;
	/**
	 * A nullable Long, while adGroupId below is a primitive long that cannot be null and defaults
	 * to 0.
	 */
	private Long sponsorId;
	private long adGroupId;

	// Constructors

	/** default constructor */
	public AdContent() {
	}

	/** minimal constructor */
	public AdContent(long adContentId, long adGroupId) {
		// Requires only the content id and the owning group id; every other field stays null.
		this.adContentId = adContentId;
		this.adGroupId = adGroupId;
	}

	/** full constructor */
	public AdContent(long adContentId, String title, String desc1,
			String desc2, String destLink, String impressionLink,
			Integer status, Integer containWildCard, Long clickCount,
			Double clickThroughRate, Long impressionCount, Integer expensate,
			Long createTime, Long lastModTime, Long sponsorId, long adGroupId) {
		// Assigns all sixteen fields in declaration order, with no checks.
		this.adContentId = adContentId;
		this.title = title;
		this.desc1 = desc1;
		this.desc2 = desc2;
		this.destLink = destLink;
		this.impressionLink = impressionLink;
		this.status = status;
		this.containWildCard = containWildCard;
		this.clickCount = clickCount;
		this.clickThroughRate = clickThroughRate;
		this.impressionCount = impressionCount;
		this.expensate = expensate;
		this.createTime = createTime;
		this.lastModTime = lastModTime;
		this.sponsorId = sponsorId;
		this.adGroupId = adGroupId;
	}

	// Property accessors

	public long getAdContentId() {
		return this.adContentId;
	}

	public void setAdContentId(long adContentId) {
		this.adContentId = adContentId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc1() {
		return this.desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getDesc2() {
		return this.desc2;
	}

	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}

	public String getDestLink() {
		return this.destLink;
	}

	public void setDestLink(String destLink) {
		this.destLink = destLink;
	}

	public String getImpressionLink() {
		return this.impressionLink;
	}

	public void setImpressionLink(String impressionLink) {
		this.impressionLink = impressionLink;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getContainWildCard() {
		return this.containWildCard;
	}

	public void setContainWildCard(Integer containWildCard) {
		this.containWildCard = containWildCard;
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

	public long getAdGroupId() {
		return this.adGroupId;
	}

	/**
	 * Moving content to another group is only this id change. Nothing here checks that the group
	 * exists or belongs to the same sponsor.
	 */
	public void setAdGroupId(long adGroupId) {
		this.adGroupId = adGroupId;
	}

}
