/*
 * Runs the premium purchase from the shop screen against InAppBillingService, then checks the
 * toast, PaymentManager's premium flag and the "premium" property. The store is set up beforehand
 * through its static test calls. Those calls change one shared static store, so the test that
 * turns billing off turns it back on in a finally block. buyInTheShop waits for the inventory
 * result before tapping, so the purchase does not race the startup query.
 */
package pl.galtaza.weiders6.ads.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.galtaza.weiders6.ads.AppTest;
import pl.galtaza.weiders6.ads.MainActivity;
import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTest {

    /** Starts the app, waits for the inventory, and taps buy in the shop. */
    private MainActivity buyInTheShop() throws Exception {
        final MainActivity activity = start();
        // Waits until something has written the "premium" property. With billing off it is never
        // written, so that case taps the buttons directly instead.
        waitUntil(() -> new PropertiesDB(activity).getString("premium") != null);
        tap(activity, R.id.shop_btn);
        tap(activity, R.id.buy_pro_btn);
        return activity;
    }

    @Test
    public void anUnpaidPurchaseShowsAnErrorAndLeavesPremiumOff() throws Exception {
        MainActivity activity = buyInTheShop();
        // With no paid next purchase, the store's buy gives null, and the app answers with
        // purchase_error and leaves premium off.
        assertEquals(activity.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PaymentManager.getInstance().isPremium());
    }

    @Test
    public void purchasesThatThePlaceholderKeyCannotConfirmAreRefused() throws Exception {
        // Both the owned purchase and the next payment carry a signature the app's key does not
        // confirm. So the startup check and the purchase are both refused, and the property ends
        // as "0".
        InAppBillingService.addPurchase("{\"productId\":\"premium\"}", "c2lnbmVk");
        InAppBillingService.payNextPurchase("c2lnbmVk");
        MainActivity activity = buyInTheShop();
        assertEquals(activity.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PaymentManager.getInstance().isPremium());
        assertEquals("0", new PropertiesDB(activity).getString("premium"));
    }

    @Test
    public void withoutBillingBuyDoesNothing() {
        InAppBillingService.setBillingSupported(false);
        try {
            MainActivity activity = start();
            tap(activity, R.id.shop_btn);
            tap(activity, R.id.buy_pro_btn);
            assertNull(ShadowToast.getLatestToast());
            // With billing off, the tap neither shows a toast nor writes the property.
            assertNull(new PropertiesDB(activity).getString("premium"));
            assertFalse(PaymentManager.getInstance().isPremium());
        } finally {
            InAppBillingService.setBillingSupported(true);
        }
    }
}
