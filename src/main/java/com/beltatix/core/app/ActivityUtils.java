package com.beltatix.core.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityUtils {
    /**
     * Opens the URL in whatever app handles it (browser, store).
     */
    public static void goToUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
