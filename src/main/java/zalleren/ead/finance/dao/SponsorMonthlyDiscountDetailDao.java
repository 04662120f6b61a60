/*
 * Declares lookup of SponsorMonthlyDiscountDetail rows by their smdId and the adding of a detail
 * row.
 */
package zalleren.ead.finance.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.SponsorMonthlyDiscountDetail;

public interface SponsorMonthlyDiscountDetailDao {

	public List<SponsorMonthlyDiscountDetail> getSponsrMonthlyDiscDetailBySMDID(Long smdId);
	
	public void addSponsorMonthlyDiscountDetail(SponsorMonthlyDiscountDetail smdd);
}
