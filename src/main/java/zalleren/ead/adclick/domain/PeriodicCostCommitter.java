/*
 * Contract for persisting a sponsor's divided daily cost and for undoing one day's cost.
 */
package zalleren.ead.adclick.domain;

import zalleren.ead.finance.hibernate.SponsorDailyCost;

public interface PeriodicCostCommitter {
	SponsorDailyCost commitPeriodicCost(SponsorDailyCost sdc);

	SponsorDailyCost undoOneDayCost(SponsorDailyCost sdc);
}
