// Stand-in for Google Play services (not served by any registry): an object passed across its
// process boundary.
package com.google.android.gms.a;

public interface a {
}
