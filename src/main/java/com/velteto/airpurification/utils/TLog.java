/*
 * Writes info logs, and String.valueOf turns a null message into "null".
 */
package com.velteto.airpurification.utils;

import android.util.Log;

/**
 * Log wrapper.
 */
public class TLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
