package com.beltatix.core.webconfigurator;

import android.content.Context;
import android.net.Uri;

/**
 * Store links for promoted apps.
 */
public class PromoUrlBuilder {
    private static final String STORE = "https://play.google.com/store/apps/";

    /**
     * The store's page of the publisher's apps.
     */
    public static String getDefaultLink() {
        return STORE + "developer?id=Beltatix";
    }

    /**
     * The store page of packageId; its referrer names this app and the source of the click.
     */
    public static String buildUrl(Context context, String packageId, String source) {
        return STORE + "details?id=" + packageId + "&referrer="
                + Uri.encode("utm_source=" + context.getPackageName() + "&utm_campaign=" + source);
    }
}
