/*
 * Robolectric tests that wrap a Mapper in an ll and check what ll returns and forwards. Mapper
 * answers every getter with a fixed value and records its view calls, so each assertion ties an ll
 * method to a Mapper method. The second test fills in images and an icon to check how ll copies
 * them into hy objects, and that null stays null.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.mediation.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class llTest {

    /**
     * Fixed image answer: a colour drawable, the parsed uri, and 1.5 from c(), which the icon's
     * scale field is later expected to hold.
     */
    static class Image extends com.google.android.gms.ads.b.b.a {
        final Drawable drawable = new ColorDrawable();
        final Uri uri;

        Image(String uri) {
            this.uri = Uri.parse(uri);
        }

        public Drawable a() { return drawable; }
        public Uri b() { return uri; }
        public double c() { return 1.5; }
    }

    /** A mapper that answers with fixed values and records which view call it got. */
    static class Mapper extends j {
        /**
         * Left null until a test sets them, so ll's handling of missing images can be checked
         * first.
         */
        List<com.google.android.gms.ads.b.b.a> images;
        com.google.android.gms.ads.b.b.a icon;
        final Bundle extras = new Bundle();
        final List<String> calls = new ArrayList<String>();

        public boolean a() { return true; }
        public boolean b() { return false; }
        public Bundle c() { return extras; }
        public void d() { calls.add("d"); }
        public String e() { return "headline"; }
        public List<com.google.android.gms.ads.b.b.a> f() { return images; }
        public String g() { return "body"; }
        public com.google.android.gms.ads.b.b.a h() { return icon; }
        public String i() { return "call to action"; }
        public double j() { return 4.5; }
        public String k() { return "store"; }
        public String l() { return "price"; }
        /**
         * Null here, so adapter.m() is expected to pass the null through.
         */
        public com.google.android.gms.ads.i m() { return null; }
        public void a(View view) { calls.add("a"); }
        public void b(View view) { calls.add("b"); }
        public void c(View view) { calls.add("c"); }
    }

    @Test
    public void forwardsEachCallToTheMapper() {
        Mapper mapper = new Mapper();
        ll adapter = new ll(mapper);
        assertEquals("headline", adapter.a());
        assertEquals("body", adapter.c());
        assertEquals("call to action", adapter.e());
        assertEquals(4.5, adapter.f(), 0);
        assertEquals("store", adapter.g());
        assertEquals("price", adapter.h());
        assertTrue(adapter.j());
        assertFalse(adapter.k());
        // assertSame: the same Bundle instance comes back, not an equal one.
        assertSame(mapper.extras, adapter.l());
        assertNull(adapter.m());

        // The plain View is wrapped in an a.b before it is handed to the adapter.
        com.google.android.gms.a.b view = new com.google.android.gms.a.b(new View(RuntimeEnvironment.getApplication()));
        adapter.a(view);
        adapter.b(view);
        adapter.c(view);
        adapter.i();
        // The calls were a, b, c, i in that order, and the recorded list shows they reached the
        // mapper's c, a, b and d.
        assertEquals(Arrays.asList("c", "a", "b", "d"), mapper.calls);
    }

    @Test
    public void copiesImagesInOrderAndKeepsNullsNull() {
        Mapper mapper = new Mapper();
        ll adapter = new ll(mapper);
        // With images and icon still null, both come back null rather than as empty values.
        assertNull(adapter.b());
        assertNull(adapter.d());

        Image first = new Image("content://images/1");
        Image second = new Image("content://images/2");
        mapper.images = Arrays.asList(first, second);
        mapper.icon = second;
        List<?> copied = adapter.b();
        assertEquals(2, copied.size());
        // Order is kept, and each hy holds the very Uri instance of its source image.
        assertSame(first.uri, ((hy) copied.get(0)).uri);
        assertSame(second.uri, ((hy) copied.get(1)).uri);
        hy icon = (hy) adapter.d();
        assertSame(second.drawable, icon.drawable);
        // The icon keeps the drawable instance and the 1.5 from the source image's c().
        assertEquals(1.5, icon.scale, 0);
    }
}
