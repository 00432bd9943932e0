/*
 * Resolves the absolute path of the device data directory once, when the class initializes.
 */
package com.velteto.airpurification.utils.general;

import android.os.Environment;

/**
 * 日志工具
 */

public class WriteLogUtil {
    private static final String PATH = Environment.getDataDirectory().getAbsolutePath();

    /**
     * 日志记录用途
     */
    public static void writeLog() {
    }

}
