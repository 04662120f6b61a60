/*
 * Declares the reads that finance checking needs for agents and sponsors: account histories,
 * monthly reports, cost returns, prepaid profits, discounts, daily costs, balances, and the
 * sponsors awaiting monthly settlement.
 */
package zalleren.ead.indicator.checker;

import java.util.Date;
import java.util.List;
import java.util.Set;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.finance.hibernate.PrepaidAgentProfit;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;

/**
 * 用来加载 agent 的财务核算需要的各种数据
 *
 */
public interface IFinanceLoader {
	/**
	 * Agent lookups are keyed by agent id; the sponsor lookups below take a sponsor id instead.
	 */
	List<AgentAccountHistory> listAgentHistories(long agentId);
	List<AgentMonthlyReport> listAgentReports(long agentId);
	
	/**
	 * 加载 agent 充值或支出广告主的记录
	 * @param agentId
	 * @return
	 */
	List<CostReturn> listCostReturns(long agentId);
	List<PrepaidAgentProfit> listPrepaidAgentProfits(long agentId);
	/**
	 * Returns a single object per agent, like getAgentBalance, rather than a list.
	 */
	AgentDiscount getAgentDiscount(long agentId);
	
	/**
	 * 加载 agent 的日常投放记录
	 * @param agentId
	 * @return
	 */
	List<AgentDailyCost> listAgentDailyCosts(long agentId);

	AgentBalance getAgentBalance(long agentId);
	
	/**
	 * Sponsor histories are the type FinanceRecord holds as its sah.
	 */
	List<SponsorAccountHistory> listSponsorHistories(long sponsorId);
	
	List<SponsorMonthlyReport> listSponsorReports(long sponsorId);

	/**
	 * 
	 * @param startDate	开算日期
	 * @return
	 */
	List<SponsorDailyCost> listSponsorDailyCosts(Date startDate);

	/**
	 * 列出 sponsor 的所有 SponsorDailyCost 记录
	 * @param sponsorId
	 * @return
	 */
	List<SponsorDailyCost> listSponsorDailyCosts(long sponsorId);

	/**
	 * Overload narrowing one sponsor's daily costs to a start and end day given as ints.
	 */
	List<SponsorDailyCost> listSponsorDailyCosts(long sponsorId, int startDay, int endDay);
	
	SponsorBalance getSponsorBalance(long sponsorId);
	
	/**
	 * 获得所有待月结的 sponsor 的 id
	 * @return
	 */
	Set<Long> getMonthlySettlementSponsorIdsSet();

}
