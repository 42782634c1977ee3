// Stand-in for the Google Mobile Ads SDK (not served by any registry): a banner size.
package com.google.android.gms.ads;

public final class d {
    /** The standard banner. */
    public static final d g = new d();

    private d() {
    }
}
