/*
 * Records one monthly revenue log entry for an agent: the month, log and operation types, operate
 * and audit timestamps, aahId and two balances. Every field is a wrapper type, so an unset value
 * is null rather than zero. Neither constructor sets id, which must come from setId.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.sql.Timestamp;

public class AgentRevenueMonthly implements Serializable {
	/**
	 * Getters return these wrappers directly. Assigning an unset one to a primitive therefore
	 * throws NullPointerException on unboxing, for example long b = entry.getBalance() on an
	 * instance built with the six-argument constructor.
	 */
	private Long	id;
	
	/**
	 * revenueMonth is an Integer with no format or range check here.
	 */
	private	Integer	revenueMonth;
	
	private Short	logType;
	
	private Long	agentId;
	
	private Short	opType;
	
	private Timestamp	operateTime;
	private	Timestamp	auditTime;
	
	private Long	aahId;
	
	private Long	balance;
	
	private Long	actualBalance;
	
	public AgentRevenueMonthly(){
		
	}

	/**
	 * Leaves opType, balance and actualBalance null.
	 */
	public AgentRevenueMonthly(Integer revenueMonth, Short logType, Long agentId, Timestamp operateTime, Timestamp auditTime, Long aahId) {
		super();
		this.revenueMonth = revenueMonth;
		this.logType = logType;
		this.agentId = agentId;
		this.operateTime = operateTime;
		this.auditTime = auditTime;
		this.aahId = aahId;
	}


	/**
	 * Differs from the six-argument form only by also filling opType, balance and actualBalance.
	 */
	public AgentRevenueMonthly(Integer revenueMonth, Short logType, Long agentId, Short opType, Timestamp operateTime, Timestamp auditTime, Long aahId, Long balance, Long actualBalance) {
		super();
		this.revenueMonth = revenueMonth;
		this.logType = logType;
		this.agentId = agentId;
		this.opType = opType;
		this.operateTime = operateTime;
		this.auditTime = auditTime;
		this.aahId = aahId;
		this.balance = balance;
		this.actualBalance = actualBalance;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Returns the stored Timestamp object itself, so changing it also changes this entry; the same
	 * holds for operateTime.
	 */
	public Timestamp getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Timestamp auditTime) {
		this.auditTime = auditTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getRevenueMonth() {
		return revenueMonth;
	}

	public void setRevenueMonth(Integer revenueMonth) {
		this.revenueMonth = revenueMonth;
	}

	public Short getLogType() {
		return logType;
	}

	public void setLogType(Short logType) {
		this.logType = logType;
	}

	public Long getAgentId() {
		return agentId;
	}

	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}

	public Short getOpType() {
		return opType;
	}

	public void setOpType(Short opType) {
		this.opType = opType;
	}

	public Timestamp getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Timestamp operateTime) {
		this.operateTime = operateTime;
	}

	public Long getAahId() {
		return aahId;
	}

	public void setAahId(Long aahId) {
		this.aahId = aahId;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Long getActualBalance() {
		return actualBalance;
	}

	public void setActualBalance(Long actualBalance) {
		this.actualBalance = actualBalance;
	}
	
	
}
