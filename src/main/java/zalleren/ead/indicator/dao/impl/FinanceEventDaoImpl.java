/*
 * Data access for FinanceEvent: plain save, update and lookup, free-form criteria and HQL queries
 * supplied by callers, and sponsor-based queries over a statDate window. Date bounds are turned
 * into strings by DateTool.toString before they are compared with statDate. The getRenew* queries
 * select events with eventLabel 2, either for one sponsor, for a set of sponsors, or as the
 * distinct ids of the sponsors in a set that have such an event.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.util.DateTool;

public class FinanceEventDaoImpl extends HibernateDaoSupport implements
		FinanceEventDao {

	private static Log logger = LogFactory.getLog(FinanceEventDaoImpl.class);

	public void save(FinanceEvent e) {
		this.getHibernateTemplate().save(e);
	}

	public FinanceEvent get(long id) {
		return this.getHibernateTemplate().get(FinanceEvent.class, id);
	}

	@SuppressWarnings("unchecked")
	public List<FinanceEvent> listAll() {
		DetachedCriteria dc = DetachedCriteria.forClass(FinanceEvent.class);
		return this.getHibernateTemplate().findByCriteria(dc);
	}

	public void update(FinanceEvent e) {
		this.getHibernateTemplate().update(e);
	}

	@SuppressWarnings("unchecked")
	public List<FinanceEvent> find(DetachedCriteria dc, int firstResult,
			int maxResuls) {
		// Caller-built criteria run unchanged; the offset and size follow HibernateTemplate
		// paging, where a size below 1 means no limit.
		return this.getHibernateTemplate().findByCriteria(dc, firstResult,
				maxResuls);
	}

	@SuppressWarnings("unchecked")
	public List<FinanceEvent> listEvents(long sponsorId, Date from, Date to) {
		DetachedCriteria query = DetachedCriteria.forClass(FinanceEvent.class);

		if (from != null) {
			// Either bound may be null to leave that side open; both are inclusive, so the same
			// date as from and to selects events whose statDate equals that date's string form.
			query.add(Restrictions.ge("statDate", DateTool.toString(from)));
		}
		if (to != null) {
			query.add(Restrictions.le("statDate", DateTool.toString(to)));
		}
		query.add(Restrictions.eq("sponsorId", sponsorId));

		List<FinanceEvent> result = (List<FinanceEvent>) this
				.getHibernateTemplate().findByCriteria(query);

		// Callers get an empty list instead of null.
		if (result == null) {
			return new ArrayList<FinanceEvent>();
		}

		return result;
	}

	public FinanceEvent getLastEvent(long sponsorId, Date from, Date to) {
		DetachedCriteria query = DetachedCriteria.forClass(FinanceEvent.class);

		if (from != null) {
			query.add(Restrictions.ge("statDate", DateTool.toString(from)));
		}
		if (to != null) {
			query.add(Restrictions.le("statDate", DateTool.toString(to)));
		}
		query.add(Restrictions.eq("sponsorId", sponsorId));
		// Sorting by feId in descending order puts the highest id first, and that event is
		// returned; null means the window holds no event for the sponsor.
		query.addOrder(Order.desc("feId"));

		@SuppressWarnings("unchecked")
		List<FinanceEvent> result = (List<FinanceEvent>) this
				.getHibernateTemplate().findByCriteria(query);

		if ((result != null) && (result.size() > 0)) {
			return result.get(0);
		}

		return null;
	}

	/**
	 * Untyped variant of find for criteria with projections, where the rows may not be
	 * FinanceEvent instances.
	 */
	public List complexQuery(DetachedCriteria dc, int firstResult,
			int maxResuls) {
		return this.getHibernateTemplate().findByCriteria(dc, firstResult,
				maxResuls);
	}

	public int count(DetachedCriteria dc) {
		// The projection is set on the caller's criteria, so it remains a count query afterwards;
		// the single result is read as an Integer.
		dc.setProjection(Projections.rowCount());
		return ((Integer) this.getHibernateTemplate().findByCriteria(dc).get(0))
				.intValue();
	}
	
	public List<Object> complexHql(String hql, Object... obj){
		// Positional parameters in the HQL are bound from obj in order.
		return this.getHibernateTemplate().find(hql, obj);
	}
	
	@SuppressWarnings("unchecked")
	public List<Long> getDistinctSponsorIds() {
		DetachedCriteria dc =  DetachedCriteria.forClass(FinanceEvent.class);	
		// The distinct projection returns each sponsorId once, e.g. events for sponsors 7, 7 and 9
		// give [7, 9].
		dc.setProjection(Projections.distinct(Projections.property("sponsorId")));
		return this.getHibernateTemplate().findByCriteria(dc);
	}
	
	@SuppressWarnings("unchecked")
	public List<Long> getRenewSponsors(Collection<Long> sponsors,Date from, Date to){
		// With no sponsors, an empty list is returned and no query is run.
		if ((sponsors == null) || (sponsors.size() == 0)) {
			return new LinkedList<Long>();
		}
		
		DetachedCriteria dc = DetachedCriteria.forClass(FinanceEvent.class);
		// Unlike listEvents, both dates are converted and applied unconditionally here.
		dc.add(Restrictions.ge("statDate", DateTool.toString(from)))
			.add(Restrictions.le("statDate", DateTool.toString(to)));
		// Of the given sponsors, only those with at least one eventLabel 2 event in [from, to] are
		// returned, each once: sponsors {3, 5, 8}, where only 5 and 8 have such events, give 5 and
		// 8.
		dc.add(Restrictions.eq("eventLabel", 2))
			.add(Restrictions.in("sponsorId", sponsors));
		dc.setProjection(Projections.distinct(
				Projections.property("sponsorId")));
		
		return this.getHibernateTemplate().findByCriteria(dc);
	}
	
	@SuppressWarnings("unchecked")
	public List<FinanceEvent> getRenews(long sponsorId, Date from, Date to) {
		DetachedCriteria dc = DetachedCriteria.forClass(FinanceEvent.class);
		// Uses the same window and label filter as getRenewSponsors, but returns one sponsor's
		// full events instead of ids.
		dc.add(Restrictions.ge("statDate", DateTool.toString(from)))
			.add(Restrictions.le("statDate", DateTool.toString(to)));
		dc.add(Restrictions.eq("eventLabel", 2))
			.add(Restrictions.eq("sponsorId", sponsorId));
		
		return this.getHibernateTemplate().findByCriteria(dc);
	}
	
	/**
	 * 根据给定时间段，获取 RENEW 事件
	 * @param sponsorIds 给定客户
	 * @param from	开始时间
	 * @param to	结束时间
	 * @return 实体
	 */
	@SuppressWarnings("unchecked")
	public List<FinanceEvent> getRenews(Collection<Long> sponsorIds, Date from, Date to) {
		DetachedCriteria dc = DetachedCriteria.forClass(FinanceEvent.class);
		// Returns the events themselves for every sponsor in the collection, so one query replaces
		// a getRenews call per sponsor.
		dc.add(Restrictions.ge("statDate", DateTool.toString(from)))
			.add(Restrictions.le("statDate", DateTool.toString(to)));
		dc.add(Restrictions.eq("eventLabel", 2))
			.add(Restrictions.in("sponsorId", sponsorIds));
		
		return this.getHibernateTemplate().findByCriteria(dc);
	}

}
