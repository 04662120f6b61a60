/*
 * JAX-RPC endpoint that exposes the account-history submit operations as a web service. At startup
 * it fetches the accountHistory bean from the Spring application context. Every method then
 * forwards its arguments to that bean and passes back its return value and checked exceptions
 * unchanged.
 */
package zalleren.ead.finance.service;

import java.io.Serializable;

import org.springframework.remoting.jaxrpc.ServletEndpointSupport;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public class JaxRpcAHSubmitService extends ServletEndpointSupport implements
		AHSubmitService {
	/**
	 * Set once in onInit and read by every forwarding method, so no call can be served before
	 * initialization has run.
	 */
	private AHSubmitService theAHSubmitService;

	@Override
	protected void onInit() {
		// Runs when the endpoint starts; a missing bean, or one that does not implement
		// AHSubmitService, fails here instead of at the first request.
		theAHSubmitService = (AHSubmitService) this.getApplicationContext()
				.getBean("accountHistory");
	}

	public void insertAgentDepositFromAgent(AgentAccountHistory aah)
			throws BalanceNotEnoughException, InvalidDepositException {
		theAHSubmitService.insertAgentDepositFromAgent(aah);
	}

	public Serializable insertSubmitSponsorAH(SponsorAccountHistory sah)
			throws BalanceNotEnoughException, InvalidDepositException,
			InvalidRefundException {
		// The Serializable result from the delegate goes straight back to the remote caller.
		return theAHSubmitService.insertSubmitSponsorAH(sah);
	}

	public void insertSponsorDepositFromAgent(SponsorAccountHistory sah)
			throws BalanceNotEnoughException, InvalidDepositException {
		theAHSubmitService.insertSponsorDepositFromAgent(sah);

	}

	public void insertSponsorRefundFromAgent(SponsorAccountHistory sah)
			throws BalanceNotEnoughException, InvalidRefundException {
		theAHSubmitService.insertSponsorRefundFromAgent(sah);

	}

	public void insertSubmitAgentAH(AgentAccountHistory aah)
			throws BalanceNotEnoughException, InvalidDepositException {
		theAHSubmitService.insertSubmitAgentAH(aah);

	}

	public boolean getSponsorCouldRefund(long sponsorId) {
		return theAHSubmitService.getSponsorCouldRefund(sponsorId);
	}

	public boolean checkSponsorFirstDepositValid(
			SponsorAccountHistory sah, int firtDepositLimit)
			throws InvalidDepositException {
		return theAHSubmitService.checkSponsorFirstDepositValid(sah,
				firtDepositLimit);
	}

}
