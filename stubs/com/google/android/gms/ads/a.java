// Stand-in for the Google Mobile Ads SDK (not served by any registry): an ad's event listener.
package com.google.android.gms.ads;

public abstract class a {
    /** Called when a shown ad is closed. */
    public void c() {
    }
}
