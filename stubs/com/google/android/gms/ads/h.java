// Stand-in for the Google Mobile Ads SDK (not served by any registry): an interstitial ad. No
// network: a load answers "no fill" unless a test's own call to fillNextLoad() makes it fill.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private static boolean fillNext;
    /** The interstitial created last, for a test to look at. */
    public static h last;

    public int loads;
    public int shows;
    private boolean loaded;
    private a listener;

    public h(Context context) {
        last = this;
    }

    public static void fillNextLoad() {
        fillNext = true;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(c request) {
        loads++;
        loaded = fillNext;
        fillNext = false;
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad; it closes at once and the listener hears of it. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shows++;
        if (listener != null) {
            listener.c();
        }
    }
}
