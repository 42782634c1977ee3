// Stand-in for the Flurry analytics SDK (not served by any registry): logs events on this device
// only, sends nothing.
package com.b.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a {
    /** Every event logged, in order. */
    public static final List<String> events = new ArrayList<String>();

    private a() {
    }

    /** Logs an event. */
    public static void a(String event) {
        events.add(event);
        Log.i("Analytics", event);
    }

    /** Sets up and starts the session. */
    public static class a_2 {
        private b listener;

        public a_2 a(boolean logEnabled) {
            return this;
        }

        public a_2 a(b listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the session for this API key. */
        public void a(Context context, String apiKey) {
            Log.i("Analytics", "session started");
            if (listener != null) {
                listener.h_();
            }
        }
    }
}
