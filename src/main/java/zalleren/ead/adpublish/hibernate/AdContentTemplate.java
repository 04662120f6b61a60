/*
 * Serializable bean carrying a reusable ad content template: the same text, link and wildcard
 * fields as AdContent, plus the ids of the agent and sponsor it belongs to and a count. Unlike
 * AdContent it has no status, statistics or ad group link, and it only stores values through
 * getters and setters.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

/**
 * AdContentTemplate entity.
 */

public class AdContentTemplate implements Serializable {

	// Fields

	private long adContentTemplateId;
	/**
	 * Both owner ids are nullable Long values, so a template can be stored with either, both or
	 * neither set; nothing here requires one.
	 */
	private Long agentId;
	private Long sponsorId;
	private Long createTime;
	private Long lastModTime;
	private String title;
	private String desc1;
	private String desc2;
	private String destLink;
	private String impressionLink;
	/**
	 * An Integer flag of the same type as AdContent.containWildCard, so templates and content can
	 * exchange the value without conversion.
	 */
	private Integer containWildCard;
	/**
	 * What is counted is not defined in this class; the value is only stored and returned.
	 */
	private Integer count;

	// Constructors

	/** default constructor */
	public AdContentTemplate() {
	}

	/** minimal constructor */
	public AdContentTemplate(long adContentTemplateId) {
		// Sets only the primitive id; every other field, including both owner ids, stays null.
		this.adContentTemplateId = adContentTemplateId;
	}

	/** full constructor */
	public AdContentTemplate(long adContentTemplateId, Long agentId,
			Long sponsorId, Long createTime, Long lastModTime, String title,
			String desc1, String desc2, String destLink, String impressionLink,
			Integer containWildCard, Integer count) {
		// Assigns all twelve fields with no checks; null is accepted for any boxed field.
		this.adContentTemplateId = adContentTemplateId;
		this.agentId = agentId;
		this.sponsorId = sponsorId;
		this.createTime = createTime;
		this.lastModTime = lastModTime;
		this.title = title;
		this.desc1 = desc1;
		this.desc2 = desc2;
		this.destLink = destLink;
		this.impressionLink = impressionLink;
		this.containWildCard = containWildCard;
		this.count = count;
	}

	// Property accessors

	public long getAdContentTemplateId() {
		return this.adContentTemplateId;
	}

	public void setAdContentTemplateId(long adContentTemplateId) {
		this.adContentTemplateId = adContentTemplateId;
	}

	public Long getAgentId() {
		return this.agentId;
	}

	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}

	public Long getSponsorId() {
		return this.sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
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

	public Integer getContainWildCard() {
		return this.containWildCard;
	}

	public void setContainWildCard(Integer containWildCard) {
		this.containWildCard = containWildCard;
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

}
