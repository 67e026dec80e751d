/*
 * Connects a channel game SDK, reached through the GameSdkLogic singleton, to the common
 * CommonInterface and IApplication contracts. The SDK reports results as integer codes, and these
 * are turned into CallbackCode events on a PolyListener. privateauthorization or init stores that
 * listener. login, charge and the role hooks then call the SDK and report back through the stored
 * listener. Failures are reported the same way, through onSuccess with a failure code, so the code
 * is all that tells success from failure. Init reads its settings from initModel.initMaps and
 * charge reads capitalised JSON keys. The exit, real-name, debug, person-view and floating-window
 * hooks do nothing here.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.hl.sdklibrary.call.GameSdkLogic;
import com.hl.sdklibrary.callback.SdkCallbackListener;
import com.hl.sdklibrary.mvp.model.MVPPayBean;
import com.hl.sdklibrary.mvp.model.MVPPlayerBean;
import com.hl.sdklibrary.mvp.model.MVPSdkAppInfo;
import com.hl.sdklibrary.mvp.view.RoundView;
import com.hl.sdklibrary.tools.GsonUtils;
import com.hl.sdklibrary.tools.LoggerUtils;
import com.hl.sdklibrary.tools.SPDataUtils;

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

public class SdkImplHunLuo implements CommonInterface, IApplication {
    /**
     * Set by privateauthorization and init and read by every SDK callback, so one of them must run
     * before login or charge, or the callback hits a null listener.
     */
    private PolyListener mPolyListener;
    /**
     * Only setUserId writes this, so getUserId returns null until setUserId has been called.
     */
    private String sdkUserId;
    private Activity mActivity;


    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        mPolyListener=polyListener;
        mActivity=  activity;
        // Reports success at once with no prompt, and the fixed message goes out as the payload.
        polyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功" );
    }

    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        mPolyListener=polyListener;
        mActivity=  activity;

        // Lookups are case-sensitive, so the channel entry must be keyed "chanNel". A missing key
        // gives null, and that null is set on the bean as is.
        String appId = initModel.initMaps.get("AppId");
        String appKey = initModel.initMaps.get("AppKey");
        String channel = initModel.initMaps.get("chanNel");
        MVPSdkAppInfo sdkInfoModel = new MVPSdkAppInfo();
        sdkInfoModel.setAppId(appId);
        sdkInfoModel.setAppKey(appKey);
        sdkInfoModel.setchanNel(channel);

        // The result comes back later through the callback. Code 0 is success and codes 1 to 4 are
        // failure. Any other code matches no case, so nothing is reported.
        GameSdkLogic.getInstance().sdkInit(activity, sdkInfoModel, new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                switch (code) {
                    case 0:
                        Logger.d("hunluo sdkInit SUCCESS");
                        // CallBack_Start tells the caller that init has finished, with an empty
                        // payload.
                        mPolyListener.onSuccess(CallbackCode.CallBack_Start, "");
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:{
                        Logger.e("hunluo sdkInit fail:"+data);
                        // The SDK's message becomes the payload, and only the CallBack_StartFail
                        // code marks this as a failure.
                        mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, data);
                        break;
                    }

                }
            }
        });

    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {

        // login does not store a listener of its own and uses the one saved earlier. Codes 0, 1
        // and 2 are handled, and any other code is dropped without a report.
        GameSdkLogic.getInstance().sdkLogin(activity, new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {

                switch (code) {
                    case 0:

                        // data is a JSON string. GsonUtils pulls out the token, the id, which is
                        // reported as uid, and is_adult.
                        String token = GsonUtils.getValue(data, "token");
                        String uid = GsonUtils.getValue(data, "id");
                        String isAdult = GsonUtils.getValue(data, "is_adult");

                        // The floating round view is shown on the login activity only after a
                        // successful login.
                        RoundView.getInstance().showRoundView(activity);
                        // A missing or non-integer is_adult counts as 0, so login is still reported.
                        // The parsed value is never used.
                        int adult = String.valueOf(isAdult).matches("\\d+") ? Integer.parseInt(isAdult) : 0;
                        // The map holds exactly two entries, uid and token, for example {uid=42,
                        // token=abc}.
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("uid", uid);
                        paramsMap.put("token", token);
                        mPolyListener.onSuccess(CallbackCode.CallBack_Login, paramsMap );
                        break;
                    case 1:
                    case 2:
                        // For codes 1 and 2 the SDK's raw data string is the failure payload.
                        mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, data);
                        break;


                }


            }
        });

    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {

        // A re-login is just a fresh login with the same arguments, and nothing logs the user out
        // first.
        login(activity,loginModel);
    }

    /**
     * payData keys use initial capitals and must all be present. A missing key jumps to the catch,
     * which reports CallBack_PayFail.
     */
    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject payData) {



        // Fields are filled one at a time. If any read throws, control jumps to the catch before
        // sdkPay, so the SDK is never called.
        MVPPayBean sdkPayBean = new MVPPayBean();
        try {
        sdkPayBean.setHl_user_id(payData.getString("Hl_user_id"));
        sdkPayBean.setHl_user_access_token(payData.getString("Hl_user_access_token"));
        sdkPayBean.setNotify_url(payData.getString("Notify_url"));
        sdkPayBean.setCooperator_trade_no(payData.getString("Cooperator_trade_no"));
        // Price must be an integer string, for example "600" becomes 600. A non-numeric value
        // throws NumberFormatException, which is caught and reported like a missing key.
        sdkPayBean.setPrice(Integer.parseInt(payData.getString("Price")));
        sdkPayBean.setSid(payData.getString("Sid"));
        sdkPayBean.setProduct_name(payData.getString("Product_name"));
        sdkPayBean.setProduct_desc(payData.getString("Product_desc"));
        sdkPayBean.setExtra_info(payData.getString("Extra_info"));

        // The result comes back later. Code 0 is success and codes 1 and 2 are failure, each with
        // an empty payload. Other codes are only ignored.
        GameSdkLogic.getInstance().sdkPay(activity, sdkPayBean, new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                switch (code) {
                    case 0:
                        LoggerUtils.i("支付成功-callBack data : " + data + code);
                        mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "" );
                        break;
                    case 1:
                        LoggerUtils.i("支付失败-callBack data : " + data + code);
                        mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "" );
                        break;
                    case 2:
                        LoggerUtils.i("支付失败-callBack data : " + data + code);
                        mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "" );
                    default:
                        break;
                }

            }
        });

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // Parsing fails before the SDK is reached, so the exception message is the payload
            // here rather than an empty string.
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, e.getMessage());
        }



    }

    @Override
    public void showExitView(Activity activity) {

    }

    @Override
    public boolean hasExitView() {
        // false says that this channel has no exit dialog of its own.
        return false;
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
    public void controlFlow(Activity activity, boolean visible) {

    }

    /**
     * Login, creation and upgrade all send the same snapshot: name, server name, level, and
     * serverId placed in the bean's id field.
     */
    private void sendRoleInfo(Activity activity,RoleModel roleModel){
        MVPPlayerBean playerBean = new MVPPlayerBean();
        playerBean.setName(roleModel.roleName);
        playerBean.setServer(roleModel.serverName);
        playerBean.setId(roleModel.serverId);
        playerBean.setDengji(roleModel.roleLevel);
        // Nothing comes back from this call, so the listener hears nothing about role reports.
        GameSdkLogic.getInstance().subGameInfoMethod(activity, playerBean);
    }
    /**
     * The three role events are not told apart, and each sends the same snapshot.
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
        return "1.0";
    }

    @Override
    public String getChannelName() {
        return "hunluo";
    }

    @Override
    public void onDestroy(Activity activity) {

    }



    @Override
    public void onCreateApplication(Application application) {
        // Hands the Application to SPDataUtils so that its stored data can be used later.
        SPDataUtils.init(application);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }
}
