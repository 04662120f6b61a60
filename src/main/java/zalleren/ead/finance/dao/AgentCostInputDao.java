/*
 * Declares storing one AgentCostInput and searching them by agent name, cost type and two time
 * ranges.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.List;

import zalleren.ead.finance.hibernate.AgentCostInput;

public interface AgentCostInputDao {

	Serializable insertAgentCost(AgentCostInput aci);

	List<AgentCostInput> getAgentCost(String agentName, Integer type,
			Long fromTimeInput, Long toTimeInput, Long fromTimeCost,
			Long toTimeCost);

}
