package zalleren.ead.adupdate.hibernate;

import java.io.Serializable;

public class SponsorBalanceChange implements Serializable {

	private long sbcId;
	private long sponsorId;
	/**
	 * Actual plus virtual balance taken from a delayed account-history entry.
	 */
	private int changeAmount;
	/**
	 * 2 when the source operate type is 3 or 4, otherwise 1.
	 */
	private int changeType;

	public SponsorBalanceChange () {
	}

	public SponsorBalanceChange (long aSbcId, long aSponsorId, int aChangeAmount, int aChangeType) {
		sbcId = aSbcId;
		sponsorId = aSponsorId;
		changeAmount = aChangeAmount;
		changeType = aChangeType;
	}

	/**
	 * @return the sbcId
	 */
	public long getSbcId() {
		return sbcId;
	}

	/**
	 * @param aSbcId the sbcId to set
	 */
	public void setSbcId(long aSbcId) {
		sbcId = aSbcId;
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
	 * @return the changeAmount
	 */
	public int getChangeAmount() {
		return changeAmount;
	}

	/**
	 * @param aChangeAmount the changeAmount to set
	 */
	public void setChangeAmount(int aChangeAmount) {
		changeAmount = aChangeAmount;
	}

	/**
	 * @return the changeType
	 */
	public int getChangeType() {
		return changeType;
	}

	/**
	 * @param aChangeType the changeType to set
	 */
	public void setChangeType(int aChangeType) {
		changeType = aChangeType;
	}
}
