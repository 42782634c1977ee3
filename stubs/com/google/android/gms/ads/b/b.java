// Stand-in for the Google Mobile Ads SDK (not served by any registry): a native ad and its image.
package com.google.android.gms.ads.b;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class b {

    /** An image of a native ad: its drawable, its address and its scale. */
    public abstract static class a {
        public abstract Drawable a();

        public abstract Uri b();

        public abstract double c();
    }
}
