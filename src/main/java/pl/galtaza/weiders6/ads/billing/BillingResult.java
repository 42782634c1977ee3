/*
 * Immutable pair of a success flag and a message, built only inside this package.
 */
package pl.galtaza.weiders6.ads.billing;

/**
 * The outcome of a billing operation and a message that tells it.
 */
public class BillingResult {
	private final boolean success;
	private final String message;

	BillingResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	@Override
	public String toString() {
		// For example, a failed purchase prints "Failure: Purchase of premium was not paid."
		return (success ? "Success: " : "Failure: ") + message;
	}
}
