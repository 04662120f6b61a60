/*
 * Holds one coupon record: its code, its channel and code kind, a per-mille discount, face-value
 * and limit amounts in cents, an optional sponsor and agent scope, usage counters, timestamps, and
 * the set of CouponUse records that point back at it. It is a serializable bean with a getter and
 * setter for each field. Callers create it empty, through the minimum constructor or through the
 * full constructor, then adjust it with setters. The couponUses set and each CouponUse.couponInfo
 * are the two sides of one link, and nothing in this class keeps them in step.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CouponInfo implements Serializable {
	// Fields
	private long ciId;
	private String coupon;		// 券码
	private int type;			// 类型：1微信，2电信，3联盟
	private int codeType;		// 0正式，1内部，2推广
	private int promotionId;	// 推广活动Id，仅对codeType推广有效
	/**
	 * A per-mille integer: a stored 950 stands for 950/1000 = 0.95.
	 */
	private int discount;		// 折扣，千分整数
	private int virtualAmount;	// 面值，分
	private int VAmountLimit;	// 面额上限，分
	private long sponsorId;		// 主客Id，为空时所有主客可用
	private long agentId;		// 代理商Id，为空时所有代理可用
	/**
	 * usedNum and unLimit are stored exactly as given; no method here increments usedNum or checks
	 * it against unLimit.
	 */
	private int usedNum;  		// 已经使用次数
	private int unLimit;		// 无限使用
	private Date createTime;
	private Date useTime;
	private Date expireTime;
	private String remark;

	// 相关联的使用信息
	private Set<CouponUse> couponUses = new HashSet<CouponUse>(0);

	// Constructors
	/** default constructor */
	public CouponInfo() {
	}

	/** minimum constructor */
	public CouponInfo(long ciId, String coupon, int type, 
			int codeType, int promotionId, int discount, int virtualAmount, int VAmountLimit, 
			long sponsorId, long agentId, int usedNum, int unLimit) {
		// Leaves createTime, useTime, expireTime and remark null, and keeps the empty couponUses
		// set from the field initializer.
		this.ciId = ciId;
		this.coupon = coupon;
		this.type = type;
		this.codeType = codeType;
		this.promotionId = promotionId;
		this.discount = discount;
		this.virtualAmount = virtualAmount;
		this.VAmountLimit = VAmountLimit;
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.usedNum = usedNum;
		this.unLimit = unLimit;
	}

	/** full constructor */
	public CouponInfo(long ciId, String coupon, int type, 
			int codeType, int promotionId, int discount, int virtualAmount, int VAmountLimit, 
		    long sponsorId, long agentId, int usedNum, int unLimit,
			Date createTime, Date useTime, Date expireTime,
			Set<CouponUse> couponUses) {
		// Replaces the default empty set with the caller's couponUses, which may be null; remark
		// is not a parameter, so it stays null.
		this.ciId = ciId;
		this.coupon = coupon;
		this.type = type;
		this.codeType = codeType;
		this.promotionId = promotionId;
		this.discount = discount;
		this.virtualAmount = virtualAmount;
		this.VAmountLimit = VAmountLimit;
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.usedNum = usedNum;
		this.unLimit = unLimit;
		this.createTime = createTime;
		this.useTime = useTime;
		this.expireTime = expireTime;
		this.couponUses = couponUses;
	}

	// Property accessors
	public long getCiId() {
		return this.ciId;
	}

	public void setCiId(long ciId) {
		this.ciId = ciId;
	}

	public String getCoupon() {
		return this.coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCodeType() {
		return this.codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getPromotionId() {
		return this.promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public int getDiscount() {
		return this.discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getVirtualAmount() {
		return this.virtualAmount;
	}

	public void setVirtualAmount(int virtualAmount) {
		this.virtualAmount = virtualAmount;
	}

	public int getVAmountLimit() {
		return this.VAmountLimit;
	}

	public void setVAmountLimit(int VAmountLimit) {
		this.VAmountLimit = VAmountLimit;
	}

	public long getSponsorId() {
		return this.sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getAgentId() {
		return this.agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public int getUsedNum() {
		return this.usedNum;
	}

	public void setUsedNum(int usedNum) {
		this.usedNum = usedNum;
	}

	public int getUnLimit() {
		return this.unLimit;
	}

	public void setUnLimit(int unLimit) {
		this.unLimit = unLimit;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUseTime() {
		return this.useTime;
	}

	public void setUseTime(Date useTime) {
		this.useTime = useTime;
	}

	public Date getExpireTime() {
		return this.expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public String getRemark() {
		return remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * Returns the field itself rather than a copy, so adding or removing entries through it
	 * changes this object's associations.
	 */
	public Set<CouponUse> getCouponUses() {
		return this.couponUses;
	}

	/**
	 * Puts the given set in place as-is; the CouponUse entries inside it keep whatever couponInfo
	 * they already point at.
	 */
	public void setCouponUses(Set<CouponUse> couponUses) {
		this.couponUses = couponUses;
	}
}
