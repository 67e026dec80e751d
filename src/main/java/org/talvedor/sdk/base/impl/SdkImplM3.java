/*
 * Connects the SdkManager-based channel SDK to CommonInterface and to the activity-lifecycle and
 * permission-result hooks; there is no application hook. init first finishes a duplicate launcher
 * start. It then registers the init, login, pay, logout and exit listeners and finally starts the
 * SDK. From then on, each call's outcome comes back through those listeners to the stored
 * PolyListener. reLogin here asks the SDK to log out, and a confirmed game exit finishes the
 * activity stored by init. Resume, pause and destroy pass that stored activity to the SDK, not the
 * argument they receive.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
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
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;

public class SdkImplM3 implements CommonInterface, IActivityCycle,  IActivityOnRequestPermissionsResult {

    /**
     * Set by privateauthorization, only when the argument is non-null, and by init. Every listener
     * reports through it.
     */
    private PolyListener mPolyListener;
    private String sdkUserId;
    /**
     * Saved by init. The exit-game listener finishes it, and onResume, onPause and onDestroy hand
     * it to the SDK.
     */
    private Activity mActivity;


    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        // A null argument keeps any listener set earlier. If none was set, the next line throws
        // NullPointerException.
        if (polyListener != null) {
            mPolyListener = polyListener;
        }
        mPolyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功" );
    }
    @Override
    public void init(Activity activity,InitModel initModel,PolyListener polyListener) {
        // When the launcher starts a second copy of this activity over a running task, the new
        // copy is finished and init stops there, keeping the running copy's activity and SDK.
        if(!activity.isTaskRoot()){//当前是否是当前应用的根Activity
            // Both conditions must hold: the intent has the launcher category and the MAIN action.
            // A non-root activity started any other way still goes on to initialise.
            Intent mainIntent=activity.getIntent();
            String action = mainIntent.getAction();
            if(mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)){
                activity.finish();//干掉当前新创建的Activity
                return;
            }
        }
        // Listener and activity are saved only after the guard, so a finished duplicate leaves the
        // earlier ones in place.
        mPolyListener=polyListener;
        mActivity=  activity;
        // All listeners are registered first, and setDebug, init and onCreate come last, so every
        // listener is already set when the SDK starts.
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {

                mPolyListener.onSuccess(CallbackCode.CallBack_Start, "sdk init success" );

            }

            @Override
            public void onError(String s) {
                mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, s );

            }
        });

        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                // Success carries no data, so uid and session id are read back from SdkManager
                // into a map keyed uid and sessionId.
                String uid = SdkManager.getInstance().getUid();
                String sessionId = SdkManager.getInstance().getSessionId();
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("uid", uid);
                paramsMap.put("sessionId", sessionId);
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, paramsMap );

            }

            @Override
            public void onError(String s) {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, s );
            }

            @Override
            public void onCancel() {

                // A cancelled login sends the same failure code as an error, with an empty
                // payload.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "" );
            }
        });






        SdkManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String status,String s1) {
                // Neither string from the SDK is forwarded, and success carries an empty payload.
                mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "" );

            }

            @Override
            public void onError() {

                mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "" );
            }

            @Override
            public void onCancel() {

                // A cancelled payment gets CallBack_PayExit, not PayFail.
                mPolyListener.onSuccess(CallbackCode.CallBack_PayExit, "" );
            }
        });




        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit, "" );
            }

            @Override
            public void onError() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail, "" );
            }

            @Override
            public void onCancel() {
                // A cancelled logout is reported the same way as a failed one.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail, "" );
            }
        });
        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
            @Override
            public void onCancel() {
                // Declining in the exit dialog is reported as CallBack_LoginExitGameFail.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitGameFail, ""  );
            }

            @Override
            public void onSuccess() {

                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitGame, ""  );
                // The listener is told before the activity saved in init is finished.
                mActivity.finish();
            }
        });

        // Debug is forced on before init starts, and a later setDebug call changes it.
        SdkManager.getInstance().setDebug(true);

        SdkManager.getInstance().init(activity);

        // onCreate is passed on here, once for each full run of init, not from a lifecycle hook.
        SdkManager.getInstance().onCreate(activity);


    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // The outcome arrives through the login listener registered in init.
        SdkManager.getInstance().login();
    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // reLogin only logs out. The logout listener reports the result, and no new login is
        // started here.
        SdkManager.getInstance().logout();
    }

    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject payData) {

        try {
            String server = payData.getString("server");
            String role = payData.getString("role");
            String goodsId = payData.getString("goodsId");
            String goodsName = payData.getString("goodsName");
            String money = payData.getString("money");
            String cpOrderId = payData.getString("cpOrderId");
            String ext = payData.getString("ext");

            // Every value, money included, goes to the SDK as a string. A missing key ends in the
            // catch before this call.
            SdkManager.getInstance().pay(server, role, goodsId, goodsName, money, cpOrderId, ext);

        } catch (JSONException e) {
            e.printStackTrace();
            // Only a missing key is reported here. Payment outcomes otherwise come through the pay
            // listener.
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, e.getMessage());
        }

    }

    @Override
    public void showExitView(Activity activity) {

        // Opens the SDK's exit dialog. Confirming it goes through the exit listener, which also
        // finishes the saved activity.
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



    /**
     * Login, creation and upgrade all send the same upload, so the SDK is not told which event
     * happened.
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
    private void sendRoleInfo(Activity activity,RoleModel roleModel){
        String updateServerId = roleModel.serverId;
        // The null check keeps equals from being called on null, so a null serverId is logged and
        // uploaded as null. For example, "0" becomes "1" and "12" stays "12".
        if (updateServerId != null) {
            if (updateServerId.equals("0")) {
                updateServerId = "1";
            }
        }
        Logger.d("sendRoleInfo serverId = " + updateServerId);

        // The arguments go in this order: roleId, roleName, roleLevel, then the adjusted server
        // id.
        SdkManager.getInstance().uploadRole(roleModel.roleId,
                roleModel.roleName,
                roleModel.roleLevel,
                updateServerId);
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
        return "20230328";
    }

    @Override
    public String getChannelName() {
        return "M3";
    }

    /**
     * onStart, onRestart, onStop, onActivityResult and onNewIntent do nothing for this channel.
     */
    @Override
    public void onStart(Activity activity) {

  
    }

    @Override
    public void onRestart(Activity activity) {

      
    }

    @Override
    public void onResume(Activity activity) {

        // Passes the activity saved by init to the SDK, not the activity argument.
        SdkManager.getInstance().onResume(mActivity);

    }

    @Override
    public void onPause(Activity activity) {

        // Like onResume, this uses the activity saved by init and not the argument.
        SdkManager.getInstance().onPause(mActivity);

    }

    @Override
    public void onStop(Activity activity) {

     
    }

    @Override
    public void onDestroy(Activity activity) {
        // The SDK is given the activity saved by init, so the call needs init to have run first.
        SdkManager.getInstance().onDestroy(mActivity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

      
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

      
    }

    @Override
    public void onRequestPermissionsResult( Integer requestCode, String[] permissions, Integer[] grantResults) {

        // The SDK takes an int[], so each Integer is unboxed one by one. A null element would
        // throw NullPointerException, and an empty array gives an empty int[].
        int[] temp = new int[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            temp[i] = grantResults[i];
        }
        SdkManager.getInstance().requestPermission(requestCode, permissions, temp);
    }
}
