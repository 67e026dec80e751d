/*
 * Routes payments for the youwan channel to KyzhLib.startPay, inheriting init, login and role
 * reporting from SdkImplZhuoYue. Only the channel name, version and the JSON keys read by charge
 * differ from the base class.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.PayListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.model.PayModel;

/**
 * 渠道标识：youwan
 * 渠道版本：2.0
 * 渠道内容表存内容：1.初始化必须存的值（没有请填空）
 */
public class SdkImplYouWan extends SdkImplZhuoYue {

    // 渠道版本号
    @Override
    public String getChannelVersion() {
        return "2.0";
    }

    // 渠道别名，必须自己指定 ***必填项***
    @Override
    public String getChannelName() { return "youwan"; }

    @Override
    public void charge(Activity activity, PayModel model, JSONObject jsonObj) {
        try {
            // These keys are camel-case, with Charid capitalised; if any is absent, getString
            // throws JSONException, which is printed, and no payment call is made.
            String cpOrderId = jsonObj.getString("cpOrderId");
            String serverId = jsonObj.getString("serverId");
            String amount = jsonObj.getString("amount");
            String extinfo = jsonObj.getString("extinfo");
            String charid = jsonObj.getString("Charid");

            // extinfo is passed last even though it is read before charid, and neither listener
            // callback reports back to the game.
            KyzhLib.startPay(activity, cpOrderId, serverId, amount, charid, extinfo, new PayListener() {
                @Override
                public void success(String str) {

                }

                @Override
                // 支付失败
                public void error(String str) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
