// Stand-in for the Google Mobile Ads SDK (not served by any registry): video options of a native
// ad.
package com.google.android.gms.ads;

public final class j {
}
