/*
 * Carries a date range, two integer selection codes, a set of column numbers and a collection of
 * subvendor names for an RPM query. Fields stay null or 0 until set.
 */
package zalleren.ead.indicator.condition;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public class RPMCondition {

    private Date fromTime;
    private Date toTime;
    /**
     * selectType and timeGroupBy are bare int codes defaulting to 0; no value is defined here.
     */
    private int selectType;
    private int timeGroupBy;
    /**
     * A Set, so each column number appears at most once.
     */
    private Set<Integer> showColumns;

    private Collection<String> subvendors;

    public RPMCondition() {
    }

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

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getTimeGroupBy() {
        return timeGroupBy;
    }

    public void setTimeGroupBy(int timeGroupBy) {
        this.timeGroupBy = timeGroupBy;
    }

    public Set<Integer> getShowColumns() {
        return showColumns;
    }

    public void setShowColumns(Set<Integer> showColumns) {
        this.showColumns = showColumns;
    }

    public Collection<String> getSubvendors() {
        return subvendors;
    }

    public void setSubvendors(Collection<String> subvendors) {
        this.subvendors = subvendors;
    }

}
