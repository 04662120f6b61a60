/*
 * Plain bean for one predicted-renewal row, naming the sponsor by id, name and login name. Whether
 * amount or renewAmount and renewTime carry meaning depends on type, and nothing here enforces it.
 */
package zalleren.ead.indicator.domain.bean;

/**
 * Row of the predicted-renewal detail. type 0: renewed in the month (renewAmount, renewTime),
 * 1: not renewed (amount is the predicted balance).
 */
public class PredictRenewDetailItem {
	private long sponsorId;
	private String sponsorName;
	private String sponsorUserName;
	/**
	 * type reads 0 until set, so an item whose type is never set counts as renewed.
	 */
	private int type;
	private long amount;
	private long renewAmount;
	/**
	 * renewTime is text formatted by the caller, while the amounts stay numeric longs.
	 */
	private String renewTime;

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public String getSponsorUserName() {
		return sponsorUserName;
	}

	public void setSponsorUserName(String sponsorUserName) {
		this.sponsorUserName = sponsorUserName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public long getRenewAmount() {
		return renewAmount;
	}

	public void setRenewAmount(long renewAmount) {
		this.renewAmount = renewAmount;
	}

	public String getRenewTime() {
		return renewTime;
	}

	public void setRenewTime(String renewTime) {
		this.renewTime = renewTime;
	}
}
