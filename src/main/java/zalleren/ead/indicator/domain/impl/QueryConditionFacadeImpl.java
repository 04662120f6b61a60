/*
 * Supplies the lookup lists for the query form: customer-service users and agents come straight
 * from their DAOs' name queries. Industry types are all loaded and then narrowed in memory by
 * name.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.LinkedList;
import java.util.List;

import zalleren.ead.indicator.dao.AgentDao;
import zalleren.ead.indicator.dao.CsUserDao;
import zalleren.ead.indicator.domain.QueryConditionFacade;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.CsUser;
import zalleren.ead.industry.dao.IIndustryTypeDao;
import zalleren.ead.industry.hibernate.IndustryType;

/**
 * 功能: querycondition的实现类
 */
public class QueryConditionFacadeImpl implements QueryConditionFacade{

	private CsUserDao csUserDao=null;
	private AgentDao agentDao=null;
	private IIndustryTypeDao industryTypeDao = null;
	public QueryConditionFacadeImpl() {
	}
	@SuppressWarnings("unchecked")
	public List<CsUser> getCsUsersByName(String queryString) {
		
		return csUserDao.getCsUsersByName(queryString);
	}
	
	@SuppressWarnings("unchecked")
	public List<Agent> getAgentByName(String queryString) {
		return agentDao.getAgentByName(queryString);
	}
	
	/**
	 * A null or blank query returns every industry type. Otherwise the match is a case-sensitive
	 * substring test on the untrimmed query, and types without a name are skipped.
	 */
	@SuppressWarnings("unchecked")
	public List<IndustryType> getIndustryTypeByName(String queryString) {
		List<IndustryType> industryTypes = this.industryTypeDao.getAllIndustryType();
		if(queryString == null || queryString.trim().length() == 0) {
			return industryTypes;
		}else {
			List<IndustryType> filter = new LinkedList<IndustryType>();
			for(IndustryType industry : industryTypes) {
				if(industry.getName() == null) {
					continue;
				}
				if(industry.getName().indexOf(queryString) >= 0) {
					filter.add(industry);
				}
			}
			
			return filter;
		}
	}
	public void setCsUserDao(CsUserDao csUserDao) {
		this.csUserDao = csUserDao;
	}
	public void setAgentDao(AgentDao agentDao) {
		this.agentDao = agentDao;
	}
	public void setIndustryTypeDao(IIndustryTypeDao industryTypeDao) {
		this.industryTypeDao = industryTypeDao;
	}

}
