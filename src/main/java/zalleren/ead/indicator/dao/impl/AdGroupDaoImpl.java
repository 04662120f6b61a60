/*
 * Reads AdGroup rows through Hibernate criteria: the whole table, one page of it, or its row
 * count. A caller can use countAdGroups together with the paged list to walk the table in chunks.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IAdGroupDao;
import zalleren.ead.indicator.hibernate.AdGroup;

public class AdGroupDaoImpl extends HibernateDaoSupport implements IAdGroupDao {
	@SuppressWarnings("unchecked")
	public List<AdGroup> listAllAdGroups() {
		DetachedCriteria dc = DetachedCriteria.forClass(AdGroup.class);
		return this.getHibernateTemplate().findByCriteria(dc);
	}

	@SuppressWarnings("unchecked")
	public List<AdGroup> listAllAdGroups(int firstResult, int maxResults) {
		DetachedCriteria dc = DetachedCriteria.forClass(AdGroup.class);
		// firstResult is a zero-based offset, so firstResult 20 with maxResults 10 returns rows 21
		// to 30; no ordering is added, so rows come in database order.
		return this.getHibernateTemplate().findByCriteria(dc, firstResult,
				maxResults);
	}
	
	public int countAdGroups() {
		DetachedCriteria dc = DetachedCriteria.forClass(AdGroup.class);
		dc.setProjection(Projections.rowCount());
		// The row-count projection yields a one-element list whose value is read as an Integer.
		return ((Integer) this.getHibernateTemplate().findByCriteria(dc).get(0))
				.intValue();
	}
}
