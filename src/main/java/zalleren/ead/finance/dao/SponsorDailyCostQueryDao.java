/*
 * Declares the read-only queries over SponsorDailyCost: a paged, date-bounded listing for a set of
 * sponsors and a per-sponsor aggregation of their costs, both implemented by
 * SponsorDailyCostDaoImpl.
 */
package zalleren.ead.finance.dao;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.SponsorDailyCost;

public interface SponsorDailyCostQueryDao {

	/**
	 * 两个时间段均为闭区间. maxResults 为负值，则查询全部.
	 * 最新的SponsorDailyCost将被排在查询结果的头部.
	 */
	public abstract List<SponsorDailyCost> getSponsorDailyCost(
			Collection<Long> sIds, Date fromDate, Date toDate, int firstResult,
			int maxResults);

	/**
	 * 两个时间段均为闭区间. maxResults 为负值，则查询全部.
	 * 每个SponsorOwned均表现为一条SponsorCostAggregation.
	 */
	public abstract List<SponsorCostAggregation> getSponsorCostAggregation(
			Collection<Long> sIds, Date fromDate, Date toDate, int firstResult,
			int maxResults);

}
