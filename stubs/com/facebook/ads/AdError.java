// Stand-in for the Facebook Audience Network SDK, under its own names (Maven Central serves it, but
// it asks Facebook's servers for ads, which no run here may reach): why an ad failed.
package com.facebook.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
