/*
 * Declares loading by id, inserting and updating of PaymentOrder records for the payment code.
 */
package zalleren.ead.payment.dao;

import java.io.Serializable;

import zalleren.ead.finance.hibernate.PaymentOrder;

public interface PaymentOrderDao {
	public PaymentOrder getPaymentOrderById(long id);
	public Serializable insertPaymentOrder(PaymentOrder po);
	public void updatePaymentOrder(PaymentOrder o);
}
