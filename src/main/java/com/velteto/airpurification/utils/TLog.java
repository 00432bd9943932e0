package com.velteto.airpurification.utils;

import android.util.Log;

/**
 * Log wrapper that can be switched off in one place.
 */
public class TLog {
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
