/*
 * Adapts the KyzhLib channel SDK to CommonInterface by forwarding each call to a KyzhLib method
 * and relaying the outcome to the stored PolyListener with a CallbackCode. Success and failure
 * both go through onSuccess, and the code value tells them apart. privateauthorization or init
 * must run first, because they set mPolyListener and mActivity, which the login, logout, pay, role
 * and permission paths use. Application creation calls KyzhSdk.init, while activity destruction
 * and permission results are passed to WsdkManger.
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
import com.sum.wsdk.WsdkManger;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.IActivityOnRequestPermissionsResult;
import org.talvedor.sdk.base.inter.IApplication;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;

/***
 * 冰月
 */
public class SdkImplBingYue implements CommonInterface, IActivityOnRequestPermissionsResult, IApplication {

    /**
     * Changes only through setUserId; the login callback does not write it.
     */
    private String sdkUserId;
    /**
     * Receives every result this class reports; init overwrites the value set by
     * privateauthorization, so the listener passed last wins.
     */
    private PolyListener mPolyListener;
    /**
     * Read only by onRequestPermissionsResult to obtain the WsdkManger instance.
     */
    private Activity mActivity;

    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;
        // No SDK call is made here; success is reported immediately.
        polyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功");
    }

    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;

        String appId;
        String loginKey;
        String payKey;

        Logger.d("sdk init activity = " + activity.toString());

        // A null initMaps reports CallBack_StartFail and returns without calling KyzhLib.init; a
        // map missing a key still proceeds, passing null for that value.
        if (null != initModel.initMaps) {
            appId = initModel.initMaps.get("APP_ID");
            loginKey = initModel.initMaps.get("LOGIN_KEY");
            payKey = initModel.initMaps.get("PAY_KEY");
        } else {
            mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
            return ;
        }

        //调用初始化接口
        KyzhLib.init(activity, appId, loginKey, payKey, true, true, new InitListener() {

            //回调初始化成功
            public void success() {
                Logger.d("SDK初始化回调：初始化成功");
                // The result arrives asynchronously, so CallBack_Start is sent only after the SDK
                // confirms initialisation.
                mPolyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
            }

            //回调初始化失败
            public void error() {
                Logger.e("SDK初始化回调：初始化失败");
                // Failure is also delivered through onSuccess; only the code CallBack_StartFail
                // marks it as an error.
                mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
            }
        });

    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // The activity and loginModel are not used; the SDK shows its own login flow.
        KyzhLib.startLogin(true, new AccountListener() {

            // The SDK passes the token first and the uid second; both are repackaged under the
            // keys "uid" and "token" for the listener.
            public void success(String token,String uid) {
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("token", token);
                Logger.d("SDK登录回调：登录成功");
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
            }

            public void error(String msg) {
                Logger.d("SDK登录回调：登录失败");
                // The SDK's failure message is forwarded unchanged as the data.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, msg);
            }

        });
    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // Switching account here only logs out; no new login is started, so the caller must call
        // login again after CallBack_LoginExit.
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                Logger.e("success: 账号切换成功");
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit, "");
            }

            @Override
            public void error(String s) {
                Logger.e("error: 切换账号失败");
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail, s);
            }
        });

    }

    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {
        String cpOrderId;
        String serverId;
        String amount;
        String extinfo;
        // A missing key among cpOrderId, serverId, amount or extinfo throws JSONException before
        // startPay, which is reported as CallBack_PayFail.
        try {
            //订单号
            cpOrderId = jsonData.getString("cpOrderId");
            //服务器ID
            serverId = jsonData.getString("serverId");
            //支付的游戏币数量
            amount = jsonData.getString("amount");
            //游戏透传参数
            extinfo = jsonData.getString("extinfo");

            // The role id comes from payModel, while the other four values come from jsonData.
            String charid = payModel.roleId;
            //支付接口
            KyzhLib.startPay(activity, cpOrderId, serverId, amount, charid, extinfo, new PayListener() {
                //支付回调
                public void success(String result) {
                    // The SDK's result string is forwarded unchanged, as is the error message
                    // below.
                    mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, result);
                }

                //支付回调
                public void error(String msg) {
                    mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key reaches here, and startPay is never called.
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, e.getMessage());
        }

    }

    /**
     * No-op; this channel provides no real-name page.
     */
    @Override
    public void openRealNamePage(Activity activity) {

    }

    /**
     * 退出游戏
     *
     * @param activity
     */
    @Override
    public void showExitView(Activity activity) {
        // Nothing is reported to mPolyListener; notice() is empty, so the exit outcome is left to
        // the SDK dialog itself.
        KyzhLib.showExitAppDialog(activity, 0, new EmptyListener() {
            @Override
            public void notice() {

            }
        });
    }

    @Override
    public boolean hasExitView() {
        // Matches showExitView, which opens the SDK's own exit dialog.
        return true;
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
     * The activity argument is unused; the six RoleModel fields are passed in order name, id,
     * level, fighting power, server id and server name.
     */
    private void sendRoleInfo(Activity activity, RoleModel roleModel) {
        String role_name = roleModel.roleName;
        String charid = roleModel.roleId;
        String level = roleModel.roleLevel;
        String power = roleModel.fighting;
        String serverid = roleModel.serverId;
        String servername = roleModel.serverName;
        KyzhLib.pushRoleInfo(role_name, charid, level, power, serverid, servername, new GuestLoginListener() {
            @Override
            public void success() {
                mPolyListener.onSuccess(CallbackCode.CallBack_Role, "");
                Logger.i("sdk上传角色回调：上传角色成功");
            }

            @Override
            public void error(String s) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null.
                mPolyListener.onSuccess(CallbackCode.CallBack_RoleFail, "" + s);
                Logger.e("sdk上传角色回调：上传角色失败" + s);
            }
        });
    }

    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
        // Login, creation and upgrade all send identical data, so the SDK receives no event type.
        sendRoleInfo(activity, roleModel);
    }

    @Override
    public void roleCreate(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity, roleModel);
    }

    @Override
    public void roleUpgrade(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity, roleModel);
    }

    @Override
    public String getUserId() {
        return sdkUserId;
    }

    @Override
    public void setUserId(String userId) {
        sdkUserId = userId;
    }

    @Override
    public String getChannelVersion() {
        // A fixed string, not read from the SDK.
        return "20230315";
    }

    @Override
    public String getChannelName() {
        return "bingyue";
    }

    @Override
    public void onDestroy(Activity activity) {
        // The instance is looked up with the destroyed activity, not with mActivity.
        WsdkManger.getInstance(activity).onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(Integer requestCode, String[] permissions, Integer[] grantResults) {
        // ArrayUtils.toPrimitive converts Integer[] to int[]; a null element throws
        // NullPointerException, and a null array yields null.
        WsdkManger.getInstance(mActivity).onRequestPermissionsResult(requestCode, permissions, ArrayUtils.toPrimitive(grantResults));
    }

    @Override
    public void onCreateApplication(Application context) {
        // Runs at Application creation, before any Activity-level init call.
        KyzhSdk.init(context);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

}
