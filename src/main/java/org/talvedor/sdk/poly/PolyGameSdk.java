/*
 * Singleton that sits between the game and one channel adapter. attachBaseContext reads the
 * channel id from meta-data and picks the adapter. privateauthorization and init store the game
 * listener and the Activity that later calls and reports use. Init settings, orders and login
 * checks are POSTed to the server, and replies and adapter results move to the main thread before
 * the game listener sees them. A channel login result is checked by the server first, and the game
 * gets the server's fields instead.
 */
package org.talvedor.sdk.poly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.Bean;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.IActivityCycle;
import org.talvedor.sdk.base.inter.IActivityOnRequestPermissionsResult;
import org.talvedor.sdk.base.inter.IApplication;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;
import org.talvedor.sdk.base.util.MetaDataUtil;

/**
 * 聚合SDK：按 meta-data 中的渠道号选出渠道实现，把游戏的调用和生命周期转给它；
 * 初始化参数、支付订单和登录校验向聚合服务器（Bean.BeanURL_Base）请求。
 */
public class PolyGameSdk {
    /** 渠道号所在的 application meta-data */
    public static final String CHANNEL_META = "POLY_CHANNEL_ID";

    private static PolyGameSdk instance;

    /**
     * A single client is reused for every server request that ask makes.
     */
    private final OkHttpClient http = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Adapter picked in attachBaseContext; null means there is no adapter, which noChannel checks
     * before most calls.
     */
    private CommonInterface mImpl;
    /**
     * Raw meta-data text, kept for log and failure messages; it may be null.
     */
    private String channelId;
    /**
     * Activity from the last privateauthorization, init, login or reLogin call. pay, role, float
     * and lifecycle calls use it, since they take no Activity of their own.
     */
    private Activity mActivity;
    /**
     * Game listener set by privateauthorization and init; report drops results while it is null.
     */
    private PolyListener gameListener;
    /**
     * Set true only when the adapter reports authorization success, and reset in
     * attachBaseContext; juhexykjsdk reads it through isAuthorized.
     */
    private boolean authorized;

    public static synchronized PolyGameSdk getInstance() {
        if (instance == null) {
            instance = new PolyGameSdk();
        }
        return instance;
    }

    /** 渠道回调：隐私授权成功记下，登录先经聚合服务器校验，其余原样交给游戏 */
    private final PolyListener channelListener = new PolyListener() {
        @Override
        public void onSuccess(final int code, final Object data) {
            // Adapters may call back from SDK threads; hopping to the main thread keeps the
            // authorized flag and every game callback on one thread.
            onMain(new Runnable() {
                @Override
                public void run() {
                    // The authorization code is still reported to the game after being recorded,
                    // because it falls to the else branch.
                    if (code == CallbackCode.CallBack_PrivateauthorizationSuccess) {
                        authorized = true;
                    }
                    if (code == CallbackCode.CallBack_Login) {
                        // Login data goes to the server first. The game gets CallBack_Login only
                        // after the server accepts it, and CallBack_LoginFail otherwise.
                        verifyLogin(data);
                    } else {
                        report(code, data);
                    }
                }
            });
        }
    };

    // ---------------- Application ----------------

    public void attachBaseContext(Application application, Context base) {
        // Read from the base context because no Activity exists yet. State from any earlier setup
        // is reset here.
        channelId = MetaDataUtil.getMetaDataValue(base, CHANNEL_META);
        authorized = false;
        mActivity = null;
        gameListener = null;
        // -1 is handed on when the value is missing or not a number: parseInt(null) and
        // parseInt("abc") both throw NumberFormatException.
        int id = -1;
        try {
            id = Integer.parseInt(channelId);
        } catch (NumberFormatException e) {
            Logger.e("meta-data " + CHANNEL_META + " is not a channel ID: " + channelId);
        }
        // The adapter has to be chosen here, before the IApplication forwarding below and before
        // any other entry point, since all of them go through mImpl.
        mImpl = ChannelManagerImpl.initImpl(base, id);
        if (mImpl instanceof IApplication) {
            ((IApplication) mImpl).attachBaseContext(application, base);
        }
    }

    public void onCreateApplication(Application application) {
        if (mImpl instanceof IApplication) {
            ((IApplication) mImpl).onCreateApplication(application);
        }
    }

    /**
     * Only logged; no adapter interface receives this event, and the same holds for onLowMemory
     * and onConfigurationChanged.
     */
    public void onTrimMemory(int level) {
        Logger.d("onTrimMemory " + level + ": no channel takes it");
    }

    public void onLowMemory() {
        Logger.d("onLowMemory: no channel takes it");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("onConfigurationChanged: no channel takes it");
    }

    // ---------------- 隐私授权、初始化、登录 ----------------

    public boolean isAuthorized() {
        return authorized;
    }

    public void privateauthorization(Activity activity, PolyListener listener) {
        mActivity = activity;
        gameListener = listener;
        // Without an adapter the game still gets a failure code, with the raw channel id in the
        // message.
        if (noChannel("privateauthorization")) {
            report(CallbackCode.CallBack_PrivateauthorizationFail, "未找到渠道" + channelId);
            return;
        }
        // The adapter reports to channelListener, not to the game listener, so its results pass
        // through the main-thread and login handling above.
        mImpl.privateauthorization(activity, channelListener);
    }

    /** 向聚合服务器取该渠道的初始化参数（渠道内容表），再初始化渠道 */
    public void init(final Activity activity, PolyListener listener) {
        mActivity = activity;
        gameListener = listener;
        if (noChannel("init")) {
            report(CallbackCode.CallBack_StartFail, "未找到渠道" + channelId);
            return;
        }
        // The adapter is initialised only after a code-0 reply; any server or network failure
        // reaches the game as CallBack_StartFail.
        ask("/sdk/init", form(), CallbackCode.CallBack_StartFail, new Answer() {
            @Override
            public void ok(JSONObject data) {
                InitModel model = new InitModel();
                // Each data field becomes a string entry, so the adapter reads keys such as AppId
                // as text.
                model.initMaps = toMap(data);
                mImpl.init(activity, model, channelListener);
            }
        });
    }

    public void login(Activity activity) {
        mActivity = activity;
        // With no adapter, nothing is reported; the call only logs and returns.
        if (!noChannel("login")) {
            mImpl.login(activity, new LoginModel());
        }
    }

    public void reLogin(Activity activity) {
        mActivity = activity;
        if (!noChannel("reLogin")) {
            mImpl.reLogin(activity, new LoginModel());
        }
    }

    /** 渠道接口没有注销：忘掉渠道用户并回调退出账号 */
    public void loginOut() {
        if (!noChannel("loginOut")) {
            mImpl.setUserId(null);
            report(CallbackCode.CallBack_LoginExit, "");
        }
    }

    /** 渠道登录结果（uid / token / sessionId）交聚合服务器校验，游戏拿到的是服务器给的 uid */
    private void verifyLogin(Object data) {
        // Channel, pid and gid come first, followed by each map entry whose key and value are both
        // non-null. Data that is not a Map is sent with the base fields only.
        FormBody.Builder form = form();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        ask("/sdk/login", form, CallbackCode.CallBack_LoginFail, new Answer() {
            @Override
            public void ok(JSONObject data) {
                // The server's channelUid becomes the adapter's user id; optString gives "" when
                // that field is absent.
                mImpl.setUserId(data.optString("channelUid"));
                // The game receives every data field as a string map, and juhexykjsdk takes uid
                // out of it.
                report(CallbackCode.CallBack_Login, toMap(data));
            }
        });
    }

    // ---------------- 支付、角色 ----------------

    /** 向聚合服务器下单，渠道按订单 JSON 支付 */
    public void pay(final PayModel model) {
        if (noChannel("pay")) {
            return;
        }
        // Each field goes through String.valueOf, so a null value, such as an unset callbackURL,
        // is sent as the text "null" instead of being left out.
        FormBody.Builder form = form()
                .add("uid", String.valueOf(model.uid))
                .add("orderId", String.valueOf(model.orderId))
                .add("amount", String.valueOf(model.amount))
                .add("rate", String.valueOf(model.rate))
                .add("serverId", String.valueOf(model.serverId))
                .add("serverName", String.valueOf(model.serverName))
                .add("productId", String.valueOf(model.productId))
                .add("productName", String.valueOf(model.productName))
                .add("productDes", String.valueOf(model.productDes))
                .add("roleId", String.valueOf(model.roleId))
                .add("roleName", String.valueOf(model.roleName))
                .add("roleLevel", String.valueOf(model.roleLevel))
                .add("roleLastMoney", String.valueOf(model.roleLastMoney))
                .add("callbackURL", String.valueOf(model.callbackURL))
                .add("extra", String.valueOf(model.extra))
                .add("curCode", String.valueOf(model.curCode));
        // charge receives only the reply's data object as jsonData, not the whole reply; for youyi
        // that object must hold Extra_param and ExtendInfo.
        ask("/sdk/order", form, CallbackCode.CallBack_PayFail, new Answer() {
            @Override
            public void ok(JSONObject data) {
                // Uses the stored Activity, which stays null until privateauthorization, init,
                // login or reLogin has run.
                mImpl.charge(mActivity, model, data);
            }
        });
    }

    public void roleCreate(RoleModel model) {
        if (!noChannel("roleCreate")) {
            mImpl.roleCreate(mActivity, model);
        }
    }

    public void roleLogin(RoleModel model) {
        if (!noChannel("roleLogin")) {
            mImpl.roleLogin(mActivity, model);
        }
    }

    public void roleUpgrade(RoleModel model) {
        if (!noChannel("roleUpgrade")) {
            mImpl.roleUpgrade(mActivity, model);
        }
    }

    // ---------------- 悬浮窗、退出、实名 ----------------

    public void showFlat() {
        if (!noChannel("showFlat")) {
            mImpl.controlFlow(mActivity, true);
        }
    }

    public void hindFlat() {
        if (!noChannel("hindFlat")) {
            mImpl.controlFlow(mActivity, false);
        }
    }

    public boolean hasExitView() {
        // Returns false without logging when there is no adapter.
        return mImpl != null && mImpl.hasExitView();
    }

    public void showExitView(Activity activity) {
        if (!noChannel("showExitView")) {
            mImpl.showExitView(activity);
        }
    }

    public void openRealNamePage(Activity activity) {
        if (!noChannel("openRealNamePage")) {
            mImpl.openRealNamePage(activity);
        }
    }

    // ---------------- Activity 生命周期 ----------------

    private IActivityCycle cycle() {
        // Lifecycle events are skipped when the adapter lacks IActivityCycle or no Activity has
        // been stored yet.
        return mImpl instanceof IActivityCycle && mActivity != null ? (IActivityCycle) mImpl : null;
    }

    public void onStart() {
        if (cycle() != null) cycle().onStart(mActivity);
    }

    public void onResume() {
        if (cycle() != null) cycle().onResume(mActivity);
    }

    public void onPause() {
        if (cycle() != null) cycle().onPause(mActivity);
    }

    public void onStop() {
        if (cycle() != null) cycle().onStop(mActivity);
    }

    public void onRestart() {
        if (cycle() != null) cycle().onRestart(mActivity);
    }

    public void onNewIntent(Intent intent) {
        if (cycle() != null) cycle().onNewIntent(mActivity, intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (cycle() != null) cycle().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onDestroy() {
        // onDestroy is declared on CommonInterface itself, so every adapter gets it, but only once
        // some Activity has been stored.
        if (mImpl != null && mActivity != null) {
            mImpl.onDestroy(mActivity);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d("onWindowFocusChanged " + hasFocus + ": no channel takes it");
    }

    public void onBackPressed() {
        Logger.d("onBackPressed: no channel takes it");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mImpl instanceof IActivityOnRequestPermissionsResult) {
            // Grant results are boxed one by one, so int {0, -1} becomes Integer {0, -1};
            // requestCode is autoboxed in the call.
            Integer[] results = new Integer[grantResults.length];
            for (int i = 0; i < grantResults.length; i++) {
                results[i] = grantResults[i];
            }
            ((IActivityOnRequestPermissionsResult) mImpl).onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    // ---------------- 内部 ----------------

    private boolean noChannel(String call) {
        // Logs which entry point was called without an adapter, then returns true so the caller
        // stops.
        if (mImpl == null) {
            Logger.e(call + ": 未找到渠道" + channelId);
        }
        return mImpl == null;
    }

    private void report(int code, Object data) {
        // Results that arrive before a game listener is set are dropped.
        if (gameListener != null) {
            gameListener.onSuccess(code, data);
        }
    }

    private void onMain(Runnable r) {
        // Runs at once when already on the main thread, which keeps call order for main-thread
        // callers; otherwise it queues on the main Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Every server request starts with channel, pid and gid. pid and gid are the Bean values that
     * juhexykjsdk.init sets before it calls into this class.
     */
    private FormBody.Builder form() {
        return new FormBody.Builder()
                .add("channel", String.valueOf(channelId))
                .add("pid", String.valueOf(Bean.BeanPid))
                .add("gid", String.valueOf(Bean.BeanGid));
    }

    /**
     * Receives the data object of a successful reply, on the main thread.
     */
    private interface Answer {
        void ok(JSONObject data);
    }

    /** POST 到聚合服务器；code 为 0 时在主线程交出 data，否则以 failCode 回调游戏 */
    private void ask(final String path, FormBody.Builder form, final int failCode, final Answer answer) {
        // The path is appended to the base URL, for example "/sdk/order".
        Request request = new Request.Builder().url(Bean.BeanURL_Base + path).post(form.build()).build();
        // enqueue runs the request on OkHttp's own threads, so onFailure and onResponse run off
        // the main thread.
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject json = new JSONObject(response.body().string());
                    // A missing code counts as -1, so only an explicit 0 succeeds; for example,
                    // {"code":1,"msg":"x"} reports failCode with the message "x".
                    if (json.optInt("code", -1) != 0) {
                        fail(json.optString("msg"));
                        return;
                    }
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            // optJSONObject gives null when data is absent or is not an object,
                            // and answer receives that null as is.
                            answer.ok(json.optJSONObject("data"));
                        }
                    });
                } catch (JSONException e) {
                    fail(e.toString());
                } finally {
                    // The response is closed whichever branch ran, including the early return on a
                    // non-zero code.
                    response.close();
                }
            }

            private void fail(final String msg) {
                // Network failures, non-zero codes and unparsable bodies all end here, reaching
                // the game as failCode with a text message.
                Logger.e("poly server " + path + ": " + msg);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        report(failCode, msg);
                    }
                });
            }
        });
    }

    /**
     * Copies every top-level key; optString turns numbers and nested objects into their string
     * form.
     */
    private static LinkedHashMap<String, String> toMap(JSONObject data) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, data.optString(key));
        }
        return map;
    }
}
