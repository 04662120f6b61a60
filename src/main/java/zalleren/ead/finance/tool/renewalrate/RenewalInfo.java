/*
 * Carries the results of one renewal calculation, as filled by RenewalImpl. sponsorNum is the
 * number of sponsors kept by the filter, and renewalSponsorNum and noBalanceSponsrNum are the two
 * groups the rate is built from. renewalAmount and renewalTimes sum the period deposits of renewed
 * sponsors only.
 */
package zalleren.ead.finance.tool.renewalrate;

import java.io.Serializable;

public class RenewalInfo implements Serializable {
	int sponsorNum;//客户总数
	
	double renewalRate; // 续费率

	int renewalAmount; // 续费金额

	int renewalTimes; // 续费总次数

	int renewalSponsorNum; // 结束时间时，续费客户总数

	int noBalanceSponsrNum; // 结束时间时，无余量客户总数
	
	/**
	 * Leaves every field zero, so an unfilled instance reads as a zero rate.
	 */
	public RenewalInfo(){ }
	
	/**
	 * The four int counts are easy to swap unnoticed. RenewalImpl passes amount, times, renewed
	 * count and no-balance count in that order.
	 */
	public RenewalInfo(int sponsorNum,double renewalRate, int renewalAmount,
			int renewalTimes, int renewalSponsorNum, int noBalanceSponsrNum) {
		this.sponsorNum = sponsorNum;
		this.renewalRate = renewalRate;
		this.renewalAmount = renewalAmount;
		this.renewalTimes = renewalTimes;
		this.renewalSponsorNum = renewalSponsorNum;
		this.noBalanceSponsrNum = noBalanceSponsrNum;
	}

	public double getRenewalRate() {
		return renewalRate;
	}

	public void setRenewalRate(double renewalRate) {
		this.renewalRate = renewalRate;
	}

	public int getRenewalAmount() {
		return renewalAmount;
	}

	public void setRenewalAmount(int renewalAmount) {
		this.renewalAmount = renewalAmount;
	}

	public int getRenewalTimes() {
		return renewalTimes;
	}

	public void setRenewalTimes(int renewalTimes) {
		this.renewalTimes = renewalTimes;
	}

	public int getRenewalSponsorNum() {
		return renewalSponsorNum;
	}

	public void setRenewalSponsorNum(int renewalSponsorNum) {
		this.renewalSponsorNum = renewalSponsorNum;
	}

	public int getNoBalanceSponsrNum() {
		return noBalanceSponsrNum;
	}

	public void setNoBalanceSponsrNum(int noBalanceSponsrNum) {
		this.noBalanceSponsrNum = noBalanceSponsrNum;
	}

	public int getSponsorNum() {
		return sponsorNum;
	}

	public void setSponsorNum(int sponsorNum) {
		this.sponsorNum = sponsorNum;
	}

}
