// Stand-in for the Google Mobile Ads SDK, under its own names (the real SDK asks Google's servers
// for ads, which no run here may reach): an ad's event listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }
}
