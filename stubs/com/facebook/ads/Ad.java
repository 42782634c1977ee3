// Stand-in for the Facebook Audience Network SDK, under its own names (Maven Central serves it, but
// it asks Facebook's servers for ads, which no run here may reach): an ad.
package com.facebook.ads;

public interface Ad {
}
