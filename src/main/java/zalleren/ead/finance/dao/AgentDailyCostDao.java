package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.AgentDailyCost;

/**
 * 一日内的代理商cost（每日）
 */
public interface AgentDailyCostDao {
	/**
	 * 代理商直属下的所有用户的日cost
	 * 
	 * @param userIds
	 * @param beginDate
	 * @param endDate
	 * @param firstResult
	 * @param maxResults
	 * @return
	 */
	public List<AgentDailyCost> getAgentDailyCost(Collection<Long> userIds, Date beginDate, Date endDate, int firstResult, int maxResults);
	/**
	 * 用户的日cost
	 * @param userIds
	 * @param beginDate
	 * @param firstResult
	 * @param maxResults
	 * @return
	 */
	public List<AgentDailyCost> getAgentDailyCost(Long userIds, Date beginDate, int firstResult, int maxResults);
	/**
	 * 插入一条记录
	 * @param adc
	 * @return
	 */
	public Serializable insertAgentCost(AgentDailyCost adc);
	
	/**
	 * 修改一条记录
	 * @param adc
	 */
	public void updateAgentCost(AgentDailyCost adc);
}
