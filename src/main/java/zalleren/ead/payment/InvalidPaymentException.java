package zalleren.ead.payment;

/**
 * 
 * When a payment order or a payment platform notice is invalid, throw it.
 * 
 */
public class InvalidPaymentException extends Exception {

	public InvalidPaymentException(String message) {
		super(message);
	}

	public InvalidPaymentException(Throwable cause) {
		super(cause);
	}
}
