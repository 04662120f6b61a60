/*
 * Declares name-based lookups of csUsers, agents and industry types; each returns a list, allowing
 * several matches.
 */
package zalleren.ead.indicator.domain;

import java.util.List;

import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.CsUser;
import zalleren.ead.industry.hibernate.IndustryType;

public interface QueryConditionFacade {
	public List<CsUser> getCsUsersByName(String name);
	public List<Agent> getAgentByName(String name);
	public List<IndustryType> getIndustryTypeByName(String name);
}
