/*
 * Declares read-only queries over agent account history. Rows can be found by agent and sponsor,
 * or by one or several statuses with optional agent and sponsor id sets, an operate type and a
 * start and end time, each paged by firstResult and maxResults. It also declares count variants,
 * lookup by id, a cash flow list and a rate query.
 */
package zalleren.ead.finance.dao;

import java.util.Collection;
import java.util.List;

import zalleren.ead.finance.hibernate.AgentAccountHistory;

public interface AgentAHQueryDao {

	public List<AgentAccountHistory> getAgentAHByUser(Long agentId, Long sponsorId, 
			Long startTime, Long endTime, int firstResult, int maxResults);
	
	public List<AgentAccountHistory> getAgentAHByStatus(Integer status, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Long startTime, Long endTime, int firstResult, int maxResults);

	public List<AgentAccountHistory> getAgentAHByStatus(Integer status, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Long startTime, Long endTime, int operateType, int firstResult, int maxResults);

	public List<AgentAccountHistory> getAgentAHByStatus(Collection<Integer> statuses, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Long startTime, Long endTime, int operateType, int firstResult, int maxResults);
	
	/**
	 * Counts take the list filters without paging and add fromStatus and toStatus.
	 */
	public int getAgentAHSizeByStatus(Integer status, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Long startTime, Long endTime, int operateType, int fromStatus, int toStatus);
	
	public int getAgentAHSizeByStatus(Collection<Integer> statuses, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Long startTime, Long endTime, int operateType, int fromStatus, int toStatus);
	
	public List<AgentAccountHistory> getAgentAHByStatusAndOperateType(Integer status, Collection<Long> agentIds, 
			Collection<Long> sponsorIds, Collection<Integer> operateTypes, Long startTime, Long endTime, int firstResult, int maxResults);
	
	public AgentAccountHistory getAgentAHById(Long id);
	
	/**
	 * Has no paging parameters, unlike the other list queries.
	 */
	public List<AgentAccountHistory> getAgentCashFlow(Long agentId, Long startTime, Long endTime);
	
	/**
	 * Returns an untyped list, so callers must know the element shape the implementation produces.
	 */
	public List<?> getAgentRateByStatus(Integer status, List<Long> agentIds, 
			List<Long> sponsorIds, Long startTime, Long endTime, int firstResult, int maxResults);
}
