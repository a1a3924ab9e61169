package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AdBuddiz SDK, no network: cacheAds makes it ready; showAd calls didShowAd then
 * didHideAd.
 */
public class AdBuddiz {
    private static AdBuddizDelegate delegate;
    private static boolean ready;

    public static void setPublisherKey(String key) {
    }

    public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
        delegate = adBuddizDelegate;
    }

    public static void cacheAds(Activity activity) {
        ready = true;
    }

    public static boolean isReadyToShowAd(Activity activity) {
        return ready;
    }

    public static void showAd(Activity activity) {
        Log.i("AdBuddiz", "ad shown");
        delegate.didShowAd();
        delegate.didHideAd();
    }
}
