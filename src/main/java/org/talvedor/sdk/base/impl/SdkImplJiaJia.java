/*
 * Connects a listener-driven channel SDK, reached through the SdkManager singleton, to
 * CommonInterface and to the activity-lifecycle, permission-result and application hooks. init
 * registers the init, login, logout, pay and exit listeners and starts the SDK. After that, login,
 * charge and showExitView return nothing directly, and their outcomes arrive through those
 * listeners. Each listener turns an SDK event into a CallbackCode sent through the stored
 * PolyListener's onSuccess, and failures go the same way. Role events upload four role fields, and
 * permission results are turned from boxed Integers into the primitive array the SDK takes.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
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

public class SdkImplJiaJia implements CommonInterface, IActivityCycle, IActivityOnRequestPermissionsResult, IApplication {
    private PolyListener mPolyListener;
    private String sdkUserId;
    private Activity mActivity;

    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        // Storing the listener here means charge's error path can report even if init has not run
        // yet.
        mPolyListener=polyListener;
        mActivity=  activity;
        polyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功" );
    }

    /**
     * The init listener must be registered before init() so the success callback is not missed.
     * Init failure is reported as CallBack_StartFail.
     */
    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        mPolyListener=polyListener;
        mActivity=  activity;
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                mPolyListener.onSuccess(CallbackCode.CallBack_Start, "" );
            }
            @Override
            public void onError(String s) {
                // The SDK's error text becomes the CallBack_StartFail payload.
                mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, s);
            }
        });


        // Debug is on from init; setDebug() below sets it afterwards.
        SdkManager.getInstance().setDebug(true);
        // The SDK's onCreate is called from init and not from a lifecycle hook, so it runs once
        // for each init call, on the same activity.
        SdkManager.getInstance().init(activity);
        SdkManager.getInstance().onCreate(activity);

        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {

                // The SDK's success callback carries no data, so uid and session id are read back
                // from SdkManager. The result map holds just the keys uid and sessionId.
                String uid = SdkManager.getInstance().getUid();
                String sessionId = SdkManager.getInstance().getSessionId();
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("uid", uid);
                paramsMap.put("sessionId", sessionId);
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, paramsMap );
            }

            // Login errors and cancels are reported as CallBack_LoginFail.
            @Override
            public void onError(String s) {
                // 登录失败
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, s);
            }

            @Override
            public void onCancel() {
                // 取消
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "");
            }
        });

        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                // A successful logout sends CallBack_LoginExit and a failed one
                // CallBack_LoginExitFail, each with a fixed message. A cancelled logout sends
                // nothing.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit, "注销成功" );
            }

            @Override
            public void onError() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail, "注销失败" );
                // 注销失败
            }

            @Override
            public void onCancel() {
                // 注销取消

            }
        });

        // Pay success, error and cancel are each reported.
        SdkManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String s, String s1) {
                // The two strings the SDK passes on success are not forwarded, and the payload is
                // empty.
                mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "" );
            }

            @Override
            public void onError() {
                mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "" );
            }

            @Override
            public void onCancel() {
                // A cancelled payment gets its own code, CallBack_PayExit, not PayFail.
                mPolyListener.onSuccess(CallbackCode.CallBack_PayExit, "" );
            }

        });




        // Only a confirmed exit is reported, as CallBack_LoginExitGame. A cancel sends nothing.
        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess() {

                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitGame, "" );
            }
        });




    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {

        // Starts the SDK login. The outcome arrives through the login listener registered in init,
        // so init must have run first.
        SdkManager.getInstance().login();
    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {

        // Re-login repeats login without logging out first.
        login(activity,loginModel);
    }

    /**
     * Every key must be present. A missing key ends in the catch with CallBack_PayFail, and money
     * is passed on as a string.
     */
    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {
        try {
            String server = jsonData.getString("server");
            String role = jsonData.getString("role");
            String goodsId = jsonData.getString("goodsId");
            String  goodsName = jsonData.getString("goodsName");
            String  money = jsonData.getString("money");
            String  cpOrderId = jsonData.getString("cpOrderId");
            String  ext = jsonData.getString("ext");

            // All seven values, money included, go to the SDK as strings without conversion. The
            // result comes back through the pay listener set in init.
            SdkManager.getInstance().pay(server, role, goodsId, goodsName, money, cpOrderId, ext);


        } catch (JSONException e) {
            e.printStackTrace();
            // Only a missing key is reported from here. Payment outcomes otherwise come from the
            // pay listener.
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, e.getMessage());
        }

    }

    @Override
    public void showExitView(Activity activity) {

        // Opens the SDK's exit dialog. The user's choice comes back through the exit-game
        // listener.
        SdkManager.getInstance().exitDialog();
    }

    @Override
    public boolean hasExitView() {

        // true says that this channel provides an exit dialog through showExitView.
        return true;
    }

    @Override
    public void openRealNamePage(Activity activity) {

    }

    @Override
    public void setDebug(boolean debug) {
        // Replaces the true that init sets. If this runs before init, init sets the flag back to
        // true.
        SdkManager.getInstance().setDebug(debug);
    }

    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    @Override
    public void controlFlow(Activity activity, boolean visible) {

        // visible picks between showing and hiding the SDK's floating view on the given activity.
        if (visible) {
            SdkManager.getInstance().showFloatView(activity);
        } else {
            SdkManager.getInstance().hideFloatView(activity);
        }
    }

    private void sendRoleInfo(Activity activity,RoleModel roleModel){
        String updateServerId=roleModel.serverId;
        // A serverId of "0" is sent as "1", while "5" stays "5". Calling equals on the constant
        // means a null serverId does not throw, and null is uploaded as is.
        if ("0".equals(updateServerId)) {
            updateServerId = "1";
            Logger.d("serverId = " + updateServerId);
        }
        // The arguments go in this order: roleId, roleName, roleLevel, then the adjusted server
        // id.
        SdkManager.getInstance().uploadRole(roleModel.roleId,
                roleModel.roleName,
                roleModel.roleLevel,
                updateServerId);
    }
    /**
     * The three role events send the same upload, so the SDK is not told which event happened.
     */
    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {

        sendRoleInfo(activity,roleModel);
    }

    @Override
    public void roleCreate(Activity activity, RoleModel roleModel) {

        sendRoleInfo(activity,roleModel);
    }

    @Override
    public void roleUpgrade(Activity activity, RoleModel roleModel) {

        sendRoleInfo(activity,roleModel);
    }

    @Override
    public String getUserId() {
        return sdkUserId;
    }

    @Override
    public void setUserId(String userId) {
        this.sdkUserId=userId;
    }

    @Override
    public String getChannelVersion() {
        // A fixed version string for this channel adapter.
        return "1.1.1";
    }

    @Override
    public String getChannelName() {
        return "jiajia";
    }

    /**
     * onStart, onRestart, onResume, onPause, onStop, onActivityResult and onNewIntent do nothing
     * for this channel.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

        // Passes destruction on to the SDK with the activity given here.
        SdkManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent  data) {

    }

    @Override
    public void onNewIntent( Activity activity, Intent  intent) {

    }

    @Override
    public void onRequestPermissionsResult( Integer requestCode,  String[] permissions,  Integer[] grantResults) {

        // The SDK takes an int[], so each Integer is unboxed one by one. A null element would
        // throw NullPointerException, and an empty array gives an empty int[].
        int[] temp = new int[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            temp[i] = grantResults[i];
        }
        SdkManager.getInstance().requestPermission(requestCode, permissions, temp);
    }

    /**
     * The application hooks do nothing for this channel.
     */
    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }
}
