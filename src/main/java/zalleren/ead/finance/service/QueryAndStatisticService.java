/*
 * Query contract for agent and sponsor account history, balances, daily and aggregated costs,
 * discounts, the daily account report, renewal statistics and a trivial test call. List queries
 * return arrays. Most of them take firstResult and maxResults for paging. The balance lookups by
 * id, getAgentDiscount, getFixedSponsorBalance, test and getRenewalInfo take no paging arguments.
 */
package zalleren.ead.finance.service;

import java.util.Date;

import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.finance.dao.SponsorCostAggregation;
import zalleren.ead.finance.hibernate.AccountDailyReport;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.tool.renewalrate.RenewalInfo;

public interface QueryAndStatisticService {

	/**
	 * History queries take boxed Long ids and time bounds, so those filters can be null. The cost
	 * queries below take primitive ids and Date ranges instead.
	 */
	AgentAccountHistory[] getAgentAccountHistory(Long fuId, Long tuId,
			Long fromTime, Long toTime, int firstResult, int maxResults);

	AgentBalance[] getAgentBalance(Long[] ids);

	SponsorDailyCost[] getSponsorDailyCost(long sId, Date fromDate,
			Date toDate, int firstResult, int maxResults);

	SponsorCostAggregation[] getSponsorCostAggregation(long sId,
			Date fromDate, Date toDate, int firstResult, int maxResults);

	AgentDailyCost[] getAgentDailyCost(long aId, Date fromDate, Date toDate,
			int firstResult, int maxResults);

	AgentCostAggregation[] getAgentCostAggregation(long aId, Date fromDate,
			Date toDate, int firstResult, int maxResults);

	SponsorAccountHistory[] getSponsorAccountHistory(Long fuId, Long tuId,
			Long fromTime, Long toTime, int firstResult, int maxResults);

	SponsorBalance[] getSponsorBalance(Long[] ids);

	AgentDiscount getAgentDiscount(long agentId);

	/**
	 * 查询已经修复好的帐户余额
	 * 
	 * @param id
	 */
	SponsorBalance getFixedSponsorBalance(long id);

	/**
	 * Status and balance bounds are boxed Integers and each may be null, while firstResult and
	 * maxResults are primitive and must always be supplied.
	 */
	SponsorBalance[] getSponsorBalanceByStatus(Integer status,
			Integer minBalance, Integer maxBalance, int firstResult,
			int maxResults);

	/**
	 * @param sponsorIds
	 * @param status
	 * @param minBalance
	 * @param maxBalance
	 * @param firstResult
	 * @param maxResults
	 */
	SponsorBalance[] getSponsorBalanceListByStatus(Long[] sponsorIds,
			Integer status, Integer minBalance, Integer maxBalance,
			int firstResult, int maxResults);

	/**
	 * @param fromDate
	 *            startTime
	 * @param toDate
	 *            endTime
	 * @param firstResult
	 * @param maxResults
	 */
	AccountDailyReport[] getAccountDailyReport(Date fromDate, Date toDate,
			int firstResult, int maxResults);
	
	/**
	 * test web service
	 */
	String test();
	
	/**
	 * get renewal rate info over a period of time
	 * @param beginDate
	 * @param endDate
	 * @param sponsorIds
	 * @param sponsorType
	 */
	RenewalInfo getRenewalInfo(long beginDate, long endDate, long[] sponsorIds, int sponsorType);
	
}
