/*
 * A serializable bean that logs one change to an agent's balances. It stores old and new values of
 * two balances named A and V, and the time of the operation. The five-argument constructor leaves
 * operateTime null, and the six-argument one sets it too.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

public class AgentBalanceLog implements Serializable{

	private long agentId;
	/**
	 * The field names start with an uppercase letter. Under the JavaBeans rule, a name whose first
	 * two letters are uppercase is not decapitalized, so the property read from getABalanceOld is
	 * ABalanceOld.
	 */
	private int ABalanceOld;
	private int ABalanceNew;
	private int VBalanceOld;
	private int VBalanceNew;
	private Date operateTime;
	
	public AgentBalanceLog() {
		
	}
	
	public AgentBalanceLog(long agentId, int aBalanceOld,
			int aBalanceNew, int vBalanceOld, int vBalanceNew) {
		this.agentId = agentId;
		// The unqualified assignment works only because the parameter aBalanceOld differs in case
		// from the field ABalanceOld. If the parameter were renamed to match the field, this line
		// would assign the parameter to itself and leave the field at 0.
		ABalanceOld = aBalanceOld;
		ABalanceNew = aBalanceNew;
		VBalanceOld = vBalanceOld;
		VBalanceNew = vBalanceNew;
	}

	public AgentBalanceLog(long agentId, int aBalanceOld,
			int aBalanceNew, int vBalanceOld, int vBalanceNew,
			Date operateTime) {
		this.agentId = agentId;
		ABalanceOld = aBalanceOld;
		ABalanceNew = aBalanceNew;
		VBalanceOld = vBalanceOld;
		VBalanceNew = vBalanceNew;
		this.operateTime = operateTime;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public int getABalanceOld() {
		return ABalanceOld;
	}

	/**
	 * The parameter is named balanceOld, not ABalanceOld, so the same unqualified assignment
	 * reaches the field.
	 */
	public void setABalanceOld(int balanceOld) {
		ABalanceOld = balanceOld;
	}

	public int getABalanceNew() {
		return ABalanceNew;
	}

	public void setABalanceNew(int balanceNew) {
		ABalanceNew = balanceNew;
	}

	public int getVBalanceOld() {
		return VBalanceOld;
	}

	public void setVBalanceOld(int balanceOld) {
		VBalanceOld = balanceOld;
	}

	public int getVBalanceNew() {
		return VBalanceNew;
	}

	public void setVBalanceNew(int balanceNew) {
		VBalanceNew = balanceNew;
	}

	public Date getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
}
