/*
 * Saves and updates FinanceEventLog entries and fetches the one with the highest feId.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IFinanceEventLogDao;
import zalleren.ead.indicator.hibernate.FinanceEventLog;

public class FinanceEventLogDaoImpl extends HibernateDaoSupport implements IFinanceEventLogDao{

	public void save(FinanceEventLog e) {
		this.getHibernateTemplate().save(e);
	}

	public void update(FinanceEventLog e) {
		this.getHibernateTemplate().update(e);
	}
		
	@SuppressWarnings("unchecked")
	public FinanceEventLog getLastEvent(){		
		DetachedCriteria criteria = DetachedCriteria.forClass(FinanceEventLog.class);		
		// The whole table is read in descending feId order and only the first element is kept,
		// which is the entry with the highest feId.
		criteria.addOrder(Order.desc("feId"));		
		List<FinanceEventLog> result = (List<FinanceEventLog>)this.getHibernateTemplate().findByCriteria(criteria);	
		
		// An empty table gives null.
		if (result.size() == 0){
			return null;
		}	
		return result.get(0);
		
	}	
}
