/*
 * Bridges calls from Unity scripts to the Android side and reports results back to the Unity
 * object "game" through UnityPlayer.UnitySendMessage. GameActivity.onCreate must fill the static
 * gameActivity and adNetworkLoader fields before Unity calls anything here, because most methods
 * dereference them. Each break method stores a BreakCallback in the shared breakCallback field and
 * then asks AdNetworkLoader to show an interstitial on the UI thread. The loader later invokes
 * that callback, which either messages Unity or, on menu exit, closes the activity. Only one break
 * can be pending, since each break call overwrites the callback.
 */
package com.beltatix.unity;

import com.beltatix.core.app.ActivityUtils;
import com.beltatix.core.debug.Debug;
import com.beltatix.core.webconfigurator.HouseAd;
import com.beltatix.core.webconfigurator.PromoUrlBuilder;
import com.beltatix.core.webconfigurator.WebConfiguration;
import com.beltatix.unity.ads.Banner;
import com.beltatix.unity.app.AdNetworkLoader;
import com.beltatix.unity.app.BreakCallback;
import com.beltatix.unity.app.GameActivity;
import com.unity3d.player.UnityPlayer;

/**
 * Handles Java callbacks from Unity.
 */
public class NativeHandler {
    private static final String TAG = "UnityNativeHandler";
    /**
     * Set in GameActivity.onCreate; used for every runOnUiThread call and for building promo URLs.
     */
    public static GameActivity gameActivity;
    public static AdNetworkLoader adNetworkLoader;

    /**
     * Continuation for the most recent break. AdNetworkLoader calls it with true after an ad was
     * clicked or closed, and with false when no ad could be shown.
     */
    public static BreakCallback breakCallback;

    /**
     * Starts as the default promo link. GameActivity replaces it once web configuration finishes,
     * using a built URL when a more-apps package is configured.
     */
    public static String MORE_APPS_URL = PromoUrlBuilder.getDefaultLink();

    /**
     * Stays null until AdNetworkLoader finishes downloading the icon ad, so earlier requests send
     * nothing to Unity.
     */
    public static HouseAd nullappIconAd = null;
    public static Banner admobBanner = null;

    /**
     * The loader also sends these messages by itself when the icon ad finishes loading, so Unity
     * receives them either way once the ad is ready.
     */
    public static void requestNullappIconAd() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendNullappIconAdCallback();
            }
        });
    }

    public static void sendNullappIconAdCallback() {
        if(nullappIconAd != null) {
            Debug.log(TAG, "sending house banner params: package=" + nullappIconAd.packageId + ", imagePath:" + nullappIconAd.adImagePath);
            // The click URL goes to Unity before the message that carries the image path.
            UnityPlayer.UnitySendMessage("game", "SetBannerAdUrl", PromoUrlBuilder.buildUrl(gameActivity, nullappIconAd.packageId, "nullappIconAd"));
            UnityPlayer.UnitySendMessage("game", "OnBannerAdAvailable", nullappIconAd.adImagePath);
        }
    }

    public static void onMenuBreak() {
        Debug.log(TAG, "called break: onMenuBreak");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                sendMenuBreakCallback();
            }
        };

        showInterstitialAd(WebConfiguration.menuAdNetwork);
    }

    public static void onGameEnter() {
        Debug.log(TAG, "called break: onGameEnter");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                sendGameEnterCallback();
            }
        };

        showInterstitialAd(WebConfiguration.gameEnterAdNetwork);
    }

    public static void onGameBreak() {
        Debug.log(TAG, "called break: onGameBreak");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                sendGameBreakCallback();
            }
        };

        // A disabled in-game network is written back into the shared WebConfiguration as AdMob, so
        // this break and all later ones try AdMob instead of skipping the ad.
        if(WebConfiguration.inGameAdNetwork == AdNetworkLoader.AD_NETWORK_DISABLED) {
            Debug.warn(TAG, "no defined ad network. setting admob as default...");
            WebConfiguration.inGameAdNetwork = AdNetworkLoader.AD_NETWORK_ADMOB;
        }

        showInterstitialAd(WebConfiguration.inGameAdNetwork);
    }

    public static void onGameExit() {
        Debug.log(TAG, "called break: onGameExit");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                sendGameExitCallback();
            }
        };

        showInterstitialAd(WebConfiguration.gameExitAdNetwork);
    }

    public static void onMenuExit() {
        Debug.log(TAG, "called break: onMenuExit");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                // When an ad was displayed the activity finishes without messaging Unity;
                // otherwise Unity receives OnMenuExitCallback and decides what to do.
                if (adDisplayed) {
                    gameActivity.finish(); // shutdown after displaying the last ad
                } else {
                    sendMenuExitCallback();
                }
            }
        };

        showInterstitialAd(WebConfiguration.menuExitAdNetwork);
    }

    /**
     * adBreak holds one of the AdNetworkLoader.AD_NETWORK_* ids read from WebConfiguration. The
     * show call is posted to the UI thread because Unity calls arrive on its own thread.
     */
    private static void showInterstitialAd(final int adBreak) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Debug.log(TAG, "looking for ad network at this break...");
                adNetworkLoader.showInterstitial(adBreak, gameActivity);
            }
        });
    }

    public static void toURL(final String url) {
        // A null url is dropped silently and nothing is posted.
        if(url != null) {
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.goToUrl(gameActivity, url);
                }
            });
        }
    }

    public static void toMoreApps() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.goToUrl(gameActivity, MORE_APPS_URL);
            }
        });
    }

    /**
     * admobBanner is only created when web configuration enables banners, so show, hide and
     * destroy do nothing until then.
     */
    public static void showAdmobBannerAd() {
        if(admobBanner != null) admobBanner.show();
    }

    public static void hideAdmobBannerAd() {
        if(admobBanner != null) admobBanner.hide();
    }

    /**
     * Called from GameActivity.onDestroy before the activity itself is torn down.
     */
    public static void destroy() {
        if(admobBanner != null) admobBanner.destroy();
    }

    /**
     * Each send method posts to the "game" object with an empty payload; only the method name
     * tells Unity which break finished.
     */
    public static void sendMenuBreakCallback() {
        UnityPlayer.UnitySendMessage("game", "OnMenuBreakCallback", "");
    }

    public static void sendGameEnterCallback() {
        UnityPlayer.UnitySendMessage("game", "OnGameEnterCallback", "");
    }

    public static void sendGameBreakCallback() {
        UnityPlayer.UnitySendMessage("game", "OnGameBreakCallback", "");
    }

    public static void sendGameExitCallback() {
        UnityPlayer.UnitySendMessage("game", "OnGameExitCallback", "");
    }

    public static void sendMenuExitCallback() {
        UnityPlayer.UnitySendMessage("game", "OnMenuExitCallback", "");
    }
}
