/*
 * Reads sponsor account history rows by id or one page at a time. A page can cover all sponsors or
 * one sponsor within a date range.
 */
package zalleren.ead.indicator.dao;

import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.hibernate.SponsorAccountHistory;

public interface SponsorAccountHistoryDao
{
    SponsorAccountHistory get(long id);

    /**
     *  列出所有帐户流水
     *
     * @param firstResult int
     * @param maxResults  int
     * @return List<SponsorAccountHistory>
     */
    List<SponsorAccountHistory> getAll(int firstResult, int maxResults);

    /**
     * Takes java.util.Date bounds, unlike the long dates used in SponsorDailyCostDao. firstResult
     * and maxResults page the result as they do in getAll.
     */
    List<SponsorAccountHistory> getAllBySponsorId(long sponsorId, Date startDate, Date endDate, int firstResult, int maxResults);
}
