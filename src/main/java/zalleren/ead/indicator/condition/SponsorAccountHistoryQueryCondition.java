/*
 * Carries the filters of a sponsor account history query: a date range, sets of agents, industry
 * types, CS users and sponsors, and single int codes for audit state, sponsor type and stat type.
 * The stat codes are fixed by the constants below.
 */
package zalleren.ead.indicator.condition;

import java.util.Date;
import java.util.Set;

public class SponsorAccountHistoryQueryCondition {

	/**
	 * STAT_BILLING and STAT_REFUND are the stat type values named here; statType defaults to 0,
	 * which matches neither.
	 */
	public static final int STAT_BILLING = 1;

	public static final int STAT_REFUND = 2;

	private Date fromTime;
	private Date toTime;
	/**
	 * Filters are Sets rather than the Collections of QueryCondition, so callers must pass sets,
	 * and duplicate ids collapse.
	 */
	private Set<Long> selectAgents;
	private Set<Integer> selectIndustryTypes;
	private Set<Long> selectCsUserId;
	private Set<Long> selectedSponsors;
	private int sponsorAudit;
	/**
	 * A single type code, unlike the list of types in QueryCondition, so only one sponsor type can
	 * be selected.
	 */
	private int sponsorType;
	private int statType;

	public Date getFromTime() {
		return fromTime;
	}

	public void setFromTime(Date fromTime) {
		this.fromTime = fromTime;
	}

	public Set<Long> getSelectAgents() {
		return selectAgents;
	}

	public void setSelectAgents(Set<Long> selectAgents) {
		this.selectAgents = selectAgents;
	}

	public Set<Long> getSelectCsUserId() {
		return selectCsUserId;
	}

	public void setSelectCsUserId(Set<Long> selectCsUserId) {
		this.selectCsUserId = selectCsUserId;
	}

	public Set<Long> getSelectedSponsors() {
		return selectedSponsors;
	}

	public void setSelectedSponsors(Set<Long> selectedSponsors) {
		this.selectedSponsors = selectedSponsors;
	}

	public Set<Integer> getSelectIndustryTypes() {
		return selectIndustryTypes;
	}

	public void setSelectIndustryTypes(Set<Integer> selectIndustryTypes) {
		this.selectIndustryTypes = selectIndustryTypes;
	}

	public int getSponsorAudit() {
		return sponsorAudit;
	}

	public void setSponsorAudit(int sponsorAudit) {
		this.sponsorAudit = sponsorAudit;
	}

	public int getSponsorType() {
		return sponsorType;
	}

	public void setSponsorType(int sponsorType) {
		this.sponsorType = sponsorType;
	}

	public Date getToTime() {
		return toTime;
	}

	public void setToTime(Date toTime) {
		this.toTime = toTime;
	}

	public int getStatType() {
		return statType;
	}

	public void setStatType(int statType) {
		this.statType = statType;
	}
}
