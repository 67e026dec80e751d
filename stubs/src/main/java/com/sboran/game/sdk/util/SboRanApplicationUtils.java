// Stand-in for the sboran channel SDK's Application hook.
package com.sboran.game.sdk.util;

import android.app.Application;
import android.util.Log;

public class SboRanApplicationUtils {
    public static void onCreate(Application application) {
        Log.d("sboran", "application " + application.getPackageName());
    }
}
