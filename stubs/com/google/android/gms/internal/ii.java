// Stand-in for the Google Mobile Ads SDK (not served by any registry): a native ad image inside
// the SDK.
package com.google.android.gms.internal;

public interface ii {
}
