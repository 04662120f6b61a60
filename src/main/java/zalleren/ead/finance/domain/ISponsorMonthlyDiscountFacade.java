/*
 * Declares sponsor monthly discount operations: listing a sponsor's discounts by audit status and
 * type, and reading details by discount id. It also covers inserting discounts and details,
 * fetching one by id, auditing by id and status or against an account-history entry, and reading a
 * sponsor's discount rate or a discount's audit status.
 */
package zalleren.ead.finance.domain;

import java.util.List;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscountDetail;

public interface ISponsorMonthlyDiscountFacade {

	List<SponsorMonthlyDiscount> getSponsorMonthlyDiscountBySponsorIdAndAuditStatus(
			Long sponsorId, Integer oldAuditStatus, Integer type);

	List<SponsorMonthlyDiscountDetail> getSponsrMonthlyDiscDetailBySMDID(Long id);

	void insertSponsorMonthlyDisc(SponsorMonthlyDiscount sm);

	void insertSponsorMonthlyDiscDetail(SponsorMonthlyDiscountDetail smdd);

 	SponsorMonthlyDiscount getSponsorMonthlyDiscountById(Long id);

	boolean auditSponsorMonthlyDiscountByIdAndStatus(Long id, int status);

	boolean auditSponsorMonthlyDiscount(SponsorAccountHistory sponsorAccountHistory, SponsorMonthlyDiscount smd);

	int getSponsorMonthlyDiscountRateBySponsorId(long sponsorId);

	int getAuditStatusBySmdId(long id);

}
