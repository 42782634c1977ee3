/*
 * Contract for a payment backend: set it up with a context, launch a purchase from an activity,
 * and report premium status.
 */
package pl.galtaza.weiders6.ads.payment;

import android.app.Activity;
import android.content.Context;

public interface PaymentStrategy {
	public void purchase(Activity activity);
	public void init(Context context);
	boolean isPremium();
}
