/*
 * Stamps each finance event with date, week, month, quarter and year statistic values, all derived
 * from its event time through DateTool.parse.
 */
package zalleren.ead.indicator.finace.event;

import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.RenewSupposed;
import zalleren.ead.indicator.util.DateTool;

public class DateLabelHandler implements IEventHandler {

    @Override
    public int handle(long sponsorId, List<FinanceEvent> events) {
        for(FinanceEvent financeEvent : events){
            Date date = new Date(financeEvent.getEventTime());
            // A different parse mode is passed for each statistic field, and all are taken from
            // the same event timestamp.
            financeEvent.setStatDate(DateTool.parse(date, 0));
            financeEvent.setStatMonth(DateTool.parse(date, 2));
            financeEvent.setStatQuater(DateTool.parse(date, 3));
            financeEvent.setStatWeek(DateTool.parse(date, 1));
            financeEvent.setStatYear(DateTool.parse(date, 4));
        }
        // Returns 1 whatever the number of events, including for an empty list.
        return 1;
    }

    @Override
    public void updateData() {
    }

    @Override
    public int handle2(long sponsorId, List<RenewSupposed> events) {
        return 0;
    }

}
