/*
 * Serializable bean holding an agent's id, name and email as plain properties; the id is a boxed
 * Long, so it reads null until one is set.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

/**
 * Agent as seen by the indicator statistics.
 */
public class Agent implements Serializable {
	private static final long serialVersionUID = 5176263137645893654L;

	private Long agentId;
	private String name;
	private String email;

	public Long getAgentId() {
		return agentId;
	}

	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
