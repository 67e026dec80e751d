// Stand-in for the Weibo SDK's AuthInfo (app key, redirect page, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    /**
     * Keeps only appKey; Weibo's AuthInfo also keeps redirectUrl and scope.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
