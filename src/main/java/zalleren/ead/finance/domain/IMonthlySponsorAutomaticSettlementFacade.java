/*
 * Declares monthly sponsor settlement operations that return boolean outcomes: an automatic run,
 * two test runs for the current and the last month, and an audit of one settlement item against an
 * account-history entry.
 */
package zalleren.ead.finance.domain;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;

public interface IMonthlySponsorAutomaticSettlementFacade {

	boolean updateAutomaticSettlement();

	boolean auditSettlement(SponsorAccountHistory sponsorAccountHistory,
			SponsorMonthlySettlement msclmItem);

	boolean updateAutomaticSettlementForTestCurrentMonth();

	boolean updateAutomaticSettlementForTestLastMonth();

}
