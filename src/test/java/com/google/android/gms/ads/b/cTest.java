/*
 * Checks that an object built from a c.a with no setters reports false, 0, false, 1 and null, and
 * that values passed through chained setters come back from the matching getters.
 */
package com.google.android.gms.ads.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.j;

import org.junit.Test;

public class cTest {

    @Test
    public void builtOptionsGiveBackWhatWasSetOrTheDefaults() {
        c defaults = new c.a().a();
        assertFalse(defaults.a());
        assertEquals(0, defaults.b());
        assertFalse(defaults.c());
        assertEquals(1, defaults.d());
        assertNull(defaults.e());

        j video = new j();
        // Java overloading picks each setter by argument type. The assertions pair a(boolean) with
        // a(), a(int) with b(), b(boolean) with c(), b(int) with d() and a(j) with e(), the last
        // by identity.
        c options = new c.a().a(true).a(2).b(true).b(3).a(video).a();
        assertTrue(options.a());
        assertEquals(2, options.b());
        assertTrue(options.c());
        assertEquals(3, options.d());
        assertSame(video, options.e());
    }
}
