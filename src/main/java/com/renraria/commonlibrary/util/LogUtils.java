/*
 * Writes error-level messages to the Android log under one tag.
 */
package com.renraria.commonlibrary.util;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class LogUtils {
    private static final String TAG = "CommonLibrary";

    public static void e(String msg) {
        // String.valueOf turns a null message into "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
