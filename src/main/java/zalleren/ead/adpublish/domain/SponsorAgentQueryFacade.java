/*
 * Declares the read-only queries for agents and sponsors: single lookups by id or by name,
 * filtered list searches that combine name and id fragments, statuses, an agent-name fragment and
 * a time range, an id-keyed map of agents, and a check over a list of agent cost input rows.
 */
package zalleren.ead.adpublish.domain;

import java.util.List;
import java.util.Map;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.web.AgentCostInputCommand;

public interface SponsorAgentQueryFacade {
	List<Agent> getAgentByName(String partOfName, String partOfLid, Integer status,
			String partOfAgentName, Integer agentStatus, Long fromTime, Long toTime);

	Agent getAgentById(Long aId);

	List<Sponsor> getSponsorByName(String partOfName, String partOfLid, Integer status,
			String partOfAgentName, Integer agentStatus, Long fromTime, Long toTime);
	Sponsor getSponsorById(Long sId);
	
	Map<Long, Agent> getAgentMap();
	
	boolean checkAgent(List<AgentCostInputCommand> commands);
	
	Agent getAgentByName(String partOfName);
	
	Sponsor getSponsorByName(String partOfName);

	List<Sponsor> getSponsorByName(String partOfName, String partOfLid, Integer status, String partOfAgentName, Integer agentStatus, Long fromTime, Long toTime,
			List<Long> sponsorIds);
}
