/*
 * Counts game starts in private SharedPreferences and decides when to ask for a rating.
 * registerGameStart raises the count, isRatingDialogReady says whether to ask, and
 * createAndShowDialog posts the dialog to the main looper after a delay. The count and the rated
 * flag survive restarts. Rate sets the flag for good, while Later resets the count, so the asking
 * resumes after three more starts.
 */
package com.beltatix.unity.app.addons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.beltatix.core.app.ActivityUtils;
import com.beltatix.core.webconfigurator.PromoUrlBuilder;
import com.beltatix.racer.R;

/**
 * Asks the player to rate the game once enough game starts are counted, until the player rates.
 */
public class RatingRequestDialog {
    /**
     * With 3, starts 1 and 2 leave the dialog not ready, and from start 3 on it is ready until a
     * button resets the count or sets the flag.
     */
    static final int GAME_STARTS_BEFORE_ASKING = 3;
    private static final String GAME_STARTS = "gameStarts";
    private static final String RATED = "rated";

    private final Activity activity;
    private final SharedPreferences preferences;

    private RatingRequestDialog(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("RatingRequestDialog", Context.MODE_PRIVATE);
    }

    public static RatingRequestDialog create(Activity activity) {
        return new RatingRequestDialog(activity);
    }

    public void registerGameStart() {
        // Read, increment, write: apply stores asynchronously but updates the in-memory value at
        // once, so consecutive calls on one thread count each start.
        preferences.edit().putInt(GAME_STARTS, preferences.getInt(GAME_STARTS, 0) + 1).apply();
    }

    public boolean isRatingDialogReady() {
        // The rated flag wins over the count, and a missing count reads as 0, so a fresh install
        // is never ready.
        return !preferences.getBoolean(RATED, false) && preferences.getInt(GAME_STARTS, 0) >= GAME_STARTS_BEFORE_ASKING;
    }

    /**
     * "Rate" opens the game's store page and stops the asking; "Later" starts the count again.
     */
    public void createAndShowDialog(long delayMillis) {
        // The Handler on the main looper lets callers on any thread ask for the dialog, which must
        // be built on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.rating_title)
                        .setMessage(R.string.rating_message)
                        .setPositiveButton(R.string.rating_rate, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is stored before the store opens, so the dialog stays
                                // away even if the player never rates there.
                                preferences.edit().putBoolean(RATED, true).apply();
                                ActivityUtils.goToUrl(activity, PromoUrlBuilder.buildUrl(activity, activity.getPackageName(), "rating_dialog"));
                            }
                        })
                        .setNegativeButton(R.string.rating_later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The count goes back to 0, so the dialog is due again on the
                                // third start from now. Closing the dialog another way, such as
                                // Back, writes nothing, so it is due again at the next check.
                                preferences.edit().putInt(GAME_STARTS, 0).apply();
                            }
                        })
                        .show();
            }
        }, delayMillis);
    }
}
