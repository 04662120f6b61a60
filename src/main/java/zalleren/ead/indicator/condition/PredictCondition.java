/*
 * Carries the inputs of a prediction query: a month range, optional selection collections for
 * agents, industry types, CS users, sponsors and sponsor types, and three grouping flags. Each
 * setter stores the caller's reference as given, and every collection stays null until it is set.
 */
package zalleren.ead.indicator.condition;

import java.util.Collection;
import java.util.Set;

public class PredictCondition {

    /**
     * Months are plain ints with no check here that fromMonth is not after toMonth.
     */
    private int fromMonth;
    private int toMonth;
    private Collection<Long> selectAgents;
    private Collection<Integer> selectIndustryTypes;
    private Collection<Long> selectCsUserId;
    private Collection<Long> selectedSponsors;
    /**
     * A Set here, so duplicate types collapse, whereas QueryCondition keeps sponsor types in a
     * List.
     */
    private Set<Integer> sponsorTypes;
    /**
     * The same three flags as GroupCondition, but there is no time grouping field in this class.
     */
    private boolean groupByAgent;
    private boolean groupByIndustry;
    private boolean groupByCsUser;

    public PredictCondition() {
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

    public Set<Integer> getSponsorTypes() {
        return sponsorTypes;
    }

    public void setSponsorTypes(Set<Integer> sponsorTypes) {
        this.sponsorTypes = sponsorTypes;
    }

    public boolean isGroupByAgent() {
        return groupByAgent;
    }

    public void setGroupByAgent(boolean groupByAgent) {
        this.groupByAgent = groupByAgent;
    }

    public boolean isGroupByIndustry() {
        return groupByIndustry;
    }

    public void setGroupByIndustry(boolean groupByIndustry) {
        this.groupByIndustry = groupByIndustry;
    }

    public boolean isGroupByCsUser() {
        return groupByCsUser;
    }

    public void setGroupByCsUser(boolean groupByCsUser) {
        this.groupByCsUser = groupByCsUser;
    }

}
