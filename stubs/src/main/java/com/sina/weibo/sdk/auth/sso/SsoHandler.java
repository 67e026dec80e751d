// Stand-in for the Weibo SDK's SsoHandler: sign-in answers at once with a uid made from the installed app key.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers at once; Weibo's own first opens its sign-in page.
     */
    public void authorize(WbAuthListener listener) {
        if (WbSdk.getAuthInfo() == null) {
            listener.onFailure(new WbConnectErrorMessage("WbSdk not installed"));
            return;
        }
        String key = WbSdk.getAuthInfo().getAppKey() + activity.getPackageName();
        listener.onSuccess(new Oauth2AccessToken(String.valueOf(Math.abs((long) key.hashCode()))));
    }

    /** The sign-in has already answered; nothing is left to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
