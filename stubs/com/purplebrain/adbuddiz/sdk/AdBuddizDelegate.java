package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for AdBuddiz's delegate.
 */
public interface AdBuddizDelegate {
    void didCacheAd();

    void didShowAd();

    void didFailToShowAd(AdBuddizError error);

    void didClick();

    void didHideAd();
}
