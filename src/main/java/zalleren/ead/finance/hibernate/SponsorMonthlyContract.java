/*
 * Holds one monthly contract of a sponsor: contract id and text id, start and end dates, credit
 * points, status, remark, consultant, file name, create, update and confirm times, and a parentId.
 * Every field is a wrapper type, so anything never set reads as null rather than 0, and unboxing
 * such a getter's result into a primitive throws NullPointerException. Besides the no-arg, minimal
 * and ten-argument constructors, a copy constructor builds a new instance from another's terms,
 * and the caller then assigns the remaining fields through setters.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

/**
 * SponsorMonthlyContract entity.
 * 
 */
public class SponsorMonthlyContract implements Serializable {

	// Fields

	private static final long serialVersionUID = 4955634974207294744L;
	/**
	 * No constructor sets smcId, so it stays null until setSmcId is called.
	 */
	private Long smcId;
	private Long sponsorId;
	private String contractId;
	/**
	 * Start and end dates are plain Long values; nothing here checks that contractStartDate comes
	 * before contractEndDate.
	 */
	private Long contractStartDate;
	private Long contractEndDate;
	private Long creditPoints;
	private String contractTextId;
	private Integer status;
	private String remark;
	private Long createTime;
	private Long lastUpdateTime;
	private String consultant;
	private String fileName;
	private Long confirmTime;
	private Long parentId;

	// Constructors

	/** default constructor */
	public SponsorMonthlyContract() {
	}

	/** minimal constructor */
	public SponsorMonthlyContract(Long sponsorId, String contractId,
			Integer status) {
		// Sets only sponsorId, contractId and status; every other field, including the dates and
		// creditPoints, stays null.
		this.sponsorId = sponsorId;
		this.contractId = contractId;
		this.status = status;
	}

	public SponsorMonthlyContract(Long sponsorId, String contractId,
			Long contractStartDate, Long contractEndDate, Long creditPoints,
			String contractTextId, Integer status, String remark,
			Long createTime, Long lastUpdateTime) {
		// Leaves smcId, consultant, fileName, confirmTime and parentId null.
		this.sponsorId = sponsorId;
		this.contractId = contractId;
		this.contractStartDate = contractStartDate;
		this.contractEndDate = contractEndDate;
		this.creditPoints = creditPoints;
		this.contractTextId = contractTextId;
		this.status = status;
		this.remark = remark;
		this.createTime = createTime;
		this.lastUpdateTime = lastUpdateTime;
	}
	
	/** copies the contract terms; id, status, timestamps and parent are left unset */
	public SponsorMonthlyContract(SponsorMonthlyContract smc) {
		// Throws NullPointerException if smc is null. confirmTime and fileName are copied along
		// with the terms, but consultant is not. The shared Long and String values are immutable, so
		// later setter calls on either object do not affect the other.
		this.sponsorId = smc.getSponsorId();
		this.contractId = smc.getContractId();
		this.contractStartDate = smc.getContractStartDate();
		this.contractEndDate = smc.getContractEndDate();
		this.creditPoints = smc.getCreditPoints();
		this.contractTextId = smc.getContractTextId();
		this.fileName = smc.getFileName();
		this.remark = smc.getRemark();
		this.confirmTime = smc.getConfirmTime();
	}

	// Property accessors

	public Long getSmcId() {
		return this.smcId;
	}

	public void setSmcId(Long smcId) {
		this.smcId = smcId;
	}

	public Long getSponsorId() {
		return this.sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public String getContractId() {
		return this.contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public Long getContractStartDate() {
		return this.contractStartDate;
	}

	public void setContractStartDate(Long contractStartDate) {
		this.contractStartDate = contractStartDate;
	}

	public Long getContractEndDate() {
		return this.contractEndDate;
	}

	public void setContractEndDate(Long contractEndDate) {
		this.contractEndDate = contractEndDate;
	}

	public Long getCreditPoints() {
		return this.creditPoints;
	}

	public void setCreditPoints(Long creditPoints) {
		this.creditPoints = creditPoints;
	}

	public String getContractTextId() {
		return this.contractTextId;
	}

	public void setContractTextId(String contractTextId) {
		this.contractTextId = contractTextId;
	}

	/**
	 * Returns null for a contract built by the no-arg or copy constructor until setStatus is
	 * called; assigning that result to an int throws NullPointerException.
	 */
	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getConsultant() {
		return consultant;
	}

	public void setConsultant(String consultant) {
		this.consultant = consultant;
	}

	public Long getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(Long confirmTime) {
		this.confirmTime = confirmTime;
	}

	/**
	 * Returned as a Long, so comparing two parentId values with == compares references;
	 * Long.valueOf caches only -128 to 127, and larger equal ids can differ under == while equals
	 * returns true.
	 */
	public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
