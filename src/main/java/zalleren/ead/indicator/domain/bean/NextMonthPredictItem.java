/*
 * Holds one next-month prediction row for a sponsor: id, name, user name, a long balance, an int
 * average consumption and an int day count, with plain accessors.
 */
package zalleren.ead.indicator.domain.bean;

public class NextMonthPredictItem {
	private long sponsorId;
	private String sponsorName;
	private String sponsorUserName; //用户综合填
	private long balance;
	/**
	 * Stored as int although balance is a long; a long average must be narrowed before it reaches
	 * setAvgconsume.
	 */
	private int avgconsume;
	private int days;
	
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
	public long getBalance() {
		return balance;
	}
	public void setBalance(long balance) {
		this.balance = balance;
	}
	public int getAvgconsume() {
		return avgconsume;
	}
	public void setAvgconsume(int avgconsume) {
		this.avgconsume = avgconsume;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public String getSponsorUserName() {
		return sponsorUserName;
	}
	public void setSponsorUserName(String sponsorUserName) {
		this.sponsorUserName = sponsorUserName;
	}
	
}
