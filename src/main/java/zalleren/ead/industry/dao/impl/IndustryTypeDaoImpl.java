/*
 * Loads every industry type through Spring's HibernateTemplate.
 */
package zalleren.ead.industry.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.industry.dao.IIndustryTypeDao;
import zalleren.ead.industry.hibernate.IndustryType;

public class IndustryTypeDaoImpl extends HibernateDaoSupport implements IIndustryTypeDao {
	@SuppressWarnings("unchecked")
	public List<IndustryType> getAllIndustryType() {
		DetachedCriteria dc = DetachedCriteria.forClass(IndustryType.class);
		// Sorted by id ascending, so repeated calls return the rows in the same order.
		dc.addOrder(Order.asc("id"));
		return this.getHibernateTemplate().findByCriteria(dc);
	}
}
