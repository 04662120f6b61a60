/*
 * Declares lookup of per-campaign cost rows by optional filters, inserting one row, updating one,
 * and saving or updating a whole list.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.AdCampaignTodayCost;

public interface AdCampaignTodayCostDao {
	
	public List<AdCampaignTodayCost> getAdCampaignCost(Long acId, Integer minCost, Date today);
	
	public Serializable insertAdCampaignCost(AdCampaignTodayCost actc);

	public void updateAdCampaignCost(AdCampaignTodayCost actc);
	
	public void updateAdCampaignCostAll(List<AdCampaignTodayCost> lactc);
}
