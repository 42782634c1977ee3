/*
 * A lazily created singleton that forwards purchase, init and premium checks to whichever
 * PaymentStrategy was set. setStrategy must run before purchase or init, since both call the
 * strategy directly. isPremium reports false while no strategy is set.
 */
package pl.galtaza.weiders6.ads.payment;

import android.app.Activity;
import android.content.Context;

public class PaymentManager implements PaymentStrategy {
	private static PaymentManager instance = null;
	private PaymentStrategy strategy;
	

	private PaymentManager() {}
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}
	

	@Override
	public void purchase(Activity activity) {
		strategy.purchase(activity);
	}

	@Override
	public void init(Context context) {
		strategy.init(context);
	}
	public void setStrategy(PaymentStrategy strategy) {
		this.strategy = strategy;
	}
	@Override
	public boolean isPremium() {
		return strategy==null? false: strategy.isPremium();
	}
}
