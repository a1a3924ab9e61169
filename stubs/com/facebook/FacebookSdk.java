package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK, no network.
 */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdk initialized for " + context.getPackageName());
    }
}
