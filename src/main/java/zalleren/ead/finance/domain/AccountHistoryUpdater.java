/*
 * Declares the balance-changing operations on account histories: inserting agent and sponsor
 * records singly or as lists, prepaid, refunded and settled agent profit entries, updates that
 * flag records as charged, balance reads, balance-sufficiency checks and setting a sponsor's
 * credit limit. Most writes declare BalanceNotEnoughException.
 */
package zalleren.ead.finance.domain;

import java.io.Serializable;
import java.util.List;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

public interface AccountHistoryUpdater {

	/**
	 * @return id of account history inserted
	 */
	public Serializable insertAgentAH(AgentAccountHistory aah) throws BalanceNotEnoughException;

	/**
	 * The prepaid profit insert and its refund each take an agent record together with a sponsor
	 * record.
	 */
	public Serializable insertPrepaidAgentProfit(AgentAccountHistory aah, SponsorAccountHistory sah) throws BalanceNotEnoughException;

	public Serializable insertRefundPrepaidAgentProfit(AgentAccountHistory aah, SponsorAccountHistory sah) throws BalanceNotEnoughException;

	public Serializable insertSettledAgentProfit(AgentAccountHistory aah) throws BalanceNotEnoughException;


	public void updateAgentAH(AgentAccountHistory aah) throws BalanceNotEnoughException;

	public Serializable insertSponsorAH(SponsorAccountHistory sah) throws BalanceNotEnoughException;

	/**
	 * flag account to charged
	 * for sponsor, add cash flow and actual virtual balance
	 */
	public void updateSponsorAH(SponsorAccountHistory sah) throws BalanceNotEnoughException;

	/**
	 * rate comes in, save to history, flag to charged, no balance change
	 */
	public void updateSponsorAHRate(SponsorAccountHistory sah) throws BalanceNotEnoughException;

	public SponsorBalance getSponsorBalance(Long toUserId);

	public AgentBalance getAgentBalance(Long toUserId);


	/**
	 * Each check names BalanceNotEnoughException in its throws clause and otherwise returns a
	 * record of the type it receives.
	 */
	public AgentAccountHistory checkAgentBalanceEnough(AgentAccountHistory aah) throws BalanceNotEnoughException;

	public SponsorAccountHistory checkSponsorBalanceEnough(SponsorAccountHistory sah) throws BalanceNotEnoughException;

	/**
	 * Unlike the other updates, setting the credit limit takes a sponsor id and declares no
	 * checked exception.
	 */
	public void updateSponsorCreditLimit(long sponsorId, int creditLimit);

	public Serializable insertSponsorAHList(List<SponsorAccountHistory> sponsorAccountHistorys)throws BalanceNotEnoughException;

	public Serializable insertAgentAHList(List<AgentAccountHistory> agentAccountHistorys)throws BalanceNotEnoughException;
}
