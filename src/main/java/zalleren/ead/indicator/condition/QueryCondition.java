/*
 * Carries the filters of a time-bounded query: a date range, selections for agents, industries, CS
 * users, sponsors and sponsor types, plus integer codes for stat type, sponsor audit and which
 * time the range applies to. The getters return the stored references, so changes to a passed
 * collection show through.
 */
package zalleren.ead.indicator.condition;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class QueryCondition {

    /**
     * The two values queryByTimeType is meant to take; the setter accepts any int without checking
     * against them.
     */
    public static final int QUERY_BY_DEPOSIT_TIME = 0;
    public static final int QUERY_BY_AUDIT_TIME = 1;

    private Date fromTime;
    private Date toTime;
    private Collection<Long> selectAgents;
    private Collection<Integer> selectIndustryTypes;
    private Collection<Long> selectCsUserId;
    private Collection<Long> selectedSponsors;
    /**
     * A List, so unlike PredictCondition the order and any duplicate types are kept.
     */
    private List<Integer> sponsorTypes;
    private int statType;
    /**
     * Like statType, this is an int code left at 0 until set; no value is given a meaning in this
     * class.
     */
    private int sponsorAudit;
    /**
     * Defaults to 0, which equals QUERY_BY_DEPOSIT_TIME, so an unset condition behaves as a
     * deposit-time query wherever this code is compared.
     */
    private int queryByTimeType;

    public QueryCondition() {
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public List<Integer> getSponsorTypes() {
        return sponsorTypes;
    }

    public void setSponsorTypes(List<Integer> sponsorTypes) {
        this.sponsorTypes = sponsorTypes;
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

    public Collection<Long> getSelectAgents() {
        return selectAgents;
    }

    public void setSelectAgents(Collection<Long> selectAgents) {
        this.selectAgents = selectAgents;
    }

    public Collection<Integer> getSelectIndustryTypes() {
        return selectIndustryTypes;
    }

    public void setSelectIndustryTypes(Collection<Integer> selectIndustryTypes) {
        this.selectIndustryTypes = selectIndustryTypes;
    }

    public Collection<Long> getSelectCsUserId() {
        return selectCsUserId;
    }

    public void setSelectCsUserId(Collection<Long> selectCsUserId) {
        this.selectCsUserId = selectCsUserId;
    }

    public Collection<Long> getSelectedSponsors() {
        return selectedSponsors;
    }

    public void setSelectedSponsors(Collection<Long> selectedSponsors) {
        this.selectedSponsors = selectedSponsors;
    }

    public int getSponsorAudit() {
        return sponsorAudit;
    }

    public void setSponsorAudit(int sponsorAudit) {
        this.sponsorAudit = sponsorAudit;
    }

    public int getQueryByTimeType() {
        return queryByTimeType;
    }

    public void setQueryByTimeType(int queryByTimeType) {
        this.queryByTimeType = queryByTimeType;
    }
}
