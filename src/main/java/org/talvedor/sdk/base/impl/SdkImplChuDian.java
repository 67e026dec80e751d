/*
 * Adapts the ChudianSDK to CommonInterface and forwards Activity lifecycle callbacks to it. init
 * reads pid and gid, reports CallBack_Start at once, then calls onActivityCreate and registers a
 * state-change callback that starts a fresh login after a logout or account switch. login and that
 * callback both go through doSdkLogin, which uses the Activity stored by init or
 * privateauthorization. Each role report stores the RoleModel so that showExitView can pass the
 * last role to the exit dialog.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bbbtgo.supersdk.b.a_2;
import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;
import com.bbbtgo.supersdk.common.model.ChudianSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.IActivityCycle;
import org.talvedor.sdk.base.inter.IApplication;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;

/**
 * <p>
 * 触点
 * </p>
 */
public class SdkImplChuDian implements CommonInterface, IApplication, IActivityCycle {
    /**
     * Read from initMaps in init; the shown code only logs it, and gid below is used the same way.
     */
    private String pid;
    private String gid;
    private String sdkUserId;
    /**
     * Last role sent through sendRoleInfo; stays null until the first role report.
     */
    private RoleModel mRoleModel;
    private Activity mActivity;
    private PolyListener mPolyListener;
    /**
     * Created in onCreateApplication and held for the life of this object.
     */
    private a_2 mApplicationHelper;

    /***
     * 私有授权
     * @param activity 上下文
     */
    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;
        polyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功");
    }

    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;

        // initMaps is dereferenced without a null check, so init requires it to be non-null; a
        // missing key leaves pid or gid null.
        pid = initModel.initMaps.get("pid");
        gid = initModel.initMaps.get("gid");
        Logger.d("xxy init pid:" + pid + ", gid:" + gid);

        // Success is reported before any SDK call, so it does not depend on the SDK starting.
        mPolyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
        ChudianSDK.onActivityCreate(activity);

        // Both events start a new login; the userId and token passed to onSwitchAccount are
        // ignored, and the listener gets the credentials from the login callback.
        ChudianSDK.setStateChangeCallback(new ISdkStateChangeCallback() {
            @Override
            public void onLogout() {
                doSdkLogin();
            }

            @Override
            public void onSwitchAccount(String userId, String token) {
                doSdkLogin();
            }
        });
    }

    private void doSdkLogin() {
        // Uses mActivity rather than a caller's activity, so init or privateauthorization must
        // have run.
        ChudianSDK.login(mActivity, new ISdkLoginCallback() {
            @Override
            public void onLoginSuccess(String userId, String token, Bundle bundle) {
                Map<String, String> map = new HashMap<>();
                map.put("uid", userId);
                map.put("token", token);
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
            }
            @Override
            public void onLoginFailed(String s) {
                // The failure reason s is dropped; the listener receives an empty string.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "");
            }
        });
    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // The activity and loginModel are ignored; doSdkLogin always uses mActivity.
        doSdkLogin();
    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // Nothing is reported here; the shown code reacts to a logout only through the onLogout
        // callback registered in init, which starts a new login.
        ChudianSDK.logout(activity);
    }

    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {
        // 定义一个支付信息 bean
        Logger.d("payModel = " + payModel.toString());
        // All values come from payModel; jsonData is not read.
        PayInfoBean payInfoBean = new PayInfoBean();
        payInfoBean.setPrice(payModel.amount);                   // 支付金额
        payInfoBean.setOrderId(payModel.orderId);         // CP方订单号
        payInfoBean.setServerId(payModel.serverId);                    // 角色所在游戏区服ID
        payInfoBean.setServerName(payModel.serverName);      // 角色所在游戏区服名称
        payInfoBean.setRoleId(payModel.roleId);                        // 支付的角色ID
        payInfoBean.setRoleName(payModel.roleName);          // 支付的角色昵称
        payInfoBean.setRoleLevel(payModel.roleLevel);                       // 支付的角色等级
        payInfoBean.setProductId(payModel.productId);                           // CP方商品ID
        payInfoBean.setProductName(payModel.productName);                   // 支付的商品名
        payInfoBean.setExt1(payModel.extra);          // CP方上传参数

        ChudianSDK.pay(activity, payInfoBean, new ISdkPayCallback() {
            @Override
            public void onPaySuccess() {
                mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "");
            }
            @Override
            public void onPayFailed(String s) {
                // The SDK's failure message is dropped, and a cancel is reported separately as
                // CallBack_PayExit.
                mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "");
            }
            @Override
            public void onPayCancel() {
                mPolyListener.onSuccess(CallbackCode.CallBack_PayExit, "");
            }
        });
    }

    @Override
    public void openRealNamePage(Activity activity) {

    }

    @Override
    public void showExitView(Activity activity) {
        // Without a prior role report, an empty RoleInfoBean is passed to the exit dialog.
        RoleInfoBean mRoleInfoBean = new RoleInfoBean();
        if (mRoleModel != null) {
            mRoleInfoBean.setRoleId(mRoleModel.roleId);
            mRoleInfoBean.setRoleName(mRoleModel.roleName);
            mRoleInfoBean.setRoleLevel(mRoleModel.roleLevel);
            mRoleInfoBean.setServerId(mRoleModel.serverId);
            mRoleInfoBean.setRolePower(mRoleModel.fighting);
            mRoleInfoBean.setServerName(mRoleModel.serverName);
        }

        ChudianSDK.exit(activity, mRoleInfoBean);
    }

    @Override
    public boolean hasExitView() {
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

    private void sendRoleInfo(Activity activity, RoleModel roleModel) {
        Logger.d("xxy sendRoleInfo = " + roleModel.toString());
        //new一个RoleInfoBean对象，用于传递角色属性信息到SDK
        RoleInfoBean mRoleInfoBean = new RoleInfoBean();
        mRoleInfoBean.setRoleId(roleModel.roleId);
        mRoleInfoBean.setRoleName(roleModel.roleName);
        mRoleInfoBean.setRoleLevel(roleModel.roleLevel);
        mRoleInfoBean.setServerId(roleModel.serverId);
        mRoleInfoBean.setRolePower(roleModel.fighting);
        mRoleInfoBean.setServerName(roleModel.serverName);
        ChudianSDK.setRoleInfo(mRoleInfoBean, false);
        mRoleModel = roleModel;
    }

    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
        // Login, creation and upgrade share one path, so the SDK receives the same call each time.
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
        return "1.0";
    }

    @Override
    public String getChannelName() {
        return "chudian";
    }

    @Override
    public void onDestroy(Activity activity) {
        ChudianSDK.onActivityDestroy(activity);
    }

    @Override
    public void onCreateApplication(Application context) {
        // A new helper replaces the field on every call.
        mApplicationHelper = new a_2();
        mApplicationHelper.a(context);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void onStart(Activity activity) {
        // Each lifecycle hook below forwards to the matching ChudianSDK method; onNewIntent
        // forwards nothing.
        ChudianSDK.onActivityStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ChudianSDK.onActivityRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onResume(Activity activity) {
        ChudianSDK.onActivityResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ChudianSDK.onActivityPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ChudianSDK.onActivityStop(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes activity results to the SDK, which handles its own screens.
        ChudianSDK.onActivityResult(activity, requestCode, resultCode, data);
    }
}
