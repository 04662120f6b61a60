/*
 * Form-backing bean for the active-rate query page. It carries the date range, the time grouping,
 * the chosen grouping dimensions, and comma-separated ids of the selected agents, industries and
 * customer-service users, plus the full option lists for the filters. The controller fills the
 * option lists and the default dates. On submit it parses the id strings into sets and turns
 * assignedType into grouping flags.
 */
package zalleren.ead.indicator.web.activerate;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.CsUser;
import zalleren.ead.industry.hibernate.IndustryType;

/**
 * <div>功能说明: 活跃率查询命令bean </div>
 */
public class ActiveRateCommand {

	/**
	 * Labels for the three grouping dimensions, keyed by the INDEX_STAT constants and kept in
	 * insertion order for display.
	 */
	public ActiveRateCommand() {
		typeNameMap.put(INDEX_STATA, "经销商");
		typeNameMap.put(INDEX_STATB, "行业");
		typeNameMap.put(INDEX_STATC, "客服专员");
	}

	/**
	 * Shared by every instance and replaceable through the static setter. The insertion order -1,
	 * 2, 1, 0 gives the display order summary, month, week, day. The keys are the timeGroupBy
	 * values the controller reads; 2 means fromTime and toTime arrive as YYYY-MM.
	 */
	private static Map<Integer, String> timeTypeMap = new LinkedHashMap<Integer, String>();

	/**
	 * Separator for the filtered* id strings; it must match the separator the controller passes to
	 * SerialTools.
	 */
	public static final String seperator = ",";

	static {
		timeTypeMap.put(-1, "摘要");
		timeTypeMap.put(2, "月");
		timeTypeMap.put(1, "周");
		timeTypeMap.put(0, "日");
	}

	public static Map<Integer, String> getTimeTypeMap() {
		return timeTypeMap;
	}

	public static void setTimeTypeMap(Map<Integer, String> timeTypeMap) {
		ActiveRateCommand.timeTypeMap = timeTypeMap;
	}

	private String fromTime;// 开始日期

	private String toTime;// 结束日期

	/**
	 * -1 selects the summary view, which has no time buckets.
	 */
	private int timeGroupBy = -1;// 时间维度筛选条件 .辅助用

	private List<CsUser> csUsers;// 客服筛选条件 辅助用

	private List<IndustryType> industryTypes;// 行业筛选条件 辅助用

	private List<Agent> agents;// 经销商筛选条件 辅助用

	/**
	 * 以下三项options 对应assignedType
	 */
	public static final int INDEX_STATA = 0;// 经销商

	public static final int INDEX_STATB = 1;// 行业

	public static final int INDEX_STATC = 2;// 客服专员

	/**
	 * Only 0 truncates the page list to its first 100 rows; the .xls export never applies this
	 * limit.
	 */
	private int top = 0;// 0 最多显示100行, 其他 全部行数

	/**
	 * Holds INDEX_STATA, INDEX_STATB or INDEX_STATC values; when it is null the controller sets no
	 * dimension flag.
	 */
	private Set<Integer> assignedType;// 限定的维度，填checkbox

	/**
	 * Parsed by SerialTools.parseLongSet, so null, blank or unparseable input reaches the query
	 * condition as null.
	 */
	private String filteredAgent;// 选定的经销商id用逗号分开

	private String filteredIndustryTypes;// 选定的行业id用逗号分开

	private String filteredCsUsers;// 选定的客服id用逗号分开

	public final Map<Integer, String> typeNameMap = new LinkedHashMap<Integer, String>();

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

	public int getTimeGroupBy() {
		return timeGroupBy;
	}

	public void setTimeGroupBy(int timeGroupBy) {
		this.timeGroupBy = timeGroupBy;
	}

	public List<CsUser> getCsUsers() {
		return csUsers;
	}

	public void setCsUsers(List<CsUser> csUsers) {
		this.csUsers = csUsers;
	}

	public List<IndustryType> getIndustryTypes() {
		return industryTypes;
	}

	public void setIndustryTypes(List<IndustryType> industryTypes) {
		this.industryTypes = industryTypes;
	}

	public List<Agent> getAgents() {
		return agents;
	}

	public void setAgents(List<Agent> agents) {
		this.agents = agents;
	}

	public Set<Integer> getAssignedType() {
		return assignedType;
	}

	public void setAssignedType(Set<Integer> assignedType) {
		this.assignedType = assignedType;
	}

	public String getFilteredAgent() {
		return filteredAgent;
	}

	public void setFilteredAgent(String filteredAgent) {
		this.filteredAgent = filteredAgent;
	}

	public String getFilteredIndustryTypes() {
		return filteredIndustryTypes;
	}

	public void setFilteredIndustryTypes(String filteredIndustryTypes) {
		this.filteredIndustryTypes = filteredIndustryTypes;
	}

	public String getFilteredCsUsers() {
		return filteredCsUsers;
	}

	public void setFilteredCsUsers(String filteredCsUsers) {
		this.filteredCsUsers = filteredCsUsers;
	}

	public static String getSeperator() {
		return seperator;
	}

	public Map<Integer, String> getTypeNameMap() {
		return typeNameMap;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

}
