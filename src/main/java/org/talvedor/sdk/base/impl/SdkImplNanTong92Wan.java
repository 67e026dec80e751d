/*
 * Starts KyzhLib payments for the nantong92wan channel, reusing SdkImplZhuoYue for everything
 * except channel name, version and charge. charge reads five order fields from the JSON object and
 * hands them to KyzhLib.startPay.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.PayListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.model.PayModel;

/**
 * 渠道标识：nantong92wan
 * 渠道版本：2.0
 * 渠道内容表存内容：1.初始化必须存的值（没有请填空）
 */
public class SdkImplNanTong92Wan extends SdkImplZhuoYue {

    // 渠道版本号
    @Override
    public String getChannelVersion() {
        return "2.0";
    }

    // 渠道别名，必须自己指定 ***必填项***
    @Override
    public String getChannelName() { return "nantong92wan"; }

    @Override
    public void charge(Activity activity, PayModel model, JSONObject jsonObj) {
        try {
            // Keys are camel-case with a capital C on Charid, unlike the base class keys; a
            // missing key throws JSONException, caught below, so no payment starts.
            String cpOrderId = jsonObj.getString("cpOrderId");
            String serverId = jsonObj.getString("serverId");
            String amount = jsonObj.getString("amount");
            String extinfo = jsonObj.getString("extinfo");
            String charid = jsonObj.getString("Charid");

            // The payment result is not passed on to the game's PolyListener.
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
