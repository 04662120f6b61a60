/*
 * Carries one keyword-to-ad link as a serializable bean: its own id, the ad group and sponsor it
 * belongs to, the keyword by both text and id, price, match type, destination link, status, two
 * timestamps and delivery figures such as clicks, impressions, click-through rate and average
 * rank. Only relationId and adGroupId are primitives, so they read as 0 when unset, while every
 * other field reads as null. Values enter through either constructor or the setters and leave
 * through the getters. No method derives one field from another, so clickThroughRate is not
 * recomputed when clickCount or impressionCount change.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

public class KwAdRelation implements Serializable {

	// Fields

	private long relationId;

	/**
	 * The keyword is kept both as text here and as keywordId below, and nothing keeps the two in
	 * step.
	 */
	private String keywordString;

	private Integer matchType;

	private Integer price;

	private String destLink;

	private Integer status;

	private Long createTime;

	private Long lastModTime;
	
	/**
	 * Boxed Long here, unlike the primitive id in Keyword, so a relation can have no keyword id at
	 * all.
	 */
	private Long keywordId;
	
	private Long clickCount;
	
	/**
	 * clickThroughRate and averageRank are stored as given, not computed from the counts.
	 */
	private Double clickThroughRate;
	
	private Long  impressionCount;
	
	private Integer expensate;
	
	private Double averageRank;
	
	private Long sponsorId;
	

	
	// Constructors

	/** default constructor */
	public KwAdRelation() {
	}

	/**
	 * Sets just the two primitive ids, so every boxed field stays null until a setter runs.
	 */
	public KwAdRelation(long relationId, long adGroupId) {
		this.relationId = relationId;
		this.adGroupId = adGroupId;
	}
	
	/** full constructor */
	public KwAdRelation(long relationId, String keywordString,
			Integer matchType, Integer price, String destLink, Integer status,
			Long createTime, Long lastModTime, Long keywordId, 
			Long clickCount,
			Double clickThroughRate,
			Long impressionCount,
			Integer expensate,
			Double averageRank,
			Long sponsorId, long adGroupId) {
		// Copies all sixteen arguments into the matching fields unchanged, so null arguments stay
		// null.
		this.relationId = relationId;
		this.keywordString = keywordString;
		this.matchType = matchType;
		this.price = price;
		this.destLink = destLink;
		this.status = status;
		this.createTime = createTime;
		this.lastModTime = lastModTime;
		this.keywordId = keywordId;
		this.clickCount  =   clickCount;
		this.clickThroughRate =   clickThroughRate;
		this.impressionCount =    impressionCount;
		this.expensate       =   expensate;
		this.averageRank  =   averageRank;
		this.sponsorId    =  sponsorId;
		this.adGroupId    =   adGroupId;
		
	}

	/**
	 * Declared after the constructors, but it has no initializer, so both constructors still set
	 * it as expected.
	 */
	private long adGroupId;
	// Property accessors

	public long getRelationId() {
		return this.relationId;
	}

	public void setRelationId(long relationId) {
		this.relationId = relationId;
	}

	public String getKeywordString() {
		return this.keywordString;
	}

	public void setKeywordString(String keywordString) {
		this.keywordString = keywordString;
	}

	public Integer getMatchType() {
		return this.matchType;
	}

	public void setMatchType(Integer matchType) {
		this.matchType = matchType;
	}

	public Integer getPrice() {
		return this.price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getDestLink() {
		return this.destLink;
	}

	public void setDestLink(String destLink) {
		this.destLink = destLink;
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

	public Long getKeywordId() {
		return keywordId;
	}

	public void setKeywordId(Long keywordId) {
		this.keywordId = keywordId;
	}

	public Long getClickCount() {
		return clickCount;
	}

	public void setClickCount(Long clickCount) {
		this.clickCount = clickCount;
	}

	public Double getClickThroughRate() {
		return clickThroughRate;
	}

	public void setClickThroughRate(Double clickThroughRate) {
		this.clickThroughRate = clickThroughRate;
	}

	public Long getImpressionCount() {
		return impressionCount;
	}

	public void setImpressionCount(Long impressionCount) {
		this.impressionCount = impressionCount;
	}

	public Integer getExpensate() {
		return expensate;
	}

	public void setExpensate(Integer expensate) {
		this.expensate = expensate;
	}

	public Double getAverageRank() {
		return averageRank;
	}

	public void setAverageRank(Double averageRank) {
		this.averageRank = averageRank;
	}

	public Long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getAdGroupId() {
		return adGroupId;
	}

	public void setAdGroupId(long adGroupId) {
		this.adGroupId = adGroupId;
	}

}
