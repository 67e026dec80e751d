/*
 * Adapts the TuWeiLiuWangLuo channel on top of SdkImplZhuoYue, replacing role reporting and
 * payment with KyzhLib calls looked up by reflection. Role login, creation and upgrade all funnel
 * into sendRoleInfo, which calls pushRoleInfoNew with the activity, six role strings and the
 * shared guestLoginListener. charge reads six order fields from the JSON object and calls a
 * startPay overload with the shared payListener. Lookup or invocation failures are only printed,
 * so callers get no failure signal from either path.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.util.Log;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.PayListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.Logger;

/**
 * 渠道标识：TuWeiLiuWangLuo
 * 渠道版本：1.0.1
 * 渠道内容表存内容：1.初始化必须存的值（没有请填空）
 */
public class SdkImplTuWeiLiuWangLuo extends SdkImplZhuoYue {

    // 渠道版本号
    @Override
    public String getChannelVersion() {
        return "1.0.1";
    }

    // 渠道别名，必须自己指定 ***必填项***
    @Override
    public String getChannelName() { return "TuWeiLiuWangLuo"; }


    @Override
    public void roleLogin(Activity activity, RoleModel model) {
        // All three role events send the same payload; the base class's sendRoleInfo is private,
        // so this class declares its own and overrides each role method to reach it.
        sendRoleInfo(activity, model);
    }

    @Override
    public void roleCreate(Activity activity, RoleModel model) {
        sendRoleInfo(activity, model);
    }

    @Override
    public void roleUpgrade(Activity activity, RoleModel model) {
        sendRoleInfo(activity, model);
    }

    private void sendRoleInfo(Activity activity, RoleModel model) {
        String role_name = model.roleName;//角色名
        String charid = model.roleId;//角色ID
        String level =  model.roleLevel;//角色等级
        String power = model.fighting;//战斗力
        String serverid = model.serverId;//区服ID
        String servername = model.serverName;//区服名

        try {
            // getMethod finds only a public method whose parameters match this exact list of
            // Activity, six Strings and GuestLoginListener; any other signature throws
            // NoSuchMethodException.
            Method pushRoleInfoNew = KyzhLib.class.getMethod("pushRoleInfoNew",
                    Activity.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    GuestLoginListener.class
                    );
            // KyzhLib.class is passed as the receiver, which Method.invoke ignores when the target
            // method is static.
            pushRoleInfoNew.invoke(KyzhLib.class,
                    activity,
                    role_name,
                    charid,
                    level,
                    power,
                    serverid,
                    servername,
                    guestLoginListener);
            Logger.d("invoke sdk init method end");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by every role report; both callbacks are empty, so report results go nowhere.
     */
    GuestLoginListener guestLoginListener = new GuestLoginListener() {
        @Override
        public void success() {

        }

        @Override
        public void error(String s) {

        }
    };

    //创建支付回调
    PayListener payListener = new PayListener() {
        @Override
        public void success(String s) {

        }

        @Override
        public void error(String s) {

        }
    };

    @Override
    public void charge(Activity activity, PayModel model, JSONObject jsonObj) {
        try {
            // Unlike the other channels, appId and payKey are also taken from the order JSON; any
            // missing key throws JSONException and skips the payment.
            String appId = jsonObj.getString("appId");
            String payKey = jsonObj.getString("payKey");
            String gameName = jsonObj.getString("gameName");

            String gameAreaService = jsonObj.getString("gameAreaService");
            String orderAmount = jsonObj.getString("orderAmount");
            String gameOrder = jsonObj.getString("gameOrder");
            // Logs the game order id at error level under the tag ====charge.
            Log.e("====charge",gameOrder);

            try {
                // This lookup takes Activity, six Strings and a PayListener, which differs from
                // the base class call to startPay that passes only five strings.
                Method startPay = KyzhLib.class.getMethod("startPay",
                        Activity.class,
                        String.class,
                        String.class,
                        String.class,
                        String.class,
                        String.class,
                        String.class,
                        PayListener.class
                        );
                startPay.invoke(KyzhLib.class,
                        activity,
                        appId,
                        payKey,
                        gameName,
                        gameAreaService,
                        orderAmount,
                        gameOrder,
                        payListener);
                Logger.d("invoke sdk init method end");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
