/*
 * Unlocks premium through a BillingHelper. init restores the cached premium flag from
 * PropertiesDB, builds the public key and starts billing setup. On successful setup it queries the
 * inventory for the "premium" item. The inventory and purchase listeners update the in-memory flag
 * and write "1" or "0" under the "premium" key, so the status survives restarts. If setup fails,
 * the helper is cleared and purchase then does nothing.
 */
package pl.galtaza.weiders6.ads.payment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;

import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.billing.BillingHelper;
import pl.galtaza.weiders6.ads.billing.BillingResult;
import pl.galtaza.weiders6.ads.billing.Inventory;
import pl.galtaza.weiders6.ads.billing.Purchase;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

public class PlayStorePaymentsStrategy implements PaymentStrategy {
	private String publicKey;
	private BillingHelper helper;
	private Context context;
	/**
	 * Seeded from storage in init, then overwritten by a successful inventory query or a completed
	 * premium purchase.
	 */
	private boolean premium = false;
	/**
	 * Price of the premium item taken from the inventory, or null when it could not be read.
	 */
	private String premiumPrice = null;

	@Override
	public boolean isPremium() {
		return premium;
	}

	BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
		
		@Override
		public void onInventoryLoaded(BillingResult result, Inventory inventory) {
			// Each billing callback first ends the helper's pending async operation and swallows
			// any exception that throws.
			try {
				helper.endAsyncOperation();
			} catch (Exception e2) {}
			// After a failed query, the cached flag stays as it was. After a successful one, the
			// store's answer replaces it both in memory and in storage.
			if (!result.isFailure()) {
				premium = inventory.hasPurchase("premium");
				if(premium) {
					PropertiesDB sp = new PropertiesDB(context);
					sp.putString("premium","1");
				}
				else {
					PropertiesDB sp = new PropertiesDB(context);
					sp.putString("premium","0");
				}
				try {
					// Any exception while reading the price, such as absent item details, leaves
					// the price null.
					premiumPrice = inventory.getSkuDetails("premium").getPrice();
				} catch (Exception e) {
					premiumPrice = null;
				}
			}
		}
	};

	BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {

		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {

			Log.d("PlayStorePaymentsStrategy", "Purchase finished: " + result
					+ ", purchase: " + purchase);
			try {
				helper.endAsyncOperation();
			} catch (Exception e2) {}

			// A failed result and a rejected purchase both show the same error toast and leave the
			// premium flag untouched.
			if (result.isFailure()) {
				Toast.makeText(context, R.string.purchase_error, Toast.LENGTH_LONG).show();
				return;
			} else if (!verifyPurchase(purchase)) {
				Toast.makeText(context, R.string.purchase_error, Toast.LENGTH_LONG).show();
				return;
			}

			Log.d("PlayStorePaymentsStrategy", "Purchase successful.");

			// Only the "premium" product sets the flag and stores "1". Any other product id passes
			// through with no change.
			if (purchase.getProductId().equals("premium")) {
				Log.d("PlayStorePaymentsStrategy", "Purchase is premium upgrade. Congratulating user.");
				premium = true;
				PropertiesDB sp = new PropertiesDB(context);
				sp.putString("premium", "1");
				Toast.makeText(context, R.string.purchase_completed, Toast.LENGTH_LONG).show();
			}
		}
	};

	private String getKeyTail() {
		return "YOUR_LICENSE_KEY_TAIL";
	};
	private String getKeyHead() {
		return "YOUR_LICENSE_KEY_HEAD";
	};
	@Override
	public void purchase(Activity act) {
		// Skipped when the user is already premium, or when the helper is null, either before init
		// or after a failed setup.
		if(!isPremium() && helper != null)
			helper.launchPurchaseFlow(act,"premium", 10001,purchaseListener, "" );
	}

	@Override
	public void init(Context context) {
		this.context = context;
		
		PropertiesDB sp = new PropertiesDB(context);
		// Any stored value other than "0" counts as premium. With nothing stored, the default "0"
		// means not premium.
		String val = sp.getStringOrDefault("premium","0");
		if(val.equals("0"))
			premium = false;
		else
			premium=true;
	
		// The key is the head part followed by the tail part, and it must be complete before the
		// helper is created.
		publicKey = getKeyHead();
		publicKey += getKeyTail();

		helper = new BillingHelper(context, publicKey);
		helper.startSetup(new BillingHelper.SetupListener() {

			@Override
			public void onSetupFinished(BillingResult result) {
				try {
					helper.endAsyncOperation();
				} catch (Exception e) {}
				if (result.isSuccess()) {
					Log.d("PlayStorePaymentsStrategy", "Setup successful. Querying inventory.");
					// Asks only about the "premium" item. The results arrive in inventoryListener.
					helper.queryInventoryAsync(true, Arrays.asList("premium"), inventoryListener);
				}  else {
					Log.d("PlayStorePaymentsStrategy","Problem setting up In-app Billing: " + result);
					// Clearing the helper turns later purchase calls into no-ops, because purchase
					// checks for null.
					helper = null;
				}
			}
		});
	}

	// The developer payload is read but not checked; every purchase is accepted.
	boolean verifyPurchase(Purchase purchase) {
		String payload = purchase.getDeveloperPayload();
		return true;
	}
}
