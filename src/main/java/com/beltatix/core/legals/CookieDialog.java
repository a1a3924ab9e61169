/*
 * Shows a one-button alert with the cookie text from resources; its OK button only closes it,
 * because the button's listener is null.
 */
package com.beltatix.core.legals;

import android.app.Activity;
import android.app.AlertDialog;

import com.beltatix.racer.R;

/**
 * The EU cookie notice.
 */
public class CookieDialog {
    public static void showCookieDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.cookie_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
