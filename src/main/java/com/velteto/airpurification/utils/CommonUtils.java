package com.velteto.airpurification.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具方法
 */
public class CommonUtils {

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss" in the default time zone, the same form as
     * Ext.kt's getCurrentTime(). A new formatter per call, since SimpleDateFormat is not
     * thread-safe.
     */
    public static String convertTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * True for null or "". A string of blanks is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
