// Stand-in for the Google Mobile Ads SDK (not served by any registry): a native ad's video
// controller, which hands out its internal interface.
package com.google.android.gms.ads;

import com.google.android.gms.internal.gm;

public interface i {
    gm a();
}
