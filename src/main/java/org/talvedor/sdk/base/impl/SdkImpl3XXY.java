/*
 * Adapts the XXY channel SDK to CommonInterface: each call goes to XXYSdk.getInstance(activity),
 * and every XXY callback becomes mPolyListener.onSuccess with a CallbackCode, failures included,
 * so results are told apart by code and not by method. init or privateauthorization must run
 * first, because they are the only places that set mPolyListener, which later callbacks use. init
 * reads APP_ID and APP_KEY from initModel.initMaps, login hands uid and token over as a map, and
 * role login, creation and upgrade all send the same role update.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.XXYSdk;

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

/**
 * 渠道标识：xxy
 * 渠道版本：1.0
 * 渠道内容表存内容：1.初始化必须存的值 APP_ID、APP_KEY
 */
public class SdkImpl3XXY implements CommonInterface {

    private Activity mActivity;
    /**
     * Set by init or privateauthorization; every XXY result is reported through it.
     */
    private PolyListener mPolyListener;
    /**
     * Filled only through setUserId; login passes the uid in its result map instead.
     */
    private String sdkUserId;

    @Override
    public String getChannelName() {
        return "xxy";
    }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        mPolyListener = polyListener;
        mActivity = activity;
        // Reports success at once, without calling into XXY.
        polyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功");
    }

    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        mActivity = activity;
        mPolyListener = polyListener;
        // Without an init map, CallBack_StartFail is reported and XXY is never initialized.
        if (initModel.initMaps == null) {
            mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
            return;
        }
        // A key missing from the map is passed to XXY as null.
        XXYSdk.getInstance(activity).init(activity, initModel.initMaps.get("APP_ID"), initModel.initMaps.get("APP_KEY"),
                new XXYManagerListener.InitSdkListener() {
                    @Override
                    public void initSdkSuccess(String code, String token) {
                        // The code and token from XXY are not passed on, only the fixed message.
                        mPolyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
                    }

                    @Override
                    public void initSdkFail(String msg) {
                        mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, msg);
                    }
                });
    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        XXYSdk.getInstance(activity).login(activity, new XXYManagerListener.LoginListener() {
            @Override
            public void loginSuccess(String token, String uniId) {
                // Result map: uid is XXY's uniId, token is passed through as given.
                Map<String, String> map = new HashMap<>();
                map.put("uid", uniId);
                map.put("token", token);
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
            }

            @Override
            public void loginFail(String msg) {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, msg);
            }
        });
    }

    /**
     * 切换账号：经 XXY 的退出登录对话框注销，回调 CallBack_LoginExit，由游戏重新登录。
     */
    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        XXYSdk.getInstance(activity).showLogoutDialog(activity, new XXYManagerListener.ExitLoginListener() {
            @Override
            public void exitLoginSuccess() {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit, "");
            }

            @Override
            public void exitLoginFail(String msg) {
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail, msg);
            }
        });
    }

    /**
     * jsonData must carry cpOrderId and money; goods, server, role and extra come from payModel.
     */
    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {
        try {
            // getString throws JSONException when cpOrderId or money is missing; then no payment
            // starts and no callback is sent.
            XXYSdk.getInstance(activity).pay(activity, jsonData.getString("cpOrderId"), jsonData.getString("money"),
                    payModel.productName, payModel.serverId, payModel.roleId, payModel.extra,
                    new XXYManagerListener.PayListener() {
                        @Override
                        public void paySuccess() {
                            mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "支付成功");
                        }

                        @Override
                        public void payExit() {
                            // Leaving the payment has its own code, separate from payment failure.
                            mPolyListener.onSuccess(CallbackCode.CallBack_PayExit, "支付取消");
                        }

                        @Override
                        public void payFail(String msg) {
                            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExitView(Activity activity) {
        XXYSdk.getInstance(activity).showExitDialog(activity);
    }

    @Override
    public boolean hasExitView() {
        // Always true: this channel supplies its own exit dialog through showExitView.
        return true;
    }

    /** The game tool float goes with the activity it floats over. */
    @Override
    public void onDestroy(Activity activity) {
        XXYSdk.getInstance(activity).hideGameTool();
    }

    @Override
    public void openRealNamePage(Activity activity) {
        XXYSdk.getInstance(activity).realNameAuth(activity, new XXYManagerListener.RealNameAuthListener() {
            @Override
            public void realNameAuthSuccess(String realName, String cardNo) {
                // Only the real name is passed on; cardNo is not.
                mPolyListener.onSuccess(CallbackCode.CallBack_Renzheng, realName);
            }

            @Override
            public void realNameAuthFail(String msg) {
                mPolyListener.onSuccess(CallbackCode.CallBack_RenzhengFail, msg);
            }
        });
    }

    @Override
    public void setDebug(boolean debug) {

    }

    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    /** The float is XXY's game tool: its click opens the user centre. */
    @Override
    public void controlFlow(Activity activity, boolean isShow) {
        // Shows the float when isShow is true and hides it otherwise.
        if (isShow) {
            XXYSdk.getInstance(activity).showGameTool();
        } else {
            XXYSdk.getInstance(activity).hideGameTool();
        }
    }

    /**
     * Shared by the three role hooks: serverId, serverName, roleId, roleName and roleLevel go to
     * XXY, and the outcome comes back as CallBack_Role or CallBack_RoleFail.
     */
    private void sendRoleInfo(Activity activity, RoleModel roleModel) {
        XXYSdk.getInstance(activity).updateRoleInfo(roleModel.serverId, roleModel.serverName, roleModel.roleId,
                roleModel.roleName, roleModel.roleLevel, new XXYManagerListener.UpdateRoleListener() {
                    @Override
                    public void updateRoleSuccess() {
                        mPolyListener.onSuccess(CallbackCode.CallBack_Role, "");
                    }

                    @Override
                    public void updateRoleFail(String msg) {
                        mPolyListener.onSuccess(CallbackCode.CallBack_RoleFail, msg);
                    }
                });
    }

    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
        // Role login, creation and upgrade send the same update, so XXY is not told which event
        // happened.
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
