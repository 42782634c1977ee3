// Stand-in for the Google Mobile Ads SDK, under its own names (the real SDK asks Google's servers
// for ads, which no run here may reach): the banner view, a plain empty view of its ad size that
// records what its host asks of it. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public int loads;
    public boolean paused;
    public boolean destroyed;
    private AdSize size;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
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

    /**
     * The id is dropped here, while the real AdView keeps it for its requests and refuses to have
     * it set a second time.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** Without network nothing fills, the view stays empty. */
    public void loadAd(AdRequest request) {
        loads++;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
