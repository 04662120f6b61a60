/*
 * Holds the filters for a detail query. ViewDetailBaseController.getParameters fills it, and the
 * controllers read it when calling the facade. Each selection is kept twice: as the raw
 * comma-separated string from the request and as the set parsed from it.
 */
package zalleren.ead.indicator.web.activerate;

import java.util.Set;

public class ViewDetailCommand {

	/**
	 * Range bounds passed as-is to the facade; they default to 0 when absent from the request.
	 */
	private long from;
	private long to;
	/**
	 * Single-item ids default to -1 when the request lacks them.
	 */
	private long agentId;
	private int industryTypeId;
	private long csUserId;
	private String selectedAgents;
	private String selectedIndustryTypes;
	private String selectedCsUsers;
	/**
	 * The set getters and setters hand over the same Set reference, so changes made to a returned
	 * set show up in the command.
	 */
	private Set<Long> filterAgents;
	private Set<Integer> filterIndustryTypes;
	private Set<Long> filterCsUser;  
	
	public long getFrom() {
		return from;
	}
	public void setFrom(long from) {
		this.from = from;
	}
	public long getTo() {
		return to;
	}
	public void setTo(long to) {
		this.to = to;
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
	
}
