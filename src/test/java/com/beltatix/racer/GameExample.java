/*
 * A walkthrough test that starts the game with the configuration server up and fires each
 * NativeHandler entry point in turn. For each call it prints what Unity got back and any URL that
 * was opened, and it ends by printing whether the activity is finishing. Its only checks are
 * launch's waits; the output is the printed trace.
 */
package com.beltatix.racer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltatix.unity.NativeHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's example: the game against the configuration stand-in, with Unity's part played once.
 */
public class GameExample extends GameTest {
    @Test
    public void play() throws Exception {
        launch(true);
        System.out.println("started, Unity got " + unity());
        play("onMenuBreak", NativeHandler::onMenuBreak);
        play("onGameEnter", NativeHandler::onGameEnter);
        play("onGameBreak", NativeHandler::onGameBreak);
        play("onGameExit, house ad closed", () -> {
            NativeHandler.onGameExit();
            // The house ad dialog waits for a button, so it is closed here to let the exit
            // callback reach Unity.
            ShadowDialog.getLatestDialog().findViewById(R.id.house_ad_close).performClick();
        });
        play("requestNullappIconAd", NativeHandler::requestNullappIconAd);
        play("toMoreApps", NativeHandler::toMoreApps);
        play("toURL", () -> NativeHandler.toURL("https://example.com/"));
        play("showAdmobBannerAd", NativeHandler::showAdmobBannerAd);
        play("hideAdmobBannerAd", NativeHandler::hideAdmobBannerAd);
        play("onMenuExit", NativeHandler::onMenuExit);
        System.out.println("game finishing: " + activity.isFinishing());
    }

    void play(String unityCall, Runnable call) {
        // sentAfter runs first, so the next line finds the intent that the call itself started, if
        // any.
        String sent = " -> Unity got " + sentAfter(call);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println(unityCall + sent + (opened == null ? "" : ", opened " + opened.getDataString()));
    }
}
