/*
 * Reads and writes per-campaign cost rows through Spring's Hibernate template.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AdCampaignTodayCost;

public class AdCampaignTodayCostDaoImpl extends HibernateDaoSupport implements AdCampaignTodayCostDao {

	public List<AdCampaignTodayCost> getAdCampaignCost(Long acId,
			Integer minCost, Date today) {

		// Each null argument drops its filter, so passing all three as null returns every row.
		DetachedCriteria query = DetachedCriteria.forClass(AdCampaignTodayCost.class);
		
		if (null != acId) {
			query.add(Restrictions.eq("adCampaignId", acId));
		}
		
		if (null != minCost) {
			// Strictly greater, so a row whose totalCost equals minCost is left out.
			query.add(Restrictions.gt("totalCost", minCost));
		}
		
		if (null != today) {
			// Strictly before today, so only earlier days match; a row whose actcDate equals today
			// is excluded.
			query.add(Restrictions.lt("actcDate", today));
		}
		
		return getHibernateTemplate().findByCriteria(query);
	}

	public Serializable insertAdCampaignCost(AdCampaignTodayCost actc) {
		
		// Returns the identifier Hibernate assigns on insert.
		return getHibernateTemplate().save(actc);
	}

	public void updateAdCampaignCost(AdCampaignTodayCost actc) {
		
		getHibernateTemplate().update(actc);
	}


	public void updateAdCampaignCostAll(List<AdCampaignTodayCost> lactc) {
		// Each element is inserted or updated depending on whether Hibernate sees it as new.
		getHibernateTemplate().saveOrUpdateAll(lactc);
	}
}
