/*
 * Robolectric tests that start MainActivity through its lifecycle and check what reaches Unity,
 * with a local HTTP server serving the web configuration from stubs/webconfig. Messages to Unity
 * are read from the log tag "Unity", ad shows from the stub SDKs' tags, and opened URLs from the
 * shadow activity's started intents. Robolectric runs the main looper only when it is idled, so
 * waitFor and sentAfter idle it before reading results. Static state, such as WebConfiguration and
 * NativeHandler fields, outlives each activity, so a test may first reset what an earlier test
 * left.
 */
package com.beltatix.racer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.*;

import com.beltatix.core.webconfigurator.*;
import com.beltatix.unity.NativeHandler;
import com.beltatix.unity.app.GameActivity;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * An expected store link is STORE, then the package, then REFERRER, then the source. REFERRER
     * is the Uri.encode form of utm_source=com.beltatix.racer&utm_campaign=, so = becomes %3D and
     * & becomes %26.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    static final String REFERRER = "&referrer=utm_source%3Dcom.beltatix.racer%26utm_campaign%3D";

    HttpServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** Starts the game as Android does; waits until the configuration and any house ads are loaded. */
    void launch(boolean serve) throws Exception {
        // One server per test, stopped by stopServer; a second launch in the same test reuses it.
        if (serve && server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.web_configuration_url);
            server = webconfig.WebConfigurationServer.start(url, new File("stubs/webconfig"));
        }
        // setup runs create, start, resume and visible, so onCreate has run when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The stub interstitial turns loaded as soon as loadAd is called, which marks startup as
        // done.
        waitFor(() -> NativeHandler.adNetworkLoader.admobInterstitialAd.isLoaded());
        // Two Unity messages, the icon ad's link and its image path, plus at least one downloaded
        // house ad, mark the served configuration as fully loaded.
        if (serve) waitFor(() -> unity().size() == 2 && HouseInterstitialAd.isReady());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each round
        // so posted callbacks run; the final assert fails the test on a timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<String> unity() {
        List<String> messages = new ArrayList<>();
        // Each message to Unity is expected as one log line under the tag Unity, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
        return messages;
    }

    /** Makes a call as Unity does; returns what Unity got back. */
    static List<String> sentAfter(Runnable unityCall) {
        // Clearing the log first keeps only what this call produces.
        ShadowLog.clear();
        unityCall.run();
        // Runs what the call posted to the main looper, such as the stub interstitial's close
        // callback, before reading.
        shadowOf(Looper.getMainLooper()).idle();
        return unity();
    }

    String nextUrl() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void gameStartsAndSendsScreenView() throws Exception {
        launch(false);
        assertSame(activity, NativeHandler.gameActivity);
        // The first Analytics line is the stub tracker's output: the hit map, then screen= and the
        // screen name.
        String hit = ShadowLog.getLogsForTag("Analytics").get(0).msg;
        assertTrue(hit, hit.contains("screenview") && hit.endsWith("screen=" + GameActivity.class.getName()));
    }

    @Test
    public void servedConfigurationIsAppliedAndBannerFollowsUnity() throws Exception {
        launch(true);
        assertFalse(WebConfiguration.NOT_AVAILABLE);
        assertEquals(STORE + "com.example.moreapps" + REFERRER + "more_apps_btn", NativeHandler.MORE_APPS_URL);
        assertEquals(activity.getString(R.string.cookie_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(AdBuddiz.isReadyToShowAd(activity));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken as the content's last child, since addContentView appends.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        // The test runs on the main thread, where runOnUiThread runs its Runnable at once, so the
        // visibility is checked without idling.
        NativeHandler.hideAdmobBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        NativeHandler.showAdmobBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        controller.destroy();
        // Destroying the activity is expected to detach the banner from its parent.
        assertNull(banner.getParent());
    }

    @Test
    public void withoutServerOnlyAdmobLoadsAndLinksWork() throws Exception {
        // These statics may still hold values served in an earlier test; resetting them lets this
        // launch alone decide.
        NativeHandler.MORE_APPS_URL = PromoUrlBuilder.getDefaultLink();
        NativeHandler.nullappIconAd = null;
        launch(false);
        assertTrue(WebConfiguration.NOT_AVAILABLE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no configuration there is no icon ad, so asking for one sends Unity nothing.
        assertEquals(List.of(), sentAfter(NativeHandler::requestNullappIconAd));

        // A null URL is expected to open nothing.
        NativeHandler.toURL(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        NativeHandler.toURL("https://example.com/news");
        assertEquals("https://example.com/news", nextUrl());
        NativeHandler.toMoreApps();
        assertEquals(PromoUrlBuilder.getDefaultLink(), nextUrl());
    }

    @Test
    public void iconAdReachesUnityAndAFailedOneIsReported() throws Exception {
        launch(true);
        List<String> sent = unity();
        assertEquals("game.SetBannerAdUrl(" + STORE + "com.example.iconad" + REFERRER + "nullappIconAd)", sent.get(0));
        // The second message wraps the downloaded image path in OnBannerAdAvailable(...); the
        // regex keeps only the path, so the file can be checked for content.
        assertTrue(new File(sent.get(1).replaceAll("game.OnBannerAdAvailable\\((.*)\\)", "$1")).length() > 0);
        // Asking again is expected to resend the same two messages.
        assertEquals(sent, sentAfter(NativeHandler::requestNullappIconAd));

        WebConfiguration.nullappIconAdPackage = "com.example.missing";
        // Reloading with a package the server does not have should log a failure under
        // AdNetworkLoader.
        NativeHandler.adNetworkLoader.loadNullappAds(activity);
        waitFor(() -> ShadowLog.getLogsForTag("AdNetworkLoader").stream().anyMatch(l -> l.msg.startsWith("icon ads download failed")));
    }

    @Test
    public void adBreaksShowTheirNetworkThenCallBackUnity() throws Exception {
        launch(true);
        // sentAfter clears the log, so exactly one AdMob or AdBuddiz line shows which network the
        // served configuration set for each break.
        assertEquals(List.of("game.OnMenuBreakCallback()"), sentAfter(NativeHandler::onMenuBreak));
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
        assertEquals(List.of("game.OnGameEnterCallback()"), sentAfter(NativeHandler::onGameEnter));
        assertEquals(1, ShadowLog.getLogsForTag("AdBuddiz").size());
        assertEquals(List.of("game.OnGameBreakCallback()"), sentAfter(NativeHandler::onGameBreak));
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());

        // house ad: Unity waits until it is closed or clicked
        assertEquals(List.of(), sentAfter(NativeHandler::onGameExit));
        ShadowDialog.getLatestDialog().findViewById(R.id.house_ad_close).performClick();
        assertEquals(List.of("game.OnGameExitCallback()"), unity());
        // Closing sends the exit callback and opens no page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(), sentAfter(NativeHandler::onGameExit));
        // The next exit shows the next ad in turn; clicking its image sends the callback and opens
        // a store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.house_ad_image).performClick();
        assertEquals(List.of("game.OnGameExitCallback()"), unity());
        assertTrue(nextUrl().startsWith(STORE + "com.example.housead."));

        // With 0 the menu exit only calls back Unity; with 1 nothing is sent and the activity
        // finishes.
        WebConfiguration.menuExitAdNetwork = 0;
        assertEquals(List.of("game.OnMenuExitCallback()"), sentAfter(NativeHandler::onMenuExit));
        assertFalse(activity.isFinishing());
        WebConfiguration.menuExitAdNetwork = 1;
        assertEquals(List.of(), sentAfter(NativeHandler::onMenuExit));
        assertTrue(activity.isFinishing());
    }

    /** One game start; the latest dialog once the rating delay has passed. */
    AlertDialog start() throws Exception {
        launch(false);
        // Advances the main looper clock by one second, running delayed posts due by then, such as
        // the rating dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles after the click so work the button posted runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingIsAskedEveryThirdStartUntilRated() throws Exception {
        // Preferences persist across launches within a test, so the count climbs: starts 1 and 2
        // show nothing and start 3 asks. Later resets the count, so starts 4 and 5 still return
        // the old dialog and start 6 asks anew. After Rate, no new dialog appears.
        assertNull(start());
        assertNull(start());
        AlertDialog asked = start();
        click(asked, DialogInterface.BUTTON_NEGATIVE);
        assertSame(asked, start());
        assertSame(asked, start());
        AlertDialog askedAgain = start();
        assertNotSame(asked, askedAgain);
        click(askedAgain, DialogInterface.BUTTON_POSITIVE);
        assertTrue(nextUrl().startsWith(STORE + "com.beltatix.racer" + REFERRER));
        assertSame(askedAgain, start());
    }
}
