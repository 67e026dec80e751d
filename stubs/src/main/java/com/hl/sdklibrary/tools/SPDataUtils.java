// Stand-in for the hl channel SDK's preference store, set up at application start.
package com.hl.sdklibrary.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SPDataUtils {
    private static SharedPreferences prefs;

    public static void init(Application application) {
        prefs = application.getSharedPreferences("hl_sdk", Context.MODE_PRIVATE);
    }
}
