package zalleren.ead.indicator.domain.bean;

/**
 * Grouping info of one sponsor: agent, cs user and industry come from GroupItem.
 */
public class SponsorInfo extends GroupItem {
	private long sponsorId;

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}
}
