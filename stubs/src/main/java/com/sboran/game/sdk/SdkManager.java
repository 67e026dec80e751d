// Stand-in for the sboran channel SDK's SdkManager: result codes 101/103 init, 210/211 login, 215 logout,
// 221-223 pay (unpaid unless a test sets paid), 231/232 role, 243 exit left to the game.
package com.sboran.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.sboran.game.sdk.data.bean.GameRoleInfo;
import com.sboran.game.sdk.platform.PayData;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.sdk.ChannelStubUi;

public class SdkManager {
    private static final String TAG = "sboran";
    private static final SdkManager INSTANCE = new SdkManager();

    private SboRanSdkSetting setting;
    private SDKCallBackListener logoutListener;
    private String userId;
    private int logins;

    public static SdkManager defaultSDK() {
        return INSTANCE;
    }

    private static void check(SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException();
        }
    }

    public void initSDK(Activity activity, SboRanSdkSetting setting, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        if (TextUtils.isEmpty(setting.appid) || TextUtils.isEmpty(setting.appkey)) {
            this.setting = null;
            listener.callBack(103, "appid/appkey missing");
        } else {
            this.setting = setting;
            listener.callBack(101, "init success");
        }
    }

    public void setOnLogoutListener(SDKCallBackListener listener) {
        logoutListener = listener;
    }

    public void login(Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        if (setting == null) {
            listener.callBack(211, "sdk not init");
            return;
        }
        logins++;
        userId = "sb" + (setting.appid + logins).hashCode();
        try {
            JSONObject result = new JSONObject();
            result.put("uid", userId);
            result.put("token", Integer.toHexString((userId + setting.appkey).hashCode()));
            listener.callBack(210, result.toString());
        } catch (JSONException e) {
            listener.callBack(211, e.getMessage());
        }
    }

    /** The floating button is the SDK's user center: a click logs the account out (215). */
    public void showFloatingButton(final Activity activity) {
        ChannelStubUi.showFloat(activity, "sboran_float", v -> {
            userId = null;
            ChannelStubUi.hideFloat(activity, "sboran_float");
            if (logoutListener != null) {
                logoutListener.callBack(215, "logout");
            }
        });
    }

    public void pay(Activity activity, PayData data, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "pay " + data);
        if (userId == null) {
            listener.callBack(222, "not logged in");
        } else if (ChannelStubUi.isPaid()) {
            listener.callBack(223, "paid");
        } else {
            listener.callBack(222, "unpaid");
        }
    }

    public void reportGameRole(Activity activity, GameRoleInfo info, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "report " + info);
        listener.callBack(TextUtils.isEmpty(info.getRoleId()) ? 232 : 231, "");
    }

    /** The game shows its own exit prompt (243). */
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener listener) {
        listener.callBack(243, "exit by game");
        return true;
    }

    public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
    public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
    public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
    public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Activity activity, Intent intent) { Log.d(TAG, "onNewIntent"); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
