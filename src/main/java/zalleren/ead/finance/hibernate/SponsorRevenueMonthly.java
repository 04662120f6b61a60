/*
 * Serializable bean for a monthly audit entry of one sponsor and agent. It holds an Integer
 * year-month, a log type, record and cost totals kept as strings, operate and audit timestamps,
 * two linked ids, and a group of profit-related values. The short constructor fills only the
 * identifying and time fields. The long one also sets the totals and profit values. Every field
 * can also be set individually, and the class performs no calculation or validation.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 付费日志月审核
 */
public class SponsorRevenueMonthly implements Serializable{

	private Long id;
	private Integer revenueMonth;     //年月
	private Short logType;       //日志类型
	private Long sponsorId;
	private Long agentId;
	/**
	 * Kept as a String, as is costCount, so any arithmetic on these totals needs parsing by the
	 * caller.
	 */
	private String recordCount;     //日志条目数
	private String costCount;       //日志金额总数
	
	/**
	 * Uses java.sql.Timestamp, unlike the java.util.Date fields in the other report beans, and is
	 * stored by reference without copying.
	 */
	private Timestamp operateDate; //操作时间
	private Timestamp auditTime;   //审核时间

	private Long aahId;
	private Long sahId;

	/**
	 * The profit fields from here down mix types. Input and cost are Integer; availableInput,
	 * latencyInput and ensureInput are Long; ratio, costReturn and costLeft are String. Each
	 * therefore needs its own conversion when they are combined.
	 */
	private Integer profitId;
	private Short opType;
	private Integer seq;
	private Integer input;
	private Integer cost;
	/**
	 * Stored as text rather than as a number, so its format is whatever the caller supplied;
	 * nothing here parses or checks it.
	 */
	private String ratio;
	private Long availableInput;
	private String costReturn;
	private Long latencyInput;
	private Long ensureInput;
	private String costLeft;
	
	public SponsorRevenueMonthly() {
	}

	/**
	 * Leaves id, recordCount, costCount and all eleven profit fields, from profitId to costLeft,
	 * null.
	 */
	public SponsorRevenueMonthly(Integer revenueMonth, Short logType, Long sponsorId, Long agentId, Timestamp operateDate,Timestamp auditTime, Long aahId, Long sahId) {
		this.revenueMonth = revenueMonth;
		this.logType = logType;
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.operateDate = operateDate;
       this.auditTime = auditTime;
		this.aahId = aahId;
		this.sahId = sahId;
	}

	/**
	 * Sets every field except id, which stays null until setId is called.
	 */
	public SponsorRevenueMonthly(Integer revenueMonth, Short logType, Long sponsorId, Long agentId, String recordCount, String costCount, Timestamp operateDate,Timestamp auditTime,  Long aahId, Long sahId, 
			Integer profitId, Short opType, Integer seq, Integer input, Integer cost, String ratio, Long availableInput, String costReturn, Long latencyInput, Long ensureInput, String costLeft) {
		this.revenueMonth = revenueMonth;
		this.logType = logType;
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.recordCount = recordCount;
		this.costCount = costCount;
		this.operateDate = operateDate;
		this.auditTime = auditTime;
		this.aahId = aahId;
		this.sahId = sahId;
		
		this.profitId = profitId;
		this.opType = opType;
		this.seq = seq;
		this.input = input;
		this.cost = cost;
		this.ratio = ratio;
		this.availableInput = availableInput;
		this.costReturn = costReturn;
		this.latencyInput = latencyInput;
		this.ensureInput = ensureInput;
		this.costLeft = costLeft;
	}


	public Long getId() {
		return id;
	}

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

	public Long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public Long getAgentId() {
		return agentId;
	}

	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	public String getCostCount() {
		return costCount;
	}

	public void setCostCount(String costCount) {
		this.costCount = costCount;
	}

	public Timestamp getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(Timestamp operateDate) {
		this.operateDate = operateDate;
	}


  public Long getAahId() {
    return aahId;
  }

  public void setAahId(Long aahId) {
    this.aahId = aahId;
  }

  public Long getSahId() {
    return sahId;
  }

  public void setSahId(Long sahId) {
    this.sahId = sahId;
  }

  public Integer getProfitId() {
    return profitId;
  }

  public void setProfitId(Integer profitId) {
    this.profitId = profitId;
  }

  public Short getOpType() {
    return opType;
  }

  public void setOpType(Short opType) {
    this.opType = opType;
  }

  public Integer getSeq() {
    return seq;
  }

  public void setSeq(Integer seq) {
    this.seq = seq;
  }

  public Integer getInput() {
    return input;
  }

  public void setInput(Integer input) {
    this.input = input;
  }

  public Integer getCost() {
    return cost;
  }

  public void setCost(Integer cost) {
    this.cost = cost;
  }

  public String getRatio() {
    return ratio;
  }

  public void setRatio(String ratio) {
    this.ratio = ratio;
  }

  public Long getAvailableInput() {
    return availableInput;
  }

  public void setAvailableInput(Long availableInput) {
    this.availableInput = availableInput;
  }

  public String getCostReturn() {
    return costReturn;
  }

  public void setCostReturn(String costReturn) {
    this.costReturn = costReturn;
  }

  public Long getLatencyInput() {
    return latencyInput;
  }

  public void setLatencyInput(Long latencyInput) {
    this.latencyInput = latencyInput;
  }

  public Long getEnsureInput() {
    return ensureInput;
  }

  public void setEnsureInput(Long ensureInput) {
    this.ensureInput = ensureInput;
  }

  public String getCostLeft() {
    return costLeft;
  }

  public void setCostLeft(String costLeft) {
    this.costLeft = costLeft;
  }
	
}
