// Stand-in for the Facebook Audience Network SDK (not served by any registry): why an ad failed.
package com.facebook.ads;

public class b {
    public final String message;

    public b(String message) {
        this.message = message;
    }
}
