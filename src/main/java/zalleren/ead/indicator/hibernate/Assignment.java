/*
 * Serializable bean linking a sponsor id to a customer-service user id, with creation and
 * modification times.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;
import java.util.Date;

/**
 * Assignment of a sponsor to a customer-service user. modifyTime is when the assignment took effect.
 */
public class Assignment implements Serializable {
	private static final long serialVersionUID = 7543888826096541794L;

	private Long id;
	private Long sponsorId;
	/**
	 * csId is a primitive long, so an unset value reads as 0, unlike the boxed id and sponsorId,
	 * which read as null.
	 */
	private long csId;
	private Date createTime;
	/**
	 * Both times are plain Date references stored as given, and may be null.
	 */
	private Date modifyTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getCsId() {
		return csId;
	}

	public void setCsId(long csId) {
		this.csId = csId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
}
