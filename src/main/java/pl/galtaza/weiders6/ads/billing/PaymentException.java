/*
 * Checked exception for payment failures, with an optional message.
 */
package pl.galtaza.weiders6.ads.billing;

public class PaymentException extends Exception {
	public PaymentException() {
		super();
	}
	public PaymentException(String message) {
		super(message);
	}
}
