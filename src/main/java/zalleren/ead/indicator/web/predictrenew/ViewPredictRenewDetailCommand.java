/*
 * Carries one request's query for the renew-prediction detail report: the month, three single ids,
 * the raw comma-separated selections with the sets parsed from them, the sponsor type and two
 * counts. ViewPredictRenewDetailController.getParameters fills every field, and the object reaches
 * the view under "command".
 */
package zalleren.ead.indicator.web.predictrenew;

import java.util.Set;

public class ViewPredictRenewDetailCommand {
	/**
	 * Defaults to 0 when the request lacks a statMonth parameter.
	 */
	private int statMonth;
	/**
	 * Set to -1 when the parameter is missing; csUserId and industryTypeId use the same default.
	 */
	private long agentId;
	private int industryTypeId;
	private long csUserId;
	/**
	 * Raw selection lists as received; getParameters derives the filter sets below from these, so
	 * the two only agree when set together.
	 */
	private String selectedAgents;
	private String selectedIndustryTypes;
	private String selectedCsUsers;
	private String selectedSponsors;
	/**
	 * Parsed from the selected* strings on commas; these sets, not the strings, go to the facade
	 * query and to the name lookups.
	 */
	private Set<Long> filterAgents;
	private Set<Integer> filterIndustryTypes;
	private Set<Long> filterCsUser;
	private Set<Long> filterSponsors;
	private int sponsorType;
	/**
	 * Both counts come from request parameters (default 0), are not part of the facade query, and
	 * reach the view only through this command.
	 */
	private int predictRenewNum;
	private int actualRenewNum;
	public int getStatMonth() {
		return statMonth;
	}
	public void setStatMonth(int statMonth) {
		this.statMonth = statMonth;
	}
	public long getAgentId() {
		return agentId;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public int getIndustryTypeId() {
		return industryTypeId;
	}
	public void setIndustryTypeId(int industryTypeId) {
		this.industryTypeId = industryTypeId;
	}
	public long getCsUserId() {
		return csUserId;
	}
	public void setCsUserId(long csUserId) {
		this.csUserId = csUserId;
	}
	public String getSelectedAgents() {
		return selectedAgents;
	}
	public void setSelectedAgents(String selectedAgents) {
		this.selectedAgents = selectedAgents;
	}
	public String getSelectedIndustryTypes() {
		return selectedIndustryTypes;
	}
	public void setSelectedIndustryTypes(String selectedIndustryTypes) {
		this.selectedIndustryTypes = selectedIndustryTypes;
	}
	public String getSelectedCsUsers() {
		return selectedCsUsers;
	}
	public void setSelectedCsUsers(String selectedCsUsers) {
		this.selectedCsUsers = selectedCsUsers;
	}
	public String getSelectedSponsors() {
		return selectedSponsors;
	}
	public void setSelectedSponsors(String selectedSponsors) {
		this.selectedSponsors = selectedSponsors;
	}
	public Set<Long> getFilterAgents() {
		return filterAgents;
	}
	public void setFilterAgents(Set<Long> filterAgents) {
		this.filterAgents = filterAgents;
	}
	public Set<Integer> getFilterIndustryTypes() {
		return filterIndustryTypes;
	}
	public void setFilterIndustryTypes(Set<Integer> filterIndustryTypes) {
		this.filterIndustryTypes = filterIndustryTypes;
	}
	public Set<Long> getFilterCsUser() {
		return filterCsUser;
	}
	public void setFilterCsUser(Set<Long> filterCsUser) {
		this.filterCsUser = filterCsUser;
	}
	public Set<Long> getFilterSponsors() {
		return filterSponsors;
	}
	public void setFilterSponsors(Set<Long> filterSponsors) {
		this.filterSponsors = filterSponsors;
	}
	public int getSponsorType() {
		return sponsorType;
	}
	public void setSponsorType(int sponsorType) {
		this.sponsorType = sponsorType;
	}
	public int getPredictRenewNum() {
		return predictRenewNum;
	}
	public void setPredictRenewNum(int predictRenewNum) {
		this.predictRenewNum = predictRenewNum;
	}
	public int getActualRenewNum() {
		return actualRenewNum;
	}
	public void setActualRenewNum(int actualRenewNum) {
		this.actualRenewNum = actualRenewNum;
	}
}
