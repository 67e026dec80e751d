/*
 * Stores strings and booleans in the private "xxy_sdk" SharedPreferences file, opening it from the
 * given context on every call.
 */
package com.talvedor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values (account, saved token, flags) in one SharedPreferences file.
 */
public class PreferenceUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("xxy_sdk", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() saves to disk in the background, but a later get in this process already sees
        // the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
