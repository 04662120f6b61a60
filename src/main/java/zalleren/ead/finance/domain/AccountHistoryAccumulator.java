package zalleren.ead.finance.domain;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

/**
 * account daily report accumulation.
 * sum to report(each item , dep,rf,new : count, actual amount, virtual amount)
 * sum to invoice balance(total actual balance)
 */
public interface AccountHistoryAccumulator {
	/**
	 * accumulate one sponsor account history to report
	 */
	public SponsorAccountHistory accumulateToReport(SponsorAccountHistory sah, boolean isNew);

	/**
	 * accumulate one sponsor account history to invoice balance(total)
	 */
	public SponsorAccountHistory accumulateToInvoice(SponsorAccountHistory sah);

	/**
	 * accumulate one agent account history to invoice balance(total)
	 */
	public AgentAccountHistory accumulateToInvoice(AgentAccountHistory aah);
	
}
