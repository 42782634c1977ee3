// Stand-in for the Google Mobile Ads SDK (not served by any registry): a marker on its classes.
package com.google.android.gms.internal;

public @interface nn {
}
