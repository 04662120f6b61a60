/*
 * Loads a single AdCampaign by primary key through the Hibernate template that HibernateDaoSupport
 * provides.
 */
package zalleren.ead.indicator.dao.impl;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IAdCampaignDao;
import zalleren.ead.indicator.hibernate.AdCampaign;

public class AdCampaignDaoImpl extends HibernateDaoSupport implements
		IAdCampaignDao {
	public AdCampaign get(long id) {
		// Returns null rather than throwing when no row has this id.
		return this.getHibernateTemplate().get(AdCampaign.class, id);
	}
}
