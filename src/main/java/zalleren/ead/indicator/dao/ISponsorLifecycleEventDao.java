/*
 * Stores sponsor lifecycle events one at a time or in bulk. It reads them by id, by sponsor, or as
 * the last event for a sponsor.
 */
package zalleren.ead.indicator.dao;

import java.util.Collection;
import java.util.List;

import zalleren.ead.indicator.hibernate.SponsorLifecycleEvent;

public interface ISponsorLifecycleEventDao
{
    SponsorLifecycleEvent get(long id);

    List<SponsorLifecycleEvent> findBySponsorId(long sponsorId);

    /**
     * 找到最后一条这个用户的生命周期事件
     */
    SponsorLifecycleEvent findLastEventOfSponsor(long sponsorId);

    void save(SponsorLifecycleEvent event);

    void saveAll(Collection<SponsorLifecycleEvent> events);

    /**
     * Takes the start and end dates as long values and returns sponsor ids selected by an int
     * status.
     */
    List<Long> listSponsorLastChangeStatus(long startDate, long endDate, int status);

    /**
     * Acts on the whole set of stored events, not on one sponsor.
     */
    void truncate();
}
