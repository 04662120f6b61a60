package zalleren.ead.finance.service;

import java.io.Serializable;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

/**
 * Contract for recording agent and sponsor account history entries. JaxRpcAHSubmitService
 * implements it by forwarding every method to the 'accountHistory' bean, so any signature change
 * here must be made there as well.
 */
public interface AHSubmitService {
	/**
	 * Deposit initiated by the agent. BalanceNotEnoughException and InvalidDepositException reach
	 * remote callers unchanged through the JAX-RPC wrapper.
	 */
	public void insertAgentDepositFromAgent(AgentAccountHistory aah)
			throws BalanceNotEnoughException, InvalidDepositException;

	/**
	 * @param aah
	 *            AgentAccountHistory
	 * @throws BalanceNotEnoughException
	 */
	public void insertSubmitAgentAH(AgentAccountHistory aah)
			throws BalanceNotEnoughException, InvalidDepositException;

	/**
	 * @param sah
	 *            SponsorAccountHistory
	 * @throws BalanceNotEnoughException
	 */
	public void insertSponsorDepositFromAgent(SponsorAccountHistory sah)
			throws BalanceNotEnoughException, InvalidDepositException;

	/**
	 * @param sah
	 *            SponsorAccountHistory
	 * @throws BalanceNotEnoughException
	 * @throws InvalidRefundException
	 */
	public void insertSponsorRefundFromAgent(SponsorAccountHistory sah)
			throws BalanceNotEnoughException, InvalidRefundException;

	/**
	 * Whether the given sponsor could refund.
	 * 
	 * @param sponsorId
	 */
	public boolean getSponsorCouldRefund(long sponsorId);

	/**
	 * 
	 * @param sah
	 *            SponsorAccountHistory
	 * @return Serializable
	 * @throws BalanceNotEnoughException
	 * @throws InvalidRefundException
	 * @throws InvalidDepositException
	 */
	public Serializable insertSubmitSponsorAH(SponsorAccountHistory sah)
			throws BalanceNotEnoughException, InvalidDepositException,
			InvalidRefundException;

	/**
	 * Checks the sponsor's first deposit against the given limit.
	 * 
	 * @param sah
	 * @param firtDepositLimit
	 */
	public boolean checkSponsorFirstDepositValid(
			SponsorAccountHistory sah, int firtDepositLimit)
			throws InvalidDepositException;

}
