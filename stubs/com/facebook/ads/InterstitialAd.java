// Stand-in for the Facebook Audience Network SDK, under its own names (Maven Central serves it, but
// it asks Facebook's servers for ads, which no run here may reach): an interstitial ad. No
// network: a load answers "no fill" through the listener's error call unless a test's own call
// to fillNextLoad() makes it fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private static boolean fillNext;
    /** The interstitial created last, for a test to look at. */
    public static InterstitialAd last;

    public boolean loadAsked;
    public boolean shown;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        last = this;
    }

    public static void fillNextLoad() {
        fillNext = true;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAsked = true;
        boolean fill = fillNext;
        fillNext = false;
        // Here the listener is called before loadAd returns, on the calling thread; the real SDK
        // loads over the network and answers later.
        if (fill) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError("No fill"));
        }
    }

    public void show() {
        shown = true;
    }
}
