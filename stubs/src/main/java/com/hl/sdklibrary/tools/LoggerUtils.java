// Stand-in for the hl channel SDK's logger.
package com.hl.sdklibrary.tools;

import android.util.Log;

public class LoggerUtils {
    public static void i(String msg) {
        Log.i("hl-sdk", msg);
    }
}
