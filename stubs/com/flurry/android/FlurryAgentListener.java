// Stand-in for the Flurry analytics SDK, under its own names (Maven Central serves it, but it
// reports to Flurry's servers, which no run here may reach): hears when a session starts.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
