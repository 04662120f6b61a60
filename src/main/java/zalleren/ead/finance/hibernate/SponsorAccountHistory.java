/*
 * Holds one record of an operation on a sponsor account as a plain serializable value object. The
 * record covers who moved an amount to whom, the balance and cash flow figures, who operated and
 * audited it and when, and billing references. Three constructors fill different subsets of the
 * fields, and setters fill the rest. No method computes, validates or relates one field to
 * another. Because nearly every field is a primitive, an unset amount, time or status reads as 0,
 * while the String fields and operateId read as null until set.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding or changing fields or methods changes the id of the serialized form.
 */
public class SponsorAccountHistory implements Serializable {
	private long sahId;
	private long fromUserId;
	private long toUserId;
	private int operateType;
	/**
	 * Amounts and balances are int, so each holds at most 2,147,483,647; a caller's arithmetic
	 * that overflows before the setter is called is stored as the wrapped value.
	 */
	private int creditAmount;
	private int actualBalance;
	private int virtualBalance;
	private String coupon;
	/**
	 * Nothing here ties newActualBal or newVirtualBal to actualBalance, virtualBalance and
	 * creditAmount; the record stores whatever the caller passes, so it is only as consistent as
	 * the code that builds it.
	 */
	private int newActualBal;
	private int newVirtualBal;
	private int depositSeq;
	private String operatorId;
	private long operateTime;
	private String operatorIp;
	private String auditorId;
	private int auditStatus;
	private long auditTime;
	/**
	 * isCharged, auditStatus, operateType and paymentType are plain int codes; the class defines
	 * no allowed values and accepts any int.
	 */
	private int isCharged;
	private int paymentType;
	private String billNo;
	private String voucherNo;
	private String remark;
	private int cashFlow;
	private int newCashFlow;
	/**
	 * Unlike the other ids, operateId is a Long wrapper; no constructor assigns it, so only
	 * setOperateId gives it a value.
	 */
	private Long operateId;
	
	/**
	 * Leaves every primitive at 0 and every reference at null; callers then fill the record field
	 * by field through the setters.
	 */
	public SponsorAccountHistory() {
		
	}

    /**
     * Leaves coupon, billNo, voucherNo and remark null, and cashFlow, newCashFlow and operateId
     * unset. Arguments are positional and many share the type int or long, so swapping two of
     * them, such as actualBalance and virtualBalance, compiles and stores the wrong values.
     */
    public SponsorAccountHistory(long sahId, long fromUserId, long toUserId,
                            int operateType, int creditAmount, int actualBalance,
                int virtualBalance, int newActualBal, int newVirtualBal, int depositSeq,
                        String operatorId, long operateTime, String operatorIp, String auditorId,
                            int auditStatus, long auditTime, int isCharged, int paymentType) {
        this.sahId = sahId;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.operateType = operateType;
        this.creditAmount = creditAmount;
        this.actualBalance = actualBalance;
        this.virtualBalance = virtualBalance;
        this.newActualBal = newActualBal;
        this.newVirtualBal = newVirtualBal;
        this.depositSeq = depositSeq;
        this.operatorId = operatorId;
        this.operateTime = operateTime;
        this.operatorIp = operatorIp;
        this.auditorId = auditorId;
        this.auditStatus = auditStatus;
        this.auditTime = auditTime;
        this.isCharged = isCharged;
        this.paymentType = paymentType;
    }

    /**
     * Takes the same arguments as the constructor above, plus coupon between virtualBalance and
     * newActualBal and billNo, voucherNo and remark at the end; cashFlow, newCashFlow and
     * operateId stay 0, 0 and null.
     */
    public SponsorAccountHistory(long sahId, long fromUserId, long toUserId,
            int operateType, int creditAmount, int actualBalance,
			int virtualBalance, String coupon, int newActualBal, int newVirtualBal, int depositSeq,
			String operatorId, long operateTime, String operatorIp, String auditorId,
			int auditStatus, long auditTime, int isCharged, int paymentType,
			String billNo, String voucherNo, String remark) {
		this.sahId = sahId;
		this.fromUserId = fromUserId;
		this.toUserId = toUserId;
		this.operateType = operateType;
		this.creditAmount = creditAmount;
		this.actualBalance = actualBalance;
		this.virtualBalance = virtualBalance;
		this.coupon = coupon;
		this.newActualBal = newActualBal;
		this.newVirtualBal = newVirtualBal;
		this.depositSeq = depositSeq;
		this.operatorId = operatorId;
		this.operateTime = operateTime;
		this.operatorIp = operatorIp;
		this.auditorId = auditorId;
		this.auditStatus = auditStatus;
		this.auditTime = auditTime;
		this.isCharged = isCharged;
		this.paymentType = paymentType;
		this.billNo = billNo;
		this.voucherNo = voucherNo;
		this.remark = remark;
	}

	public long getSahId() {
		return sahId;
	}

    public void setSahId(long sahId) {
        this.sahId = sahId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(int creditAmount) {
        this.creditAmount = creditAmount;
    }

    public int getActualBalance() {
        return actualBalance;
    }

    public void setActualBalance(int actualBalance) {
        this.actualBalance = actualBalance;
    }

    public int getVirtualBalance() {
        return virtualBalance;
    }

    public void setVirtualBalance(int virtualBalance) {
        this.virtualBalance = virtualBalance;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getDepositSeq() {
        return depositSeq;
    }

    public void setDepositSeq(int depositSeq) {
        this.depositSeq = depositSeq;
    }

    public int getNewActualBal() {
        return newActualBal;
    }

    public void setNewActualBal(int newActualBal) {
        this.newActualBal = newActualBal;
    }

    public int getNewVirtualBal() {
        return newVirtualBal;
    }

    public void setNewVirtualBal(int newVirtualBal) {
        this.newVirtualBal = newVirtualBal;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperatorIp() {
        return operatorIp;
    }

    public void setOperatorIp(String operatorIp) {
        this.operatorIp = operatorIp;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }

    public int getIsCharged() {
        return isCharged;
    }

    public void setIsCharged(int isCharged) {
        this.isCharged = isCharged;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getRemark() {
        return remark;
    }

	/**
	 * cashFlow and newCashFlow are set only through their setters, so a record built by either
	 * constructor reports 0 for both until then.
	 */
	public int getCashFlow() {
		return cashFlow;
	}

    public void setRemark(String remark) {
        this.remark = remark;
    }

	public void setCashFlow(int cashFlow) {
		this.cashFlow = cashFlow;
	}

	public int getNewCashFlow() {
		return newCashFlow;
	}

	public void setNewCashFlow(int newCashFlow) {
		this.newCashFlow = newCashFlow;
	}

	/**
	 * Returns null, not 0, when operateId was never set; unboxing that result into a long throws
	 * NullPointerException.
	 */
	public Long getOperateId() {
		return operateId;
	}

	public void setOperateId(Long operateId) {
		this.operateId = operateId;
	}
	
}
