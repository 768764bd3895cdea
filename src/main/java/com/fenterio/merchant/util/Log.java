package com.fenterio.merchant.util;

import com.fenterio.merchant.BuildConfig;

/**
 * Debug log of the app, written only when BuildConfig.LOG_DEBUG is on.
 */
public class Log {

    private static final String TAG = "merchant";

    public static void d(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }
}
