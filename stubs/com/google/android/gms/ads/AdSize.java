// Stand-in for the Google Mobile Ads SDK, under its own names (the real SDK asks Google's servers
// for ads, which no run here may reach): a banner size, in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /** The smart banner, here with the size it has on a phone 320 dp wide: 320 x 50 dp. */
    public static final AdSize SMART_BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
