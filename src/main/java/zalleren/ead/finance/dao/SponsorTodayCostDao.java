/*
 * Declares reading, inserting and updating per-sponsor cost rows, one at a time or as a list.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.SponsorTodayCost;

public interface SponsorTodayCostDao {

	List<SponsorTodayCost> getSponsorCost(Long sId, Integer minCost, Date today);

	Serializable insertSponsorCost(SponsorTodayCost stc);

	void updateSponsorCost(SponsorTodayCost stc);

	void updateSponsorCostAll(List<SponsorTodayCost> lstc);

}
