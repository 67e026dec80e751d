/*
 * Extends SdkImplGuaiWan, overriding channel name and version, charge, and controlFlow, which
 * becomes a no-op. charge builds a YOUYI OrderInfo from jsonData keys (Amount, ProductName,
 * PropsDesc, Extra_param, ExtendInfo) and payModel's server and role fields, then submits it
 * through YOUYIApiFactory.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.youyisdk.open.OrderInfo;
import com.youyisdk.open.PayCallback;
import com.youyisdk.open.YOUYIApiFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.model.PayModel;

public class SdkImplHongMao extends SdkImplGuaiWan {
    @Override
    public String getChannelVersion() {
        return "2.0";
    }

    @Override
    public String getChannelName() {
        return "hongmao";
    }

    /***
     * 底层SDK支付
     * @param activity   activity
     * @param payModel   支付
     * @param jsonData   支付数据
     */
    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {

        OrderInfo order = new OrderInfo();

        try {
            // setAmount(double) is resolved by reflection at run time; if it is absent,
            // NoSuchMethodException is caught below and pay is not attempted.
            Method setAmountMethod = OrderInfo.class.getMethod("setAmount", double.class);
            setAmountMethod.invoke(order, jsonData.getDouble("Amount"));

            order.setProductName(jsonData.getString("ProductName"));
            order.setProductDesc(jsonData.getString("PropsDesc"));
            order.setServerName(payModel.serverName);
            order.setGameServerId(payModel.serverId);
            order.setRoleName(payModel.roleName);
            order.setRoleId(payModel.roleId);
            order.setRoleLevel(payModel.roleLevel);
            order.setExtra_param(jsonData.getString("Extra_param"));
            order.setExtendInfo(jsonData.getString("ExtendInfo"));

            YOUYIApiFactory.getYOUYIApi().pay(activity, order, new PayCallback() {
                // The callback body is empty, so the pay result string is discarded.
                @Override
                public void callback(String s) { }
            });
        } catch (JSONException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Any failure before pay only prints a stack trace; no result is reported.
            e.printStackTrace();
        }

    }

    @Override
    public void controlFlow(Activity activity, boolean isShow) {

    }
}
