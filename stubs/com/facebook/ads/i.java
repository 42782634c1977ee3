// Stand-in for the Facebook Audience Network SDK (not served by any registry): the listener of an
// interstitial ad.
package com.facebook.ads;

public interface i {
    /** The ad has loaded. */
    void a(a ad);

    /** The ad failed to load. */
    void a(a ad, b error);

    void b(a ad);

    void c(a ad);

    void d(a ad);
}
