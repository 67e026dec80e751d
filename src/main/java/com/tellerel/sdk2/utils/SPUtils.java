/*
 * Wraps the private SharedPreferences file kyzh_sdk with string reads and string and int writes;
 * the constants are key names for it.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地缓存
 */
public class SPUtils {
    public static final String KYZH_VERSION = "kyzh_version";
    public static final String KYZH_APPNAME = "kyzh_appname";
    public static final String KYZH_PRE_TOKEN = "kyzh_pre_token";
    public static final String KYZH_UID = "kyzh_uid";
    public static final String KYZH_SMALL_NUM = "kyzh_small_num";

    private final SharedPreferences sp;

    public SPUtils(Context context) {
        // Every instance opens the same named file, so values written through one are seen by the
        // others.
        sp = context.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, while getString sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
