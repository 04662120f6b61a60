package zalleren.ead.finance.web;

/**
 * One row of an uploaded agent cost file: agent id and name, cost in cents, costTime as a
 * yyyyMMdd number.
 */
public class AgentCostInputCommand {

	private long agentId;
	private String agentName;
	private int cost;
	private long costTime;

	public AgentCostInputCommand() {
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
}
