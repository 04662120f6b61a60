/*
 * Declares agent profit operations keyed by an execution date or a month: computing profit levels
 * and per-agent profit, paying and settling profits, computing the profit of one sponsor monthly
 * report, and rolling back profits for a date or for the last month.
 */
package zalleren.ead.finance.domain;

import java.util.Date;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidReportException;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;

public interface IAgentProfitCompute {
	/**
	 * 计算收益等级并设置，同时计算月币收益及其他收益
	 */
	int updateCalcAgentProfit(Date executeDate);

	/**
	 * 结算已存在的代理月币收益，并重新计算、结算代理通用币和商务币的月币收益
	 */
	void updatePayAgentProfit(long currentMonth) throws InvalidReportException, BalanceNotEnoughException;

	int updatePayAgentProfit(Date executeDate);

	int computeAgentProfit(long agentId, Date executeDate,
			int agentProfitLevel);

	void updateSettleLastMonthAgentProfit();

	void updateSettleAgentProfit(Date executeDate);

	/**
	 * 月币收益计算
	 * 
	 * @return revenueProfit
	 */
	int caculateSponsorMonthlyProfit(SponsorMonthlyReport report);

	/**
	 * 回滚各项收益
	 */
	void doRollbackAgentsProfit(Date executeDate);

	void doRollbackAgentsLastMonthProfit();
}
