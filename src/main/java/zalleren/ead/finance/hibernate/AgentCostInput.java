/*
 * Serializable record of one agent cost line as stored. The persistence layer can create it empty,
 * or it can be built from a parsed upload row. Beyond the row's own fields, it records the cost
 * type, who entered it and when, and an aciId identifier.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

import zalleren.ead.finance.web.AgentCostInputCommand;

/**
 * One uploaded agent cost row. costTime is a yyyyMMdd number, operatorTime the input time in ms.
 */
public class AgentCostInput implements Serializable {

	private static final long serialVersionUID = 1L;

	private long aciId;
	private long agentId;
	private String agentName;
	/**
	 * An int, like the command's cost, so the value copies across without conversion.
	 */
	private int cost;
	private long costTime;
	private int costType;
	private String operator;
	private long operatorTime;

	public AgentCostInput() {
	}

	/**
	 * command must be non-null. Its agent id, name, cost and costTime are copied, while type and
	 * user fill costType and operator. operatorTime is the current clock in ms, and aciId stays 0.
	 */
	public AgentCostInput(AgentCostInputCommand command, int type, String user) {
		this.agentId = command.getAgentId();
		this.agentName = command.getAgentName();
		this.cost = command.getCost();
		this.costTime = command.getCostTime();
		this.costType = type;
		this.operator = user;
		this.operatorTime = System.currentTimeMillis();
	}

	public long getAciId() {
		return aciId;
	}

	public void setAciId(long aciId) {
		this.aciId = aciId;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public long getCostTime() {
		return costTime;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	public int getCostType() {
		return costType;
	}

	public void setCostType(int costType) {
		this.costType = costType;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public long getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(long operatorTime) {
		this.operatorTime = operatorTime;
	}
}
