// Stand-in for the Flurry analytics SDK (not served by any registry): hears when a session starts.
package com.b.a;

public interface b {
    void h_();
}
