/*
 * Reads audit log entries with alId greater than a given mark, limited to content type 3 and to
 * entries whose status changed, oldest first.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IAuditLogDao;
import zalleren.ead.indicator.hibernate.AuditLog;

public class AuditLogDaoImpl extends HibernateDaoSupport implements
		IAuditLogDao {
	@SuppressWarnings("unchecked")
	public List<AuditLog> getSponsorAuditLogs(long after_al_id) {
		DetachedCriteria dc = DetachedCriteria.forClass(AuditLog.class);
		// Passing the largest alId already handled returns only later entries, and the ascending
		// order makes the last element the next mark.
		dc.add(Restrictions.gt("alId", after_al_id));
		dc.add(Restrictions.eq("contentType", 3));
		// neProperty compares two columns of the same row, which drops entries where oldStatus
		// equals newStatus.
		dc.add(Restrictions.neProperty("oldStatus", "newStatus"));
		dc.addOrder(Order.asc("alId"));
		return this.getHibernateTemplate().findByCriteria(dc);
	}
}
