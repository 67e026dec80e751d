// Stand-in for the bbbtgo super SDK (ChudianSDK): login makes its own ids, logout reports a state change,
// pay answers unpaid unless a test sets paid, exit asks and then finishes the activity.
package com.bbbtgo.supersdk.common.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;

import stubs.sdk.ChannelStubUi;

public class ChudianSDK {
    private static final String TAG = "chudian";
    private static ISdkStateChangeCallback stateCallback;
    private static String userId;
    private static int logins;

    public static void onActivityCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void setStateChangeCallback(ISdkStateChangeCallback callback) {
        stateCallback = callback;
    }

    /** Answers as the SDK's login screen does, on the main thread after the call has returned. */
    public static void login(Activity activity, ISdkLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            logins++;
            userId = "cd" + (10000 + logins);
            callback.onLoginSuccess(userId, Integer.toHexString((userId + System.nanoTime()).hashCode()), new Bundle());
        });
    }

    public static void logout(Activity activity) {
        userId = null;
        if (stateCallback != null) {
            stateCallback.onLogout();
        }
    }

    public static void pay(Activity activity, PayInfoBean info, ISdkPayCallback callback) {
        Log.d(TAG, "pay " + info);
        if (userId == null || info.getPrice() <= 0) {
            callback.onPayFailed(userId == null ? "not logged in" : "bad price");
        } else if (ChannelStubUi.isPaid()) {
            callback.onPaySuccess();
        } else {
            callback.onPayFailed("unpaid");
        }
    }

    public static void setRoleInfo(RoleInfoBean role, boolean isCreate) {
        Log.d(TAG, (isCreate ? "create " : "role ") + role);
    }

    public static void exit(final Activity activity, RoleInfoBean role) {
        Log.d(TAG, "exit asked for " + role);
        ChannelStubUi.confirmExit(activity, activity::finish, null);
    }

    public static void onActivityStart(Activity activity) { Log.d(TAG, "onStart"); }
    public static void onActivityRestart(Activity activity) { Log.d(TAG, "onRestart"); }
    public static void onActivityResume(Activity activity) { Log.d(TAG, "onResume"); }
    public static void onActivityPause(Activity activity) { Log.d(TAG, "onPause"); }
    public static void onActivityStop(Activity activity) { Log.d(TAG, "onStop"); }
    public static void onActivityDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }
}
