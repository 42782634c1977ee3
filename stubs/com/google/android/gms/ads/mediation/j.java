// Stand-in for the Google Mobile Ads SDK (not served by any registry): the mapper that a mediation
// adapter hands in for a native app-install ad.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.i;

import java.util.List;

public abstract class j {
    public abstract boolean a();

    public abstract boolean b();

    public abstract Bundle c();

    public abstract void d();

    public abstract String e();

    public abstract List<com.google.android.gms.ads.b.b.a> f();

    public abstract String g();

    public abstract com.google.android.gms.ads.b.b.a h();

    public abstract String i();

    public abstract double j();

    public abstract String k();

    public abstract String l();

    public abstract i m();

    public abstract void a(View view);

    public abstract void b(View view);

    public abstract void c(View view);
}
