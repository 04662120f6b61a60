/*
 * Holds the bill-and-refund statistics form: the date range, the grouping choices, the audit and
 * time-basis filters and the comma-joined agent selection bound from the request, plus the option
 * lists the page shows. Three static LinkedHashMaps are filled once when the class loads. They
 * keep their insertion order for display, and every instance returns the same maps. The controller
 * fills in defaults, reads the submitted values, and writes adjusted from and to times back before
 * either view renders.
 */
package zalleren.ead.indicator.web.billandrefundstat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zalleren.ead.indicator.hibernate.Agent;

public class BillAndRefundStatCommand {

	/**
	 * Keys are the time grouping codes read back through getTimeGroupBy. -1 is the summary choice:
	 * the controller sets it by default, and the Excel view then prints a from-to range instead of
	 * a per-row time.
	 */
	private static Map<Integer, String> timeTypeMap = new LinkedHashMap<Integer, String>();
	private static Map<Integer, String> auditStatusMap;
	private static Map<Integer, String> queryTimeTypeMap;

	static {
		timeTypeMap.put(-1, "摘要");
		timeTypeMap.put(0, "日");
		timeTypeMap.put(2, "月");

		// Records added: not audit, pass audit audit denied
		auditStatusMap = new LinkedHashMap<Integer, String>();
		auditStatusMap.put(-1, "全部");
		auditStatusMap.put(0, "审核通过");
		auditStatusMap.put(1, "待审核");
		auditStatusMap.put(2, "审核不通过");

		// Key 1 makes the Excel header label its first column audit time; any other value labels
		// it deposit time.
		queryTimeTypeMap = new LinkedHashMap<Integer, String>();
		queryTimeTypeMap.put(0, "入资时间");
		queryTimeTypeMap.put(1, "审核时间");

	}

	private String fromTime;
	private String toTime;
	/**
	 * Any non-zero value turns on per-agent grouping in the controller; 0 leaves it off.
	 */
	private int groupByAgent;
	private List<Agent> allAgents;
	private int queryTimeType;

	// Separated by commas adding
	private String selectedAgentIds;
	// Separated by commas adding
	private String selectedAgentNames;

	private int timeGroupBy;

	// audit status
	private int auditStatus;
	/**
	 * The controller splits selectedAgentIds on this value. String.split treats it as a regular
	 * expression, and a plain comma matches itself.
	 */
	public final static String seperator = ",";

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

	public int getQueryTimeType() {
		return queryTimeType;
	}

	public void setQueryTimeType(int queryTimeType) {
		this.queryTimeType = queryTimeType;
	}

	public Map<Integer, String> getTimeTypeMap() {
		return timeTypeMap;
	}

	public Map<Integer, String> getAuditStatusMap() {
		return auditStatusMap;
	}

	public static String getSeperator() {
		return seperator;
	}

	public int getTimeGroupBy() {
		return timeGroupBy;
	}

	public void setTimeGroupBy(int timeGroupBy) {
		this.timeGroupBy = timeGroupBy;
	}

	public Map<Integer, String> getQueryTimeTypeMap() {
		return queryTimeTypeMap;
	}
}
