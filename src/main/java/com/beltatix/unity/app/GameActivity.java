/*
 * Abstract base NativeActivity that wires the game to the ad, analytics and configuration code.
 * onCreate registers the activity and a new AdNetworkLoader in NativeHandler's static fields so
 * Unity calls can reach them. initApplication starts the web configurator, runs the notification
 * hook, fetches the analytics Tracker and prepares the rating dialog. When configuration
 * completes, the listener always requests an AdMob interstitial. Unless
 * WebConfiguration.NOT_AVAILABLE is set, it then updates the more-apps link, may show the cookie
 * dialog, and loads house ads, extra SDKs and the banner. onResume uses mTracker, which only
 * initApplication assigns, so initApplication must run before the first onResume.
 */
package com.beltatix.unity.app;

import android.app.NativeActivity;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.beltatix.core.debug.Debug;
import com.beltatix.core.legals.CookieDialog;
import com.beltatix.core.webconfigurator.PromoUrlBuilder;
import com.beltatix.core.webconfigurator.WebConfiguration;
import com.beltatix.core.webconfigurator.WebConfigurator;
import com.beltatix.core.webconfigurator.WebConfiguratorListener;
import com.beltatix.racer.R;
import com.beltatix.unity.NativeHandler;
import com.beltatix.unity.ads.Banner;
import com.beltatix.unity.analytics.AnalyticsApplication;
import com.beltatix.unity.app.addons.RatingRequestDialog;

/**
 * Base game activity.
 * 
 * Loads ad networks with the map of available ads.
 * Creates and shows the rating dialog.
 */
public abstract class GameActivity extends NativeActivity {
	protected static final String TAG = "GameActivity";

	protected Tracker mTracker;
	RatingRequestDialog ratingDialog;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);

		// NativeHandler keeps these static references for the lifetime of the process and reads
		// them on every Unity call.
		NativeHandler.gameActivity = this;
		NativeHandler.adNetworkLoader = AdNetworkLoader.create(this);

		// App Events
		FacebookSdk.sdkInitialize(getApplicationContext());
	}

	protected void initApplication() {
		Debug.log(TAG, "loading webconfiguration");
		loadWebConfiguration();

		Debug.log(TAG, "preparing notification if defined");
		prepareNotification();

		// Obtain the shared Tracker instance.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// mTracker is assigned only here.
		mTracker = application.getDefaultTracker();

		prepareRatingRequestDialog();
	}

	protected void loadWebConfiguration() {
		WebConfigurator webConfigurator = new WebConfigurator(this, webConfiguratorListener);
		webConfigurator.run();
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void prepareNotification() {

	}

	WebConfiguratorListener webConfiguratorListener = new WebConfiguratorListener() {
		@Override
		public void onConfigurationDone() {
			// The AdMob interstitial is requested before the NOT_AVAILABLE check, so AdMob still
			// works when configuration disables everything else. After the early return,
			// MORE_APPS_URL keeps its earlier value and no house ads, SDKs or banner are loaded.
			NativeHandler.adNetworkLoader.loadAdmobInterstitial(GameActivity.this);

			if(WebConfiguration.NOT_AVAILABLE) return; // no ads for you

			if(WebConfiguration.nullappMoreAppsAdPackage != null) {
				Debug.log(TAG, "Promoter: more apps ready -> " + WebConfiguration.nullappMoreAppsAdPackage);
				NativeHandler.MORE_APPS_URL = PromoUrlBuilder.buildUrl(GameActivity.this, WebConfiguration.nullappMoreAppsAdPackage, "more_apps_btn");
			}
			else {
				// Without a more-apps package the link is reset to the default promo link.
				NativeHandler.MORE_APPS_URL = PromoUrlBuilder.getDefaultLink();
			}

			if(WebConfiguration.EUCookieMessageEnabled) {
				CookieDialog.showCookieDialog(GameActivity.this);
			}

			// House icon and interstitial ads
			NativeHandler.adNetworkLoader.loadNullappAds(GameActivity.this);
			// Other networks
			NativeHandler.adNetworkLoader.loadAdditionalAdNetworkSDKs(GameActivity.this);
			// Load banner ads
			loadBannerAds();
		}
	};

	private void loadBannerAds() {
		// When banners are disabled, NativeHandler.admobBanner stays null, so Unity's show and
		// hide calls do nothing.
		if(!WebConfiguration.admobBannerEnabled) {
			Debug.log(TAG, "banner ad disabled");
			return;
		}

		Debug.log(TAG, "loading banner ad");

		NativeHandler.admobBanner = new Banner(this);

		// The position comes from admobBannerPosition, which subclasses can override.
		NativeHandler.admobBanner.create(getString(R.string.admob_banner_id),
										 AdSize.BANNER,
										 admobBannerPosition());

		NativeHandler.admobBanner.loadAd(new AdRequest.Builder()
												 .addTestDevice("39CF5BA308FF6157F3B5ADD1CA17EF54")
												 .addTestDevice("6DF8E8799B94D3BD3CA76583A4E5859D")
												 .build());

		Debug.log(TAG, "banner ad loaded");
	}

	protected void prepareRatingRequestDialog() {
		ratingDialog = RatingRequestDialog.create(this);
		// The game start is registered before the readiness check, so this start is taken into
		// account.
		ratingDialog.registerGameStart();

		if (ratingDialog.isRatingDialogReady()) {
			ratingDialog.createAndShowDialog(1000L);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		AppEventsLogger.activateApp(this); // App Events

		// Analytics
		mTracker.setScreenName(GameActivity.class.getName());
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// The banner is released before the superclass tears down the activity.
		NativeHandler.destroy();

		super.onDestroy();
	}

	/**
	 * Overridable value passed to Banner.create as the banner position.
	 */
	protected int admobBannerPosition() {
		return 3;
	}
}
