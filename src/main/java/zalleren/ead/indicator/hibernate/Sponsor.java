/*
 * Serializable bean with a sponsor's id, owning agent id, name, user name and audit status.
 * Related records are held only by id, so reaching the agent itself needs a separate lookup.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Sponsor as seen by the indicator statistics: ids instead of object references.
 */
public class Sponsor implements Serializable {
	private static final long serialVersionUID = -8141481742924647959L;

	private Long sponsorId;
	/**
	 * Primitive long: an unset agent id reads as 0, never null.
	 */
	private long agentId;
	private String name;
	private String userName;
	/**
	 * Primitive int, so an unset audit status reads as 0.
	 */
	private int auditStatus;

	public Long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(Long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
}
