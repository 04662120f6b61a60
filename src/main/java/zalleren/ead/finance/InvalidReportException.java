package zalleren.ead.finance;

/**
 * 
 * When the operation of the report is invalid, throw it.
 * 
 */
public class InvalidReportException extends Exception {

	/**
	 * Checked, since it extends Exception: throwing methods must declare it and callers must
	 * handle it.
	 */
	public InvalidReportException() {
		super();
	}

	public InvalidReportException(String message) {
		super(message);
	}

	public InvalidReportException(Throwable cause) {
		super(cause);
	}

	public InvalidReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
