// Stand-in for the youyi channel SDK's API: login makes its own ids, pay answers unpaid unless a test sets paid.
package com.youyisdk.open;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import stubs.sdk.ChannelStubUi;

public class YOUYIApi {
    private static final String TAG = "youyi";
    private String appId;
    private String uid;
    private int logins;

    public void init(Activity activity, String appId, String appKey, InitCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            this.appId = null;
            callback.onFailed("appId/appKey missing");
        } else {
            this.appId = appId;
            callback.onSuccess();
        }
    }

    public void login(Activity activity, LoginCallback callback) {
        if (appId == null) {
            callback.onFailed("sdk not init");
            return;
        }
        logins++;
        uid = "yo" + (appId + logins).hashCode();
        callback.onSuccess(uid, Integer.toHexString((uid + System.nanoTime()).hashCode()));
    }

    public void logout(Activity activity) {
        uid = null;
        ChannelStubUi.hideFloat(activity, "youyi_float");
    }

    public void pay(Activity activity, OrderInfo order, PayCallback callback) {
        Log.d(TAG, "pay " + order);
        callback.callback(uid != null && order.getAmount() > 0 && ChannelStubUi.isPaid() ? "success" : "fail");
    }

    public void submitRoleInfo(Activity activity, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        Log.d(TAG, "role " + roleId + " " + roleName + " lv" + roleLevel + " @" + serverId + " " + serverName);
    }

    public void exit(Activity activity, final ExitCallback callback) {
        ChannelStubUi.confirmExit(activity, callback::onExit, callback::onCancel);
    }

    public void showFloat(Activity activity) {
        ChannelStubUi.showFloat(activity, "youyi_float", null);
    }

    public void hideFloat(Activity activity) {
        ChannelStubUi.hideFloat(activity, "youyi_float");
    }
}
