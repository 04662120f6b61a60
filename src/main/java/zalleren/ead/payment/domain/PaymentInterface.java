/*
 * Declares the payment operations for settling existing orders: confirming a payment order checked
 * against a signature string, and repairing an order looked up by its long id with a signature,
 * which returns the resulting order.
 */
package zalleren.ead.payment.domain;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.hibernate.PaymentOrder;
import zalleren.ead.payment.InvalidPaymentException;

public interface PaymentInterface {
    
	/**
	 * The throws clause covers key, algorithm, key-spec and signature failures from java.security
	 * plus the balance, deposit, refund, audit and payment errors, so callers must handle every
	 * one of them.
	 */
	public void confirmPaymentOrder(PaymentOrder po, String sign) 
		throws InvalidKeyException, 
		NoSuchAlgorithmException, 
		InvalidKeySpecException, 
		SignatureException, 
		BalanceNotEnoughException, 
		InvalidDepositException, 
		InvalidRefundException, 
		InvalidAuditException, 
		InvalidPaymentException;
	
	public PaymentOrder repairPaymentOrder(final long poId, final String sign) 
		throws InvalidPaymentException, 
		BalanceNotEnoughException;
	
}
