/*
 * Declares the read and write side of agent account history: load by id, insert returning the
 * generated identifier as a Serializable, update, and paged status queries that filter by optional
 * agent and sponsor id sets and a time window.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import zalleren.ead.finance.hibernate.AgentAccountHistory;

public interface AgentAccountHistoryDao {
	
	public AgentAccountHistory getAgentAHById(Long tid);
	
	public Serializable insertAgentAH(AgentAccountHistory agentAh);
	
	public List<AgentAccountHistory> getAgentAHByStatus(Integer status, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Long startTime, Long endTime, int firstResult, int maxResults);

	public void updateAgentAH(AgentAccountHistory agentAh);
	
	public List<AgentAccountHistory> getAgentAHByStatusAndOperateType(Integer status, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Collection<Integer> operateTypes, Long startTime, Long endTime, int firstResult, int maxResults);

	/**
	 * Takes the same parameters as getAgentAHByStatus.
	 */
	public List<AgentAccountHistory> getAgentAHByStatusAuditTime(Integer status, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Long startTime, Long endTime, int firstResult, int maxResults);

}
