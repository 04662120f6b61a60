/*
 * Serializable bean for one sponsor's settlement for a month: consumption totals, a discount rate,
 * the amount still to be paid, payment and audit status, and three times held as Long values. Two
 * constructors fill either only sponsorId or nearly every field, and setters cover the rest. It
 * computes nothing itself. toString renders a selected subset of the fields as a single
 * tab-separated line.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

public class SponsorMonthlySettlement implements Serializable{

	private static final long serialVersionUID = 1026813408721798580L;
	private Long smsId;
    private Long sponsorId;
    /**
     * Kept as an Integer in yyyymm form, so the year is the value divided by 100 and the month is
     * the remainder.
     */
    private Integer settlemnetMonth; //yyyymm formation
    private Integer totalComsumption; // 总的消耗
    private Integer virtualAmountBalance; // 赠送金消耗
    private Integer discountRate; // 折扣
    private Integer actualAmountBalance; //实际消耗金额
    private Integer totalIncome;//所有出资
    private Integer totalConsumptionOfIncome;
    /**
     * Filled only from the full constructor or setToBePaid; the class never derives it from the
     * consumption or income totals.
     */
    private Integer toBePaid;
    private Integer paymentStatus;
    private Integer auditStatus; //审核状态
    private Long sahId;
    /**
     * This and the next two times are Long rather than Date, and the class does no conversion on
     * them.
     */
    private Long createTime;
    private Long settlementTime;
    private Long auditTime;
    /**
     * Set only through setConfirmMonth; neither constructor assigns it, so it is null on every new
     * instance.
     */
    private Integer confirmMonth;
    
    public SponsorMonthlySettlement() {
    }
    
    
    /**
     * Sets only sponsorId; every other field, including smsId, stays null until its setter runs.
     */
    public SponsorMonthlySettlement(Long sponsorId)
    {
   	 this.sponsorId = sponsorId;
    }

    /**
     * Assigns every value passed in, though in a different order from the parameter list. smsId
     * and confirmMonth are not parameters and stay null.
     */
    public SponsorMonthlySettlement(Long sponsorId, Integer settlemnetMonth, Integer totalComsumption,
            Integer virtualAmountBalance, Integer discountRate, Integer actualAmountBalance, Integer totalIncome,Integer totalConsumptionOfIncome, Integer toBePaid, Integer paymentStatus, Integer auditStatus,Long sahId, Long createTime, Long settlementTime, Long auditTime) {
        this.sponsorId = sponsorId;
        this.settlemnetMonth = settlemnetMonth;
        this.totalComsumption = totalComsumption;
        this.virtualAmountBalance = virtualAmountBalance;
        this.discountRate = discountRate;
        this.actualAmountBalance = actualAmountBalance;
        this.totalIncome = totalIncome;
        this.toBePaid = toBePaid;
        this.paymentStatus = paymentStatus;
        this.sahId = sahId;
        this.createTime = createTime;
        this.settlementTime = settlementTime;
        this.auditTime = auditTime;
        this.auditStatus = auditStatus;
        this.totalConsumptionOfIncome = totalConsumptionOfIncome;
    }




	public Long getSmsId() {
		return smsId;
	}

	public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }


	public void setSmsId(Long smsId) {
		this.smsId = smsId;
	}

	public Long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public Integer getSettlemnetMonth() {
		return settlemnetMonth;
	}

	public void setSettlemnetMonth(Integer settlemnetMonth) {
		this.settlemnetMonth = settlemnetMonth;
	}

	public Integer getTotalComsumption() {
		return totalComsumption;
	}

	public void setTotalComsumption(Integer totalComsumption) {
		this.totalComsumption = totalComsumption;
	}

	public Integer getVirtualAmountBalance() {
		return virtualAmountBalance;
	}

	public void setVirtualAmountBalance(Integer virtualAmountBalance) {
		this.virtualAmountBalance = virtualAmountBalance;
	}

	public Integer getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(Integer discountRate) {
		this.discountRate = discountRate;
	}

	public Integer getActualAmountBalance() {
		return actualAmountBalance;
	}

	public void setActualAmountBalance(Integer actualAmountBalance) {
		this.actualAmountBalance = actualAmountBalance;
	}

	public Integer getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(Integer totalIncome) {
		this.totalIncome = totalIncome;
	}

	public Integer getToBePaid() {
		return toBePaid;
	}

	public void setToBePaid(Integer toBePaid) {
		this.toBePaid = toBePaid;
	}

	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Long getSahId() {
		return sahId;
	}

	public void setSahId(Long sahId) {
		this.sahId = sahId;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getSettlementTime() {
		return settlementTime;
	}

	public void setSettlementTime(Long settlementTime) {
		this.settlementTime = settlementTime;
	}

	public Long getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Long auditTime) {
		this.auditTime = auditTime;
	}

	public Integer getTotalConsumptionOfIncome() {
		return totalConsumptionOfIncome;
	}

	public void setTotalConsumptionOfIncome(Integer totalConsumptionOfIncome) {
		this.totalConsumptionOfIncome = totalConsumptionOfIncome;
	}


	public Integer getConfirmMonth() {
		return confirmMonth;
	}


	public void setConfirmMonth(Integer confirmMonth) {
		this.confirmMonth = confirmMonth;
	}
	
	/**
	 * Builds one line of name:value pairs separated by tabs, ending with a trailing tab. A null
	 * field prints as the text null, through StringBuffer.append(Object). smsId, sahId, createTime
	 * and auditTime are not included in the output.
	 */
	@Override
	public String toString()
	{
		// Starts empty; the chained appends below run in a fixed order, and that order is the
		// order in which the fields appear in the result.
		StringBuffer data = new StringBuffer("");
	    data.append("settlement detail : ").append("sponsorId:").append(this.sponsorId).append("\t").
	    append("settlemnetMonth:").append(this.settlemnetMonth).append("\t").
	    append("toBePaid:").append(this.toBePaid).append("\t").
	    append("totalComsumption:").append(this.totalComsumption).append("\t").
	    append("totalIncome:").append(this.totalIncome).append("\t").
	    append("totalConsumptionOfIncome:").append(this.totalConsumptionOfIncome).append("\t").
	    append("discountRate:").append(this.discountRate).append("\t").
	    append("actualAmountBalance:").append(this.actualAmountBalance).append("\t").
	    append("virtualAmountBalance:").append(this.virtualAmountBalance).append("\t").
	    append("paymentStatus:").append(this.paymentStatus).append("\t").
	    append("auditStatus:").append(this.auditStatus).append("\t").
	    append("settlementTime:").append(this.settlementTime).append("\t").
	    append("confirmMonth:").append(this.confirmMonth).append("\t");
	    return data.toString();
	}

}
