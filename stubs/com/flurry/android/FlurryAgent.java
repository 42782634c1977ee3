// Stand-in for the Flurry analytics SDK, under its own names (Maven Central serves it, but it
// reports to Flurry's servers, which no run here may reach): logs events on this device
// only, sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
    /** Every event logged, in order. */
    public static final List<String> events = new ArrayList<String>();

    private FlurryAgent() {
    }

    /** Logs an event. */
    public static void logEvent(String event) {
        events.add(event);
        Log.i("Analytics", event);
    }

    /** Sets up and starts the session. */
    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean logEnabled) {
            // The flag is ignored here, while the real builder uses it to turn Flurry's own log
            // output on or off.
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the session for this API key. */
        public void build(Context context, String apiKey) {
            Log.i("Analytics", "session started");
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
