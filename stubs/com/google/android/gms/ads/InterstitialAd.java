// Stand-in for the Google Mobile Ads SDK, under its own names (the real SDK asks Google's servers
// for ads, which no run here may reach): an interstitial ad. No network: a load answers "no fill"
// unless a test's own call to fillNextLoad() makes it fill.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private static boolean fillNext;
    /** The interstitial created last, for a test to look at. */
    public static InterstitialAd last;

    public int loads;
    public int shows;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
        last = this;
    }

    public static void fillNextLoad() {
        fillNext = true;
    }

    /**
     * The id is dropped here, while the real InterstitialAd keeps it and fails a loadAd made
     * before one is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loads++;
        loaded = fillNext;
        fillNext = false;
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad: it opens, and the listener hears of it. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shows++;
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
