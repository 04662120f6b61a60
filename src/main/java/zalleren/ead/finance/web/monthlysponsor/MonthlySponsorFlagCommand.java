/*
 * Form command carrying one Sponsor, fixed at construction and exposed through a getter only.
 */
package zalleren.ead.finance.web.monthlysponsor;

import zalleren.ead.adpublish.hibernate.Sponsor;

public class MonthlySponsorFlagCommand {

	private Sponsor sponsor;

	public MonthlySponsorFlagCommand(Sponsor sponsor) {
		this.sponsor = sponsor;
	}

	public Sponsor getSponsor() {
		return sponsor;
	}
}
