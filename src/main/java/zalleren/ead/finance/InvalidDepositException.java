package zalleren.ead.finance;

/**
 * 
 * When the operation of the deposit is invalid, throw it.
 * 
 */
public class InvalidDepositException extends Exception {

	/**
	 * Checked, since it extends Exception: throwing methods must declare it and callers must
	 * handle it.
	 */
	public InvalidDepositException() {
		super();
	}

	public InvalidDepositException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidDepositException(String message) {
		super(message);
	}

	public InvalidDepositException(Throwable cause) {
		super(cause);
	}
}
