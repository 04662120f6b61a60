package zalleren.ead.finance;

/**
 * 
 * When the operation of the audit is invalid, throw it.
 * 
 */
public class InvalidAuditException extends Exception {

	/**
	 * Checked, since it extends Exception: throwing methods must declare it and callers must
	 * handle it.
	 */
	public InvalidAuditException() {
		super();
	}

	public InvalidAuditException(String message) {
		super(message);
	}

	public InvalidAuditException(Throwable cause) {
		super(cause);
	}

	public InvalidAuditException(String message, Throwable cause) {
		super(message, cause);
	}
}
