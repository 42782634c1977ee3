/*
 * Wraps the store's InAppBillingService in three operations (setup, inventory refresh and
 * purchase), and each reports to its listener through mainHandler. startSetup connects the
 * service. The other two read the service field it sets, so setup must succeed first. Setup and
 * purchase run on the calling thread, while the inventory query runs on a new thread and hands its
 * result back through the same handler. Every purchase the store returns, owned or just bought,
 * must pass verifySignature against publicKey before it is reported. All three share the
 * asyncOperation field: each claims it on entry, and only endAsyncOperation frees it.
 */
package pl.galtaza.weiders6.ads.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Talks to the store's in-app billing service. One operation runs at a time: it starts with the
 * call and ends when the caller calls endAsyncOperation from its listener. Listeners are called on
 * the main thread.
 */
public class BillingHelper {
	/**
	 * The type given to every Purchase and SkuDetails this helper builds, so getIdsByType with it
	 * finds all of them.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface SetupListener {
		void onSetupFinished(BillingResult result);
	}

	public interface InventoryListener {
		void onInventoryLoaded(BillingResult result, Inventory inventory);
	}

	public interface PurchaseListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	private final Context context;
	private final String publicKey;
	/**
	 * Bound to the main looper so that listeners run there even when the inventory query ran on
	 * its worker thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until setup connects, and set back to null when the store reports billing unsupported.
	 */
	private InAppBillingService service;
	/** The operation that runs, or null. */
	private String asyncOperation;

	public BillingHelper(Context context, String publicKey) {
		// The application context is kept, so the helper holds no reference to the activity or
		// service that created it.
		this.context = context.getApplicationContext();
		this.publicKey = publicKey;
	}

	public void startSetup(final SetupListener listener) {
		BillingResult result;
		try {
			// When another operation holds the mark, this throws into the catch below, the
			// listener gets a failure, and the mark keeps the other operation's name.
			startAsyncOperation("setup");
			service = InAppBillingService.connect(context);
			if (!service.isBillingSupported()) {
				service = null;
				// The mark stays "setup" after this failure, so the caller must still call
				// endAsyncOperation before any other call can start.
				throw new PaymentException("In-app billing is not supported.");
			}
			result = new BillingResult(true, "Setup successful.");
		} catch (PaymentException e) {
			result = new BillingResult(false, e.getMessage());
		}
		final BillingResult setupResult = result;
		// Posted rather than called directly, so the listener always runs on the main thread after
		// startSetup has returned, even though the result is already known here.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupFinished(setupResult);
			}
		});
	}

	/**
	 * Reads the owned purchases and, when asked, the details of those and of moreSkus, on a
	 * background thread.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final InventoryListener listener) {
		try {
			startAsyncOperation("refresh inventory");
		} catch (PaymentException e) {
			// A rejected call starts no thread; the failure still reaches the listener through the
			// main handler.
			deliverInventory(listener, new BillingResult(false, e.getMessage()), null);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The blocking service calls happen here, off the main thread; any
					// PaymentException becomes a failure with a null inventory.
					Inventory inventory = queryInventory(querySkuDetails, moreSkus);
					deliverInventory(listener, new BillingResult(true, "Inventory refresh successful."), inventory);
				} catch (PaymentException e) {
					deliverInventory(listener, new BillingResult(false, e.getMessage()), null);
				}
			}
		}).start();
	}

	/**
	 * Asks the store to sell sku. The store answers in-process, so no activity result is awaited:
	 * the answer comes back to the listener from here.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final PurchaseListener listener, String payload) {
		BillingResult result;
		Purchase purchase = null;
		try {
			startAsyncOperation("launchPurchaseFlow");
			String[] answer;
			try {
				// A non-null answer holds the signed purchase JSON at index 0 and its signature at
				// index 1; null means the store did not take payment.
				answer = service.buy(context.getPackageName(), sku, payload);
				if (answer == null) {
					throw new PaymentException("Purchase of " + sku + " was not paid.");
				}
				// The JSON is parsed before the signature is checked, so unreadable JSON reports
				// "could not be read" whatever its signature.
				purchase = new Purchase(ITEM_TYPE_INAPP, answer[0]);
			} catch (JSONException e) {
				throw new PaymentException("Purchase of " + sku + " could not be read.");
			}
			if (!verifySignature(answer[0], answer[1])) {
				throw new PaymentException("Signature verification failed for " + sku + ".");
			}
			result = new BillingResult(true, "Purchase successful.");
		} catch (PaymentException e) {
			result = new BillingResult(false, e.getMessage());
		}
		final BillingResult purchaseResult = result;
		// The purchase is dropped on any failure, so a listener never receives a purchase whose
		// signature failed.
		final Purchase purchased = purchaseResult.isSuccess() ? purchase : null;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(purchaseResult, purchased);
			}
		});
	}

	/**
	 * Clears the mark unconditionally. A listener must call it after failures too, such as an
	 * unsupported setup. Calling it after a rejected "Can't start" result frees the operation that
	 * was actually running.
	 */
	public void endAsyncOperation() {
		asyncOperation = null;
	}

	private void startAsyncOperation(String operation) throws PaymentException {
		if (asyncOperation != null) {
			// For example, a purchase started during setup fails with "Can't start
			// launchPurchaseFlow while setup is in progress."
			throw new PaymentException("Can't start " + operation + " while " + asyncOperation + " is in progress.");
		}
		asyncOperation = operation;
	}

	private void deliverInventory(final InventoryListener listener, final BillingResult result,
			final Inventory inventory) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInventoryLoaded(result, inventory);
			}
		});
	}

	/**
	 * Synchronous and package-private. It needs a connected service from a successful startSetup,
	 * and moreSkus must be non-null when querySkuDetails is true.
	 */
	Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws PaymentException {
		Inventory inventory = new Inventory();
		try {
			// Each entry pairs the purchase JSON at index 0 with its signature at index 1.
			for (String[] owned : service.getPurchases()) {
				// A purchase that the key does not confirm is not owned.
				if (verifySignature(owned[0], owned[1])) {
					inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, owned[0]));
				}
			}
			if (querySkuDetails) {
				// Owned ids come first, then moreSkus not already present. For example, owned
				// [premium] and moreSkus [premium, gold] ask for [premium, gold].
				List<String> skus = inventory.getIdsByType(ITEM_TYPE_INAPP);
				for (String sku : moreSkus) {
					if (!skus.contains(sku)) {
						skus.add(sku);
					}
				}
				for (String json : service.getSkuDetails(skus)) {
					inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
				}
			}
		} catch (JSONException e) {
			// One unreadable entry aborts the whole query, and the partly filled inventory is
			// discarded.
			throw new PaymentException("The store's answer could not be read: " + e.getMessage());
		}
		return inventory;
	}

	/**
	 * Checks the store's RSA signature of signedData against the public key. A key or signature
	 * that can't be read confirms nothing.
	 */
	boolean verifySignature(String signedData, String signature) {
		try {
			// The key is decoded and parsed on every call, and any failure in decoding, parsing or
			// verifying lands in the catch below as false.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The UTF-8 bytes of the JSON exactly as the store sent them are verified, so the text
			// must not be re-serialised first.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
