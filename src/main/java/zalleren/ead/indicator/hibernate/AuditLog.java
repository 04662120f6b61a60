/*
 * Serializable bean recording one status change: the type and id of the audited content, its
 * status before and after, and when the audit happened.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;
import java.util.Date;

/**
 * Audit log entry. contentType 3 marks a sponsor audit, whose contentId is the sponsor id.
 */
public class AuditLog implements Serializable {
	private static final long serialVersionUID = -298626875631030589L;

	private long alId;
	private int contentType;
	/**
	 * Boxed, so it may be null; the kind of object it points to depends on contentType.
	 */
	private Long contentId;
	/**
	 * oldStatus and newStatus are primitive ints, so unset values read as 0.
	 */
	private int oldStatus;
	private int newStatus;
	private Date auditTime;

	public long getAlId() {
		return alId;
	}

	public void setAlId(long alId) {
		this.alId = alId;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public int getOldStatus() {
		return oldStatus;
	}

	public void setOldStatus(int oldStatus) {
		this.oldStatus = oldStatus;
	}

	public int getNewStatus() {
		return newStatus;
	}

	public void setNewStatus(int newStatus) {
		this.newStatus = newStatus;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}
}
