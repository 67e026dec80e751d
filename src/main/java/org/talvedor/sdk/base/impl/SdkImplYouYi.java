/*
 * Adapts the common channel calls to the youyi SDK, which is reached through
 * YOUYIApiFactory.getYOUYIApi(). init passes AppId and AppKey from the server-supplied init map.
 * Login, pay, exit and role reports go straight to that API. Each asynchronous result becomes a
 * CallbackCode sent through onSuccess of the listener stored by privateauthorization or init. One
 * of those two must run first, because login, reLogin, charge and showExitView all report through
 * mPolyListener. The user id is only held here; it is set and read from outside.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.youyisdk.open.ExitCallback;
import com.youyisdk.open.InitCallback;
import com.youyisdk.open.LoginCallback;
import com.youyisdk.open.OrderInfo;
import com.youyisdk.open.PayCallback;
import com.youyisdk.open.YOUYIApiFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;

/**
 * 渠道标识：youyi
 * 渠道版本：1.0
 * 渠道内容表存内容：1.初始化必须存的值 AppId、AppKey
 */
public class SdkImplYouYi implements CommonInterface {

    protected Activity mActivity;
    /**
     * Every result of this class goes through this listener. Each privateauthorization or init
     * call replaces it, so the most recent listener gets later login, pay and exit results.
     */
    protected PolyListener mPolyListener;
    /**
     * Holds whatever setUserId last stored; getUserId returns null until then.
     */
    private String sdkUserId;

    @Override
    public String getChannelName() {
        return "youyi";
    }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;
        // There is no channel-side authorization step, so success is reported at once, before this
        // method returns.
        polyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功");
    }

    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;
        // Without an init map there is no AppId or AppKey to pass, so CallBack_StartFail is
        // reported and the youyi SDK is never initialised.
        if (initModel.initMaps == null) {
            mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
            return;
        }
        // A key absent from the map yields null, and that null is passed to the SDK as is.
        YOUYIApiFactory.getYOUYIApi().init(activity, initModel.initMaps.get("AppId"),
                initModel.initMaps.get("AppKey"), new InitCallback() {
                    @Override
                    public void onSuccess() {
                        mPolyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
                    }

                    @Override
                    public void onFailed(String msg) {
                        Logger.e("youyi init fail: " + msg);
                        // Failure also goes through onSuccess; only the code tells it apart from
                        // success, and the SDK's message becomes the data.
                        mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, msg);
                    }
                });
    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        YOUYIApiFactory.getYOUYIApi().login(activity, new LoginCallback() {
            @Override
            public void onSuccess(String uid, String token) {
                // uid and token go out as a map because PolyGameSdk.verifyLogin posts each
                // non-null map entry as a form field to the server's login check.
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("token", token);
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
            }

            @Override
            public void onFailed(String msg) {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, msg);
            }
        });
    }

    /**
     * 切换账号：先注销（回调 CallBack_LoginExit），再重新登录。
     */
    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // CallBack_LoginExit is reported before the new login starts, so the game sees the logout
        // before any new CallBack_Login or CallBack_LoginFail. The logout call's own outcome is
        // not checked.
        YOUYIApiFactory.getYOUYIApi().logout(activity);
        mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit, "注销成功");
        login(activity, loginModel);
    }

    /**
     * Amount, goods, server and role come from payModel; jsonData must carry Extra_param and
     * ExtendInfo, or the payment is skipped.
     */
    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {
        try {
            OrderInfo order = new OrderInfo();
            order.setAmount(payModel.amount);
            order.setProductName(payModel.productName);
            order.setProductDesc(payModel.productDes);
            order.setServerName(payModel.serverName);
            order.setGameServerId(payModel.serverId);
            order.setRoleName(payModel.roleName);
            order.setRoleId(payModel.roleId);
            order.setRoleLevel(payModel.roleLevel);
            // getString throws JSONException when either key is absent. The catch below only
            // prints the trace, so pay is never called and no pay result reaches the listener.
            order.setExtra_param(jsonData.getString("Extra_param"));
            order.setExtendInfo(jsonData.getString("ExtendInfo"));
            YOUYIApiFactory.getYOUYIApi().pay(activity, order, new PayCallback() {
                @Override
                public void callback(String result) {
                    // Result strings map as follows: success gives CallBack_PaySuccess, cancel
                    // gives CallBack_PayExit, and anything else, null included, gives
                    // CallBack_PayFail.
                    if ("success".equals(result)) {
                        mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "支付成功");
                    } else if ("cancel".equals(result)) {
                        mPolyListener.onSuccess(CallbackCode.CallBack_PayExit, "支付取消");
                    } else {
                        mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "支付失败");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExitView(Activity activity) {
        YOUYIApiFactory.getYOUYIApi().exit(activity, new ExitCallback() {
            @Override
            public void onExit() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitGame, "退出游戏");
            }

            @Override
            public void onCancel() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitGameFail, "取消退出");
            }
        });
    }

    @Override
    public boolean hasExitView() {
        // true because showExitView opens the youyi exit flow, whose onExit and onCancel report
        // CallBack_LoginExitGame or CallBack_LoginExitGameFail.
        return true;
    }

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
     * Role create, login and upgrade all send the same five fields, so the submission does not
     * tell the SDK which event it was.
     */
    private void sendRoleInfo(Activity activity, RoleModel roleModel) {
        YOUYIApiFactory.getYOUYIApi().submitRoleInfo(activity, roleModel.serverId, roleModel.serverName,
                roleModel.roleId, roleModel.roleName, roleModel.roleLevel);
    }

    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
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
}
