/*
 * Records one account operation as a serializable bean: the two user ids involved, an amount, the
 * balances before and after, who operated and audited it and when, and payment references. Two
 * constructors fill overlapping field sets, the longer one adding coupon, billNo, voucherNo and
 * remark. newActualBalance and newVirtualBalance are filled by neither constructor and come only
 * from their setters. Nothing is validated or derived, so the balance fields carry whatever the
 * caller computed.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the serialization runtime computes one from the class's
 * members. Adding or changing any member alters that value and stops older serialized copies from
 * loading.
 */
public class SponsorAccountHistory implements Serializable {
	private long sahId;
	private long fromUserId;
	private long toUserId;
	private int operateType;
	/**
	 * Amounts and balances are int, so they top out at 2147483647. A caller's sum past that wraps
	 * to a negative value before it reaches a setter.
	 */
	private int creditAmount;
	private int actualBalance;
	private int virtualBalance;
	/**
	 * newActualBalance and newVirtualBalance default to 0 and no constructor sets them. A caller
	 * must call their setters after construction, or they stay 0.
	 */
	private int newActualBalance;
	private int newVirtualBalance;
	private String coupon;
	private String operatorId;
	private long operateTime;
	private String operatorIp;
	private String auditorId;
	private int auditStatus;
	private long auditTime;
	private int isCharged;
	private int paymentType;
	private String billNo;
	private String voucherNo;
	/**
	 * remark starts as the empty string, which the no-argument and 15-argument constructors keep.
	 * The 19-argument constructor overwrites it with its argument, so passing null there leaves it
	 * null. Every other String field starts null.
	 */
	private String remark = "";
	
	public SponsorAccountHistory() {		
	}

	/**
	 * Sets 15 fields in declaration order, skipping coupon. coupon, billNo and voucherNo stay
	 * null, remark stays empty, and both new balances stay 0.
	 */
	public SponsorAccountHistory(long sahId, long fromUserId, long toUserId,
			int operateType, int creditAmount, int actualBalance,
			int virtualBalance, String operatorId, long operateTime,
			String operatorIp, String auditorId, int auditStatus,
			long auditTime, int isCharged, int paymentType) {
		this.sahId = sahId;
		this.fromUserId = fromUserId;
		this.toUserId = toUserId;
		this.operateType = operateType;
		this.creditAmount = creditAmount;
		this.actualBalance = actualBalance;
		this.virtualBalance = virtualBalance;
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
	 * Sets the same fields plus coupon, billNo, voucherNo and remark, 19 in all. Adjacent String
	 * parameters, such as coupon and operatorId or billNo, voucherNo and remark, can be swapped
	 * without a compile error.
	 */
	public SponsorAccountHistory(long sahId, long fromUserId, long toUserId,
			int operateType, int creditAmount, int actualBalance,
			int virtualBalance, String coupon, String operatorId,
			long operateTime, String operatorIp, String auditorId,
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
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setNewVirtualBalance(int newVirtualBalance) {
		this.newVirtualBalance = newVirtualBalance;
	}

	public int getNewVirtualBalance() {
		return newVirtualBalance;
	}

	public void setNewActualBalance(int newActualBalance) {
		this.newActualBalance = newActualBalance;
	}

	public int getNewActualBalance() {
		return newActualBalance;
	}
}
