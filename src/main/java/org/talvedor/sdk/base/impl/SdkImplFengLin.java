/*
 * Reuses SdkImplZhuoYue and replaces only the channel identity and payment. charge reads five
 * string fields from jsonData, including the role id charid, and passes them to KyzhLib.startPay.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.PayListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.model.PayModel;

/**
 * <p>
 * 疯狼
 * </p>
 */
public class SdkImplFengLin extends SdkImplZhuoYue {
    @Override
    public String getChannelVersion() {
        return "1.1.1";
    }

    @Override
    public String getChannelName() {
        return "feng_lin";
    }

    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {
        String cpOrderId;
        String serverId;
        String amount;
        String extinfo;
        // Unlike payModel-based flows, the role id must be present in jsonData under "charid".
        String charid;
        try {
            //订单号
            cpOrderId = jsonData.getString("cpOrderId");
            //服务器ID
            serverId = jsonData.getString("serverId");
            //支付的游戏币数量
            amount = jsonData.getString("amount");
            //游戏透传参数
            extinfo = jsonData.getString("extinfo");
            //角色id
            charid = jsonData.getString("charid");
            //支付接口
            KyzhLib.startPay(activity, cpOrderId, serverId, amount, charid, extinfo, new PayListener() {
                // Both callbacks are empty, so no pay result reaches any listener.
                @Override
                public void success(String s) {
                }
                @Override
                public void error(String s) {

                }
            });
        } catch (JSONException e) {
            // A missing key ends here with only a stack trace; startPay is not called and nothing
            // is reported.
            e.printStackTrace();
        }
    }
}
