/*
 * Fetches one ad campaign record by its id.
 */
package zalleren.ead.indicator.dao;

import zalleren.ead.indicator.hibernate.AdCampaign;

public interface IAdCampaignDao
{
    AdCampaign get(long id);

}
