/*
 * Thin wrapper over android.util.Log that tags every message "PolySdk", so all SDK output can be
 * filtered under one tag.
 */
package org.talvedor.sdk.base.util;

import android.util.Log;

/**
 * 聚合SDK日志。
 */
public class Logger {
    private static final String TAG = "PolySdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
