/*
 * Serializable bean for one invoice application: who applied, the invoice type and amount, the
 * company name and the apply time. It also holds the handling trail: status, decision time,
 * operator, bill number, express company and number, refusal reason and remark. It holds no logic,
 * so moving an application from pending to issued or refused means the caller sets operateStatus,
 * operateTime and the matching text fields itself.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

/**
 * Invoice application of a sponsor (userType 1) or an agent (userType 2); applyAmount in cents.
 * operateStatus: 1 pending, 2 issued, 3 refused. Also carried as a JAX-RPC bean.
 */
public class Invoice implements Serializable {

	private static final long serialVersionUID = 1L;

	private long invoiceId;
	private long userId;
	private int userType;
	/**
	 * sponsorType alone is boxed and may stay null; every other numeric field reads 0 until set.
	 */
	private Integer sponsorType;
	private int invoiceType;
	/**
	 * An int of cents, capping one application at 2147483647 cents.
	 */
	private int applyAmount;
	private String corpName;
	/**
	 * applyTime and operateTime keep the exact Date object given to their setters, so later
	 * changes to that Date show up here.
	 */
	private Date applyTime;
	/**
	 * Reads 0 until set, which matches none of the pending, issued or refused values.
	 */
	private int operateStatus;
	private Date operateTime;
	private String operatorId;
	private String billNo;
	private String expressCorp;
	private String expressNo;
	private String refuseReason;
	private String remark;

	public Invoice() {
	}

	public long getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(long invoiceId) {
		this.invoiceId = invoiceId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public Integer getSponsorType() {
		return sponsorType;
	}

	public void setSponsorType(Integer sponsorType) {
		this.sponsorType = sponsorType;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	public int getApplyAmount() {
		return applyAmount;
	}

	public void setApplyAmount(int applyAmount) {
		this.applyAmount = applyAmount;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public Date getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}

	public int getOperateStatus() {
		return operateStatus;
	}

	public void setOperateStatus(int operateStatus) {
		this.operateStatus = operateStatus;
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

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getExpressCorp() {
		return expressCorp;
	}

	public void setExpressCorp(String expressCorp) {
		this.expressCorp = expressCorp;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
