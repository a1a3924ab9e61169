/*
 * An application subclass that creates the analytics tracker from the ga_tracking_id resource on
 * first request, then returns that same tracker.
 */
package com.beltatix.unity.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.beltatix.racer.R;

/**
 * The application, which holds the one analytics tracker.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /**
     * Synchronized, so two threads asking at once still get one tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
