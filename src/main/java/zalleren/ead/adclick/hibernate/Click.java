/*
 * A plain mutable record of one ad click that carries the ids of the sponsor, campaign, ad group,
 * ad variation, keyword, syndication, site and clicker, along with the impression position, the
 * scores, two integer costs, IP strings, request and referer text, and three timestamps. Each
 * field has a matching getter and setter that read or write it directly, with no checks or
 * conversion. It implements Serializable, so instances can be written out and read back with their
 * state intact. Instances are built either empty, through the setters, or in one step with one of
 * the two field-filling constructors.
 */
package zalleren.ead.adclick.hibernate;

public class Click implements java.io.Serializable {

	private long id;
	private long sponsorId;
	private long campaignId;
	private long adgroupId;
	private long advariationId;
	private long keywordId;
	private long syndicationId;
	private long siteId;
	private int imprPos;
	private float qualityScore;
	private float rank;
	private int origCost;
	private int actuCost;
	private String imprIp;
	private String clickerIp;
	private long clickerId;
	/**
	 * The three Date fields are stored and returned by reference, never copied, so changing a Date
	 * after passing it in or reading it out also changes this click's value.
	 */
	private java.util.Date imprTime;
	private java.util.Date clickTime;
	private java.util.Date commitTime;
	private String imprReq;
	private String referer;

	/**
	 * Leaves every numeric field at 0 and every String and Date at null, so reflective frameworks
	 * can create an instance and then fill it through the setters.
	 */
	public Click() {
	}

	/**
	 * Sets every field except the three timestamps, which stay null until setImprTime,
	 * setClickTime and setCommitTime are called; use the longer constructor when the times are
	 * already known.
	 */
	public Click(long id, long sponsorId,long campaignId, long adgroupId, long advariationId,
			long keywordId, long syndicationId, long siteId, int imprPos,
			float qualityScore, float rank, int origCost, int actuCost,
			String imprIp, String clickerIp, long clickerId, String imprReq,
			String referer) {
		this.id = id;
		this.sponsorId = sponsorId;
		this.campaignId = campaignId;
		this.adgroupId = adgroupId;
		this.advariationId = advariationId;
		this.keywordId = keywordId;
		this.syndicationId = syndicationId;
		this.siteId = siteId;
		this.imprPos = imprPos;
		this.qualityScore = qualityScore;
		this.rank = rank;
		this.origCost = origCost;
		this.actuCost = actuCost;
		this.imprIp = imprIp;
		this.clickerIp = clickerIp;
		this.clickerId = clickerId;
		this.imprReq = imprReq;
		this.referer = referer;
	}

	/**
	 * Sets all twenty-one fields at once; the arguments come in the same order as the field
	 * declarations, so a swapped pair of longs, such as campaignId and adgroupId, compiles without
	 * complaint but stores the wrong ids.
	 */
	public Click(long id, long sponsorId,long campaignId, long adgroupId, long advariationId,
			long keywordId, long syndicationId, long siteId, int imprPos,
			float qualityScore, float rank, int origCost, int actuCost,
			String imprIp, String clickerIp, long clickerId,
			java.util.Date imprTime, java.util.Date clickTime,
			java.util.Date commitTime, String imprReq, String referer) {
		this.id = id;
		this.sponsorId = sponsorId;
		this.campaignId = campaignId;
		this.adgroupId = adgroupId;
		this.advariationId = advariationId;
		this.keywordId = keywordId;
		this.syndicationId = syndicationId;
		this.siteId = siteId;
		this.imprPos = imprPos;
		this.qualityScore = qualityScore;
		this.rank = rank;
		this.origCost = origCost;
		this.actuCost = actuCost;
		this.imprIp = imprIp;
		this.clickerIp = clickerIp;
		this.clickerId = clickerId;
		this.imprTime = imprTime;
		this.clickTime = clickTime;
		this.commitTime = commitTime;
		this.imprReq = imprReq;
		this.referer = referer;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSponsorId() {
		return this.sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}
	
	public long getCampaignId() {
		return this.campaignId;
	}

	public void setCampaignId(long campaignId) {
		this.campaignId = campaignId;
	}

	public long getAdgroupId() {
		return this.adgroupId;
	}

	public void setAdgroupId(long adgroupId) {
		this.adgroupId = adgroupId;
	}

	public long getAdvariationId() {
		return this.advariationId;
	}

	public void setAdvariationId(long advariationId) {
		this.advariationId = advariationId;
	}

	public long getKeywordId() {
		return this.keywordId;
	}

	public void setKeywordId(long keywordId) {
		this.keywordId = keywordId;
	}

	public long getSyndicationId() {
		return this.syndicationId;
	}

	public void setSyndicationId(long syndicationId) {
		this.syndicationId = syndicationId;
	}

	public long getSiteId() {
		return this.siteId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public int getImprPos() {
		return this.imprPos;
	}

	public void setImprPos(int imprPos) {
		this.imprPos = imprPos;
	}

	public float getQualityScore() {
		return this.qualityScore;
	}

	public void setQualityScore(float qualityScore) {
		this.qualityScore = qualityScore;
	}

	public float getRank() {
		return this.rank;
	}

	public void setRank(float rank) {
		this.rank = rank;
	}

	public int getOrigCost() {
		return this.origCost;
	}

	public void setOrigCost(int origCost) {
		this.origCost = origCost;
	}

	public int getActuCost() {
		return this.actuCost;
	}

	public void setActuCost(int actuCost) {
		this.actuCost = actuCost;
	}

	public String getImprIp() {
		return this.imprIp;
	}

	public void setImprIp(String imprIp) {
		this.imprIp = imprIp;
	}

	public String getClickerIp() {
		return this.clickerIp;
	}

	public void setClickerIp(String clickerIp) {
		this.clickerIp = clickerIp;
	}

	public long getClickerId() {
		return this.clickerId;
	}

	public void setClickerId(long clickerId) {
		this.clickerId = clickerId;
	}

	public java.util.Date getImprTime() {
		return this.imprTime;
	}

	public void setImprTime(java.util.Date imprTime) {
		this.imprTime = imprTime;
	}

	public java.util.Date getClickTime() {
		return this.clickTime;
	}

	public void setClickTime(java.util.Date clickTime) {
		this.clickTime = clickTime;
	}

	public java.util.Date getCommitTime() {
		return this.commitTime;
	}

	public void setCommitTime(java.util.Date commitTime) {
		this.commitTime = commitTime;
	}

	public String getImprReq() {
		return this.imprReq;
	}

	public void setImprReq(String imprReq) {
		this.imprReq = imprReq;
	}

	public String getReferer() {
		return this.referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

}
