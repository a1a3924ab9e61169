package com.beltatix.core.webconfigurator;

public interface WebConfiguratorListener {
    /**
     * Runs on the UI thread once WebConfiguration is filled, or marked NOT_AVAILABLE.
     */
    void onConfigurationDone();
}
