/*
 * Records one use of a coupon: which CouponInfo was used, the sponsor and agent involved, the face
 * value consumed in cents, the time of use and an optional remark. It is a serializable bean that
 * callers create empty or through the minimum or full constructor, then edit with setters.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class CouponUse implements Serializable {
	// Fields
	private long cuId;
	/**
	 * Back-reference to the coupon; the matching entry in CouponInfo.couponUses is kept
	 * separately.
	 */
	private CouponInfo couponInfo;
	private long sponsorId;		// 主客Id
	private long agentId;		// 代理商Id
	private int virtualAmount;	// 实际使用面值，分
	private Date useTime;
	private String remark;

	// Constructors
	/** default constructor */
	public CouponUse() {
	}

	/** minimum constructor */
	public CouponUse(long cuId, CouponInfo couponInfo, 
			long sponsorId, long agentId, int virtualAmount) {
		// useTime and remark stay null.
		this.cuId = cuId;
		this.couponInfo = couponInfo;
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.virtualAmount = virtualAmount;
	}

	/** full constructor */
	public CouponUse(long cuId, CouponInfo couponInfo, 
			long sponsorId, long agentId, int virtualAmount,
			Date useTime, String remark) {
		this.cuId = cuId;
		this.couponInfo = couponInfo;
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.virtualAmount = virtualAmount;
		this.useTime = useTime;
		this.remark = remark;
	}

	// Property accessors
	public long getCuId() {
		return this.cuId;
	}

	public void setCuId(long cuId) {
		this.cuId = cuId;
	}

	public CouponInfo getCouponInfo() {
		return this.couponInfo;
	}

	/**
	 * Changes only this side of the link; the CouponInfo's couponUses set is not touched.
	 */
	public void setCouponInfo(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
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

	public int getVirtualAmount() {
		return this.virtualAmount;
	}

	/**
	 * Stores the consumed amount as given, without comparing it to the coupon's face value or
	 * limit.
	 */
	public void setVirtualAmount(int vitualAmount) {
		this.virtualAmount = vitualAmount;
	}

	public Date getUseTime() {
		return this.useTime;
	}

	public void setUseTime(Date useTime) {
		this.useTime = useTime;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
