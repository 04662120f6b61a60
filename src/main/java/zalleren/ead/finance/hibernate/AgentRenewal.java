/*
 * Holds renewal figures for one agent and month, with an optional week: sponsor, renewal and
 * no-balance counts plus a renewal rate. Values arrive through one of two constructors or through
 * setters and are returned unchanged. The id is a nullable Long that no constructor sets, so it
 * stays null until setId is called.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

public class AgentRenewal implements Serializable {

	private Long id;

	private long agentId;

	private int month;

	private byte sponsortype;

	private int sponsorCount;

	private int renewalCount;

	private int renewalTimes;

	private int nobalanceCount;

	/**
	 * Stored as passed; nothing here derives it from renewalCount and sponsorCount, so any
	 * agreement between those fields is up to the caller.
	 */
	private double renewalRate;
	
	private int week;

	
	/**
	 * sponsortype is a byte, so even a literal needs a cast at the call site, for example (byte)
	 * 1, because Java does not narrow int arguments implicitly in method calls.
	 */
	public AgentRenewal(long agentId,int month,
			byte sponsortype,
			int sponsorCount,
			int renewalCount,
			int renewalTimes,
			int nobalanceCount,
			double renewalRate,
			int week){
		this.agentId=agentId;
		this.month=month;
		this.sponsortype=sponsortype;
		this.sponsorCount=sponsorCount;
		this.renewalCount=renewalCount;
		this.renewalTimes=renewalTimes;
		this.nobalanceCount=nobalanceCount;
		this.renewalRate=renewalRate;
		this.week=week;
	}

	public AgentRenewal() {
	}
	
	/**
	 * Identical to the nine-argument form except that week is left at 0.
	 */
	public AgentRenewal(long agentId,int month,
			byte sponsortype,
			int sponsorCount,
			int renewalCount,
			int renewalTimes,
			int nobalanceCount,
			double renewalRate){
		this.agentId=agentId;
		this.month=month;
		this.sponsortype=sponsortype;
		this.sponsorCount=sponsorCount;
		this.renewalCount=renewalCount;
		this.renewalTimes=renewalTimes;
		this.nobalanceCount=nobalanceCount;
		this.renewalRate=renewalRate;

	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getAgentId() {
		return this.agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public int getMonth() {
		return this.month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public byte getSponsortype() {
		return this.sponsortype;
	}

	public void setSponsortype(byte sponsortype) {
		this.sponsortype = sponsortype;
	}

	public int getSponsorCount() {
		return this.sponsorCount;
	}

	public void setSponsorCount(int sponsorCount) {
		this.sponsorCount = sponsorCount;
	}

	public int getRenewalCount() {
		return this.renewalCount;
	}

	public void setRenewalCount(int renewalCount) {
		this.renewalCount = renewalCount;
	}

	public int getRenewalTimes() {
		return this.renewalTimes;
	}

	public void setRenewalTimes(int renewalTimes) {
		this.renewalTimes = renewalTimes;
	}

	public int getNobalanceCount() {
		return this.nobalanceCount;
	}

	public void setNobalanceCount(int nobalanceCount) {
		this.nobalanceCount = nobalanceCount;
	}

	public double getRenewalRate() {
		return this.renewalRate;
	}

	public void setRenewalRate(double renewalRate) {
		this.renewalRate = renewalRate;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

}
