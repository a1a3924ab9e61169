package com.beltatix.core.webconfigurator;

/**
 * What the web configuration document sets. A key the document leaves out keeps its default here.
 */
public class WebConfiguration {
    // true when the document could not be had; then only AdMob is loaded
    public static boolean NOT_AVAILABLE = false;

    // the ad network of each break (AdNetworkLoader's AD_NETWORK_* values)
    public static int menuAdNetwork;
    public static int gameEnterAdNetwork;
    public static int inGameAdNetwork;
    public static int gameExitAdNetwork;
    public static int menuExitAdNetwork;

    public static String nullappIconAdPackage;
    public static String[] nullappInterstitialPackages;
    public static String nullappMoreAppsAdPackage;

    public static boolean EUCookieMessageEnabled;
    public static boolean admobBannerEnabled;

    /**
     * True when some break uses that network.
     */
    public static boolean isAdNetworkSet(int adNetwork) {
        return menuAdNetwork == adNetwork || gameEnterAdNetwork == adNetwork || inGameAdNetwork == adNetwork
                || gameExitAdNetwork == adNetwork || menuExitAdNetwork == adNetwork;
    }
}
