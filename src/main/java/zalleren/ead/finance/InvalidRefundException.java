package zalleren.ead.finance;

/**
 * 
 * When the operation of the refund is invalid, throw it.
 * 
 */
public class InvalidRefundException extends Exception {

	/**
	 * Checked, since it extends Exception: throwing methods must declare it and callers must
	 * handle it.
	 */
	public InvalidRefundException() {
		super();
	}

	public InvalidRefundException(String message) {
		super(message);
	}

	public InvalidRefundException(Throwable cause) {
		super(cause);
	}

	public InvalidRefundException(String message, Throwable cause) {
		super(message, cause);
	}
}
