/*
 * Implements PaymentOrderDao on Spring's HibernateTemplate, with one template call per method.
 */
package zalleren.ead.payment.dao;

import java.io.Serializable;

import org.hibernate.Hibernate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.PaymentOrder;

public class PaymentOrderDaoImpl extends HibernateDaoSupport implements PaymentOrderDao {

	public PaymentOrder getPaymentOrderById(long id) {
		PaymentOrder po = (PaymentOrder) getHibernateTemplate().get(PaymentOrder.class,
				id);
		// Forces a lazy proxy to load its state, so callers can read the order's fields after this
		// lookup returns.
		if(!Hibernate.isInitialized(po)) Hibernate.initialize(po);
		return po;
	}
	
	public Serializable insertPaymentOrder(PaymentOrder po){
		// save returns the generated identifier, which PaymentImpl.insertPaymentOrder casts to
		// Long.
		return getHibernateTemplate().save(po);
	}
	
	public void updatePaymentOrder(PaymentOrder po){
		getHibernateTemplate().update(po);
	}
}
