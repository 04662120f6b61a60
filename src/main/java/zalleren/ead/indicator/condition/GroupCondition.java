/*
 * Holds grouping choices for a query: a time grouping code plus three independent flags for
 * grouping by agent, industry and CS user. All flags start false.
 */
package zalleren.ead.indicator.condition;

public class GroupCondition {

    /**
     * Starts at -1 rather than Java's default 0, so a condition whose time grouping was never set
     * can be told apart from one set to 0.
     */
    private int timeGroupType = -1;
    private boolean groupByAgent;
    private boolean groupByIndustry;
    private boolean groupByCsUser;

    public GroupCondition() {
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

    public int getTimeGroupType() {
        return timeGroupType;
    }

    public void setTimeGroupType(int timeGroupType) {
        this.timeGroupType = timeGroupType;
    }

}
