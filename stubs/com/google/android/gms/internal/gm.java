// Stand-in for the Google Mobile Ads SDK (not served by any registry): a video controller inside
// the SDK.
package com.google.android.gms.internal;

public interface gm {
}
