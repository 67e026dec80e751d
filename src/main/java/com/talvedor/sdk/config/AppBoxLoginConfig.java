package com.talvedor.sdk.config;

import android.content.Context;

/**
 * The link that opens the XXY box app's sign-in for this game; the box answers with the broadcast
 * "xxy.com.box.login.auth".
 */
public class AppBoxLoginConfig {

    public static String getUri(Context context) {
        return "xxybox://login/auth?package=" + context.getPackageName() + "&appId=" + AppConfig.getAppId();
    }
}
