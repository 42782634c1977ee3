// Stand-in for the Facebook Audience Network SDK (not served by any registry): an interstitial ad.
// No network: a load answers "no fill" through the listener's error call unless a test's own call
// to fillNextLoad() makes it fill.
package com.facebook.ads;

import android.content.Context;

public class g implements a {
    private static boolean fillNext;
    /** The interstitial created last, for a test to look at. */
    public static g last;

    public boolean loadAsked;
    public boolean shown;
    private i listener;

    public g(Context context, String placementId) {
        last = this;
    }

    public static void fillNextLoad() {
        fillNext = true;
    }

    public void a(i listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a() {
        loadAsked = true;
        boolean fill = fillNext;
        fillNext = false;
        if (fill) {
            listener.a(this);
        } else {
            listener.a(this, new b("No fill"));
        }
    }

    /** Shows the loaded ad. */
    public void b() {
        shown = true;
    }
}
