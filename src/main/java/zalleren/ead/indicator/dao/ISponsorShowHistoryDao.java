/*
 * Records which sponsors were shown on which days and answers questions about those records. It
 * finds the sponsors for a day or a date range, the show days for a sponsor, the most recent days
 * in a range, the last sync date, and whether a sponsor was active within a range.
 */
package zalleren.ead.indicator.dao;

import java.util.Collection;
import java.util.List;

import zalleren.ead.indicator.hibernate.SponsorShowHistory;

public interface ISponsorShowHistoryDao
{
    List<Long> listShowSponsorsByDate(long date);

    List<Long> listShowDateBySponosr(long sponsorId);

    List<Long> listShowDateBySponosr(long sponsorId, long startDate, long endDate);

    /**
     * 找出最近几天
     */
    List<Long> listLatestShowDaysBySponosr(long sponsorId, long startDate, long endDate, int days);

    /**
     * All dates in this interface are passed and returned as long values.
     */
    long lastSyncDate();

    List<Long> listShowSponsorsByDate(long startDate, long endDate);

    /**
     * 根据show history 表，返回每个sponosr显示的时间（日），用于计算平均显示时间，所以有重复的sponsorId
     */
    List<Long> listShowSponsorsByDateAllowRepeat(long startDate, long endDate);

    void save(SponsorShowHistory sponsorShowHistory);

    void saveAll(Collection<SponsorShowHistory> sponsorShowHistories);

    /**
     * Removes the rows for one day; save and saveAll are the only ways shown here to write rows
     * back.
     */
    void deleteByDate(long date);

    boolean isActive(long sponsorId, long startDate, long endDate);
}
