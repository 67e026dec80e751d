// Stand-in for the one-tap phone-number sign-in SDK's PhoneNumberAuthHelper: with an SDK key set,
// getLoginToken answers code 600000 and a token made from the key; without one, a failure.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.google.gson.JsonObject;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    /**
     * Does nothing in this stub, whereas the real helper checks whether the network and SIM allow
     * one-tap sign-in and reports the result to the token listener.
     */
    public void checkEnvAvailable(int type) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        if (listener == null) {
            return;
        }
        if (sdkInfo == null) {
            listener.onTokenFailed(ret("600008", "SDK信息未设置", null));
        } else {
            listener.onTokenSuccess(ret("600000", "获取token成功",
                    "pns" + Integer.toHexString((sdkInfo + context.getPackageName()).hashCode())));
        }
    }

    public void quitLoginPage() {
    }

    private static String ret(String code, String msg, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.addProperty("token", token);
        return json.toString();
    }
}
