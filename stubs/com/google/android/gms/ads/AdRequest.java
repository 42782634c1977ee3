// Stand-in for the Google Mobile Ads SDK, under its own names (the real SDK asks Google's servers
// for ads, which no run here may reach): an ad request and its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
