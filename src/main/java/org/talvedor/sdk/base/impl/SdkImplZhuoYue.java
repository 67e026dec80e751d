/*
 * Bridges the game's CommonInterface and IApplication calls to the KyzhLib and KyzhSdk channel SDK
 * and reports results through a PolyListener. KyzhSdk is set up from onCreateApplication, then
 * privateauthorization or init stores the activity and listener that later callbacks use; init
 * passes three keys from InitModel.initMaps to KyzhLib.init. login reaches startLogin by
 * reflection and forwards uid and token, charge and role events call KyzhLib directly, and most
 * lifecycle and UI hooks are empty. Success and failure both go through onSuccess with different
 * CallbackCode values.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.PayListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.IApplication;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;

/**
 * 渠道标识：zhuoyue
 * 渠道版本：1.0
 * 渠道内容表存内容：1.初始化必须存的值（没有请填空）
 */
public class SdkImplZhuoYue implements CommonInterface, IApplication{

    private Activity mActivity;
    /**
     * Set by privateauthorization and init; login's callbacks dereference it, so one of them must
     * run before login.
     */
    private PolyListener mPolyListener;
    /**
     * Only setUserId writes this; login does not fill it from the SDK uid, so getUserId returns
     * null until the caller sets it.
     */
    private String sdkUserId;
    private boolean isInit;

    // 渠道别名，必须自己指定 ***必填项***
    @Override
    public String getChannelName() {
        return "zhuoyue";
    }

    // 渠道版本号
    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    // 隐私权限申请
    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;

        // 直接回调授权成功
        mPolyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功");
    }

    // 游戏初始化接口
    @Override
    public void init(Activity activity, InitModel model, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;

        Logger.d("sdk init activity = " + activity.toString());


        // Without initMaps the SDK is never initialised and the failure is reported at once; a key
        // missing from the map yields null, which is passed to KyzhLib.init as is.
        if (model.initMaps != null) {
            String appId = model.initMaps.get("APP_ID");
            String loginKey = model.initMaps.get("LOGIN_KEY");
            String payKey = model.initMaps.get("PAY_KEY");

            KyzhLib.init(activity, appId, loginKey, payKey,
                    true, true, new InitListener() {
                        @Override
                        public void success() {
                            Logger.d("SDK初始化回调：初始化成功");
                            // isInit is set only here; nothing reads it.
                            isInit = true;
                            mPolyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
                        }

                        @Override
                        // 失败
                        public void error() {
                            Logger.e("SDK初始化回调：初始化失败");
                            // Failure also goes through onSuccess, so listeners must tell it apart
                            // by the CallBack_StartFail code.
                            mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
                        }
                    });
        } else {
            mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
        }

    }

    // 游戏登录接口
    @Override
    public void login(Activity activity, LoginModel model) {

        try {
            // Looked up by reflection as a public startLogin taking one AccountListener; if lookup
            // or invocation fails the exception is only printed and no login callback fires.
            Method startLogin = KyzhLib.class.getMethod("startLogin", AccountListener.class);
            startLogin.invoke(KyzhLib.class, new AccountListener() {
                @Override
                public void success(String token, String uid) {
                    // The game receives a map with keys uid and token, e.g. {uid=123, token=abc}
                    // for a call success("abc", "123"), since the SDK passes the token first.
                    Map<String, String> userInfo = new HashMap<>();
                    userInfo.put("uid", uid);
                    userInfo.put("token", token);
                    Logger.d("SDK登录回调：登录成功");
                    mPolyListener.onSuccess(CallbackCode.CallBack_Login, userInfo);
                }

                @Override
                // 登录失败
                public void error(String str) {
                    Logger.d("SDK登录回调：登录失败");
                    mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "登录失败");
                }
            });
            Logger.d("invoke sdk init method end");
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void reLogin(Activity activity, LoginModel model) {
        // 这样做是为了让 reLogin 接口与 login 功能一样。
        login(activity, model);
    }

    @Override
    public void charge(Activity activity, PayModel model, JSONObject jsonObj) {

        try {

            // Base-channel keys are lowercase and the amount comes from pay_money; subclasses that
            // read camel-case keys override this whole method.
            String cpOrderId = jsonObj.getString("cporderid");
            String serverId = jsonObj.getString("serverid");
            String amount = jsonObj.getString("pay_money");
            String extinfo = jsonObj.getString("extinfo");
            String charid = jsonObj.getString("charid");
            // The result of the payment is not forwarded to mPolyListener.
            KyzhLib.startPay(activity, cpOrderId, serverId, amount, charid, extinfo, new PayListener() {
                @Override
                public void success(String str) {

                }

                @Override
                // 支付失败
                public void error(String str) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExitView(Activity activity) {

    }

    @Override
    public boolean hasExitView() {
        // Reports no channel exit view, matching the empty showExitView above.
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void openRealNamePage(Activity activity) {

    }

    @Override
    public void setDebug(boolean isDebug) {

    }

    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    @Override
    public void controlFlow(Activity activity, boolean turnOn) {

    }

    @Override
    public void onCreateApplication(Application application) {
        // Initialises KyzhSdk with the application; the activity-level KyzhLib.init happens later
        // in init.
        KyzhSdk.init(application);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    /**
     * The activity parameter is unused, since pushRoleInfo takes only the six role strings and a
     * listener; both listener callbacks are empty.
     */
    private void sendRoleInfo(Activity activity, RoleModel model) {
        String role_name = model.roleName;//角色名
        String charid = model.roleId;//角色ID
        String level =  model.roleLevel;//角色等级
        String power = model.fighting;//战斗力
        String serverid = model.serverId;//区服ID
        String servername = model.serverName;//区服名

        KyzhLib.pushRoleInfo(role_name, charid, level, power, serverid, servername, new GuestLoginListener() {
            @Override
            public void success() {

            }

            @Override
            public void error(String s) {

            }
        });
    }

    // 角色登录接口
    @Override
    public void roleLogin(Activity activity, RoleModel model) {
        // Login, creation and upgrade all send the same six role fields.
        sendRoleInfo(activity, model);
    }

    @Override
    public void roleCreate(Activity activity, RoleModel model) {
        sendRoleInfo(activity, model);
    }

    // 角色升级接口
    @Override
    public void roleUpgrade(Activity activity, RoleModel model) {
        sendRoleInfo(activity, model);
    }


    // 渠道 userId 的存取
    @Override
    public String getUserId() {
        return sdkUserId;
    }

    @Override
    public void setUserId(String userId) {
        this.sdkUserId = userId;
    }

}
