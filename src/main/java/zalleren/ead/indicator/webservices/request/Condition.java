/*
 * Holds the parameters of an indicator query as a mutable bean. These are a time range with a
 * display time type, optional collections of agent, industry type, CS user and sponsor ids, an
 * audit status, three grouping flags and an indicators value. Each accessor only reads or writes
 * its field, with no validation.
 */
package zalleren.ead.indicator.webservices.request;

import java.util.Collection;
import java.util.Date;

public class Condition{
	private Date fromTime;
	private Date toTime;
	private int showTimeType;
	/**
	 * The four collections are kept by reference: each setter stores the caller's collection and
	 * each getter returns that same object, so a change made on either side shows on the other; an
	 * unset collection stays null.
	 */
	private Collection<Long> selectedAgentIds;
	/**
	 * Its accessors are getSetselectedIndustyTypes and setSetselectedIndustyTypes, so bean-style
	 * binding sees the property as setselectedIndustyTypes, not under the field's name.
	 */
	private Collection<Integer> SetselectedIndustyTypes;
	private Collection<Long> selectedCsUserIds;
	private Collection<Long> selectedSponsorIds;
	private int auditStatus;
	private boolean groupByAgent;
	private boolean groupByIndustryType;
	private boolean groupByCsUser;
	private long indicators;
	public Date getFromTime() {
		return fromTime;
	}
	public void setFromTime(Date fromTime) {
		this.fromTime = fromTime;
	}
	public Date getToTime() {
		return toTime;
	}
	public void setToTime(Date toTime) {
		this.toTime = toTime;
	}
	public int getShowTimeType() {
		return showTimeType;
	}
	public void setShowTimeType(int showTimeType) {
		this.showTimeType = showTimeType;
	}
	public Collection<Long> getSelectedAgentIds() {
		return selectedAgentIds;
	}
	public void setSelectedAgentIds(Collection<Long> selectedAgentIds) {
		this.selectedAgentIds = selectedAgentIds;
	}
	public Collection<Integer> getSetselectedIndustyTypes() {
		return SetselectedIndustyTypes;
	}
	public void setSetselectedIndustyTypes(
			Collection<Integer> setselectedIndustyTypes) {
		// Plain assignment works here because the parameter name differs from the field only in
		// the case of its first letter.
		SetselectedIndustyTypes = setselectedIndustyTypes;
	}
	public Collection<Long> getSelectedCsUserIds() {
		return selectedCsUserIds;
	}
	public void setSelectedCsUserIds(Collection<Long> selectedCsUserIds) {
		this.selectedCsUserIds = selectedCsUserIds;
	}
	public Collection<Long> getSelectedSponsorIds() {
		return selectedSponsorIds;
	}
	public void setSelectedSponsorIds(Collection<Long> selectedSponsorIds) {
		this.selectedSponsorIds = selectedSponsorIds;
	}
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	public boolean isGroupByAgent() {
		return groupByAgent;
	}
	public void setGroupByAgent(boolean groupByAgent) {
		this.groupByAgent = groupByAgent;
	}
	public boolean isGroupByIndustryType() {
		return groupByIndustryType;
	}
	public void setGroupByIndustryType(boolean groupByIndustryType) {
		this.groupByIndustryType = groupByIndustryType;
	}
	public boolean isGroupByCsUser() {
		return groupByCsUser;
	}
	public void setGroupByCsUser(boolean groupByCsUser) {
		this.groupByCsUser = groupByCsUser;
	}
	public long getIndicators() {
		return indicators;
	}
	public void setIndicators(long indicators) {
		this.indicators = indicators;
	}
}
