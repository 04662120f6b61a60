/*
 * Serializable bean for one expense record: its type, receiver, amount, free-text detail, when it
 * was incurred, and when and by whom (operator id and IP) it was entered. It has only accessors.
 * Both Date fields keep the exact object passed to the setter, so changing that Date afterwards
 * changes this record too.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

/**
 * Expense paid out of the gross account; amount in cents.
 */
public class ExpenseDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private long edId;
	private int type;
	private String toUser;
	/**
	 * An int of cents, so the largest expense it can hold is 2147483647 cents; unset, it reads 0.
	 */
	private int amount;
	private String detailInfo;
	private Date incurTime;
	private Date operateTime;
	private String operatorId;
	private String operatorIp;

	public ExpenseDetail() {
	}

	public long getEdId() {
		return edId;
	}

	public void setEdId(long edId) {
		this.edId = edId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}

	public Date getIncurTime() {
		return incurTime;
	}

	public void setIncurTime(Date incurTime) {
		this.incurTime = incurTime;
	}

	public Date getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorIp() {
		return operatorIp;
	}

	public void setOperatorIp(String operatorIp) {
		this.operatorIp = operatorIp;
	}
}
