package zalleren.ead.adupdate.hibernate;

import java.io.Serializable;

public class SponsorBalanceSnapshot implements Serializable {

	private long sponsorId;
	/**
	 * Actual plus virtual balance plus credit limit at the time of the dump.
	 */
	private int totalBalance;
	/**
	 * Copied unchanged from the sponsor balance.
	 */
	private int discountRate;

	public SponsorBalanceSnapshot () {

	}

	public SponsorBalanceSnapshot (long aSponsorId, int aTotalBalance, int aDiscountRate) {
		sponsorId = aSponsorId;
		totalBalance = aTotalBalance;
		discountRate = aDiscountRate;
	}

	/**
	 * @return the sponsorId
	 */
	public long getSponsorId() {
		return sponsorId;
	}

	/**
	 * @param aSponsorId the sponsorId to set
	 */
	public void setSponsorId(long aSponsorId) {
		sponsorId = aSponsorId;
	}

	/**
	 * @return the totalBalance
	 */
	public int getTotalBalance() {
		return totalBalance;
	}

	/**
	 * @param aTotalBalance the totalBalance to set
	 */
	public void setTotalBalance(int aTotalBalance) {
		totalBalance = aTotalBalance;
	}

	/**
	 * @return the discountRate
	 */
	public int getDiscountRate() {
		return discountRate;
	}

	/**
	 * @param aDiscountRate the discountRate to set
	 */
	public void setDiscountRate(int aDiscountRate) {
		discountRate = aDiscountRate;
	}
}
