/*
 * Holds two long totals for one sponsorId, actualBalance and invoicedBalance, stored as given;
 * nothing such as the amount still to invoice is derived from them. Being long, each holds up to
 * 9,223,372,036,854,775,807.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

public class SponsorInvoiceBalance implements Serializable {
	private long sponsorId;
	private long actualBalance;		//开票金额
	private long invoicedBalance;   //已开票金额

	public SponsorInvoiceBalance() {
		
	}
	
	public SponsorInvoiceBalance(long sponsorId, long actualBalance, long invoicedBalance) {
		this.sponsorId = sponsorId;
		this.actualBalance = actualBalance;
		this.invoicedBalance = invoicedBalance;
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getActualBalance() {
		return actualBalance;
	}

	public void setActualBalance(long actualBalance) {
		this.actualBalance = actualBalance;
	}

	public long getInvoicedBalance() {
		return invoicedBalance;
	}

	public void setInvoicedBalance(long invoicedBalance) {
		this.invoicedBalance = invoicedBalance;
	}
	
}
