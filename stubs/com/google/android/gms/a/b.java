// Stand-in for Google Play services (not served by any registry): wraps an object into an a and
// unwraps it again.
package com.google.android.gms.a;

public final class b implements a {
    private final Object wrapped;

    public b(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static Object a(a wrapper) {
        return ((b) wrapper).wrapped;
    }
}
