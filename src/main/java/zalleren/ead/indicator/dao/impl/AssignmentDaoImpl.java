/*
 * Queries one sponsor's Assignment rows, optionally limited to a modifyTime window and in
 * ascending modifyTime order, or lists all assignments.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IAssignmentDao;
import zalleren.ead.indicator.hibernate.Assignment;

public class AssignmentDaoImpl extends HibernateDaoSupport implements
		IAssignmentDao {
	@SuppressWarnings("unchecked")
	public List<Assignment> getAssignment(Long sponsorId, Long fromTime,Long toTime) {
		DetachedCriteria query = DetachedCriteria.forClass(Assignment.class);
		// Both bounds are epoch milliseconds and optional; fromTime is inclusive and toTime
		// exclusive, so windows [1000, 2000) and [2000, 3000) never both contain the same
		// assignment.
		if(null!=fromTime){
			Date fromDate = new Date(fromTime);
			query.add(Restrictions.ge("modifyTime", fromDate));
		}
		if(null!=toTime){
			Date toDate = new Date(toTime);
			query.add(Restrictions.lt("modifyTime", toDate));
		}
		// The sponsor filter applies whichever time bounds were given, including neither.
		query.add(Restrictions.eq("sponsorId", sponsorId));
		query.addOrder(Order.asc("modifyTime"));
		return this.getHibernateTemplate().findByCriteria(query);
	}
	@SuppressWarnings("unchecked")
	public List<Assignment> listAll() {
		DetachedCriteria query = DetachedCriteria.forClass(Assignment.class);
		return this.getHibernateTemplate().findByCriteria(query);
	}
}
