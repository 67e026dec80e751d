package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.KyzhFaceListener;
import com.tellerel.sdk2.listener.LoginListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.login.KyzhLoginActivity;
import com.tellerel.sdk2.ui.customs.WebActivity;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.SPUtils;

import java.util.HashMap;

import app.floating.FloatingBallManager;
import app.login.AccountApi;
import app.login.AccountLoginHelper;
import app.login.SdkBootstrap;
import app.net.ApiFactory;
import app.net.ApiPaths;
import app.sdk.core.config.AppConfig2;
import app.util.json.JsonUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kyzh SDK entry for the game: init, login, pay, role push, logout and the exit dialog.
 */
public class KyzhLib {
    /** The game's login callback; the login screen and its dialogs end in it. */
    public static AccountListener accountListener;
    /** Told of a logout, including the account cancellation the web pages report. */
    public static LogoutListener logoutListener;
    /** Told of the H5 face verification result. */
    public static KyzhFaceListener faceListener;
    /** The game activity given to init; the login screen starts from it. */
    public static Activity activity;
    /** Login screen in landscape. */
    public static boolean landscape;
    /** Floating ball shown after a login. */
    public static boolean showFloat;

    /**
     * Everything is stored before the server address is fetched, so startLogin and pay can use it
     * once success is heard.
     */
    public static void init(final Activity activity, String appId, String loginKey, String payKey,
                            boolean landscape, boolean showFloat, final InitListener initListener) {
        KyzhLib.activity = activity;
        KyzhLib.landscape = landscape;
        KyzhLib.showFloat = showFloat;
        AppConfig2.appId = appId;
        AppConfig2.appSecret = loginKey;
        AppConfig2.payKey = payKey;
        SdkBootstrap.initServerUrl(new BooleanListener() {
            @Override
            public void result(boolean ok) {
                // Without a server address, init stops here and the game hears only error.
                if (!ok) {
                    initListener.error();
                    return;
                }
                // initSdk tells whether the game must go on at its H5 address, not whether init worked
                SdkBootstrap.initSdk(activity, new InitListener() {
                    @Override
                    public void success() {
                        // The H5 page opens before the game hears success.
                        WebActivity.launch(activity, "", SdkBootstrap.h5Url);
                        initListener.success();
                    }

                    @Override
                    public void error() {
                        initListener.success();
                    }
                });
            }
        });
    }

    public static void startLogin(AccountListener listener) {
        startLogin(false, listener);
    }

    /**
     * @param autoLogin log in again with the account saved at the last login, if there is one
     */
    public static void startLogin(boolean autoLogin, final AccountListener listener) {
        // Replaced on every startLogin, so only the latest listener hears a result. The wrapper
        // shows the floating ball first when showFloat is set.
        accountListener = new AccountListener() {
            @Override
            public void success(String token, String uid) {
                // The ball goes on the activity given to init, not on whichever screen is on top.
                if (showFloat) FloatingBallManager.getInstance().attachToActivity(activity).show();
                listener.success(token, uid);
            }

            @Override
            public void error(String message) {
                listener.error(message);
            }
        };
        // The uid saved at the last login. When none is saved, the login screen opens even with
        // autoLogin.
        String savedUid = new SPUtils(activity).getString(SPUtils.KYZH_UID, "");
        if (!autoLogin || TextUtils.isEmpty(savedUid)) {
            activity.startActivity(new Intent(activity, KyzhLoginActivity.class));
            return;
        }
        AccountLoginHelper.loginByUid(activity, savedUid, new LoginListener() {
            @Override
            public void login(boolean success) {
                // Only a successful login of a verified account skips the screen. A failed login
                // opens it too, with AFTER_LOGIN false.
                if (success && AppConfig2.idCardVerified) {
                    accountListener.success(AppConfig2.token, AppConfig2.uid);
                } else {
                    // an account not yet verified goes on as after a login on the login screen
                    activity.startActivity(new Intent(activity, KyzhLoginActivity.class).putExtra(KyzhLoginActivity.AFTER_LOGIN, success));
                }
            }
        });
    }

    public static void startPay(Activity activity, String cpOrderId, String serverId, String amount,
                                String charid, String extinfo, PayListener listener) {
        // Signs with the appId and payKey given to init.
        pay(AppConfig2.appId, AppConfig2.payKey, cpOrderId, serverId, amount, charid, extinfo, listener);
    }

    /** Pay with the game's own appId and payKey; gameName goes with the order as its extra info. */
    public static void startPay(Activity activity, String appId, String payKey, String gameName,
                                String gameAreaService, String orderAmount, String gameOrder, PayListener listener) {
        // charid goes empty.
        pay(appId, payKey, gameOrder, gameAreaService, orderAmount, "", gameName, listener);
    }

    private static void pay(String appId, String payKey, String cpOrderId, String serverId, String amount,
                            String charid, String extinfo, final PayListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("cporderid", cpOrderId);
        map.put("serverid", serverId);
        map.put("amount", amount);
        map.put("charid", charid);
        map.put("extinfo", extinfo);
        // The uid of the current login; it is "" after logOut.
        map.put("uid", AppConfig2.uid);
        String time = RequestUtils.getTime();
        map.put("time", time);
        // The sign is the MD5 of appId, cpOrderId, amount, uid, time and payKey joined with no
        // separator, in that order. For example "a", "o", "6", "u", "t", "k" gives the MD5 of
        // "ao6utk". serverid, charid and extinfo are not covered, and payKey itself is not sent.
        map.put("sign", RequestUtils.md5(appId + cpOrderId + amount + AppConfig2.uid + time + payKey));
        // The whole map goes as one body made by RequestUtils.aesEcb from its JSON; the token is
        // passed on its own.
        String requestBody = RequestUtils.aesEcb(JsonUtils.toJson(map));
        ApiFactory.createApi().postData(ApiPaths.payOrderPath, requestBody, AppConfig2.token).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                // Retrofit gives no body for an answer that is not 2xx, so that is reported with a
                // fixed message.
                if (response.body() == null) {
                    listener.error("支付失败");
                } else if (response.body().code == 1) {
                    listener.success(response.body().data);
                } else {
                    listener.error(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // getLocalizedMessage may be null, so the listener can get a null message.
                listener.error(t.getLocalizedMessage());
            }
        });
    }

    public static void pushRoleInfo(String roleName, String roleId, String level, String power,
                                    String serverId, String serverName, GuestLoginListener listener) {
        // Sent under the uid of the current login, "" if nobody is logged in.
        AccountApi.uploadRoleInfo(AppConfig2.uid, roleName, roleId, level, power, serverId, serverName, listener);
    }

    public static void pushRoleInfoNew(Activity activity, String roleName, String roleId, String level, String power,
                                       String serverId, String serverName, GuestLoginListener listener) {
        pushRoleInfo(roleName, roleId, level, power, serverId, serverName, listener);
    }

    /** Ends the session; the listener also hears of later logouts (account cancellation). */
    public static void logOut(LogoutListener listener) {
        // Kept even when nobody is logged in, so a later account cancellation still reaches this
        // listener.
        logoutListener = listener;
        // No token means no login, and nothing is cleared.
        if (TextUtils.isEmpty(AppConfig2.token)) {
            listener.error("未登录");
            return;
        }
        // Cleared both in memory and in the saved values, so a later startLogin(true, ...) finds
        // no uid and opens the login screen.
        AppConfig2.token = "";
        AppConfig2.preToken = "";
        AppConfig2.uid = "";
        // Uses the activity from init, so init must have run first.
        SPUtils spUtils = new SPUtils(activity);
        spUtils.putString(SPUtils.KYZH_PRE_TOKEN, "");
        spUtils.putString(SPUtils.KYZH_UID, "");
        // No server call is made: the logout is local only.
        FloatingBallManager.getInstance().removeFloatingView();
        listener.success();
    }

    /** Asks before leaving the game; on 退出 the listener hears it and the game's activities close. */
    public static void showExitAppDialog(final Activity activity, int type, final EmptyListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (dialog, which) -> {
                    // The listener hears first. Then finishAffinity closes this activity and those
                    // below it in the task that share its affinity.
                    listener.notice();
                    activity.finishAffinity();
                })
                .show();
    }
}
