/*
 * Form command for the renewal prediction pages. It holds a year and month range and a sponsor
 * query type. It also holds lists of customer service users, industry types and agents for
 * rendering choices, plus the selections as integer sets or comma-joined strings. Two static
 * ordered maps supply labels: typeNameMap for the statistic dimensions and sponsorTypeMap for the
 * customer kinds. Every instance method is a plain getter or setter with no validation.
 */
package zalleren.ead.indicator.web.predictrenew;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.CsUser;
import zalleren.ead.industry.hibernate.IndustryType;

public class PredictRenewCommand {
	/**
	 * Public comma separator constant. Nothing in this class splits or joins on it.
	 */
	public static final String seperator = ",";
	
	private int fromYear;
	private int toYear;
	private int fromMonth;
	private int toMonth;
	
	/**
	 * Stays -1 when the request binds no value.
	 */
	private int sponsorQueryType = -1;

	private List<CsUser> csUsers;
	private List<IndustryType> industryTypes;
	private List<Agent> agents;

	/**
	 * These three constants are the keys of typeNameMap, and their values set its display order.
	 */
	public static final int INDEX_STATA = 0;
	public static final int INDEX_STATB = 1;
	public static final int INDEX_STATC = 2;

	private Set<Integer> assignedType;

	private String selectedSponsors;
	private String filteredAgent;
	private String filteredIndustryTypes;
	private String filteredCsUsers;
	private String filteredSponsors;

	/**
	 * LinkedHashMap keeps insertion order, so iteration yields 0 (agent), 1 (industry) and 2
	 * (customer service specialist) in that order.
	 */
	public static final Map<Integer, String> typeNameMap = new LinkedHashMap<Integer, String>();
	static {
		typeNameMap.put(INDEX_STATA, "经销商");
		typeNameMap.put(INDEX_STATB, "行业");
		typeNameMap.put(INDEX_STATC, "客服专员");
	}

	private Set<Integer> sponsorType;

	public int getFromYear() {
		return fromYear;
	}

	public void setFromYear(int fromYear) {
		this.fromYear = fromYear;
	}

	public int getToYear() {
		return toYear;
	}

	public void setToYear(int toYear) {
		this.toYear = toYear;
	}

	public int getFromMonth() {
		return fromMonth;
	}

	public void setFromMonth(int fromMonth) {
		this.fromMonth = fromMonth;
	}

	public int getToMonth() {
		return toMonth;
	}

	public void setToMonth(int toMonth) {
		this.toMonth = toMonth;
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

	public Set<Integer> getSponsorType() {
		return sponsorType;
	}

	public void setSponsorType(Set<Integer> sponsorType) {
		this.sponsorType = sponsorType;
	}

	/**
	 * Returns the shared static map itself, so a change made by any caller affects every instance.
	 */
	public static Map<Integer, String> getTypeNameMap() {
		return typeNameMap;
	}

	/**
	 * Keys 0, 1 and 2 label all customers, new customers and old customers. Insertion order is
	 * kept for display.
	 */
	public static final Map<Integer, String> sponsorTypeMap = new LinkedHashMap<Integer, String>();
	static {
		sponsorTypeMap.put(0, "所有客户");
		sponsorTypeMap.put(1, "新客户");
		sponsorTypeMap.put(2, "老客户");

	}

	public static Map<Integer, String> getSponsorTypeMap() {
		return sponsorTypeMap;
	}

	public String getFilteredSponsors() {
		return filteredSponsors;
	}

	public void setFilteredSponsors(String filteredSponsors) {
		this.filteredSponsors = filteredSponsors;
	}

}
