// Stand-in for the hl channel SDK's GameSdkLogic: login makes its own ids, pay answers unpaid unless a test sets paid.
package com.hl.sdklibrary.call;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.hl.sdklibrary.callback.SdkCallbackListener;
import com.hl.sdklibrary.mvp.model.MVPPayBean;
import com.hl.sdklibrary.mvp.model.MVPPlayerBean;
import com.hl.sdklibrary.mvp.model.MVPSdkAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.sdk.ChannelStubUi;

public class GameSdkLogic {
    private static final GameSdkLogic INSTANCE = new GameSdkLogic();

    private MVPSdkAppInfo appInfo;
    private String userId;
    private int logins;

    public static GameSdkLogic getInstance() {
        return INSTANCE;
    }

    /** 0 success; 1 app id missing; 2 app key missing. */
    public void sdkInit(Activity activity, MVPSdkAppInfo info, SdkCallbackListener<String> listener) {
        appInfo = null;
        if (TextUtils.isEmpty(info.getAppId())) {
            listener.callback(1, "AppId missing");
        } else if (TextUtils.isEmpty(info.getAppKey())) {
            listener.callback(2, "AppKey missing");
        } else {
            appInfo = info;
            listener.callback(0, "init success");
        }
    }

    /** 0 with {"id","token","is_adult"}; 1 before a good init. */
    public void sdkLogin(Activity activity, SdkCallbackListener<String> listener) {
        if (appInfo == null) {
            listener.callback(1, "sdk not init");
            return;
        }
        logins++;
        userId = String.valueOf(100000 + logins);
        try {
            JSONObject data = new JSONObject();
            data.put("id", userId);
            data.put("token", Integer.toHexString((userId + appInfo.getAppKey()).hashCode()));
            data.put("is_adult", "1");
            listener.callback(0, data.toString());
        } catch (JSONException e) {
            listener.callback(2, e.getMessage());
        }
    }

    /** 0 paid; 1 unpaid (or bad price); 2 not logged in. */
    public void sdkPay(Activity activity, MVPPayBean bean, SdkCallbackListener<String> listener) {
        Log.d("hl-sdk", "pay " + bean);
        if (userId == null) {
            listener.callback(2, "not logged in");
        } else if (bean.getPrice() > 0 && ChannelStubUi.isPaid()) {
            listener.callback(0, "paid");
        } else {
            listener.callback(1, "unpaid");
        }
    }

    public void subGameInfoMethod(Activity activity, MVPPlayerBean player) {
        Log.d("hl-sdk", "player " + player);
    }
}
