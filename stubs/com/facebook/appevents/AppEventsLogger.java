package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's app events, no network.
 */
public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.i("Facebook", "app activated: " + context.getPackageName());
    }
}
