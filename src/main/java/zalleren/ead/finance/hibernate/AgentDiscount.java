/*
 * Holds one discount setting for an agent: deposit and renew ratios as BigDecimal (each with a
 * cost variant), an integer deposit limit, optional timestamps and comment, and three integer
 * status fields. Instances are built empty and filled through setters, or built by one of two
 * constructors that differ only in whether the timestamps and comment are supplied. No method
 * computes or checks anything, so every value is stored and returned exactly as given.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.math.BigDecimal;

public class AgentDiscount implements Serializable {

	private long id;

	private long agentId;

	private BigDecimal depositRatio;

	private BigDecimal renewRatio;
	
	private BigDecimal depositCostRatio;

	private BigDecimal renewCostRatio;
	
	/**
	 * Kept as an int, so a limit cannot exceed Integer.MAX_VALUE (2,147,483,647), and nothing here
	 * rejects zero or negative values.
	 */
	private int depositAmountLimit;

	/**
	 * Long rather than long, so an unset time stays null; both timestamps are null after the
	 * shorter constructor.
	 */
	private Long createTime;

	private Long lastModTime;

	private String comment;

	/**
	 * No constructor sets auditStatus, aahId or status, so they read 0 until their setters run.
	 */
	private int auditStatus;

	private long aahId;

	private int status;

	public AgentDiscount() {
	}

	/**
	 * Leaves createTime, lastModTime and comment null. The ratio arguments are not checked, so a
	 * null ratio is stored and later returned as null.
	 */
	public AgentDiscount(long id, long agentId, BigDecimal depositRatio,
			BigDecimal renewRatio, 
			BigDecimal depositCostRatio, BigDecimal renewCostRatio,
			int depositAmountLimit) {
		this.id = id;
		this.agentId = agentId;
		this.depositRatio = depositRatio;
		this.renewRatio = renewRatio;
		this.depositCostRatio = depositCostRatio;
		this.renewCostRatio = renewCostRatio;
		this.depositAmountLimit = depositAmountLimit;
		
	}

	/**
	 * Does everything the shorter constructor does and also sets the timestamps and comment, but
	 * it still leaves auditStatus, aahId and status at 0.
	 */
	public AgentDiscount(long id, long agentId, BigDecimal depositRatio,
			BigDecimal renewRatio, 
			BigDecimal depositCostRatio, BigDecimal renewCostRatio,
			int depositAmountLimit,
			Long createTime, Long lastModTime, String comment) {
		this.id = id;
		this.agentId = agentId;
		this.depositRatio = depositRatio;
		this.renewRatio = renewRatio;
		this.depositCostRatio = depositCostRatio;
		this.renewCostRatio = renewCostRatio;
		this.depositAmountLimit = depositAmountLimit;
		this.createTime = createTime;
		this.lastModTime = lastModTime;
		this.comment = comment;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAgentId() {
		return this.agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public BigDecimal getDepositRatio() {
		return this.depositRatio;
	}

	public void setDepositRatio(BigDecimal depositRatio) {
		this.depositRatio = depositRatio;
	}

	public BigDecimal getRenewRatio() {
		return this.renewRatio;
	}

	public void setRenewRatio(BigDecimal renewRatio) {
		this.renewRatio = renewRatio;
	}
	
	public BigDecimal getDepositCostRatio() {
		return this.depositCostRatio;
	}

	public void setDepositCostRatio(BigDecimal depositCostRatio) {
		this.depositCostRatio = depositCostRatio;
	}

	public BigDecimal getRenewCostRatio() {
		return this.renewCostRatio;
	}

	public void setRenewCostRatio(BigDecimal renewCostRatio) {
		this.renewCostRatio = renewCostRatio;
	}
	
	public int getDepositAmountLimit() {
		return this.depositAmountLimit;
	}

	public void setDepositAmountLimit(int depositAmountLimit) {
		this.depositAmountLimit = depositAmountLimit;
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

	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public long getAahId() {
		return aahId;
	}

	public void setAahId(long aahId) {
		this.aahId = aahId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
