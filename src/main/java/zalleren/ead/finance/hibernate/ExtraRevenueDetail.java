/*
 * Serializable bean for one extra revenue or spending entry, tied to its source history entry. It
 * carries an audit status, an operate time, an operator id and a remark. It has only accessors,
 * and nothing here checks that erType and the amount agree.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

/**
 * Extra revenue row copied from an account history entry (ahid): userType 0 sponsor, 1 agent.
 * erBalance in cents; erType 16 and 41 are revenue, 42 is spending.
 */
public class ExtraRevenueDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * erdId, userId, userType and erType are boxed and read null until set. ahid, erBalance,
	 * auditStatus and operateTime are primitives that read 0 when never set, so a 0 cannot be told
	 * apart from an unset value.
	 */
	private Long erdId;
	private long ahid;
	private Long userId;
	private Integer userType;
	private Integer erType;
	/**
	 * An int of cents, so one entry holds at most 2147483647 cents.
	 */
	private int erBalance;
	private int auditStatus;
	private long operateTime;
	private String operatorId;
	private String remark;

	public ExtraRevenueDetail() {
	}

	public Long getErdId() {
		return erdId;
	}

	public void setErdId(Long erdId) {
		this.erdId = erdId;
	}

	public long getAhid() {
		return ahid;
	}

	public void setAhid(long ahid) {
		this.ahid = ahid;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getErType() {
		return erType;
	}

	public void setErType(Integer erType) {
		this.erType = erType;
	}

	public int getErBalance() {
		return erBalance;
	}

	public void setErBalance(int erBalance) {
		this.erBalance = erBalance;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public long getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(long operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
