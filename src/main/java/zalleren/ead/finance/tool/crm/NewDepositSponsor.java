/*
 * Holds one result row of the new-deposit queries: the sponsor id, the sponsor record, the
 * qualifying deposit history entry, and the sponsor's balance. SponsorImpl fills all four through
 * the setters; until then the id is 0 and the objects are null.
 */
package zalleren.ead.finance.tool.crm;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

public class NewDepositSponsor {
	private long sponsorId = 0L;
	private Sponsor sponsor = null;
	private SponsorAccountHistory sah = null;
	private SponsorBalance sb = null;

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public Sponsor getSponsor() {
		return sponsor;
	}

	public void setSponsor(Sponsor sponsor) {
		this.sponsor = sponsor;
	}

	public SponsorAccountHistory getSah() {
		return sah;
	}

	public void setSah(SponsorAccountHistory sah) {
		this.sah = sah;
	}

	public SponsorBalance getSb() {
		return sb;
	}

	public void setSb(SponsorBalance sb) {
		this.sb = sb;
	}

}
