/*
 * Answers agent lookups by passing each call straight to the AgentDao, which must be injected
 * through setAgentDao before any call.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.List;

import zalleren.ead.indicator.dao.AgentDao;
import zalleren.ead.indicator.domain.AgentFacade;
import zalleren.ead.indicator.hibernate.Agent;

public class AgentFacadeImpl implements AgentFacade {
	private AgentDao agentDao;

	public List<Agent> listAllAgents() {
		return agentDao.listAllAgents();
	}

	public void setAgentDao(AgentDao agentDao) {
		this.agentDao = agentDao;
	}

	public Agent get(long id) {
		return agentDao.get(id);
	}
}
