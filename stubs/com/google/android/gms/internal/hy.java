// Stand-in for the Google Mobile Ads SDK (not served by any registry): the SDK's own copy of a
// native ad image.
package com.google.android.gms.internal;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class hy implements ii {
    final Drawable drawable;
    final Uri uri;
    final double scale;

    public hy(Drawable drawable, Uri uri, double scale) {
        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
    }
}
