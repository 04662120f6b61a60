/*
 * Write-only access to monthly sponsor revenue rows. It inserts one row or a batch and can delete
 * every row, and each call returns a boolean result.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.SponsorRevenueMonthly;

public interface SponsorRevenueMonthlyDao
{
    boolean insertSponsorRevenueMonthly(SponsorRevenueMonthly sponsorRevenueMonthly);

    boolean insertBatchSponsorRevenueMonthly(List<SponsorRevenueMonthly> sponsorRevenueMonthlies);

    boolean deleteAllData();

}
