// Stand-in for the Tencent QQ SDK's Tencent: sign-in answers at once with a session made from the app id.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers onComplete with the access token, expiry and open id of a new session. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // Answers immediately, unlike the real SDK, which waits for QQ's sign-in.
        try {
            JSONObject json = new JSONObject();
            json.put(Constants.PARAM_ACCESS_TOKEN, "qqtoken" + Integer.toHexString((token.appId + scope + System.nanoTime()).hashCode()));
            json.put(Constants.PARAM_EXPIRES_IN, "7776000");
            json.put(Constants.PARAM_OPEN_ID, "QQ" + Integer.toHexString((token.appId + activity.getPackageName()).hashCode()).toUpperCase());
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public boolean isSessionValid() {
        return token.accessToken != null && token.openId != null && System.currentTimeMillis() < token.expiresAt;
    }

    public QQToken getQQToken() {
        return token;
    }

    /** The sign-in has already answered; nothing is left to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false; the real SDK forwards results to the listener.
        return false;
    }
}
