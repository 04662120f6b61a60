/*
 * Contract for committing sponsors' accumulated click costs, either periodically or at a date
 * switch, and for giving a daily cost back to a sponsor's balance.
 */
package zalleren.ead.adclick.domain;

import java.util.Date;

import zalleren.ead.finance.hibernate.SponsorDailyCost;

public interface ClickCommitter {
	void checkAccumulatedCost();

	void checkCostWithDateSwitch(Date newDate);

	void rollbackSponsorBalance(SponsorDailyCost sdc);
}
