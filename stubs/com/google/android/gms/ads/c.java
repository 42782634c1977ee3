// Stand-in for the Google Mobile Ads SDK (not served by any registry): an ad request and its builder.
package com.google.android.gms.ads;

public final class c {

    private c() {
    }

    public static final class a {
        public c a() {
            return new c();
        }
    }
}
