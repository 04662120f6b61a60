/*
 * Declares listing all agents and fetching one agent by id.
 */
package zalleren.ead.indicator.domain;

import java.util.List;

import zalleren.ead.indicator.hibernate.Agent;

public interface AgentFacade {
	public List<Agent> listAllAgents();
	public Agent get(long agentId);
}
