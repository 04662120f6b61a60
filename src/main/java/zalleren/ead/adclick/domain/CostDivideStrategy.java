/*
 * Contract for splitting a sponsor's pending total cost into actual and virtual parts, based on
 * the sponsor's current balance.
 */
package zalleren.ead.adclick.domain;

import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorTodayCost;

public interface CostDivideStrategy {
	SponsorDailyCost divideSponsorTodayCost(SponsorTodayCost stc, SponsorBalance sb);
}
