/*
 * Declares sponsor daily cost access: paged lookups by a set of sponsors over a date range or by
 * one sponsor and date, all rows for one date, and inserting or updating one record.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.SponsorDailyCost;

public interface SponsorDailyCostDao {
	abstract List<SponsorDailyCost> getSponsorDailyCost(
			Collection<Long> sponsorIds, Date startDate, Date endDate,
			int firstResult, int maxResults);

	abstract List<SponsorDailyCost> getSponsorDailyCost(Long sponsorId,
			Date date, int firstResult, int maxResults);

	abstract Serializable insertSponsorCost(SponsorDailyCost sdc);

	abstract void updateSponsorCost(SponsorDailyCost sdc);
	
	abstract List<SponsorDailyCost> getSponsorDailyCost(Date date);

}
