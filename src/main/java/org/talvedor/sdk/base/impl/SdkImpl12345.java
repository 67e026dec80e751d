/*
 * Adapts the common SDK interfaces to the SboRan SDK reached through SdkManager.defaultSDK(),
 * turning its numeric result codes into CallbackCode values. Every result, failures included,
 * reaches the host through PolyListener.onSuccess, so the listener has to branch on the code.
 * privateauthorization or init stores the listener and activity in fields that the later login,
 * payment, role-upload and back-key callbacks read, so one of them has to run first. Lifecycle and
 * application hooks forward straight to the SDK. A successful login sets the isLogin flag that
 * controlFlow checks.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.sboran.game.sdk.SDKCallBackListener;
import com.sboran.game.sdk.SDKCallbackListenerNullException;
import com.sboran.game.sdk.SboRanSdkSetting;
import com.sboran.game.sdk.SdkManager;
import com.sboran.game.sdk.data.bean.GameRoleInfo;
import com.sboran.game.sdk.platform.PayData;
import com.sboran.game.sdk.util.SboRanApplicationUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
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

public class SdkImpl12345 implements  CommonInterface, IActivityCycle,IApplication {
    /**
     * Becomes true only when a login callback with code 210 parses its token; nothing in this
     * class sets it back to false, so it stays true after logout or an account switch.
     */
    protected boolean isLogin;
    /**
     * Written only by setUserId; login does not fill it, so getUserId returns null until the host
     * calls setUserId.
     */
    private String sdkUserId;
    /**
     * Set true only when initSDK reports code 101.
     */
    protected boolean isInit = false;
    /**
     * Shared by the login, payment and role-upload callbacks; it stays null until
     * privateauthorization or init runs, and a callback that fires while it is null throws
     * NullPointerException.
     */
    private PolyListener mPolyListener;
    /**
     * The activity that onKeyDown's exit callbacks finish and build dialogs on; it is the one
     * passed to the most recent privateauthorization or init call.
     */
    private Activity mActivity;

    @Override
    public void privateauthorization(Activity activity, PolyListener polyListener) {
        //授权
        mPolyListener = polyListener;
        mActivity = activity;
        // Authorization is reported as successful at once, without any call into the SDK.
        polyListener.onSuccess(CallbackCode.CallBack_PrivateauthorizationSuccess, "授权成功");
    }

    @Override
    public void init(Activity activity, InitModel initModel, final PolyListener polyListener) {
        // The SDK's onCreate hook runs before initSDK, with the same activity.
        SdkManager.defaultSDK().onCreate(activity);
        mPolyListener = polyListener;
        mActivity = activity;
        //初始化
        try {
            // initMaps must hold the keys Appid and Appkey; a missing key passes null to the
            // setter, and a null initModel throws NullPointerException, which the catch below does
            // not cover.
            LinkedHashMap<String, String> initMaps = (initModel.initMaps);
            String appid = initMaps.get("Appid");
            String appkey = initMaps.get("Appkey");

            SboRanSdkSetting sboranSdkSetting = new SboRanSdkSetting();
            sboranSdkSetting.setAppid(appid);
            sboranSdkSetting.setAppkey(appkey);
            // Debug mode is fixed on here; setDebug does not change it.
            sboranSdkSetting.setDEBUG(true);
            sboranSdkSetting.setOrientation(0);
            SdkManager.defaultSDK().initSDK(activity, sboranSdkSetting, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // Only code 101 counts as success; 103 and any other code, say 102, both
                    // become CallBack_StartFail.
                    switch (code) {
                        case 101:
                            isInit = true;
                            polyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
                            break;
                        case 103:
                            polyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
                            break;
                        default:
                            polyListener.onSuccess(CallbackCode.CallBack_StartFail, "初始化失败");
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();

        }

        // Registered on each init call; codes 215 and 216 both become CallBack_LoginExit and
        // differ only in message, while other codes are dropped. It reads the polyListener
        // argument, not the field.
        SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                if (code == 215) {
                    polyListener.onSuccess(CallbackCode.CallBack_LoginExit, "注销账号");
                } else if (code == 216) {
                    polyListener.onSuccess(CallbackCode.CallBack_LoginExit, "切换账号成功");
                }
            }
        });
    }

    @Override
    public void login(final Activity activity, LoginModel loginModel) {
        //聚合SDK实现方法
        try {
            SdkManager.defaultSDK().login(activity, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // Label order does not change matching: 210 and 212 hit their own cases even
                    // though default is written between them, and every other code becomes
                    // CallBack_LoginFail.
                    switch (code) {
                        case 210:
                            try {
                                // msg must be JSON with a token field; for example,
                                // {"token":"abc"} gives the map {token=abc}. If parsing fails, the
                                // stack trace is printed, the listener hears nothing and isLogin
                                // stays as it was.
                                JSONObject jsonObject = new JSONObject(msg);
                                String token = jsonObject.getString("token");
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("token",token);
                                isLogin = true;
                                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
                                // The SDK's floating button appears here after each successful
                                // login; controlFlow adds none.
                                SdkManager.defaultSDK().showFloatingButton(activity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "登录失败");
                            break;
                        case 212:
                            mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "取消登录");
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * reLogin runs the same SDK login flow as login, with the same callback codes and results.
     */
    @Override
    public void reLogin(final Activity activity, LoginModel loginModel) {
        //调用聚合实现方法
        login(activity, loginModel);
    }

    @Override
    public void charge(final Activity activity, PayModel payModel, JSONObject jsonData) {
        //聚合SDK支付实现方法
        String productName = null;
        String money = null;
        String ProductDec = null;
        String ProductId = null;
        String ProductCount = null;
        String CurrencyName = null;
        String ExchangeRate = null;
        String ExtInfo = null;
        String ServerId = null;
        String ServerName = null;
        String RoleId = null;
        String RoleName = null;
        String RoleLevel = null;
        String Balance = null;
        String RoleVip = null;
        String PartyName = null;
        // Every listed key is required; one missing key throws JSONException, which skips the
        // payment and reports CallBack_PayFail.
        try {
            productName = jsonData.getString("productName");
            money = jsonData.getString("money");
            ProductDec = jsonData.getString("productDesc");
            ProductId = jsonData.getString("productId");
            ProductCount = jsonData.getString("productCount");
            CurrencyName = jsonData.getString("currencyName");
            ExchangeRate = jsonData.getString("exchangeRate");
            ExtInfo = jsonData.getString("extInfo");
            ServerId = jsonData.getString("serverId");
            ServerName = jsonData.getString("serverName");
            RoleId = jsonData.getString("roleId");
            RoleName = jsonData.getString("roleName");
            RoleLevel = jsonData.getString("roleLevel");
            Balance = jsonData.getString("balance");
            RoleVip = jsonData.getString("roleVip");
            PartyName = jsonData.getString("partyName");

            PayData mPayData = new PayData();
            // A non-numeric money, productCount or exchangeRate throws NumberFormatException,
            // which is reported as CallBack_PayFail like a missing key.
            mPayData.setMoney(Float.valueOf(money));
            mPayData.setProductName(productName);
            mPayData.setProductDec(ProductDec);
            mPayData.setProductId(ProductId);
            // productCount and exchangeRate go through Integer.valueOf, so "10" passes but "10.0"
            // ends in CallBack_PayFail, while money uses Float.valueOf and accepts "6.00".
            mPayData.setProductCount(Integer.valueOf(ProductCount));
            mPayData.setCurrencyName(CurrencyName);
            mPayData.setExchangeRate(Integer.valueOf(ExchangeRate));
            mPayData.setExtInfo(ExtInfo);
            mPayData.setServerId(ServerId);
            mPayData.setServerName(ServerName);
            mPayData.setRoleId(RoleId);
            mPayData.setRoleName(RoleName);
            mPayData.setRoleLevel(RoleLevel);
            // An empty balance becomes 0.0 instead of reaching Float.valueOf; "12.5" gives 12.5,
            // and a non-numeric value such as "abc" ends in CallBack_PayFail.
            if (Balance.length() > 0) {
                mPayData.setBalance(Float.valueOf(Balance));
            } else {
                mPayData.setBalance(0.0F);
            }
            mPayData.setRoleVip(RoleVip);
            mPayData.setPartyName(PartyName);
            try {
                SdkManager.defaultSDK().pay(activity, mPayData, new SDKCallBackListener() {
                    @Override
                    public void callBack(int i, String s) {
                        // 223 is success, 222 is failure and 221 is cancellation, which is
                        // reported as CallBack_PayExit; any other code produces no callback.
                        switch (i) {
                            case 223:
                                mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "支付成功");
                                break;
                            case 222:
                                mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "支付失败");
                                break;
                            case 221:
                                mPolyListener.onSuccess(CallbackCode.CallBack_PayExit, "支付已取消");
                                break;
                        }
                    }
                });

            } catch (SDKCallbackListenerNullException e) {
                // Unlike a bad field, this failure is only printed; the listener gets no payment
                // result.
                e.printStackTrace();
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // The exception message becomes the failure text sent to the listener.
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, e.getMessage());
        }

    }

    /**
     * Exit goes through onKeyDown; showExitView does nothing and hasExitView reports false.
     */
    @Override
    public void showExitView(Activity activity) {
    }

    @Override
    public boolean hasExitView() {
        return false;
    }

    /**
     * No real-name page is opened; the call has no effect.
     */
    @Override
    public void openRealNamePage(Activity activity) {
    }

    @Override
    public void setDebug(boolean b) {
        //聚合SDK需在代码中设置
    }

    /**
     * Always returns false without showing anything.
     */
    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    /**
     * Returns at once before login, and does nothing after login either, since the login callback
     * shows the floating button.
     */
    @Override
    public void controlFlow(Activity activity, boolean isfloat) {
        //悬浮框
        if(!isLogin){ return;}
        //聚合有自己的悬浮框，在登录成功后显示

    }

    @Override
    public void roleLogin(final Activity activity, RoleModel roleModel) {
        //角色登录,
        //调用聚合实现方法
        sendRoleInfo(activity, roleModel, 2);
    }

    @Override
    public void roleCreate(final Activity activity, RoleModel roleModel) {

        //角色创建
        //调用聚合实现方法
        sendRoleInfo(activity, roleModel, 1);
    }

    @Override
    public void roleUpgrade(final Activity activity, RoleModel roleModel) {

        //角色升级
        //调用聚合实现方法
        sendRoleInfo(activity, roleModel, 3);
    }

    /**
     * Copies roleModel into a GameRoleInfo and reports it. roleCreateTime and roleLastMoney pass
     * through Long.valueOf and Float.valueOf, and no exception from them is caught here, so it
     * reaches the caller of roleLogin, roleCreate or roleUpgrade.
     */
    private void sendRoleInfo(final Activity activity, RoleModel roleModel, int type) {
        //聚合SDK角色上传方法实现
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerId(roleModel.serverId);
        gameRoleInfo.setServerName(roleModel.serverName);
        gameRoleInfo.setRoleId(roleModel.roleId);
        gameRoleInfo.setRoleName(roleModel.roleName);
        gameRoleInfo.setRoleLevel(roleModel.roleLevel);
        gameRoleInfo.setRoleCTime(Long.valueOf(roleModel.roleCreateTime));
        gameRoleInfo.setBalance(Float.valueOf(roleModel.roleLastMoney));
        gameRoleInfo.setRoleVip(roleModel.vipLevel);
        // Reincarnation is always sent as "0", whatever the role.
        gameRoleInfo.setReincarnation("0");
        gameRoleInfo.setFightingCapacity(roleModel.fighting);    //战力
        gameRoleInfo.setPartyName(roleModel.partyName);
        // The upload type is the type argument: 1 create, 2 login, 3 level-up.
        gameRoleInfo.setUploadType(type);
        try {
            SdkManager.defaultSDK().reportGameRole(activity, gameRoleInfo, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    // Code 231 yields CallBack_CreatRole for every upload type, login and level-up
                    // included, and 232 yields CallBack_CreatRoleFail; other codes send nothing.
                    switch (i) {
                        case 231:
                            mPolyListener.onSuccess(CallbackCode.CallBack_CreatRole, "角色上传成功");
                            break;
                        case 232:
                            mPolyListener.onSuccess(CallbackCode.CallBack_CreatRoleFail, "角色上传失败");
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            // A listener exception here is only printed, so no upload result is sent.
            e.printStackTrace();
        }

    }

    @Override
    public String getUserId() {
        return sdkUserId;
    }

    @Override
    public void setUserId(String uid) {
        sdkUserId = uid;
    }

    /**
     * Fixed values for this channel, not read from the SDK.
     */
    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public String getChannelName() {
        return "12345";
    }

    /**
     * The lifecycle hooks below each forward their arguments unchanged to the matching SdkManager
     * method, so the SDK sees only the events the host passes on.
     */
    @Override
    public void onDestroy(Activity activity) {
        SdkManager.defaultSDK().onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {
        SdkManager.defaultSDK().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SdkManager.defaultSDK().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SdkManager.defaultSDK().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SdkManager.defaultSDK().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SdkManager.defaultSDK().onStop(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
        SdkManager.defaultSDK().onActivityResult(activity, i, i1, intent);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        SdkManager.defaultSDK().onNewIntent(activity, intent);
    }

    /**
     * Application creation is forwarded to SboRanApplicationUtils; attachBaseContext below does
     * nothing.
     */
    @Override
    public void onCreateApplication(Application context) {
        SboRanApplicationUtils.onCreate(context);
    }

    @Override
    public void attachBaseContext(Application context, Context base) {

    }


    // 拦截返回键
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Only a back-key press with ACTION_DOWN goes to the SDK, and its exitGame result is
        // returned; any other key or action returns true without reaching the SDK.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return SdkManager.defaultSDK().exitGame(mActivity, keyCode, event, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    // Code 241 finishes mActivity and kills the process at once; 243 asks the
                    // player first; other codes do nothing.
                    switch (i) {
                        case 241:
                            mActivity.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            break;
                        case 243:
                            // Cancel only dismisses the dialog; confirm finishes mActivity and
                            // kills the process, as code 241 does.
                            new AlertDialog.Builder(mActivity).setMessage("是否退出游戏？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    mActivity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }).create().show();
                            break;
                    }
                }
            });

        }
        return true;
    }


}
