// Stand-in for the Google Mobile Ads SDK (not served by any registry): the SDK's view of a native
// app-install ad mapper, and the base class (a) that an implementation extends.
package com.google.android.gms.internal;

import android.os.Bundle;

import java.util.List;

public interface lf {
    String a();

    void a(com.google.android.gms.a.a view);

    List b();

    void b(com.google.android.gms.a.a view);

    String c();

    void c(com.google.android.gms.a.a view);

    ii d();

    String e();

    double f();

    String g();

    String h();

    void i();

    boolean j();

    boolean k();

    Bundle l();

    gm m();

    abstract class a implements lf {
    }
}
