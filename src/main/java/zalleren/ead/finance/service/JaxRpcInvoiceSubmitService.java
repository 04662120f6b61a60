/*
 * JAX-RPC endpoint for invoice submission and lookup. In onInit it resolves the invoiceBusiness
 * bean from the Spring application context. It then forwards each of its four interface methods to
 * that bean unchanged.
 */
package zalleren.ead.finance.service;

import java.util.Date;

import javax.xml.rpc.ServiceException;

import org.springframework.remoting.jaxrpc.ServletEndpointSupport;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.hibernate.AgentInvoiceBalance;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.finance.hibernate.SponsorInvoiceBalance;

/**
 * WebService store invoice business
 * 
 */
public class JaxRpcInvoiceSubmitService extends ServletEndpointSupport implements
		InvoiceSubmitService {
	// Make a implementor instance of the interface
	private InvoiceSubmitService invoiceSubmitService;

	// By overriding the onInit() method, you can initialize the
	// service implementor from the web application context.
	@Override
	protected void onInit() throws ServiceException {
		// Runs once when the endpoint starts; a missing bean, or one that is not an
		// InvoiceSubmitService, fails here before any request is served.
		this.invoiceSubmitService = (InvoiceSubmitService) this
				.getApplicationContext().getBean("invoiceBusiness");
	}

	public void inserrtSubmitInvoiceApp(Invoice ivc)
			throws BalanceNotEnoughException {
		// A BalanceNotEnoughException raised by the delegate reaches the web service caller as is;
		// nothing is caught or translated here.
		invoiceSubmitService.inserrtSubmitInvoiceApp(ivc);
	}

	public Invoice[] getInvoiceByUser(boolean isAgent, long asId,
			Date fromTime, Date toTime, int firstResult, int maxResults) {

		return invoiceSubmitService.getInvoiceByUser(isAgent, asId,
				fromTime, toTime, firstResult, maxResults);
	}

	public SponsorInvoiceBalance getSponsorInvoiceBalance(long sponsorId) {
		return invoiceSubmitService.getSponsorInvoiceBalance(sponsorId);
	}

	public AgentInvoiceBalance getAgentInvoiceBalance(long agentId) {
		return invoiceSubmitService.getAgentInvoiceBalance(agentId);
	}
}
