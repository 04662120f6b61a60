/*
 * Serializable bean for a login user with an id and a name. Unlike Sponsor, it keeps its agent
 * only as the agentId number, so the Agent itself has to be fetched separately by that id.
 */
package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

/**
 * Login user of an agent; name is the login name.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private long agentId;
	private String name;

	public User() {
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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
}
