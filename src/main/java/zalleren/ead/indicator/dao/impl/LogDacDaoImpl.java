/*
 * Reads the distinct advertiser sponsor ids from LogDac rows for one statistics day, using a
 * Hibernate criteria query with a projection.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.ILogDacDao;
import zalleren.ead.indicator.hibernate.LogDac;

public class LogDacDaoImpl extends HibernateDaoSupport implements
		ILogDacDao {

	public List<Long> listShowSponsorsByDate(long date) {
		DetachedCriteria dc = DetachedCriteria.forClass(LogDac.class);
		// Only rows whose statDay equals date exactly and whose showNum is above zero count, so a
		// sponsor with only zero-show rows that day is left out; the distinct projection lists
		// each id once.
		dc.add(Restrictions.eq("statDay", date)).add(Restrictions.gt("showNum", 0L));
		dc.setProjection(Projections.distinct(Projections.property("adSponsorId")));
		return getHibernateTemplate().findByCriteria(dc);
	}

}
