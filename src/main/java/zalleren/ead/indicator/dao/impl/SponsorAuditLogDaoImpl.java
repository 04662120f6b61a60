/*
 * Appends SponsorAuditLog entries and reports the highest log_cursor stored so far, or 0 when
 * there is none.
 */
package zalleren.ead.indicator.dao.impl;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.ISponsorAuditLogDao;
import zalleren.ead.indicator.hibernate.SponsorAuditLog;

public class SponsorAuditLogDaoImpl extends HibernateDaoSupport implements
		ISponsorAuditLogDao {

	@Override
	public void save(SponsorAuditLog log) {
		getHibernateTemplate().save(log);
	}
	
	@Override
	public long getCursor() {
		DetachedCriteria dc = DetachedCriteria.forClass(SponsorAuditLog.class);
		// A max projection always yields exactly one row, and its value is null when no log rows
		// exist; that null is turned into 0 below.
		dc.setProjection(Projections.max("log_cursor"));
		Long cursor = (Long)getHibernateTemplate().findByCriteria(dc).get(0);
		if(cursor==null)
			return 0L;
		else
			return cursor;
	}

}
