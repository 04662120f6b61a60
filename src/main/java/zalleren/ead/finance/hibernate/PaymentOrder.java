/*
 * Represents one payment order. It holds the paying user and user type, the amount actually paid,
 * an internal status, an optional coupon code, creation and payment times, and a group of string
 * fields for order numbers, payment method and status, currency, return data and trade details.
 * Callers create it empty, through the minimum constructor with the core numeric fields, or
 * through the full constructor with every field, then read and update it with setters. tradeType
 * and logisticType start with field defaults, and only the full constructor or their setters
 * replace them.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class PaymentOrder implements Serializable {
	// Fields
	private long poId;
	private int userType;
	private long userId;
	/**
	 * An integer amount; tradeAmount and handFee below are kept as strings, and no code here links
	 * them to this value.
	 */
	private int actualAmount;
	private int status;
	/**
	 * Holds a coupon code string, not a CouponInfo reference, so matching it to a coupon record is
	 * up to the caller.
	 */
	private String coupon;
	private Date createTime;
	private Date paymentTime;

	/**
	 * From here on every field is a string, stored exactly as passed in, with no parsing or format
	 * checks.
	 */
	private String orderDate;
	private String orderSn;
	private String payOrderSn;
	private String payMethod;
	private String payStatus;
	private String curCode;
	private String returnAttach;
	private String remark;
	
	private String notifyType;
	private String sellerId;
	private String payAccountId;
	private String platformId;
	private String ewTime;
	/**
	 * This default applies after the no-argument and minimum constructors.
	 */
	private String tradeType = "1";	// 交易类型，"1"为担保交易
	private String tradeAmount;
	private String tradeMode;	// 到账模式，"0":预付转主客，"1":预付转代理
	/**
	 * This default also applies after the no-argument and minimum constructors.
	 */
	private String logisticType = "0";	// 无物流信息
	private String handFee;

	// Constructors
	/** default constructor */
	public PaymentOrder() {
	}

	/** minimum constructor */
	public PaymentOrder(long poId, int userType, long userId, int actualAmount, int status) {
		// Leaves coupon, both dates and every string field null, except tradeType and
		// logisticType, which keep their field defaults.
		this.poId = poId;
		this.userType = userType;
		this.userId = userId;
		this.actualAmount = actualAmount;
		this.status = status;
	}

	/** full constructor */
	public PaymentOrder(long poId, int userType, long userId, int actualAmount, int status,
			String coupon, Date createTime, Date paymentTime,
			String orderDate, String orderSn, String payOrderSn,
			String payMethod, String payStatus, String curCode,
			String returnAttach, String remark,
			String notifyType, String sellerId, String payaccountId,
			String platformId, String ewTime, String tradeType,
			String tradeAmount, String tradeMode, String logisticType,
			String handFee) {
		// Overwrites tradeType and logisticType with the arguments, so passing null here removes
		// their defaults.
		this.poId = poId;
		this.userType = userType;
		this.userId = userId;
		this.actualAmount = actualAmount;
		this.status = status;
		this.coupon = coupon;
		this.createTime = createTime;
		this.paymentTime = paymentTime;
		this.orderDate = orderDate;
		this.orderSn = orderSn;
		this.payOrderSn = payOrderSn;
		this.payMethod = payMethod;
		this.payStatus = payStatus;
		this.curCode = curCode;
		this.returnAttach = returnAttach;
		this.remark = remark;
		this.notifyType = notifyType;
		this.sellerId = sellerId;
		this.payAccountId = payaccountId;
		this.platformId = platformId;
		this.ewTime = ewTime;
		this.tradeType = tradeType;
		this.tradeAmount = tradeAmount;
		this.tradeMode = tradeMode;
		this.logisticType = logisticType;
		this.handFee = handFee;
	}

	// Property accessors
	public long getPoId() {
		return this.poId;
	}

	public void setPoId(long poId) {
		this.poId = poId;
	}

	public int getUserType() {
		return this.userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public long getUserId() {
		return this.userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getActualAmount() {
		return this.actualAmount;
	}

	public void setActualAmount(int actualAmount) {
		this.actualAmount = actualAmount;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public String getCoupon() {
		return coupon;
	}
	
	/**
	 * Stores the code as given; no lookup or check against coupon records happens here.
	 */
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getPaymentTime() {
		return this.paymentTime;
	}

	/**
	 * paymentTime and status are independent; setting one does not change the other.
	 */
	public void setPaymentTime(Date paymentTime) {
		this.paymentTime = paymentTime;
	}

	public String getOrderDate() {
		return this.orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderSn() {
		return this.orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getPayOrderSn() {
		return this.payOrderSn;
	}

	public void setPayOrderSn(String payOrderSn) {
		this.payOrderSn = payOrderSn;
	}

	public String getPayMethod() {
		return this.payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getPayStatus() {
		return this.payStatus;
	}

	/**
	 * payStatus is a string kept apart from the int status field, and the two are not synchronised
	 * here.
	 */
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getCurCode() {
		return this.curCode;
	}

	public void setCurCode(String curCode) {
		this.curCode = curCode;
	}

	public String getReturnAttach() {
		return this.returnAttach;
	}

	public void setReturnAttach(String returnAttach) {
		this.returnAttach = returnAttach;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getPayAccountId() {
		return payAccountId;
	}

	public void setPayAccountId(String payaccountId) {
		this.payAccountId = payaccountId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getEwTime() {
		return ewTime;
	}

	public void setEwTime(String ewTime) {
		this.ewTime = ewTime;
	}

	public String getTradeType() {
		return tradeType;
	}

	/**
	 * Accepts any string, replacing the "1" default.
	 */
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public String getTradeMode() {
		return tradeMode;
	}

	/**
	 * tradeMode has no default, so it stays null unless it is set here or through the full
	 * constructor.
	 */
	public void setTradeMode(String tradeMode) {
		this.tradeMode = tradeMode;
	}

	public String getLogisticType() {
		return logisticType;
	}

	public void setLogisticType(String logisticType) {
		this.logisticType = logisticType;
	}

	public String getHandFee() {
		return handFee;
	}

	public void setHandFee(String handFee) {
		this.handFee = handFee;
	}

}
