/*
 * Applies the same read pattern to AdPlan: the full list, a page by offset and size, and a row
 * count through a projection, plus lookup by id.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IAdPlanDao;
import zalleren.ead.indicator.hibernate.AdPlan;

public class AdPlanDaoImpl extends HibernateDaoSupport implements IAdPlanDao {
	@SuppressWarnings("unchecked")
	public List<AdPlan> listAllAdPlans() {
		DetachedCriteria dc = DetachedCriteria.forClass(AdPlan.class);
		return this.getHibernateTemplate().findByCriteria(dc);
	}

	@SuppressWarnings("unchecked")
	public List<AdPlan> listAllAdPlans(int firstResult, int maxResults) {
		DetachedCriteria dc = DetachedCriteria.forClass(AdPlan.class);
		// No ordering is added, so page contents depend on the order the database returns rows in.
		return this.getHibernateTemplate().findByCriteria(dc, firstResult,
				maxResults);
	}

	public int countAdPlans() {
		DetachedCriteria dc = DetachedCriteria.forClass(AdPlan.class);
		dc.setProjection(Projections.rowCount());
		// The count query returns a single row, and its Integer value is unboxed.
		return ((Integer) this.getHibernateTemplate().findByCriteria(dc).get(0))
				.intValue();
	}
	
	public AdPlan get(long id) {
		// Returns null when no AdPlan has this id.
		return this.getHibernateTemplate().get(AdPlan.class, id);
	}
	
}
