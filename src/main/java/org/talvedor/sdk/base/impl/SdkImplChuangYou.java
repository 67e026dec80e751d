/*
 * Adapts the Kyzh SDK to the CommonInterface and IApplication contracts for the chuangyou channel.
 * init reads APP_ID, LOGIN_KEY and PAY_KEY from initModel.initMaps and sets isInit when KyzhLib
 * reports success. Login, reLogin, charge, role reports and the exit dialog then call KyzhLib and
 * turn each listener result into a CallbackCode for mPolyListener. Every outcome, failures
 * included, goes through mPolyListener.onSuccess with a distinguishing code, so the listener
 * stored by init or privateauthorization must be set before the other calls.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;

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
 * 渠道标识：chuangyou
 * 渠道版本：1.0
 * 渠道内容表存内容：1.初始化必须存的值 APP_ID、LOGIN_KEY、PAY_KEY
 */
public class SdkImplChuangYou implements CommonInterface, IApplication {

    /**
     * Last Activity and listener passed to privateauthorization or init; every later callback
     * reports to whichever listener was stored last.
     */
    protected Activity mActivity;
    protected PolyListener mPolyListener;
    protected String appId;
    protected String loginKey;
    /**
     * Set to true only in the KyzhLib init success callback and never cleared; login checks it.
     */
    protected boolean isInit;
    /**
     * Holds only what setUserId stores; login does not fill it, so getUserId returns null until
     * the caller sets it.
     */
    private String sdkUserId;

    @Override
    public String getChannelName() {
        return "chuangyou";
    }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        // Stores the listener and activity before init runs, then reports success at once without
        // calling the SDK.
        mPolyListener = polyListener;
        mActivity = activity;
        polyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功");
    }

    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        mActivity = activity;
        mPolyListener = polyListener;
        // A null map fails at once with CallBack_StartFail; a map lacking one of the keys is not
        // checked here.
        if (initModel.initMaps == null) {
            mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
            return;
        }
        appId = initModel.initMaps.get("APP_ID");
        loginKey = initModel.initMaps.get("LOGIN_KEY");
        Logger.d("chuangyou init appId = " + appId);
        // PAY_KEY goes straight to KyzhLib.init and is not kept in a field.
        KyzhLib.init(activity, appId, loginKey, initModel.initMaps.get("PAY_KEY"), true, true, new InitListener() {
            @Override
            public void success() {
                isInit = true;
                mPolyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
            }

            @Override
            public void error() {
                mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
            }
        });
    }

    /**
     * Login waits for a finished init; a saved account logs in again by itself.
     */
    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // Reports CallBack_LoginFail at once and never calls KyzhLib until the init success
        // callback has run.
        if (!isInit) {
            mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "未初始化");
            return;
        }
        KyzhLib.startLogin(true, new AccountListener() {
            @Override
            public void success(String token, String uid) {
                // The CallBack_Login payload is a map with the keys uid and token; on failure the
                // SDK message is passed on unchanged.
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("token", token);
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
            }

            @Override
            public void error(String msg) {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, msg);
            }
        });
    }

    /**
     * 切换账号：注销后回调 CallBack_LoginExit，由游戏重新登录。
     */
    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // Does not check isInit; a failed logout reports CallBack_LoginExitFail with the SDK
        // message.
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit, "");
            }

            @Override
            public void error(String s) {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail, s);
            }
        });
    }

    /**
     * jsonData must carry cpOrderId, serverId, amount and extinfo; the role id comes from payModel.
     */
    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {
        try {
            // Every jsonData value is read with getString, so a missing key throws JSONException
            // before startPay runs; the exception is only printed and no pay callback reaches
            // mPolyListener.
            KyzhLib.startPay(activity, jsonData.getString("cpOrderId"), jsonData.getString("serverId"),
                    jsonData.getString("amount"), payModel.roleId, jsonData.getString("extinfo"), new PayListener() {
                        @Override
                        public void success(String result) {
                            mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, result);
                        }

                        @Override
                        public void error(String msg) {
                            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExitView(Activity activity) {
        // The dialog's notice callback becomes CallBack_LoginExitGame; this class does not close
        // the game itself.
        KyzhLib.showExitAppDialog(activity, 0, new EmptyListener() {
            @Override
            public void notice() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitGame, "退出游戏");
            }
        });
    }

    /**
     * Returns true to pair with showExitView, which shows the Kyzh exit dialog.
     */
    @Override
    public boolean hasExitView() {
        return true;
    }

    /**
     * This hook and the real-name, debug, person-view and float hooks below do nothing for this
     * channel; showPersonView reports false.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void openRealNamePage(Activity activity) {

    }

    @Override
    public void setDebug(boolean debug) {

    }

    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    @Override
    public void controlFlow(Activity activity, boolean isShow) {

    }

    /**
     * roleLogin, roleCreate and roleUpgrade all share this method and push the same RoleModel
     * fields, so the SDK is not told which event happened; the result maps to CallBack_Role or
     * CallBack_RoleFail.
     */
    private void sendRoleInfo(RoleModel roleModel) {
        KyzhLib.pushRoleInfo(roleModel.roleName, roleModel.roleId, roleModel.roleLevel, roleModel.fighting,
                roleModel.serverId, roleModel.serverName, new GuestLoginListener() {
                    @Override
                    public void success() {
                        mPolyListener.onSuccess(CallbackCode.CallBack_Role, "");
                    }

                    @Override
                    public void error(String s) {
                        mPolyListener.onSuccess(CallbackCode.CallBack_RoleFail, s);
                    }
                });
    }

    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
        sendRoleInfo(roleModel);
    }

    @Override
    public void roleCreate(Activity activity, RoleModel roleModel) {
        sendRoleInfo(roleModel);
    }

    @Override
    public void roleUpgrade(Activity activity, RoleModel roleModel) {
        sendRoleInfo(roleModel);
    }

    @Override
    public String getUserId() {
        return sdkUserId;
    }

    @Override
    public void setUserId(String userId) {
        sdkUserId = userId;
    }

    /**
     * Application-level KyzhSdk.init, separate from the Activity-level KyzhLib.init in init().
     */
    @Override
    public void onCreateApplication(Application application) {
        KyzhSdk.init(application);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }
}
