package zalleren.ead.adpublish.datamodel;

import java.io.Serializable;

/**
 * A message to a sponsor or an agent (recipient by id); status is a MessageStatus value.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private long sponsorId;
	private long agentId;
	private int type;
	private int status;

	public Message() {
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
