/*
 * Form bean of the billing statistics page. To the paging fields of PagedCommand it adds the date
 * range, the chosen time views, the chosen agents, an audit-status filter, a group-by-agent switch
 * and the list of all agents offered on the page. Values are bound from the request and read back
 * by the page; no field is checked here.
 */
package zalleren.ead.indicator.web.billingstat;

import java.util.List;
import java.util.Set;

import zalleren.ead.indicator.hibernate.Agent;

/**
 * Form of the paged billing statistics. selectedTimes holds the chosen time view (0 day, 2 month,
 * 3 quarter, 4 year; none: summary); selectedAgentIds is comma separated.
 */
public class BillingStatCommand extends PagedCommand {
	/**
	 * Dates stay as entered text; parsing is left to whoever reads them.
	 */
	private String fromTime;
	private String toTime;
	/**
	 * A set, so a view chosen twice is held only once.
	 */
	private Set<Integer> selectedTimes;
	private String selectedAgentIds;
	/**
	 * Shown next to selectedAgentIds; nothing here keeps the two in step.
	 */
	private String selectedAgentNames;
	private int auditStatus;
	/**
	 * An int flag rather than a boolean; unset it reads as 0.
	 */
	private int groupByAgent;
	private List<Agent> allAgents;

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public Set<Integer> getSelectedTimes() {
		return selectedTimes;
	}

	public void setSelectedTimes(Set<Integer> selectedTimes) {
		this.selectedTimes = selectedTimes;
	}

	public String getSelectedAgentIds() {
		return selectedAgentIds;
	}

	public void setSelectedAgentIds(String selectedAgentIds) {
		this.selectedAgentIds = selectedAgentIds;
	}

	public String getSelectedAgentNames() {
		return selectedAgentNames;
	}

	public void setSelectedAgentNames(String selectedAgentNames) {
		this.selectedAgentNames = selectedAgentNames;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getGroupByAgent() {
		return groupByAgent;
	}

	public void setGroupByAgent(int groupByAgent) {
		this.groupByAgent = groupByAgent;
	}

	public List<Agent> getAllAgents() {
		return allAgents;
	}

	public void setAllAgents(List<Agent> allAgents) {
		this.allAgents = allAgents;
	}
}
