/*
 * Write-only access to monthly agent revenue rows. It inserts one row or a batch and can delete
 * every row, and each call reports its outcome as a boolean.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.AgentRevenueMonthly;

public interface AgentRevenueMonthlyDao
{
    boolean insertAgentRevenueMonthly(AgentRevenueMonthly agentRevenueMonthly);

    boolean insertBatchAgentRevenueMonthly(List<AgentRevenueMonthly> agentRevenueMonthlies);

    boolean deleteAllData();

}
