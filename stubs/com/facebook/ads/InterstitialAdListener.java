// Stand-in for the Facebook Audience Network SDK, under its own names (Maven Central serves it, but
// it asks Facebook's servers for ads, which no run here may reach): the listener of an
// interstitial ad.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
