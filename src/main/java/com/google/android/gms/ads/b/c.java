/*
 * Immutable settings holder that can only be made through the nested builder a, whose setters each
 * return the builder for chaining and whose a() copies the five current values into a new c that
 * its getters read back.
 */
package com.google.android.gms.ads.b;

import com.google.android.gms.ads.j;
import com.google.android.gms.internal.nn;

@nn
public final class c {

    private final boolean a;
    private final int b;
    private final boolean c;
    private final int d;
    private final j e;

    /**
     * Builder field e goes to d and builder field d goes to e, so d() returns what a.b(int) set
     * and e() returns what a.a(j) set.
     */
    private c(a builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.e;
        this.e = builder.d;
    }

    public boolean a() {
        return this.a;
    }

    public int b() {
        return this.b;
    }

    public boolean c() {
        return this.c;
    }

    public int d() {
        return this.d;
    }

    public j e() {
        return this.e;
    }

    public static final class a {

        /**
         * Defaults: both flags false, b is 0, e is 1, and d is null until a.a(j) sets it.
         */
        private boolean a = false;
        private int b = 0;
        private boolean c = false;
        private int e = 1;
        private j d;

        public a a(boolean enable) {
            this.a = enable;
            return this;
        }

        public a a(int type) {
            this.b = type;
            return this;
        }

        public a b(boolean enable) {
            this.c = enable;
            return this;
        }

        public a b(int type) {
            this.e = type;
            return this;
        }

        public a a(j options) {
            this.d = options;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
