package com.talvedor.sdk.config;

import android.content.Context;

/**
 * The link that opens the XXY box app's sign-in for this game; the box answers with the broadcast
 * "xxy.com.box.login.auth".
 */
public class AppBoxLoginConfig {

    /** The box app's own permission: the sign-in broadcast is taken only from a sender that holds it. */
    public static final String PERMISSION = "xxy.com.box.permission.LOGIN_AUTH";

    public static String getUri(Context context) {
        return "xxybox://login/auth?package=" + context.getPackageName() + "&appId=" + AppConfig.getAppId();
    }
}
