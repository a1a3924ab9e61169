package com.beltatix.core.webconfigurator;

/**
 * Called on the UI thread.
 */
public interface AdLoaderListener {
    void onSingleAdLoaded(HouseAd loadedAd);

    void onLoadFailed(String msg);
}
