package zalleren.ead.finance;

/**
 * 
 * When the balance cannot cover the operation, throw it.
 * 
 */
public class BalanceNotEnoughException extends Exception {

	public BalanceNotEnoughException(String message) {
		super(message);
	}
}
