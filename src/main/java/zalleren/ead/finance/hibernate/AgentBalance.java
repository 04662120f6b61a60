/*
 * A serializable bean for one agent's balance, split into actual and virtual int amounts, plus a
 * costFlow value. The three-argument constructor leaves costFlow at 0 until setCostFlow is called.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

public class AgentBalance implements Serializable{
	private long agentId;		// 代理商ID
	/**
	 * Both balances are int, so each is bounded by Integer.MAX_VALUE.
	 */
	private int actualBalance;		// 可用余额
	private int virtualBalance;		// 虚拟余额
	private int costFlow;
	
	public AgentBalance() {
		
	}

	public AgentBalance(long agentId, int actualBalance, int virtualBalance) {
		this.agentId = agentId;
		this.actualBalance = actualBalance;
		this.virtualBalance = virtualBalance;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public int getActualBalance() {
		return actualBalance;
	}

	public void setActualBalance(int actualBalance) {
		this.actualBalance = actualBalance;
	}

	public int getVirtualBalance() {
		return virtualBalance;
	}

	public void setVirtualBalance(int virtualBalance) {
		this.virtualBalance = virtualBalance;
	}

	public int getCostFlow() {
		return costFlow;
	}

	public void setCostFlow(int costFlow) {
		this.costFlow = costFlow;
	}
}
