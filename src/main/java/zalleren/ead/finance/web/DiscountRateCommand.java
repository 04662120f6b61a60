package zalleren.ead.finance.web;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.SponsorBalance;

/**
 * Discount rate form of a sponsor. discountRate is a fraction (0.85), the balance keeps it
 * scaled by 10000.
 */
public class DiscountRateCommand {

	private Sponsor sponsor;
	private SponsorBalance sponsorBalance;
	private double discountRate;

	/**
	 * Starts from the sponsor's current rate.
	 */
	public DiscountRateCommand(Sponsor sponsor, SponsorBalance sponsorBalance) {
		this.sponsor = sponsor;
		this.sponsorBalance = sponsorBalance;
		if (sponsorBalance != null) {
			this.discountRate = sponsorBalance.getDiscountRate() / 10000.0;
		}
	}

	public Sponsor getSponsor() {
		return sponsor;
	}

	public SponsorBalance getSponsorBalance() {
		return sponsorBalance;
	}

	public double getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(double discountRate) {
		this.discountRate = discountRate;
	}
}
