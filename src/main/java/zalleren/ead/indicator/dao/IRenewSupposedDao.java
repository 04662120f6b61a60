/*
 * Stores and reads renew supposed records for each sponsor and month, with months as int values.
 * getMaxMonth returns the latest stored month, and the lookups take a single month, a range of
 * months, or a sponsor and month pair.
 */
package zalleren.ead.indicator.dao;

import java.util.Collection;
import java.util.List;

import zalleren.ead.indicator.hibernate.RenewSupposed;

public interface IRenewSupposedDao
{
    int getMaxMonth();

    void save(RenewSupposed renewSupposed);

    void saveAll(Collection<RenewSupposed> renewSupposeds);

    List<RenewSupposed> listRenewSupposeds(int startMonth, int endMonth);

    List<RenewSupposed> listRenewSupposeds(int month);

    RenewSupposed getRenewSupposed(long sponsorId, int month);
}
