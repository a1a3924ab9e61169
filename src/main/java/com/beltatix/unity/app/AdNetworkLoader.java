/*
 * Owns the interstitial ad sources and chooses which one to show at each break. create() builds
 * the single AdMob interstitial during GameActivity.onCreate. After web configuration,
 * GameActivity calls loadAdmobInterstitial, loadNullappAds and loadAdditionalAdNetworkSDKs to
 * prefetch ads. showInterstitial dispatches on a network id. Every branch ends in
 * NativeHandler.breakCallback: immediately with false when the network is unknown or not ready, or
 * later from that network's listener with true. The callback must therefore be set before
 * showInterstitial runs.
 */
package com.beltatix.unity.app;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beltatix.core.debug.Debug;
import com.beltatix.core.webconfigurator.AdLoader;
import com.beltatix.core.webconfigurator.AdLoaderListener;
import com.beltatix.core.webconfigurator.HouseAd;
import com.beltatix.core.webconfigurator.HouseInterstitialAd;
import com.beltatix.core.webconfigurator.HouseInterstitialAdListener;
import com.beltatix.core.webconfigurator.WebConfiguration;
import com.beltatix.racer.R;
import com.beltatix.unity.NativeHandler;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

/**
 * Loads available ad networks and holds their ad objects.
 * Shows ads based on current break.
 */
public class AdNetworkLoader {
    private static final String TAG = "AdNetworkLoader";

    /**
     * These ids are compared with the per-break network values in WebConfiguration. Zero, or any
     * value not listed here, takes the default branch of showInterstitial.
     */
    public static final int AD_NETWORK_DISABLED = 0;
    public static final int AD_NETWORK_ADMOB = 1;
    public static final int AD_NETWORK_ADBUDDIZ = 2;
    public static final int AD_NETWORK_NULLAPP = 3;

    // admob
    public InterstitialAd admobInterstitialAd;

    /**
     * Private, so instances come only from create.
     */
    private AdNetworkLoader() {

    }

    // admob
    public static AdNetworkLoader create(GameActivity activity) {
        // Field initializers have already run at this point, so admobInterstitialAdListener is
        // non-null when it is attached below. No ad is requested here; loadAdmobInterstitial does
        // that after configuration.
        AdNetworkLoader adNetworkLoader = new AdNetworkLoader();

        adNetworkLoader.admobInterstitialAd = new InterstitialAd(activity);
        adNetworkLoader.admobInterstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
        adNetworkLoader.admobInterstitialAd.setAdListener(adNetworkLoader.admobInterstitialAdListener);

        return adNetworkLoader;
    }

    /**
     * The house interstitial listener is registered first so close and click events reach
     * breakCallback. The icon ad loads before the interstitials, and the interstitials are loaded
     * whether the icon download succeeds or fails. With neither package configured, nothing is
     * loaded.
     */
    public void loadNullappAds(final GameActivity activity) {
        HouseInterstitialAd.setAdListener(nullappInterstitialAdListener);

        if(WebConfiguration.nullappIconAdPackage != null) {
            Debug.log(TAG, "(1) icon ads is available. downloading it first");

            AdLoader.loadSingleAd(WebConfiguration.nullappIconAdPackage, new AdLoaderListener() {
                @Override
                public void onSingleAdLoaded(HouseAd loadedAd) {
                    Debug.log(TAG, "HouseAd loaded: " + loadedAd);

                    // when house ad is loaded
                    NativeHandler.nullappIconAd = loadedAd;

                    Debug.log(TAG, "sending messages to unity...");
                    // send the icon ad params to unity
                    NativeHandler.sendNullappIconAdCallback();

                    Debug.log(TAG, "(2) loading interstitial ads");
                    loadNullappInterstitial();
                }

                @Override
                public void onLoadFailed(final String msg) {
                    Debug.error(TAG, "icon ads download failed! loading interstitial ads");
                    loadNullappInterstitial();
                }
            });
        }
        else {
            if(WebConfiguration.nullappInterstitialPackages != null) {
                Debug.log(TAG, "(1) no icon ad. loading interstitials only");

                loadNullappInterstitial();
            }
            else {
                Debug.error(TAG, "NO HOUSE ADS!");
            }
        }
    }

    /**
     * The AdMob request lists test devices so those devices receive AdMob test ads. The same
     * request is rebuilt in the close listener.
     */
    public void loadAdmobInterstitial(GameActivity activity) {
        Debug.log(TAG, "loading admob");

        admobInterstitialAd.loadAd(new AdRequest.Builder()
                                         .addTestDevice("39CF5BA308FF6157F3B5ADD1CA17EF54")
                                         .addTestDevice("6DF8E8799B94D3BD3CA76583A4E5859D")
                                         .build());
    }

    public void loadAdditionalAdNetworkSDKs(GameActivity activity) {
        // AdBuddiz is the only extra SDK checked, and it is initialised only when some break is
        // configured to use it.
        if(WebConfiguration.isAdNetworkSet(AdNetworkLoader.AD_NETWORK_ADBUDDIZ)) {
            loadAdBuddiz(activity);
        }
    }

    private void loadNullappInterstitial() {
        // The null check is repeated because this method is also reached from both icon-ad
        // callbacks.
        if(WebConfiguration.nullappInterstitialPackages == null) {
            Debug.error(TAG, "NO HOUSE INTERSTITIAL ADS");
        }
        else {
            HouseInterstitialAd.loadAll(WebConfiguration.nullappInterstitialPackages);
        }
    }

    private void loadAdBuddiz(GameActivity activity) {
        if(activity.getString(R.string.adbuddiz_interstitial_id) == null) {
            Debug.warn(TAG, "AdBuddiz id not set");
        }
        else {
            AdBuddiz.setPublisherKey(activity.getString(R.string.adbuddiz_interstitial_id));
            AdBuddiz.setDelegate(adBuddizListener);

            Debug.log(TAG, "AdBuddiz found. loading SDK...");

            // Prefetching lets AdBuddiz.isReadyToShowAd return true at a later break.
            AdBuddiz.cacheAds(activity);
        }
    }

    /**
     * For example, adNetwork 2 goes to AdBuddiz. If no ad is cached, the callback runs at once
     * with false. Otherwise didHideAd reports true after the user dismisses the ad.
     */
    public void showInterstitial(int adNetwork, GameActivity activity) {
        switch (adNetwork) {
            case AD_NETWORK_ADMOB:
                showAdmobInterstitial();
                break;
            case AD_NETWORK_ADBUDDIZ:
                showAdBuddizInterstitial(activity);
                break;
            case AD_NETWORK_NULLAPP:
                showNullappInterstitial(activity);
                break;
            default:
                Debug.log(TAG, "no ad network defined for this break. sending callback...");
                // Unity resumes without an ad because the callback still fires.
                NativeHandler.breakCallback.execute(false);
                break;
        }
    }

    private void showAdmobInterstitial() {
        Debug.log(TAG, "admob found");

        // An interstitial not yet loaded, including right after a close while the reload is still
        // in flight, counts as not ready.
        if(admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        }
        else {
            Debug.warn(TAG, "admob is not ready");

            // send callback without waiting for callback from AdListener
            NativeHandler.breakCallback.execute(false);
        }
    }

    private void showAdBuddizInterstitial(GameActivity activity) {
        Debug.log(TAG, "adbuddiz found");

        if(AdBuddiz.isReadyToShowAd(activity)) {
            AdBuddiz.showAd(activity);
        }
        else {
            Debug.warn(TAG, "adbuddiz is not ready");

            // send callback without waiting for callback from AdBuddizDelegate
            NativeHandler.breakCallback.execute(false);
        }
    }

    private void showNullappInterstitial(GameActivity activity) {
        Debug.log(TAG, "nullapp ads found");

        if(HouseInterstitialAd.isReady()) {
            HouseInterstitialAd.show(activity);
        }
        else {
            Debug.warn(TAG, "nullapp is not ready");

            // send callback without waiting for callback from HouseInterstitialAdListener
            NativeHandler.breakCallback.execute(false);
        }
    }

    /**
     * Both a click and a close count as displayed. For the menu-exit break, either one finishes
     * the activity.
     */
    private HouseInterstitialAdListener nullappInterstitialAdListener = new HouseInterstitialAdListener() {
        @Override
        public void onAdClicked() {
            NativeHandler.breakCallback.execute(true);
        }

        @Override
        public void onClosed() {
            NativeHandler.breakCallback.execute(true);
        }
    };

    private AdListener admobInterstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            // The callback runs before the reload, so Unity resumes at once. The reload prepares
            // the single interstitial for the next break.
            NativeHandler.breakCallback.execute(true);

            // reload ad for next ad break
            admobInterstitialAd.loadAd(new AdRequest.Builder()
                                               .addTestDevice("39CF5BA308FF6157F3B5ADD1CA17EF54")
                                               .addTestDevice("6DF8E8799B94D3BD3CA76583A4E5859D")
                                               .build());
        }
    };

    private AdBuddizDelegate adBuddizListener = new AdBuddizDelegate() {
        // Only didHideAd forwards to breakCallback; the other delegate events have empty bodies.
        @Override public void didCacheAd() {}
        @Override public void didShowAd() {}
        @Override public void didFailToShowAd(AdBuddizError error) {}
        @Override public void didClick() {}
        @Override public void didHideAd() {
            NativeHandler.breakCallback.execute(true);
        }
    };
}
