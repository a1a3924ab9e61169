/*
 * Told, once for each shown house ad, whether it was clicked or closed.
 */
package com.beltatix.core.webconfigurator;

public interface HouseInterstitialAdListener {
    void onAdClicked();

    void onClosed();
}
