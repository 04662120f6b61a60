/*
 * Read-only access to agent balances: one lookup by id.
 */
package zalleren.ead.finance.dao;

import zalleren.ead.finance.hibernate.AgentBalance;

/**
 * 
 * @description： 该类是AgentBalance只读接口
 */
public interface AgentBalanceQueryDao 
{

	AgentBalance getAgentBalance(Long aId);
}
