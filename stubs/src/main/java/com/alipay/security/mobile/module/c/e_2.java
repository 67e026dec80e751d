// Stand-in for the Alipay security module's SharedPreferences store that c.a_2 calls.
package com.alipay.security.mobile.module.c;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class e_2 {
    /** Reads name from the preferences file appKey. */
    public static String a(Context context, String appKey, String name, String defValue) {
        return context.getSharedPreferences(appKey, Context.MODE_PRIVATE).getString(name, defValue);
    }

    /** Writes every entry into the preferences file appKey. */
    public static void a(Context context, String appKey, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(appKey, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
