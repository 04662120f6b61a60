/*
 * A serializable bean for one agent ledger entry between two users. It records the operation type,
 * actual and virtual amounts, the operator and the auditor with their times, the audit status, a
 * settlement flag, the payment type and bill and voucher references. The 14-argument constructor
 * leaves coupon, billNo, voucherNo and remark null. The 18-argument constructor sets them too.
 * Neither constructor sets costFlow or newCostFlow, so these two stay 0 unless their setters are
 * called.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

public class AgentAccountHistory implements Serializable{
	private long aahId; 		// 记帐ID
	/**
	 * User ids are long while operatorId and auditorId are Strings, so the two kinds of id cannot
	 * be compared directly.
	 */
	private long fromUserId;	// 来源用户ID
	private long toUserId;		// 目标用户ID
	private int operateType;	// 操作类型
	/**
	 * Amounts are int, bounded by Integer.MAX_VALUE; no unit is given in this class.
	 */
	private int actualBalance;	// 操作金额
	private int virtualBalance;	// 虚拟金额
	private String coupon;		// 优惠券
	private String operatorId;	// 经办人
	/**
	 * Times are stored as long values rather than Date, so converting them is left to the caller.
	 */
	private long operateTime;	// 操作时间
	private String operatorIp;	// 操作IP
	private String auditorId;	// 审批人
	private int auditStatus;	// 审批状态
	private long auditTime;	// 审批时间
	private int isCharged;		// 是否已结算
	private int paymentType;	// 付款方式
	private String billNo;		// 帐单NO
	private String voucherNo;	// 凭证NO
	private String remark;		// 备注
	/**
	 * These two fields have no comment and no constructor sets them; they are reached only through
	 * their accessors.
	 */
	private int costFlow;
	private int newCostFlow;

	public int getNewCostFlow() {
		return newCostFlow;
	}

	public void setNewCostFlow(int newCostFlow) {
		this.newCostFlow = newCostFlow;
	}

	public AgentAccountHistory() {
		
	}

	/**
	 * Arguments are positional, and several neighboring ones share a type, such as actualBalance
	 * and virtualBalance (int) or operatorId and operatorIp (String), so a swap still compiles.
	 */
	public AgentAccountHistory(long aahId, long fromUserId, long toUserId,
			int operateType, int actualBalance, int virtualBalance,
			String operatorId, long operateTime, String operatorIp,
			String auditorId, int auditStatus, long auditTime, int isCharged,
			int paymentType) {
		this.aahId = aahId;
		this.fromUserId = fromUserId;
		this.toUserId = toUserId;
		this.operateType = operateType;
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
	 * Inserts coupon after virtualBalance and appends billNo, voucherNo and remark at the end, so
	 * callers switching from the 14-argument form must shift their arguments, not just add new
	 * ones.
	 */
	public AgentAccountHistory(long aahId, long fromUserId, long toUserId,
			int operateType, int actualBalance, int virtualBalance,
			String coupon, String operatorId, long operateTime,
			String operatorIp, String auditorId, int auditStatus,
			long auditTime, int isCharged, int paymentType,
			String billNo, String voucherNo, String remark) {
		this.aahId = aahId;
		this.fromUserId = fromUserId;
		this.toUserId = toUserId;
		this.operateType = operateType;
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

	public long getAahId() {
		return aahId;
	}

	public void setAahId(long aahId) {
		this.aahId = aahId;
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

	public int getCostFlow() {
		return costFlow;
	}

	public void setCostFlow(int costFlow) {
		this.costFlow = costFlow;
	}
}
