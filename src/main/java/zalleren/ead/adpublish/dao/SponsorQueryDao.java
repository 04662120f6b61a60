/*
 * Declares the lookups that SponsorDaoImpl implements: sponsor searches by name, login, status,
 * agent, creation time and id, plus agent and user lookups by name or id. List methods return the
 * rows the database matched, and single-object methods return one entity or null.
 */
package zalleren.ead.adpublish.dao;

import java.util.Collection;
import java.util.List;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.adpublish.hibernate.User;
import zalleren.ead.finance.web.NameIdCommand;

public interface SponsorQueryDao {

	public List<Sponsor> getSponsorByName(
	String partOfName, String partOfLid, boolean isExact, Integer status, Collection<Agent> agents, boolean expandFK, Long fromTime, Long toTime,
        int firstResult, int maxResults);
	
	/**
	 * Unlike the overload above, SponsorDaoImpl treats a null or empty sponsorIds here as matching
	 * no sponsor, not as "no id filter".
	 */
	public List<Sponsor> getSponsorByName(
	String partOfName, String partOfLid, boolean isExact, Integer status, Collection<Agent> agents, boolean expandFK, Long fromTime, Long toTime,
    List<Long> sponsorIds, int firstResult, int maxResults);

    Sponsor getSponsorById(Long sId);

    /**
     * SponsorDaoImpl returns null, not an empty list, when both text filters are null.
     */
    List<Long> getSponsorIds(String partOfName, String partOfLid, boolean isExact);
    
    List<Long> getSponsorIdsByAgent(long agentId);
    
    public List<NameIdCommand> getSponsorUserNames(String name);

    Sponsor getSponsorByName(String name);
    
    public Sponsor getSponsorByUserName(String userName,boolean isExact);
    
    public List<Sponsor> getSponsorsByLikeNameAndUserName(String name, String userName);
    
    public List<Long> getSponsorIdsByLikeNameAndUserName(String name, String userName);
    
    public List<Sponsor> getSponsorsByIds(List<Long> ids);
    
    public List<Agent> getAgentsByLikeName(String name);
    
    public List<Long> getAgentIdsByLikeName(String name);
    
    public List<Agent> getAgentsByIds(List<Long> ids);
    
	public User getUserByAgentId(Long id);
	
	public List<User> getUsersByLikeUserNameAndAgentId(String name, List<Long> agentIds);
}
