/*
 * Tests BillingHelper against InAppBillingService, whose static calls queue SKU details, owned
 * purchases and the next paid purchase. The signatures used here are not confirmed by the helper's
 * key, so verification fails for every purchase.
 */
package pl.galtaza.weiders6.ads.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    /**
     * The key string given to the helper does not confirm the signatures queued below.
     */
    private final BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication(), "bm90IGEga2V5");

    @Test
    public void inventoryHoldsTheStoresDetailsButNoUnconfirmedPurchase() throws Exception {
        InAppBillingService.addSkuDetails("premium", "{\"productId\":\"premium\",\"price\":\"4,99 zł\"}");
        InAppBillingService.addPurchase("{\"productId\":\"premium\"}", "c2lnbmVk");
        // Setup connects the service synchronously, which queryInventory needs before it can be
        // called directly.
        helper.startSetup(result -> { });
        Inventory inventory = helper.queryInventory(true, Arrays.asList("premium"));
        assertEquals("4,99 zł", inventory.getSkuDetails("premium").getPrice());
        // The details are found because "premium" was passed in moreSkus, while the owned purchase
        // is dropped because its signature fails.
        assertFalse(inventory.hasPurchase("premium"));
    }

    @Test
    public void oneOperationAtATime() {
        BillingResult[] results = new BillingResult[2];
        helper.startSetup(result -> results[0] = result);
        // Setup still holds the mark, so this purchase is rejected and both listeners run once the
        // looper idles.
        helper.launchPurchaseFlow(null, "premium", 1, (result, purchase) -> results[1] = result, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results[0].isSuccess());
        assertTrue(results[1].isFailure());
        assertTrue(results[1].toString().contains("setup is in progress"));

        // Freeing the mark lets the purchase run. It is paid, but its signature fails, so the
        // listener gets a failure and a null purchase.
        helper.endAsyncOperation();
        InAppBillingService.payNextPurchase("c2lnbmVk");
        Object[] bought = {"nothing yet"};
        helper.launchPurchaseFlow(null, "premium", 1, (result, purchase) -> {
            results[1] = result;
            bought[0] = purchase;
        }, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results[1].toString().contains("Signature verification failed"));
        assertNull(bought[0]);
    }
}
