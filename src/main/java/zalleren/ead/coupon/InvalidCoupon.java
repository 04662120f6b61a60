/*
 * Checked exception for coupon errors; each constructor only passes message and cause to
 * Exception.
 */
package zalleren.ead.coupon;

public class InvalidCoupon extends Exception {

	public InvalidCoupon() {
	}
	
	public InvalidCoupon(String message) {
		super(message);
	}

	public InvalidCoupon(Throwable cause) {
		super(cause);
	}
	
	public InvalidCoupon(String message, Throwable cause) {
		super(message,cause);
	}

}
