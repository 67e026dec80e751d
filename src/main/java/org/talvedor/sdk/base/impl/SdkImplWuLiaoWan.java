/*
 * Starts KyzhLib payments for the wuliaowan channel; everything other than name, version and
 * charge comes from SdkImplZhuoYue. charge reads five order fields and passes them to
 * KyzhLib.startPay.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.PayListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.model.PayModel;

/**
 * 渠道标识：wuliaowan
 * 渠道版本：1.0
 * 渠道内容表存内容：1.初始化必须存的值（没有请填空）
 */
public class SdkImplWuLiaoWan extends SdkImplZhuoYue {


    @Override
    // 渠道别名，必须自己指定 ***必填项***
    public String getChannelName() { return "wuliaowan"; }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public void charge(Activity activity, PayModel model, JSONObject jsonObj) {
        try {
            // Camel-case keys with a capital C on Charid differ from the base class keys; a
            // missing key throws JSONException and the payment is skipped.
            String cpOrderId = jsonObj.getString("cpOrderId");
            String serverId = jsonObj.getString("serverId");
            String amount = jsonObj.getString("amount");
            String extinfo = jsonObj.getString("extinfo");
            String charid = jsonObj.getString("Charid");

            // charid goes ahead of extinfo in the call, and the result is not sent back to the
            // game.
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
