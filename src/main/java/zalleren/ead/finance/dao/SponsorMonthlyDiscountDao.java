/*
 * Declares access to SponsorMonthlyDiscount rows: listing a sponsor's discounts by audit state and
 * status, inserting, updating, and finding the discount in effect at a given audit time.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.List;

import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;

public interface SponsorMonthlyDiscountDao {

	public List<SponsorMonthlyDiscount> getSponsorMonthlyDiscountBySponsorId(Long sponsorId, Integer auditStatus,
			Integer status);

	public Serializable insertSponsorMonthlyDiscount(SponsorMonthlyDiscount smd);
	
	public void updateSponsorMonthlyDiscount(SponsorMonthlyDiscount smd);
	
	/**
	 * @return 可能返回NULL
	 */
	public SponsorMonthlyDiscount getValidSponsorMonthlyDiscountBySponsorIdAndAuditTime(long auditTime, long sponsorId);
}
