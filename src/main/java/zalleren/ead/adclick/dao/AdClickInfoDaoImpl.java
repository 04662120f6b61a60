/*
 * Reads click records through Hibernate in three ways. A filtered query adds one restriction per
 * non-null argument. A paged fetch resumes just after the click id saved in a charge-up progress
 * record. A single click can also be loaded by id and forced to initialize.
 */
package zalleren.ead.adclick.dao;

import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adclick.hibernate.Click;
import zalleren.ead.finance.hibernate.AdClickChargeUpProgress;

/**
 * The Dao implementation for the ad click log data in its ORIGINAL table.
 *
 */
public class AdClickInfoDaoImpl extends HibernateDaoSupport implements
		AdClickInfoQueryDao, AdClickInfoFetchDao {

	/**
	 * Null arguments add no restriction, so passing all nulls returns every click; the time range
	 * is half-open, with fromTime inclusive and toTime exclusive.
	 */
	public List getClickList(Long keywordId, Long adId, Long sId, Date fromTime, Date toTime, Long unId) {
		DetachedCriteria query = DetachedCriteria.forClass(Click.class);

		if (null != keywordId) {
			query.add(Restrictions.eq("keywordId", keywordId));
		}
		if (null != adId) {
			query.add(Restrictions.eq("advariationId", adId));
		}
		if (null != sId) {
			query.add(Restrictions.eq("sponsorId", sId));
		}
		if (null != fromTime) {
			query.add(Restrictions.ge("clickTime", fromTime));
		}
		if (null != toTime) {
			query.add(Restrictions.lt("clickTime", toTime));
		}
		if (null != unId) {
			query.add(Restrictions.eq("siteId", unId));
		}

		return this.getHibernateTemplate().findByCriteria(query);
	}

	public List fetchBatchByProgress(AdClickChargeUpProgress accup, int batchSize) {
		DetachedCriteria query = DetachedCriteria.forClass(Click.class);
		
		// Uses strictly greater than the stored id, so the last click already charged is not
		// returned again.
		query.add(Restrictions.gt("id", new java.lang.Long(accup.getClickId())));

		// Ascending id order with first row 0 and at most batchSize rows lets repeated calls walk
		// the table forward once progress is moved to the last id returned.
		query.addOrder(Order.asc("id"));
		
		List lst = this.getHibernateTemplate().findByCriteria(query, 0, batchSize);

		return lst;
	}

	public Click getAdClickInfoById(Long aId) {
		Click aci = (Click) this.getHibernateTemplate().get(Click.class, aId);

		// Loads any lazy state before returning, so fields stay readable outside the session; an
		// id with no row gives null.
		if (!Hibernate.isInitialized(aci)) {
			Hibernate.initialize(aci);
		}

		return aci;
	}
}
