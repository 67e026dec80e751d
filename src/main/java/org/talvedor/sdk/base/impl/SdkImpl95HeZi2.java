/*
 * Connects the shared channel interface and the application hooks to the 95hezi2 game SDK reached
 * through SDKAPI. init reads APP_ID, LOGIN_KEY and PAY_KEY from the init model and registers one
 * account listener. Every login and logout result arrives through that listener and is mapped by
 * event type to a CallbackCode. charge builds pay parameters from JSON and gets its result through
 * a listener created for each call. All three role events share one submit path. The exit view,
 * debug, float window, real-name and onDestroy calls do nothing here.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tellerel.gamesdk.GameInfoSetting;
import com.tellerel.gamesdk.api.SDKAPI;
import com.tellerel.gamesdk.b.b.a_2;
import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;
import com.tellerel.gamesdk.bean.params.GameRoleParams;
import com.tellerel.gamesdk.bean.params.PayParams;
import com.tellerel.gamesdk.listener.AccountCallBackLister;
import com.tellerel.gamesdk.listener.InitCallBackLister;
import com.tellerel.gamesdk.listener.PurchaseCallBackListener;
import com.tellerel.sdk2.init.KyzhSdk;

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

public class SdkImpl95HeZi2 implements CommonInterface, IApplication {


    private Activity mActivity;
    private PolyListener mPolyListener;

    private boolean isInit;

    /**
     * Filled only through setUserId; the login event sends the player id in its map but does not
     * store it here.
     */
    private String sdkUserId;

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public String getChannelName() {
        return "95hezi2";
    }

    @Override
    public void privateauthorization(Activity activity, final PolyListener polyListener) {
        // Stores the listener so it is already set when this runs before init; success is reported
        // at once without any SDK call.
        mPolyListener = polyListener;
        mActivity = activity;



        mPolyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess,"授权成功");
    }

    @Override
    public void init(Activity activity, InitModel initModel, final PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;

        Logger.d("sdk init activity = " + activity.toString());



        // The three keys are read from initMaps rather than manifest meta-data and are passed into
        // GameInfoSetting as they are.
        String appId = initModel.initMaps.get("APP_ID");
        String loginKey = initModel.initMaps.get("LOGIN_KEY");
        String payKey = initModel.initMaps.get("PAY_KEY");

        GameInfoSetting gameInfoSetting=new GameInfoSetting(appId,loginKey,payKey);
        // accountCallBackLister is a field initialized when the object is built, so it already
        // exists here even though it is declared below; later login and logout results arrive
        // through it rather than through login.
        SDKAPI.getInstance().init(activity, gameInfoSetting, accountCallBackLister, new InitCallBackLister() {
            @Override
            public void onSuccess() {
                mPolyListener.onSuccess(CallbackCode.CallBack_Start,"初始化成功");
            }

            @Override
            public void onFailure(int i, String s) {
                // The SDK's code i and message s are dropped, and only a fixed text is reported.
                mPolyListener.onSuccess(CallbackCode.CallBack_StartFail,"初始化失败");
            }
        });

    }


    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // Returns at once; the result is delivered as an account event to accountCallBackLister.
        SDKAPI.getInstance().login(activity);
    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // A relogin is an ordinary login, with no logout issued first.
        login(activity, loginModel);
    }

    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {

        // Every field is read with getString, so any missing key throws JSONException before pay
        // is reached. That is reported as CallBack_PayFail.
        try {
            // JSON keys map to setters as read here: serverId feeds setServerID, extInfo feeds
            // setExtension, and productName feeds both setProductName and setProductId.
            PayParams payParams = new PayParams();
            payParams.setProductName(jsonData.getString("productName"));
            payParams.setProductDesc(jsonData.getString("productDesc"));
            payParams.setProductId(jsonData.getString("productName"));
            payParams.setMoney(jsonData.getString("money"));
            payParams.setRoleID(jsonData.getString("roleID"));
            payParams.setRoleName(jsonData.getString("roleName"));
            payParams.setRoleLevel(jsonData.getString("roleLevel"));
            payParams.setServerID(jsonData.getString("serverId"));
            payParams.setServerName(jsonData.getString("serverName"));
            payParams.setNotifyUrl(jsonData.getString("notifyUrl"));
            payParams.setExtension(jsonData.getString("extInfo"));
            payParams.setGorder(jsonData.getString("gorder"));
            // A new listener is made for each charge; onOrderId and onComplete report nothing, so
            // only success, failure and cancel reach the caller.
            SDKAPI.getInstance().pay(activity, payParams, new PurchaseCallBackListener() {
                @Override
                public void onOrderId(String s) {

                }

                @Override
                public void onSuccess() {
                    String message = "支付成功";
                    mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess,message);
                }

                @Override
                public void onFailure(int i, String s) {
                    // The numeric error i is appended after fixed text and the message s is
                    // dropped; for i = 3 the message ends in "错误:\n3".
                    String message = "支付失败" + "\n" + ":" + "\n" + "错误:" + "\n"+i;
                    mPolyListener.onSuccess(CallbackCode.CallBack_PayFail,message);
                }

                @Override
                public void onCancel() {
                    String message = "支付取消" + "\n" + ":" + "\n" + "错误:" + "\n";
                    // Same layout as the failure text, but with no code at the end.
                    mPolyListener.onSuccess(CallbackCode.CallBack_PayExit,message);
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, e.getMessage());
        }
    }

    @Override
    public void showExitView(Activity activity) {

    }

    @Override
    public boolean hasExitView() {
        // false matches the empty showExitView, since this channel shows no exit dialog of its
        // own.
        return false;
    }

    @Override
    public void openRealNamePage(Activity activity) {

    }

    @Override
    public void setDebug(boolean b) {

    }

    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    @Override
    public void controlFlow(Activity activity, boolean isShow) {

    }

    /**
     * 提交角色
     */
    private void sendRoleInfo(Activity activity, RoleModel roleModel) {



        // power and fighting both hold roleModel.fighting; power is sent as a string, and fighting
        // is parsed for the report id.
        String role_name = roleModel.roleName;
        String level = roleModel.roleLevel;
        String power = roleModel.fighting;
        String serverid = roleModel.serverId;
        String servername = roleModel.serverName;
        String roleId = roleModel.roleId;
        String fighting = roleModel.fighting;

        // fighting is parsed to an int and falls back to 0 on any exception; for example "1500"
        // gives 1500, while "abc" or null gives 0.
        int fightingValue = 0;
        try{
            fightingValue = Integer.valueOf(fighting);
        }catch(Exception e){

        }

        GameRoleParams gameRoleParams = new GameRoleParams();
        // The parsed fighting value is what goes into setReportId.
        gameRoleParams.setReportId(fightingValue);
        gameRoleParams.setRoleId(roleId);
        gameRoleParams.setRoleName(role_name);
        gameRoleParams.setRoleLevel(level);
        gameRoleParams.setPower(power);
        gameRoleParams.setServerId(serverid);
        gameRoleParams.setServerName(servername);
        SDKAPI.getInstance().submitRoleInfo(activity, gameRoleParams);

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
        this.sdkUserId = userId;
    }

    @Override
    public void onDestroy(Activity activity) {

    }


    /**
     * Created when the object is built so init can pass it to SDKAPI; event types other than those
     * checked below report nothing.
     */
    private AccountCallBackLister accountCallBackLister = new AccountCallBackLister() {
        @Override
        public void onAccountEventCallBack(AccountEventResultInfo accountEventResultInfo) {
            // 1000/1003: 登录成功
            if (accountEventResultInfo.getEventType()==1000||accountEventResultInfo.getEventType()==1003) {

                Map<String,String> map = new HashMap<>();
                // token and uid are taken from the event's player info and sent as a map under
                // CallBack_Login.
                map.put("token",accountEventResultInfo.getPlayerInfo().getToken());
                map.put("uid",accountEventResultInfo.getPlayerInfo().getPlayerId());
                mPolyListener.onSuccess(CallbackCode.CallBack_Login,map);
            } else if(accountEventResultInfo.getEventType()==1001||accountEventResultInfo.getEventType()==1004){

                // 1001 and 1004 become CallBack_LoginFail, 1002 and 1005 become
                // CallBack_LoginClose, and 1006 and 1007 become the logout success and failure
                // codes.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail,"登录失败");
            } else if(accountEventResultInfo.getEventType()==1002||accountEventResultInfo.getEventType()==1005){

                mPolyListener.onSuccess(CallbackCode.CallBack_LoginClose,"登录取消");
            } else if(accountEventResultInfo.getEventType()==1006){

                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit,"注销账号成功");
            } else if(accountEventResultInfo.getEventType()==1007){

                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail,"注销账号失败");

            }
        }

    };

    @Override
    public void onCreateApplication(Application application) {
        // KyzhSdk receives the Application when the host calls this hook.
        KyzhSdk.init(application);
    }


    @Override
    public void attachBaseContext(Application application, Context context) {
        a_2.a().a(application, context, true);
    }
}
