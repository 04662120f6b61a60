/*
 * Persists and queries SponsorAudit records through the Hibernate template, which supplies the
 * session for each call.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.ISponsorAuditDao;
import zalleren.ead.indicator.hibernate.SponsorAudit;

public class SponsorAuditDaoImpl extends HibernateDaoSupport implements
		ISponsorAuditDao {

	@Override
	public void saveOrUpdate(SponsorAudit sponsorAudit) {
		// saveOrUpdate lets Hibernate choose between insert and update from the object's state;
		// save below always inserts, and update expects an existing row.
		getHibernateTemplate().saveOrUpdate(sponsorAudit);
	}

	@Override
	public List<SponsorAudit> findSponsorAuditsByCriteria(DetachedCriteria dc) {
		return getHibernateTemplate().findByCriteria(dc);
	}

	@Override
	public SponsorAudit findBySponsorId(long sponsorId) {
		// Looks the record up by primary key, so the sponsor id serves as the SponsorAudit id; the
		// result is null when there is no such record.
		return getHibernateTemplate().get(SponsorAudit.class, sponsorId);
	}

	@Override
	public void save(SponsorAudit sponsorAudit) {
		getHibernateTemplate().save(sponsorAudit);
	}

	@Override
	public void update(SponsorAudit sponsorAudit) {
		getHibernateTemplate().update(sponsorAudit);
	}
	
	@Override
	public List complexQuery(DetachedCriteria dc, int firstResult,
			int maxResults) {
		// Unlike findSponsorAuditsByCriteria, this applies an offset and a row limit.
		return getHibernateTemplate().findByCriteria(dc, firstResult, maxResults);
	}

	

}
