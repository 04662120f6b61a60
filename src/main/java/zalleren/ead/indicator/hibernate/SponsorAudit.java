/*
 * Holds a sponsor's audit state as a serializable bean: a status code, the last audit time as a
 * long, and date and month values kept as strings. Fields are set through the constructor or
 * setters and returned unchanged.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

public class SponsorAudit implements Serializable {

	private long sponsorId;
	private int auditStatus;
	private long lastAuditTime;
	/**
	 * statDate and statMonth are plain Strings, unlike the long lastAuditTime, so their format is
	 * whatever the caller supplies. Nothing here parses or checks them.
	 */
	private String statDate;
	private String statMonth;
	
	public SponsorAudit() {
	}
	
	public SponsorAudit(long sponsorId, int auditStatus,
			long lastAuditTime, String statDate, String statMonth) {
		this.sponsorId = sponsorId;
		this.auditStatus = auditStatus;
		this.lastAuditTime = lastAuditTime;
		this.statDate = statDate;
		this.statMonth = statMonth;
	}

	public long getSponsorId() {
		return sponsorId;
	}
	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}
	
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	public long getLastAuditTime() {
		return lastAuditTime;
	}
	public void setLastAuditTime(long lastAuditTime) {
		this.lastAuditTime = lastAuditTime;
	}
	public String getStatDate() {
		return statDate;
	}
	public void setStatDate(String statDate) {
		this.statDate = statDate;
	}
	public String getStatMonth() {
		return statMonth;
	}
	public void setStatMonth(String statMonth) {
		this.statMonth = statMonth;
	}

}
