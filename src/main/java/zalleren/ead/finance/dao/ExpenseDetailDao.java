/*
 * Saves ExpenseDetail rows and pages through them newest first by operateTime, adding one
 * criterion for each filter argument that is not null.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.ExpenseDetail;

public class ExpenseDetailDao extends HibernateDaoSupport {

	public Serializable insertExpenseDetail(ExpenseDetail ed) {
		// Returns the identifier Hibernate assigns on save.
		return this.getHibernateTemplate().save(ed);
	}

	/**
	 * @param partOfInfo
	 * @param type
	 *            operate type
	 * @param fromTime
	 * @param toTime
	 * @return
	 */
	public List<ExpenseDetail> getExpenseDetail(String partOfInfo,
			Integer type, Date fromTime, Date toTime, int firstResult, int maxResults) {
		DetachedCriteria query = DetachedCriteria.forClass(ExpenseDetail.class);

		query.addOrder(Order.desc("operateTime"));

		// Case-insensitive substring match anywhere in detailInfo.
		if (null != partOfInfo)
			query.add(Restrictions.ilike("detailInfo", partOfInfo,
					MatchMode.ANYWHERE));
		if (type != null)
			query.add(Restrictions.eq("type", type));
		// The time window is half-open: fromTime is inclusive and toTime is exclusive.
		if (null != fromTime)
			query.add(Restrictions.ge("operateTime", fromTime));
		if (null != toTime)
			query.add(Restrictions.lt("operateTime", toTime));

		// firstResult and maxResults are applied to the ordered result for paging.
		return this.getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}
}
