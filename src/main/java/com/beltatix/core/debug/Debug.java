/*
 * Thin wrappers over android.util.Log at debug, warning and error level, each under the tag the
 * caller passes.
 */
package com.beltatix.core.debug;

import android.util.Log;

/**
 * Log lines under the caller's tag.
 */
public class Debug {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
