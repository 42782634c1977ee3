/*
 * Adapts a mediation j object to the lf.a methods by forwarding each text, rating, flag, Bundle
 * and view call to the matching j method. Views arrive wrapped in com.google.android.gms.a.a and
 * are unwrapped through com.google.android.gms.a.b.a before they are passed on. Image results are
 * copied into new hy objects, and a null from j stays null.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@nn
public class ll extends lf.a {

    private final com.google.android.gms.ads.mediation.j a;

    public ll(com.google.android.gms.ads.mediation.j mediatedAd) {
        this.a = mediatedAd;
    }

    @Override
    public String a() {
        return this.a.e();
    }

    @Override
    public void a(com.google.android.gms.a.a wrappedView) {
        // The unwrapped object is cast to View, so a wrapper around any other type fails here with
        // ClassCastException.
        this.a.c((View) com.google.android.gms.a.b.a(wrappedView));
    }

    @Override
    public List b() {
        List<com.google.android.gms.ads.b.b.a> images = this.a.f();
        // A null list from j gives null, not an empty list; otherwise each image becomes one hy
        // built from its a(), b() and c() values, in the same order.
        if(images != null) {
            List<ii> result = new ArrayList<ii>();
            for(com.google.android.gms.ads.b.b.a image : images) {
                result.add(new hy(image.a(), image.b(), image.c()));
            }
            return result;
        }
        return null;
    }

    @Override
    public void b(com.google.android.gms.a.a wrappedView) {
        this.a.a((View) com.google.android.gms.a.b.a(wrappedView));
    }

    @Override
    public String c() {
        return this.a.g();
    }

    @Override
    public void c(com.google.android.gms.a.a wrappedView) {
        this.a.b((View) com.google.android.gms.a.b.a(wrappedView));
    }

    @Override
    public ii d() {
        com.google.android.gms.ads.b.b.a image = this.a.h();
        if(image != null) {
            return new hy(image.a(), image.b(), image.c());
        }
        return null;
    }

    @Override
    public String e() {
        return this.a.i();
    }

    @Override
    public double f() {
        return this.a.j();
    }

    @Override
    public String g() {
        return this.a.k();
    }

    @Override
    public String h() {
        return this.a.l();
    }

    @Override
    public void i() {
        this.a.d();
    }

    @Override
    public boolean j() {
        return this.a.a();
    }

    @Override
    public boolean k() {
        return this.a.b();
    }

    @Override
    public Bundle l() {
        return this.a.c();
    }

    @Override
    public gm m() {
        // m() is called twice, once for the null check and once for the value.
        return this.a.m() != null?this.a.m().a():null;
    }
}
