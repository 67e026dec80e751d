// Stand-in for the yyjia channel SDK's SdkManager: login makes its own ids, pay answers unpaid unless a test sets paid.
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import stubs.sdk.ChannelStubUi;

public class SdkManager {
    private static final String TAG = "yyjia";
    private static final SdkManager INSTANCE = new SdkManager();

    private InitListener initListener;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private PayListener payListener;
    private ExitGameListener exitGameListener;
    private Activity activity;
    private boolean debug;
    private int logins;
    private String uid;
    private String sessionId;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void setInitListener(InitListener l) { initListener = l; }
    public void setLoginListener(LoginListener l) { loginListener = l; }
    public void setLogoutListener(LogoutListener l) { logoutListener = l; }
    public void setPayListener(PayListener l) { payListener = l; }
    public void setExitGameListener(ExitGameListener l) { exitGameListener = l; }
    public void setChangePasswordListener(ChangePasswordListener l) { }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Answers later on the main thread, after init() has returned, as the SDK does. */
    public void init(Activity activity) {
        this.activity = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initListener != null) {
                initListener.onSuccess();
            }
        });
    }

    public void onCreate(Activity activity) { this.activity = activity; }
    public void onResume(Activity activity) { this.activity = activity; }
    public void onPause(Activity activity) { }
    public void onDestroy(Activity activity) { }

    public String getUid() { return uid; }
    public String getSessionId() { return sessionId; }

    public void login() {
        if (activity == null) {
            loginListener.onError("sdk not init");
            return;
        }
        logins++;
        uid = "yy" + (10000 + logins);
        sessionId = Integer.toHexString((uid + System.nanoTime()).hashCode());
        loginListener.onSuccess();
    }

    public void logout() {
        if (uid == null) {
            logoutListener.onError();
            return;
        }
        uid = null;
        sessionId = null;
        logoutListener.onSuccess();
    }

    public void pay(String server, String role, String goodsId, String goodsName, String money, String cpOrderId, String ext) {
        if (debug) {
            Log.d(TAG, "pay " + cpOrderId + " " + goodsName + " " + money + " role " + role + "@" + server);
        }
        if (uid != null && ChannelStubUi.isPaid()) {
            payListener.onSuccess(cpOrderId, money);
        } else {
            payListener.onError();
        }
    }

    public void uploadRole(String roleId, String roleName, String roleLevel, String serverId) {
        Log.d(TAG, "uploadRole " + roleId + " " + roleName + " lv" + roleLevel + " server " + serverId);
    }

    public void exitDialog() {
        ChannelStubUi.confirmExit(activity, () -> exitGameListener.onSuccess(), () -> exitGameListener.onCancel());
    }

    public void showFloatView(Activity activity) {
        ChannelStubUi.showFloat(activity, "yyjia_float", v -> logout());
    }

    public void hideFloatView(Activity activity) {
        ChannelStubUi.hideFloat(activity, "yyjia_float");
    }

    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "permission result " + requestCode + " for " + permissions.length + " permissions");
    }
}
