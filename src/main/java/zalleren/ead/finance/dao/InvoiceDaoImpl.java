/*
 * Hibernate access to Invoice: two paged searches plus save, update and load by id. Each search
 * adds a criterion only for the filter arguments that are not null. getInvoiceByUser filters on
 * applyTime and sets no order. getInvoiceByStatus filters on operateTime and returns the newest
 * first.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.Invoice;

public class InvoiceDaoImpl extends HibernateDaoSupport implements InvoiceDao {

	/**
	 * @param userId
	 * @param userType
	 * @param fromTime
	 * @param toTime
	 * @param firstResult
	 * @param maxResults
	 * @return
	 */
	public List<Invoice> getInvoiceByUser(Long userId, Integer userType,
			Date fromTime, Date toTime, int firstResult, int maxResults) {
		// No order is added here, so which rows fall on a given page depends on the database's row
		// order.
		DetachedCriteria query = DetachedCriteria.forClass(Invoice.class);
		
		if (null != userType)
		{
			query.add(Restrictions.eq("userType", userType));
		}
		if (null != userId)
		{
			query.add(Restrictions.eq("userId", userId));
		}
		// A half-open window on applyTime: fromTime is inclusive and toTime is exclusive.
		if (null != fromTime)
		{
			query.add(Restrictions.ge("applyTime", fromTime));
		}
		if (null != toTime)
		{
			query.add(Restrictions.lt("applyTime", toTime));
		}

		return this.getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}

	/**
	 * 根据发票状态 与发票类型（电子或纸质）查询发票信息
	 * @param status
	 * @param invoiceType
	 * @param fromTime
	 * @param toTime
	 * @param firstResult
	 * @param maxResults
	 * @return
	 */
	public List<Invoice> getInvoiceByStatus(Integer status, Integer invoiceType,
			Date fromTime, Date toTime, int firstResult, int maxResults) {
		DetachedCriteria query = DetachedCriteria.forClass(Invoice.class);
		
		// The ordering is set before the filters; it applies the same way whichever filters are
		// added.
		query.addOrder(Order.desc("operateTime"));
		
		if (null != status)
		{
			query.add(Restrictions.eq("operateStatus", status));
		}
		if (null != invoiceType)
		{
			query.add(Restrictions.eq("invoiceType", invoiceType));
		}
		if (null != fromTime)
		{
			query.add(Restrictions.ge("operateTime", fromTime));
		}
		if (null != toTime)
		{
			query.add(Restrictions.lt("operateTime", toTime));
		}

		return this.getHibernateTemplate().findByCriteria(query, firstResult, maxResults);
	}
	
	/**
	 * 新建发票
	 * @param ivc
	 */
	public Serializable insertInvoice(Invoice ivc){
		// Returns the generated identifier of the new invoice.
		return this.getHibernateTemplate().save(ivc);
	}
	
	/**
	 * 更新发票
	 * @param ivc
	 */
	public void updateInvoice(Invoice ivc){
		this.getHibernateTemplate().update(ivc);
	}

	public Invoice getInvoiceById(Long iId) {
		// Null when no invoice has this id. Otherwise a proxy that is not yet loaded is
		// initialized so it can be used after the session closes.
		Invoice ivc = getHibernateTemplate().get(Invoice.class, iId);
		if (!Hibernate.isInitialized(ivc))
		{
			Hibernate.initialize(ivc);
		}
		return ivc;
	}

}
