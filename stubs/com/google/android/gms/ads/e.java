// Stand-in for the Google Mobile Ads SDK (not served by any registry): the banner view, a plain
// empty view of its ad size that records what its host asks of it. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e extends View {
    public int loads;
    public boolean paused;
    public boolean destroyed;
    private d size;

    public e(Context context) {
        super(context);
    }

    public void setAdSize(d size) {
        this.size = size;
        requestLayout();
    }

    /** Measures to the ad size, in pixels for the screen's density. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.width * density), widthMeasureSpec),
                resolveSize(Math.round(size.height * density), heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads a banner: without network nothing fills, the view stays empty. */
    public void a(c request) {
        loads++;
    }

    /** Resume. */
    public void a() {
        paused = false;
    }

    /** Pause. */
    public void b() {
        paused = true;
    }

    /** Destroy. */
    public void c() {
        destroyed = true;
    }
}
