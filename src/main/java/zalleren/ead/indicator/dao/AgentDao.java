/*
 * Read access to agent records: all agents, one agent by id, or the agents matching a name search.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.hibernate.Agent;

public interface AgentDao
{
    List<Agent> listAllAgents();

    Agent get(long agentId);

    /**
     * 根据名称搜索满足条件的名称
     */
    List<Agent> getAgentByName(String name);
}
