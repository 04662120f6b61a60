/*
 * Holds one row of the renewal-rate report shown in the front end: an owner's name, id and type,
 * plus counts of promotion plans and the rate. Values come in through the constructor or setters
 * and go out through getters. Nothing here derives renewalRate from the counts or checks that the
 * counts agree or are non-negative.
 */
package zalleren.ead.finance.web;

/**
 * 用于在前台显示续费率报表的类
 */
public class RenewalImprInfo {
	//广告主/代理商名称
	String name;
	//广告主/代理商id
	String sponsorId;
	//广告主/代理商类型
	String sponsorType;
	//总推广计划数
	int totalNum;
	//续费推广计划数
	int renewNum;
	//续费推广计划总续费次数
	int renewTimes;
	//余额不足推广计划数
	int noBalanceNum;
	//续费率
	double renewalRate;

	
	/**
	 * Arguments follow field declaration order, and the id and type are passed as text. The fields
	 * are package-private, so classes in zalleren.ead.finance.web can also read them directly.
	 */
	public RenewalImprInfo(String name, String sponsorId, String sponsorType,
						   int totalNum, int renewNum, int renewTimes,
						   int noBalanceNum, double renewalRate) {
		this.name = name;
		this.sponsorId = sponsorId;
		this.sponsorType = sponsorType;
		this.totalNum = totalNum;
		this.renewNum = renewNum;
		this.renewTimes = renewTimes;
		this.noBalanceNum = noBalanceNum;
		this.renewalRate = renewalRate;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSponsorId() {
		return sponsorId;
	}
	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}
	public String getSponsorType() {
		return sponsorType;
	}
	public void setSponsorType(String sponsorType) {
		this.sponsorType = sponsorType;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getRenewNum() {
		return renewNum;
	}
	public void setRenewNum(int renewNum) {
		this.renewNum = renewNum;
	}
	public int getRenewTimes() {
		return renewTimes;
	}
	public void setRenewTimes(int renewTimes) {
		this.renewTimes = renewTimes;
	}
	public int getNoBalanceNum() {
		return noBalanceNum;
	}
	public void setNoBalanceNum(int noBalanceNum) {
		this.noBalanceNum = noBalanceNum;
	}
	public double getRenewalRate() {
		return renewalRate;
	}
	public void setRenewalRate(double renewalRate) {
		this.renewalRate = renewalRate;
	}
	
}
