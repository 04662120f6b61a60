/*
 * Serializable bean with the industry and sub-industry type of one sponsor, keyed by sponsor id.
 */
package zalleren.ead.industry.hibernate;

import java.io.Serializable;

/**
 * Industry of a sponsor, one row per sponsor.
 */
public class IndustryInfo implements Serializable {
	private static final long serialVersionUID = 4125089573596940805L;

	private Long sponsorId;
	/**
	 * Both type fields are primitive ints, so unset values read as 0 rather than null.
	 */
	private int industryType;
	private int subIndustryType;

	public Long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public int getIndustryType() {
		return industryType;
	}

	public void setIndustryType(int industryType) {
		this.industryType = industryType;
	}

	public int getSubIndustryType() {
		return subIndustryType;
	}

	public void setSubIndustryType(int subIndustryType) {
		this.subIndustryType = subIndustryType;
	}
}
