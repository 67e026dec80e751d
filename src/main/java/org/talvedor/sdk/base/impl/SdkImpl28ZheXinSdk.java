/*
 * Connects the shared channel interface to the SdkManager singleton of the 28zhe new SDK. init
 * must run first. It stores the PolyListener and registers every SdkManager listener, and through
 * those listeners the SDK's login, logout, pay and exit results reach the caller, each mapped to a
 * CallbackCode. login, charge and showExitView only start an SDK action and return, and the
 * outcome arrives later through those listeners. All three role events share one upload path.
 * Activity lifecycle calls are forwarded only for create (inside init), resume, pause and destroy.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.content.Intent;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;

/**
 * 28折新版本sdk
 */
public class SdkImpl28ZheXinSdk extends SdkImplJiaJiaXinSdk {

    /**
     * Set in init and read by every SDK listener callback, so init must run before any SDK result
     * can be passed on.
     */
    private PolyListener mPolyListener;
    private Activity mActivity;
    /**
     * Filled only through setUserId; the login callback sends the SDK uid in its map but does not
     * store it here.
     */
    private String sdkUserId;

    @Override
    public void init(Activity activity, InitModel initModel, final PolyListener polyListener) {
        this.mPolyListener = polyListener;
        this.mActivity = activity;

        // The init listener is registered before init(activity) is called, so that a success
        // reported during init still reaches mPolyListener. Init errors are reported as
        // CallBack_StartFail.
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                mPolyListener.onSuccess(CallbackCode.CallBack_Start,"sdk init success");
            }
            @Override
            public void onError(String s) {
                mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, s);
            }
        });
        // Debug is switched on here, so it overrides any earlier setDebug(false) made before init.
        SdkManager.getInstance().setDebug(true);
        SdkManager.getInstance().init(activity);
        //生命周期
        SdkManager.getInstance().onCreate(activity);
        //设置登录的回调监听
        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                // uid and sessionId are read from SdkManager when the success callback fires
                // rather than passed in by it, then sent as a map with keys uid and sessionId
                // under CallBack_Login.
                String uid = SdkManager.getInstance().getUid();
                String sessionId = SdkManager.getInstance().getSessionId();

                Map<String,String> map = new HashMap<>();
                map.put("uid",uid);
                map.put("sessionId",sessionId);

                mPolyListener.onSuccess(CallbackCode.CallBack_Login,map);
            }

            @Override
            public void onError(String s) {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, s);
            }

            @Override
            public void onCancel() {
                // A cancelled login is reported with the same code as a failure and an empty
                // message, so the caller cannot tell the two apart by code.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "");
            }
        });
        SdkManager.getInstance().setLogoutListener(new LogoutListener() {

            @Override
            public void onSuccess() {
                Logger.d("sdk 注销成功");
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit,"注销成功");
            }

            @Override
            public void onError() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail,"注销失败");
            }

            // Cancelling logout reports nothing to the caller.
            @Override
            public void onCancel() {
            }
        });




        SdkManager.getInstance().setPayListener(new PayListener() {

            @Override
            public void onSuccess(String s, String s1) {
                // The two strings the SDK passes are dropped, and success is reported with an
                // empty message.
                mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess,"");
            }

            @Override
            public void onError() {
                mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "");
            }

            @Override
            public void onCancel() {
                mPolyListener.onSuccess(CallbackCode.CallBack_PayExit, "");
            }
        });

        //设置退出回调监听
        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
            // Only a confirmed exit is reported; cancelling the dialog opened by showExitView
            // reports nothing.
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitGame,"退出游戏");
            }
        });



        // Password change results are received but not forwarded to the caller.
        SdkManager.getInstance().setChangePasswordListener(new ChangePasswordListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });

    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // Returns at once; the login result comes back through the LoginListener set in init.
        SdkManager.getInstance().login();
    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // A relogin is an ordinary login, with no logout issued first.
        login(activity, loginModel);
    }

    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {

        try {
            // Every key is read with getString, so a missing key throws JSONException. That stops
            // pay from being called and is reported as CallBack_PayFail.
            String server = jsonData.getString("server");
            String role = jsonData.getString("role");
            String goodsId = jsonData.getString("goodsId");
            String goodsName = jsonData.getString("goodsName");
            String money = jsonData.getString("money");
            String cpOrderId = jsonData.getString("cpOrderId");
            String ext = jsonData.getString("ext");
            // Arguments go to pay in this fixed order, and its outcome arrives through the
            // PayListener set in init.
            SdkManager.getInstance().pay(server, role, goodsId, goodsName, money, cpOrderId, ext);
        } catch (JSONException e) {
            e.printStackTrace();
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, e.getMessage());
        }

    }

    @Override
    public void showExitView(Activity activity) {
        SdkManager.getInstance().exitDialog();
    }

    @Override
    public boolean hasExitView() {
        // true tells the caller this channel has its own exit dialog, the one showExitView opens;
        // a confirmed exit arrives as CallBack_LoginExitGame.
        return true;
    }

    @Override
    public void openRealNamePage(Activity activity) {
    }

    @Override
    public void setDebug(boolean b) {
        SdkManager.getInstance().setDebug(b);

    }
    @Override
    public boolean showPersonView(Activity activity) {
        // false: no personal page is shown by this channel.
        return false;
    }

    @Override
    public void controlFlow(Activity activity, boolean isShow) {
        if(isShow){
            //展示
            SdkManager.getInstance().showFloatView(activity);
        }else{
            //隐藏
            SdkManager.getInstance().hideFloatView(activity);
        }
    }

    /**
     * 提交角色
     */
    private void sendRoleInfo(Activity activity, RoleModel roleModel) {

        // A serverId of "0" is sent as "1", and any other value, null included, passes through
        // unchanged; for example "0" becomes "1" and "12" stays "12".
        String serverId = roleModel.serverId;
        if(serverId!=null){
            if(serverId.equals("0")){
                serverId = "1";
            }
        }

        Logger.d("sendRoleInfo serverId = "+ serverId);
        // Role id, name, level and the adjusted serverId are the only fields uploaded, and the
        // activity argument is not used.
        SdkManager.getInstance().uploadRole(roleModel.roleId,roleModel.roleName,roleModel.roleLevel,serverId);
    }
    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
        // Login, creation and level-up of a role all perform the same upload.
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
        this.sdkUserId = userId;
    }

    @Override
    public void onDestroy(Activity activity) {
        //生命周期
        SdkManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        //生命周期
        SdkManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        //生命周期
        SdkManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Integer requestCode, String[] permissions, Integer[] grantResults) {
        // requestPermission takes a primitive int array, so the boxed Integer array is copied
        // element by element with unboxing.
        int[] temp = new int[grantResults.length];
        for(int i=0;i< grantResults.length;i++){
            temp[i] = grantResults[i];
        }
        SdkManager.getInstance().requestPermission(requestCode,permissions,temp);
    }

    @Override
    public String getChannelVersion() {
        // Fixed strings that identify this channel and its SDK version to the caller.
        return "1.1.7";
    }

    @Override
    public String getChannelName() {
        return "28zhe_xinsdk";
    }

}
