package com.beltatix.unity.app;

/**
 * Ends an ad break; adDisplayed tells whether an ad was shown.
 */
public interface BreakCallback {
    void execute(boolean adDisplayed);
}
