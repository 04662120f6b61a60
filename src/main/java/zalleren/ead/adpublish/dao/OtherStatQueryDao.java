/*
 * Declares a lookup of a sponsor's earliest consumption day since a month.
 */
package zalleren.ead.adpublish.dao;

public interface OtherStatQueryDao {
	public int getFirstMonthDayWithConsumptionBySponsorId(long sponsorId, int sinceMonth);
}
