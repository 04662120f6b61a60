/*
 * Label step run over one sponsor's new data: handle annotates finance events, handle2 annotates
 * renewal records, and updateData runs once per batch beforehand.
 */
package zalleren.ead.indicator.finace.event;

import java.util.List;

import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.RenewSupposed;

public interface IEventHandler {

    int handle(long sponsorId, List<FinanceEvent> events);
    
    int handle2(long sponsorId, List<RenewSupposed> events);

    void updateData();
}
