/*
 * Reads and writes per-sponsor cost rows through the Hibernate template. getSponsorCost adds only
 * the filters whose arguments are non-null, and the other methods hand entities straight to save,
 * update or saveOrUpdateAll.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorTodayCost;

public class SponsorTodayCostDaoImpl extends HibernateDaoSupport implements
		SponsorTodayCostDao {
	@SuppressWarnings("unchecked")
	@Override
	public List<SponsorTodayCost> getSponsorCost(Long sId, Integer minCost,
			Date today) {
		DetachedCriteria query = DetachedCriteria
				.forClass(SponsorTodayCost.class);

		if (null != sId) {
			query.add(Restrictions.eq("sponsorId", sId));
		}
		if (null != minCost) {
			// The comparison is strict, so a row whose totalCost equals minCost is excluded.
			query.add(Restrictions.gt("totalCost", minCost));
		}
		if (null != today) {
			// Keeps only rows dated strictly before the given date.
			query.add(Restrictions.lt("stcDate", today));
		}
		return this.getHibernateTemplate().findByCriteria(query);
	}

	@Override
	public Serializable insertSponsorCost(SponsorTodayCost stc) {
		// Returns the identifier Hibernate generated for the new row.
		return this.getHibernateTemplate().save(stc);
	}

	@Override
	public void updateSponsorCost(SponsorTodayCost stc) {
		// update expects an entity that is already persistent, while updateSponsorCostAll uses
		// saveOrUpdateAll and also inserts new entries.
		this.getHibernateTemplate().update(stc);
	}

	@Override
	public void updateSponsorCostAll(List<SponsorTodayCost> lstc) {
		this.getHibernateTemplate().saveOrUpdateAll(lstc);
	}
}
