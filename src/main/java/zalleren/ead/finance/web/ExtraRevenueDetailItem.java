/*
 * Display bean for one row of the extra revenue list. Ids and type codes stay numeric and boxed,
 * while names, amounts, operator id, time and remark are text the caller has already formatted, so
 * the view prints them as given.
 */
package zalleren.ead.finance.web;

/**
 * One row of the extra revenue list, as text for display.
 */
public class ExtraRevenueDetailItem {

	private Long toUserId;
	/**
	 * toUserTypeId and toUserTypeName are set separately; nothing here derives the name from the
	 * code, so the caller must keep them in step.
	 */
	private Integer toUserTypeId;
	private String toUserTypeName;
	private String toUserName;
	/**
	 * loginName is held apart from toUserName, and both are shown exactly as set.
	 */
	private String loginName;
	/**
	 * The same holds for operateTypeId and operateTypeName: the code and its display text are
	 * independent fields.
	 */
	private Integer operateTypeId;
	private String operateTypeName;
	/**
	 * Revenue and spending are separate text fields. A row may fill one and leave the other null,
	 * and this class never checks which.
	 */
	private String revenueAmount;
	private String spendingAmount;
	private String operateId;
	private String operateTime;
	private String remark;

	public ExtraRevenueDetailItem() {
	}

	public Long getToUserId() {
		return toUserId;
	}

	public void setToUserId(Long toUserId) {
		this.toUserId = toUserId;
	}

	public Integer getToUserTypeId() {
		return toUserTypeId;
	}

	public void setToUserTypeId(Integer toUserTypeId) {
		this.toUserTypeId = toUserTypeId;
	}

	public String getToUserTypeName() {
		return toUserTypeName;
	}

	public void setToUserTypeName(String toUserTypeName) {
		this.toUserTypeName = toUserTypeName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public Integer getOperateTypeId() {
		return operateTypeId;
	}

	public void setOperateTypeId(Integer operateTypeId) {
		this.operateTypeId = operateTypeId;
	}

	public String getOperateTypeName() {
		return operateTypeName;
	}

	public void setOperateTypeName(String operateTypeName) {
		this.operateTypeName = operateTypeName;
	}

	public String getRevenueAmount() {
		return revenueAmount;
	}

	public void setRevenueAmount(String revenueAmount) {
		this.revenueAmount = revenueAmount;
	}

	public String getSpendingAmount() {
		return spendingAmount;
	}

	public void setSpendingAmount(String spendingAmount) {
		this.spendingAmount = spendingAmount;
	}

	public String getOperateId() {
		return operateId;
	}

	public void setOperateId(String operateId) {
		this.operateId = operateId;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
