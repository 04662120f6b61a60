/*
 * Holds one cost return entry: sid, sponsor and agent ids, an int amount, two BigDecimal ratios,
 * an int toBePaid, optional timestamps and a comment. It is filled by one of two constructors or
 * by setters, and it stores each value without checking or computing anything.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.math.BigDecimal;

public class CostReturn implements Serializable {

	private long id;

	private int sid;

	/**
	 * agentId is a nullable Long, unlike the primitive id and sponsorId, and neither constructor
	 * sets it, so getAgentId returns null until setAgentId is called.
	 */
	private Long agentId;

	private long sponsorId;

	/**
	 * amount and toBePaid are ints with no relation enforced here; toBePaid is not computed from
	 * amount and paidRatio.
	 */
	private int amount;

	private BigDecimal ratio;

	private BigDecimal paidRatio;

	private Long createTime;

	private Long lastModTime;

	private int toBePaid;

	private String comment;

	public CostReturn() {
	}

	/**
	 * Leaves createTime, lastModTime, comment and agentId null.
	 */
	public CostReturn(long id, int sid, long sponsorId, int amount,
			BigDecimal ratio, BigDecimal paidRatio, int toBePaid) {
		this.id = id;
		this.sid = sid;
		this.sponsorId = sponsorId;
		this.amount = amount;
		this.ratio = ratio;
		this.paidRatio = paidRatio;
		this.toBePaid = toBePaid;
	}

	/**
	 * Adds the two timestamps and the comment. A null BigDecimal ratio is stored and later
	 * returned as null.
	 */
	public CostReturn(long id, int sid, long sponsorId, int amount,
			BigDecimal ratio, BigDecimal paidRatio, Long createTime,
			Long lastModTime, int toBePaid, String comment) {
		this.id = id;
		this.sid = sid;
		this.sponsorId = sponsorId;
		this.amount = amount;
		this.ratio = ratio;
		this.paidRatio = paidRatio;
		this.createTime = createTime;
		this.lastModTime = lastModTime;
		this.toBePaid = toBePaid;
		this.comment = comment;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getSid() {
		return this.sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public long getSponsorId() {
		return this.sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public int getAmount() {
		return this.amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public BigDecimal getRatio() {
		return this.ratio;
	}

	public void setRatio(BigDecimal ratio) {
		this.ratio = ratio;
	}

	public BigDecimal getPaidRatio() {
		return this.paidRatio;
	}

	public void setPaidRatio(BigDecimal paidRatio) {
		this.paidRatio = paidRatio;
	}

	public Long getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getLastModTime() {
		return this.lastModTime;
	}

	public void setLastModTime(Long lastModTime) {
		this.lastModTime = lastModTime;
	}

	public int getToBePaid() {
		return this.toBePaid;
	}

	public void setToBePaid(int toBePaid) {
		this.toBePaid = toBePaid;
	}

	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Long getAgentId() {
		return agentId;
	}

	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}

}
