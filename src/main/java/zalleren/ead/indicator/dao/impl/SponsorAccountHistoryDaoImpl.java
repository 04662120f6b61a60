/*
 * Reads SponsorAccountHistory records through Hibernate in three ways: one by id, a page of all
 * records, or a filtered page for one receiving sponsor. Paging uses firstResult as an offset and
 * maxResult as a row count.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.SponsorAccountHistoryDao;
import zalleren.ead.indicator.hibernate.SponsorAccountHistory;

public class SponsorAccountHistoryDaoImpl extends HibernateDaoSupport implements
		SponsorAccountHistoryDao {

	@Override
	public SponsorAccountHistory get(long id) {
		return getHibernateTemplate().get(SponsorAccountHistory.class, id);
	}

	@Override
	public List<SponsorAccountHistory> getAll(int firstResult, int maxResult) {
		DetachedCriteria query = DetachedCriteria
				.forClass(SponsorAccountHistory.class);
		return getHibernateTemplate()
				.findByCriteria(query, firstResult, maxResult);
	}

	@Override
	public List<SponsorAccountHistory> getAllBySponsorId(long sponsorId,
			Date from, Date to, int firstResult, int maxResult) {
		DetachedCriteria query = DetachedCriteria
				.forClass(SponsorAccountHistory.class);
		// from和to不需要都设，需要的查询上对应的from设置即可
		if (from != null) {
			// operateTime is compared with epoch milliseconds from Date.getTime(), and both bounds
			// are inclusive.
			query.add(Restrictions.ge("operateTime", from.getTime()));
		}
		if (to != null) {
			query.add(Restrictions.le("operateTime", to.getTime()));
		}
		// Only records whose toUserId is this sponsor and whose auditStatus is 3 or 4 are
		// returned, whatever the date bounds are.
		query.add(Restrictions.eq("toUserId", sponsorId));
		query.add(Restrictions.or(Restrictions.eq("auditStatus", 3), Restrictions.eq("auditStatus", 4)));
		return getHibernateTemplate()
				.findByCriteria(query, firstResult, maxResult);
	}

}
