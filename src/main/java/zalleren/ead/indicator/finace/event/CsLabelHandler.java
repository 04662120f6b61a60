/*
 * Sets each finance event's CS user id to that of the assignment in force at the event's time. The
 * assignment index only ever moves forward while events are walked. It therefore matches correctly
 * only when both lists are in ascending time order. handle returns how many events actually
 * changed.
 */
package zalleren.ead.indicator.finace.event;

import java.util.List;

import zalleren.ead.indicator.dao.IAssignmentDao;
import zalleren.ead.indicator.hibernate.Assignment;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.RenewSupposed;

public class CsLabelHandler implements IEventHandler {

    private IAssignmentDao assignmentDao;

    public void setAssignmentDao(IAssignmentDao assignmentDao) {
        this.assignmentDao = assignmentDao;
    }

    @Override
    public int handle(long sponsorId, List<FinanceEvent> events) {
        List<Assignment> assigns = assignmentDao.getAssignment(sponsorId, null, null);
        // With no assignments, csId stays 0 and every event is set to 0.
        long csId = 0;
        int ai = 0;
        int changeCount = 0;
        Assignment currentAssign = null;
        if (assigns.size() > 0) {
            currentAssign = assigns.get(ai);
            csId = currentAssign.getCsId();
        }
        for (FinanceEvent financeEvent : events) {
            // Advances past every assignment whose creation time is at or before the event time. A
            // null next entry is also passed over, and it sets csId to 0.
            while (currentAssign != null && ai < assigns.size() - 1) {
                if (assigns.get(ai + 1) == null
                        || financeEvent.getEventTime() >= assigns.get(ai + 1).getCreateTime().getTime()) {
                    ai++;
                    Assignment nextAssign = assigns.get(ai);
                    if (nextAssign == null) {
                        csId = 0L;
                    } else {
                        csId = nextAssign.getCsId();
                    }
                    currentAssign = nextAssign;
                } else {
                    break;
                }
            }
            // Only events whose CS id differs are rewritten and counted.
            if (csId != financeEvent.getCsUserId()) {
                financeEvent.setCsUserId(csId);
                changeCount++;
            }
        }
        return changeCount;
    }

    @Override
    public void updateData() {
    }

    @Override
    public int handle2(long sponsorId, List<RenewSupposed> events) {
        return 0;
    }

}
