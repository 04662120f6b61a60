/*
 * Declares saving a list of agent cost commands under a user and type, and querying saved costs by
 * agent name, type and two time ranges.
 */
package zalleren.ead.finance.domain;

import java.util.List;

import zalleren.ead.finance.hibernate.AgentCostInput;
import zalleren.ead.finance.web.AgentCostInputCommand;

public interface AgentCostInputFacade {
	public void insertAgentCost(List<AgentCostInputCommand> cList, String user, int type);
	
	public List<AgentCostInput> getAgentCost(String agentName, Integer type, Long fromTimeInput, Long toTimeInput, 
			Long fromTimeCost, Long toTimeCost);
}
