package zalleren.ead.finance.dao;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;

public interface AgentBalanceChangeDao 
{
	/**add an amount to agent's balance,and set 'newCostFlow' of 'aah'
	 * @param aah
	 */
	public void addToAgentBalance(AgentAccountHistory aah);

	/**
	 * Returns false when the balance is short or missing, and may rewrite aah amounts to the
	 * shortfall.
	 */
	public boolean subtractFromAgentBalance(AgentAccountHistory aah);

	AgentBalance getAgentBalance(Long aId);

	public void updateAgentBalance(AgentBalance agentBalance);
}
