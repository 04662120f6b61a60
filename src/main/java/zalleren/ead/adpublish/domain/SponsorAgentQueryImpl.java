/*
 * Answers sponsor and agent queries by passing them to two DAOs, which are injected through
 * setters and must both be set before any query runs. Each filtered search takes one or two DAO
 * calls. When an agent-name fragment is given, agents matching it and agentStatus are fetched
 * first, with no time range, and that list is passed into the second search. Otherwise the second
 * search gets a null agent list. getAgentMap loads every agent and indexes it by agent id.
 */
package zalleren.ead.adpublish.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.web.AgentCostInputCommand;

public class SponsorAgentQueryImpl implements SponsorAgentQueryFacade
{
	/**
	 * Set only through the setters below; a query made before injection fails with a
	 * NullPointerException.
	 */
	private AgentQueryDao agentQueryDao;
	private SponsorQueryDao sponsorQueryDao;

	public void setAgentQueryDao(AgentQueryDao aAgentQueryDao)
    {
    	agentQueryDao = aAgentQueryDao;
    }

	public void setSponsorQueryDao(SponsorQueryDao aSponsorQueryDao)
    {
    	sponsorQueryDao = aSponsorQueryDao;
    }
	
	@Override
	public Agent getAgentById(Long aId) {
		return agentQueryDao.getAgentById(aId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Agent> getAgentByName(String partOfName, String partOfLid,
			Integer status, String partOfAgentName, Integer agentStatus, Long fromTime, Long toTime) {
		// Only null skips the first agent lookup; any non-null fragment triggers it.
		if (null != partOfAgentName) {
			List<Agent> la = agentQueryDao.getAgentByName(partOfAgentName, false, agentStatus, null, false, null, null, -1, -1);
			List<Agent> lsa = agentQueryDao.getAgentByName(partOfName, false, status, la, true, fromTime, toTime, -1, -1);
			return lsa;
		}
		return agentQueryDao.getAgentByName(partOfName, false, status, null, true, fromTime, toTime, -1, -1);
	}
	
	@Override
	public Sponsor getSponsorById(Long sId) {
		return sponsorQueryDao.getSponsorById(sId);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Sponsor> getSponsorByName(String partOfName, String partOfLid,
			Integer status, String partOfAgentName, Integer agentStatus, Long fromTime, Long toTime) {
		if (null != partOfAgentName) {
			List<Agent> la = agentQueryDao.getAgentByName(partOfAgentName, false, agentStatus, null, false, null, null, -1, -1);
			List<Sponsor> lsa = sponsorQueryDao.getSponsorByName(partOfName, partOfLid, false, status, la, true, fromTime, toTime, -1, -1);
			return lsa;
		}
		return sponsorQueryDao.getSponsorByName(partOfName, partOfLid, false, status, null, true, fromTime, toTime, -1, -1);
	}
	
	@Override
	public Map<Long,Agent> getAgentMap(){
		// Loads all agents in one call. If two agents report the same id, the later one in the
		// list replaces the earlier, and an empty list gives an empty map.
		Map<Long,Agent> agentMap = new HashMap<Long,Agent>();
		List<Agent> agents = (List<Agent>)agentQueryDao.getAllAgent();
		for(Agent agent: agents){
			agentMap.put(agent.getAgentId(), agent);
		}
		return agentMap;
	}
	
	public boolean checkAgent(List<AgentCostInputCommand> aList){
		return agentQueryDao.checkAgent(aList);
	}

	@Override
	public Agent getAgentByName(String name) {
		return agentQueryDao.getAgentByName(name);
	}

	@Override
	public Sponsor getSponsorByName(String name) {
		return sponsorQueryDao.getSponsorByName(name);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Sponsor> getSponsorByName(String partOfName, String partOfLid,
			Integer status, String partOfAgentName, Integer agentStatus, Long fromTime, Long toTime, List<Long> sponsorIds) {
		// Same two-step flow as the seven-argument search, with sponsorIds also passed to the
		// sponsor search in either branch.
		if (null != partOfAgentName) {
			List<Agent> la = agentQueryDao.getAgentByName(partOfAgentName, false, agentStatus, null, false, null, null, -1, -1);
			List<Sponsor> lsa = sponsorQueryDao.getSponsorByName(partOfName, partOfLid, false, status, la, true, fromTime, toTime, sponsorIds, -1, -1);
			return lsa;
		}
		return sponsorQueryDao.getSponsorByName(partOfName, partOfLid, false, status, null, true, fromTime, toTime, sponsorIds, -1, -1);
	}
}
