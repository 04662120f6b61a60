/*
 * Declares the single remotely exposed operation, inserting a payment order and returning a long
 * value.
 */
package zalleren.ead.payment.service;

import zalleren.ead.finance.hibernate.PaymentOrder;
import zalleren.ead.payment.InvalidPaymentException;

public interface PaymentService {

	public long insertPaymentOrder(PaymentOrder po) throws InvalidPaymentException;
	
}
