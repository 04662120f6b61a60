/*
 * Pairs a sponsor and an agent with an integer amount and an optional remark. It is a serializable
 * bean that callers create empty or through either constructor, then edit with setters.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

public class PrepaidAgentProfit implements Serializable {
	// Fields
	private long sponsorId;
	/**
	 * The class has no id field of its own; sponsorId and agentId are the only identifying values
	 * it holds.
	 */
	private long agentId;
	private int actualAmount;
	private String remark;

	// Constructors
	/** default constructor */
	public PrepaidAgentProfit() {
	}

	/** minimum constructor */
	public PrepaidAgentProfit(long sponsorId, long agentId, int actualAmount) {
		// remark stays null with this constructor.
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.actualAmount = actualAmount;
	}

	/** full constructor */
	public PrepaidAgentProfit(long sponsorId, long agentId, int actualAmount, String remark) {
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.actualAmount = actualAmount;
		this.remark = remark;
	}

	// Property accessors
	public long getSponsorId() {
		return this.sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public long getAgentId() {
		return this.agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public int getActualAmount() {
		return this.actualAmount;
	}

	public void setActualAmount(int actualAmount) {
		this.actualAmount = actualAmount;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
