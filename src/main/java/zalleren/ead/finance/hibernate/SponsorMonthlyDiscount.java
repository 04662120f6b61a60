/*
 * Serializable header bean for a monthly sponsor's discount rule. It holds the discount type,
 * audit state and time, validity status, creation time and a comment, with no logic of its own.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

/**
 * Discount rule of a monthly sponsor; its rates are in SponsorMonthlyDiscountDetail rows with the same smdId.
 * discountType 1 is a fixed discount. auditStatus 1 submitted, 2 refused, 3 passed; status 0 is valid.
 */
public class SponsorMonthlyDiscount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * smdId, sponsorId and discountType are boxed and read null until set. auditStatus and status
	 * are primitives reading 0. For auditStatus that matches none of its listed values, but for
	 * status it already means valid, so a freshly built object counts as valid before anything is
	 * set.
	 */
	private Long smdId;
	private Long sponsorId;
	private Integer discountType;
	private int auditStatus;
	private long auditTime;
	private int status;
	private long createTime;
	private String comment;

	public SponsorMonthlyDiscount() {
	}

	public Long getSmdId() {
		return smdId;
	}

	public void setSmdId(Long smdId) {
		this.smdId = smdId;
	}

	public Long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public Integer getDiscountType() {
		return discountType;
	}

	public void setDiscountType(Integer discountType) {
		this.discountType = discountType;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
