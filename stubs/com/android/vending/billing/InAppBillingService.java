// Stand-in for the store's in-app billing service, which this machine lacks: in-process, no
// network. It says billing is supported, holds no owned purchase and answers a purchase request as
// unpaid; only a test's own call may put a purchase or a product's details in it, pay the next
// request or turn billing off.
package com.android.vending.billing;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InAppBillingService {
    private static final InAppBillingService store = new InAppBillingService();

    private boolean supported = true;
    /** Each owned purchase as its JSON and its signature. */
    private final List<String[]> owned = new ArrayList<String[]>();
    private final Map<String, String> detailsBySku = new HashMap<String, String>();
    private String nextPaymentSignature;

    private InAppBillingService() {
    }

    /** Binds to the store. */
    public static InAppBillingService connect(Context context) {
        return store;
    }

    public boolean isBillingSupported() {
        return supported;
    }

    public List<String[]> getPurchases() {
        return new ArrayList<String[]>(owned);
    }

    /** The JSON details of each listed product the store knows. */
    public List<String> getSkuDetails(List<String> skus) {
        List<String> details = new ArrayList<String>();
        for (String sku : skus) {
            if (detailsBySku.containsKey(sku)) {
                details.add(detailsBySku.get(sku));
            }
        }
        return details;
    }

    /**
     * Asks the user to pay for a product. Returns the purchase's JSON and signature, or null when
     * it was not paid.
     */
    public String[] buy(String packageName, String sku, String payload) throws JSONException {
        if (nextPaymentSignature == null) {
            return null;
        }
        JSONObject json = new JSONObject().put("packageName", packageName).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("developerPayload", payload);
        String[] purchase = {json.toString(), nextPaymentSignature};
        nextPaymentSignature = null;
        owned.add(purchase);
        return purchase;
    }

    // ===== a test's own calls ===============================================

    public static void setBillingSupported(boolean supported) {
        store.supported = supported;
    }

    public static void addPurchase(String json, String signature) {
        store.owned.add(new String[] {json, signature});
    }

    public static void addSkuDetails(String sku, String json) {
        store.detailsBySku.put(sku, json);
    }

    /** Makes the next purchase request paid, its purchase signed with this signature. */
    public static void payNextPurchase(String signature) {
        store.nextPaymentSignature = signature;
    }
}
