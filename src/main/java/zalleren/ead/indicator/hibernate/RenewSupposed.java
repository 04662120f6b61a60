/*
 * Carries one estimate record as a serializable bean, built from identifying fields in the
 * constructor and completed with setters. Every field except rsId is a primitive, so unset values
 * read as 0 rather than null.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * <p>
 *         消费预估入库
 */
public class RenewSupposed implements Serializable{
	private static final long serialVersionUID = 8247044051506791125L;
	/**
	 * rsId is the only boxed field and is null until setRsId. That separates a record with no
	 * assigned id from one whose id is 0.
	 */
	private Long rsId;
	private long sponsorId;
	private long agentId;
	private long csUserId;
	private int industryType;
	private int statMonth;
	private int depositSeq;
	//预估的平均消费
	private int avgConsume;
	private long balance;
	
	public RenewSupposed() {
		super();
	}
	
	/**
	 * Leaves rsId null and avgConsume and balance at 0; those three are filled only through their
	 * setters.
	 */
	public RenewSupposed(long sponsorId, long agentId, long csUserId,
			int industryType, int statMonth, int depositSeq) {
		super();
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.csUserId = csUserId;
		this.industryType = industryType;
		this.statMonth = statMonth;
		this.depositSeq = depositSeq;
	}

	public Long getRsId() {
		return rsId;
	}
	public void setRsId(Long rsId) {
		this.rsId = rsId;
	}
	public long getSponsorId() {
		return sponsorId;
	}
	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}
	public long getAgentId() {
		return agentId;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public long getCsUserId() {
		return csUserId;
	}
	public void setCsUserId(long csUserId) {
		this.csUserId = csUserId;
	}
	public int getIndustryType() {
		return industryType;
	}
	public void setIndustryType(int industryType) {
		this.industryType = industryType;
	}
	public int getStatMonth() {
		return statMonth;
	}
	public void setStatMonth(int statMonth) {
		this.statMonth = statMonth;
	}
	public int getDepositSeq() {
		return depositSeq;
	}
	public void setDepositSeq(int depositSeq) {
		this.depositSeq = depositSeq;
	}
	public int getAvgConsume() {
		return avgConsume;
	}
	public void setAvgConsume(int avgConsume) {
		this.avgConsume = avgConsume;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

}
