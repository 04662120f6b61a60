/*
 * Declares how to read the invoice balance held for a sponsor or an agent, and two kinds of write
 * for each: setting the actual balance outright, or adding a delta to the invoice balance.
 */
package zalleren.ead.finance.dao;

import zalleren.ead.finance.hibernate.AgentInvoiceBalance;
import zalleren.ead.finance.hibernate.SponsorInvoiceBalance;

/**
 * 发票余额dao接口
 */
public interface InvoiceBalanceDao {

	public SponsorInvoiceBalance getSponsorInvoiceBalance(long sponsorId);
	
	public AgentInvoiceBalance getAgentInvoiceBalance(long agentId);
	
	public void changeActualBalance(long sid, int newBalance);

	public void addToInvoiceBalance(long sid, int deltaBalance);
	
	public void changeAgentActualBalance(long agentId, int newBalance);
	
	public void addToAgentInvoiceBalance(long agentId, int deltaBalance);
	
}
