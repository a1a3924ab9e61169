/*
 * Downloads a JSON document from the URL in the web_configuration_url resource on a worker thread.
 * By reflection, it copies each top-level key into the public static WebConfiguration field of the
 * same name. Whether this succeeds or fails, the listener's onConfigurationDone then runs once on
 * the UI thread, so callers should read WebConfiguration only after that. The URL is kept in
 * documentUrl, against which AdLoader resolves image names.
 */
package com.beltatix.core.webconfigurator;

import android.app.Activity;

import com.beltatix.core.debug.Debug;
import com.beltatix.racer.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Fetches the web configuration document and fills WebConfiguration from it.
 */
public class WebConfigurator {
    private static final String TAG = "WebConfigurator";

    // house-ad images lie beside the document
    static URL documentUrl;

    private final Activity activity;
    private final WebConfiguratorListener listener;

    public WebConfigurator(Activity activity, WebConfiguratorListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Fetches off the UI thread, then calls the listener on it.
     */
    public void run() {
        final String url = activity.getString(R.string.web_configuration_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // documentUrl is assigned before the stream opens, so it holds the URL even when
                // the fetch fails.
                try (InputStream in = (documentUrl = new URL(url)).openStream()) {
                    // The \A delimiter makes next() return the whole stream as one token; an empty
                    // body throws NoSuchElementException and lands in the catch.
                    apply(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
                } catch (Exception e) {
                    Debug.error(TAG, "configuration not available: " + e);
                    // Fields that apply wrote before a failing key keep their new values, because
                    // apply writes as it goes.
                    WebConfiguration.NOT_AVAILABLE = true;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConfigurationDone();
                    }
                });
            }
        }).start();
    }

    /**
     * Each key of the document sets the WebConfiguration field of that name.
     */
    private static void apply(JSONObject json) throws Exception {
        // Cleared first, so a successful run after a failed one reports the configuration as
        // available again.
        WebConfiguration.NOT_AVAILABLE = false;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONArray) {
                // Arrays become String[], going through getString, so a JSON array [1,"a"] is
                // stored as {"1","a"}.
                String[] values = new String[((JSONArray) value).length()];
                for (int i = 0; i < values.length; i++) values[i] = ((JSONArray) value).getString(i);
                value = values;
            }
            // An unknown key throws NoSuchFieldException, and a value that does not fit the
            // field's type throws IllegalArgumentException; either one ends the loop and marks the
            // configuration not available.
            WebConfiguration.class.getField(key).set(null, value);
        }
    }
}
