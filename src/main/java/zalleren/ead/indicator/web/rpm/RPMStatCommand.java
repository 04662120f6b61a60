/*
 * Form command for the RPM statistics page. It holds the date strings, query mode, time grouping,
 * visible columns and vendor input that RPMStatController copies into an RPMCondition. The static
 * maps supply the option labels, in insertion order, for each choice.
 */
package zalleren.ead.indicator.web.rpm;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RPMStatCommand {
	private String fromTime;
	private String toTime;
	private int selectType;
	/**
	 * Defaults to -1, the "摘要" (summary) key of timeTypeMap, so no time grouping is chosen unless
	 * the form sets one.
	 */
	private int timeGroupBy = -1;
	private Set<Integer> showColumns;
	private Collection<String> subvendors;
	/**
	 * Raw vendor text, one vendor per line. The controller splits it only when selectType is 2.
	 */
	private String subvendorsStr;
	
	/**
	 * Public, static and mutable, so these maps are shared by every instance and can be changed by
	 * any caller.
	 */
	public static Map<Integer,String> selectTypeMap;
	public static Map<Integer,String> timeTypeMap;
	public static Map<Integer,String> showColumnMap;
	
	static{
		selectTypeMap = new LinkedHashMap<Integer,String>();
		selectTypeMap.put(1, "按渠道查询");
		selectTypeMap.put(2, "自定义查询");
		
		timeTypeMap = new LinkedHashMap<Integer,String>();
		timeTypeMap.put(-1, "摘要");
		timeTypeMap.put(2, "月");
		timeTypeMap.put(1, "周");
		timeTypeMap.put(0, "日");
		
		showColumnMap = new LinkedHashMap<Integer,String>();
		showColumnMap.put(1, "一级流量");
		showColumnMap.put(2, "二级流量");
		showColumnMap.put(3, "Vendor");
	}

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

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public int getTimeGroupBy() {
		return timeGroupBy;
	}

	public void setTimeGroupBy(int timeGroupBy) {
		this.timeGroupBy = timeGroupBy;
	}

	public Set<Integer> getShowColumns() {
		return showColumns;
	}

	public void setShowColumns(Set<Integer> showColumns) {
		this.showColumns = showColumns;
	}

	public Collection<String> getSubvendors() {
		return subvendors;
	}

	public void setSubvendors(Collection<String> subvendors) {
		this.subvendors = subvendors;
	}

	public String getSubvendorsStr() {
		return subvendorsStr;
	}

	public void setSubvendorsStr(String subvendorsStr) {
		this.subvendorsStr = subvendorsStr;
	}

	public static Map<Integer, String> getSelectTypeMap() {
		return selectTypeMap;
	}

	public static Map<Integer, String> getTimeTypeMap() {
		return timeTypeMap;
	}

	public static Map<Integer, String> getShowColumnMap() {
		return showColumnMap;
	}

}
