/*
 * Queries for sponsor consumption totals and for daily cost rows.
 */
package zalleren.ead.indicator.dao;

import java.util.Date;
import java.util.List;

import zalleren.ead.indicator.hibernate.SponsorDailyCost;

public interface SponsorDailyCostDao
{
    /**
     * Without dates this overload returns an int. The ranged overload below returns a long and
     * takes long dates, whereas getSponsorDailyCost takes Date bounds.
     */
    int getSponsorConsumption(long sponsorId);

    List<SponsorDailyCost> getSponsorDailyCost(Long sponsorId, Date startDate, Date endDate);

    long getSponsorConsumption(long sponsorId, long startDate, long endDate);
}
