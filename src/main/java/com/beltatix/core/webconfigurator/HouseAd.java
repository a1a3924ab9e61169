package com.beltatix.core.webconfigurator;

/**
 * A house ad: the promoted package and its image, downloaded to a local file.
 */
public class HouseAd {
    public final String packageId;
    public final String adImagePath;

    public HouseAd(String packageId, String adImagePath) {
        this.packageId = packageId;
        this.adImagePath = adImagePath;
    }
}
