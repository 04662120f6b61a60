package zalleren.ead.finance.dao;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.AgentDailyCost;

/**
 * 提供广告主每日消费记录查询服务
 *
 */
public interface AgentDailyCostQueryDao {
	
	/**
	 * 得到广告主每日消费记录列表,按日期倒序排列
	 * 
	 * <br/>说明：</br>
	 * <p>需考虑的因素：</p>
	 * <ol>
	 * <li>广告主记录列表</li>
	 * <li>日期范围</li>
	 * <li>结果集范围</li>
	 * </ol>
	 * @param aIds 广告主id列表
	 * @param fromDate 开始日期, 可为null
	 * @param toDate 终止日期，可为null
	 * @param firstResult 结果集起始索引
	 * @param maxResults 结果集最大量
	 * @return 广告主每日消费记录列表
	 */
	public List<AgentDailyCost> getAgentDailyCost(
			final Collection<Long> aIds, Date fromDate, Date toDate,
			int firstResult, int maxResults);
	
	/**
	 * 得到广告主费用聚合结果
	 * @param aIds 广告主id列表
	 * @param fromDate 开始日期, 可为null
	 * @param toDate 终止日期，可为null
	 * @param firstResult 结果集起始索引
	 * @param maxResults 结果集最大量
	 * @return 广告主费用聚合结果列表
	 */
	public List<AgentCostAggregation> getAgentCostAggregation(
			final Collection<Long> aIds, Date fromDate, Date toDate,
			int firstResult, int maxResults);
}
