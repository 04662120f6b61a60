package zalleren.ead.adpublish.hibernate;

import java.io.Serializable;

/**
 * Agent entity. agent is the parent agent, null for a top-level one. status is a bit set: the low
 * four bits zero means active.
 */
public class Agent implements Serializable {

	private static final long serialVersionUID = 1L;

	private long agentId;
	private Agent agent;
	private String name;
	private long createTime;
	private Integer status;

	public Agent() {
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
