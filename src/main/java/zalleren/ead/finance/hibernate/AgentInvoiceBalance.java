package zalleren.ead.finance.hibernate;

/**
 * Balances are primitive longs, so an empty instance reads 0 rather than null.
 */
public class AgentInvoiceBalance {
	
	 private  long agentId;
     private long  actualBalance;
     private long invoicedBalance;

	public AgentInvoiceBalance() {
	}

	/**
	 * @return the agentId
	 */
	public long getAgentId() {
		return agentId;
	}
	/**
	 * @param agentId the agentId to set
	 */
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	/**
	 * @return the actualBalance
	 */
	public long getActualBalance() {
		return actualBalance;
	}
	/**
	 * @param actualBalance the actualBalance to set
	 */
	public void setActualBalance(long actualBalance) {
		this.actualBalance = actualBalance;
	}
	/**
	 * @return the invoicedBalance
	 */
	public long getInvoicedBalance() {
		return invoicedBalance;
	}
	/**
	 * @param invoicedBalance the invoicedBalance to set
	 */
	public void setInvoicedBalance(long invoicedBalance) {
		this.invoicedBalance = invoicedBalance;
	}

	/**
	 * Argument order is agentId, actualBalance, invoicedBalance. Swapping the two balances still
	 * compiles.
	 */
	public AgentInvoiceBalance(long agentId, long actualBalance,
			long invoicedBalance) {
		super();
		this.agentId = agentId;
		this.actualBalance = actualBalance;
		this.invoicedBalance = invoicedBalance;
	}
	
	

    
}
