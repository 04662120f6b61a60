package zalleren.ead.finance.service;

import java.util.Date;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.hibernate.AgentInvoiceBalance;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.finance.hibernate.SponsorInvoiceBalance;

/**
 * Remote contract for invoices. JaxRpcInvoiceSubmitService implements it by forwarding each call
 * to the 'invoiceBusiness' bean.
 */
public interface InvoiceSubmitService {

	/**
	 * @param isAgent
	 *            true:agent false sponsor
	 * @param asId
	 *            any id of agent or sponsor
	 * @param fromTime
	 * @param toTime
	 * @param firstResult
	 * @param maxResults
	 */
	public Invoice[] getInvoiceByUser(boolean isAgent, long asId,
			Date fromTime, Date toTime, int firstResult, int maxResults);

	/**
	 * @param ivc
	 *            Invoice
	 * @throws BalanceNotEnoughException
	 */
	public void inserrtSubmitInvoiceApp(Invoice ivc)
			throws BalanceNotEnoughException;

	/**
	 * Looked up by sponsor id; getAgentInvoiceBalance is the agent counterpart.
	 */
	public SponsorInvoiceBalance getSponsorInvoiceBalance(long sponsorId);

	public AgentInvoiceBalance getAgentInvoiceBalance(long agentId);
}
