/*
 * Wraps one AdView, which create places on top of the activity's content at one of six edge
 * positions. loadAd, show, hide and destroy all act on that view, so create must come first or
 * they throw NullPointerException. show, hide and destroy post their work with runOnUiThread,
 * while create and loadAd act at once on the calling thread.
 */
package com.beltatix.unity.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * An AdMob banner over the activity's content. Unity calls in off the UI thread, so every change
 * to the view is run on it.
 */
public class Banner {
    /**
     * Positions: 0 top left, 1 top centre, 2 top right, 3 bottom centre, 4 bottom left, 5 bottom right.
     */
    private static final int[] GRAVITY = {
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT};

    private final Activity activity;
    private AdView adView;

    public Banner(Activity activity) {
        this.activity = activity;
    }

    public void create(String adUnitId, AdSize adSize, int position) {
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        // GRAVITY[position] throws ArrayIndexOutOfBoundsException for a position outside 0 to 5.
        // Position 3, for example, anchors the banner bottom centre, sized to wrap its content.
        activity.addContentView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITY[position]));
    }

    public void loadAd(AdRequest request) {
        adView.loadAd(request);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
        setVisibility(View.GONE);
    }

    /**
     * Detaches the banner from the layout, posted to the UI thread like show and hide.
     */
    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        });
    }

    /**
     * visibility is final so the posted Runnable can capture it. Off the UI thread, the change
     * lands when that thread runs its queue, not before this returns.
     */
    private void setVisibility(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(visibility);
            }
        });
    }
}
