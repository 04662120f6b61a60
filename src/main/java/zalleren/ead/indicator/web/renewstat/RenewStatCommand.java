/*
 * Form bean for the renew statistics page. It holds the chosen date range, time unit, view and
 * sponsor filters, plus the agent, industry and customer-service lists offered as choices. Three
 * static LinkedHashMaps give the labels for time units, grouping types and sponsor types. They
 * keep insertion order, so time units iterate from 4 down to 0 and the other two in ascending key
 * order. getShowStatTime formats a statistics time key for display according to viewType.
 */
package zalleren.ead.indicator.web.renewstat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.CsUser;
import zalleren.ead.indicator.util.StatDateTool;
import zalleren.ead.industry.hibernate.IndustryType;

public class RenewStatCommand {
	
	/**
	 * Keys are the time unit codes 0 to 4 that timeSelect stores.
	 */
	private static Map<Integer, String> timeTypeMap = new LinkedHashMap<Integer, String>();
	public static final String seperator = ",";
	static {
		timeTypeMap.put(4, "年");
		timeTypeMap.put(3, "季度");
		timeTypeMap.put(2, "月");
		timeTypeMap.put(1, "周");
		timeTypeMap.put(0, "日");
	}
	
	private String fromTime;
	private String toTime;
	/**
	 * 统计时间的单位 , 0 to 4
	 * */
	private int timeSelect = 0;
	/**
	 * Starts at -1; getShowStatTime reformats its input only when this is 1.
	 */
	private int viewType = -1;
	/**
	 * 查看全部客户或新客户，老客户，对应整数0到2
	 * */
	private int sponsorQueryType = -1;
	
	private List<CsUser> csUsers;
	private List<IndustryType> industryTypes;
	private List<Agent> agents;
	
	
	/**
	 * These constants are the keys of typeNameMap, one per grouping offered.
	 */
	public static final int INDEX_STATA = 0;
	public static final int INDEX_STATB = 1;
	public static final int INDEX_STATC = 2;
	
	private Set<Integer> assignedType;
	private String selectedSponsors;
	private String filteredAgent;
	private String filteredIndustryTypes;
	private String filteredCsUsers;
	
	
	
	public static final Map<Integer, String>  typeNameMap;
	static {
		typeNameMap= new LinkedHashMap<Integer, String> ();
		typeNameMap.put(INDEX_STATA, "经销商");
		typeNameMap.put(INDEX_STATB, "行业");
		typeNameMap.put(INDEX_STATC, "客服专员");
	}
	
	/**
	 * RenewStatController starts this as a list holding only 0, the first sponsorTypeMap key.
	 */
	private List<Integer> sponsorType;
	
	public static final Map<Integer,String> sponsorTypeMap =new LinkedHashMap<Integer, String>();
	static {
		sponsorTypeMap.put(0, "所有客户");
		sponsorTypeMap.put(1, "新客户");
		sponsorTypeMap.put(2, "老客户");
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

	
	public int getTimeSelect() {
		return timeSelect;
	}

	public void setTimeSelect(int timeSelect) {
		this.timeSelect = timeSelect;
	}

	

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	public int getSponsorQueryType() {
		return sponsorQueryType;
	}

	public void setSponsorQueryType(int sponsorQueryType) {
		this.sponsorQueryType = sponsorQueryType;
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

	public String getSelectedSponsors() {
		return selectedSponsors;
	}

	public void setSelectedSponsors(String selectedSponsors) {
		this.selectedSponsors = selectedSponsors;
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
	
	

	public List<Integer> getSponsorType() {
		return sponsorType;
	}

	public void setSponsorType(List<Integer> sponsorType) {
		this.sponsorType = sponsorType;
	}

	
	/**
	 * These getters return the static maps themselves, so a change made through them is seen by
	 * every instance.
	 */
	public static Map<Integer, String> getTypeNameMap() {
		return typeNameMap;
	}

	public static Map<Integer, String> getSponsorTypeMap() {
		return sponsorTypeMap;
	}

	public static Map<Integer, String> getTimeTypeMap() {
		return timeTypeMap;
	}
	
	/**
	 * Other view types get the key back as given. For view type 1 the key is expanded to its start
	 * and end through StatDateTool with unit 1, which timeTypeMap labels 周. The two parts are
	 * joined by "至".
	 */
	public String getShowStatTime(String statTime){
		if (this.viewType != 1) {
			return statTime;
		}
		return StatDateTool.getFromTimeByStat(1, statTime)+"至"+StatDateTool.getToTimeByStat(1, statTime);
	}
	
	
	
}
