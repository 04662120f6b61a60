/*
 * Holds the parameters of one next-month prediction detail request: the row's own ids, raw
 * comma-separated selection strings, and the sets that
 * ViewNextMonthPredictRenewDetailController.getParameters parses from those strings.
 */
package zalleren.ead.indicator.web.predictrenew;

import java.util.Set;

public class ViewNextMonthPredictRenewDetailCommand {

	/**
	 * statMonth and sponsorType default to 0 when the request lacks them; the three ids below
	 * default to -1.
	 */
	private int statMonth;
	private long agentId;
	private int industryTypeId;
	private long csUserId;

	/**
	 * Raw request text; each filter set below is parsed from its string with a comma separator,
	 * and the setters do no parsing, so the two only agree after getParameters fills both.
	 */
	private String selectedAgents;
	private String selectedIndustryTypes;
	private String selectedCsUsers;
	private String selectedSponsors;

	/**
	 * filterSponsors only goes to the facade; the other three sets also go to the facade and are
	 * turned into display names by the controller.
	 */
	private Set<Long> filterAgents;
	private Set<Integer> filterIndustryTypes;
	private Set<Long> filterCsUser;
	private Set<Long> filterSponsors;

	/**
	 * A single type here, whereas PredictRenewCommand carries a set of sponsor types.
	 */
	private int sponsorType;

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
}
