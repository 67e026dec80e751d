/*
 * Receives WeChat's sign-in answer. It hands the intent to the WeChat API, which calls onResp. A
 * successful auth response is sent on the event bus as event 1 with only the open id set. The
 * activity finishes at once and shows no screen.
 */
package com.talvedor.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.talvedor.sdk.bean.XXYThirdLoginUserInfoBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a sign-in request (the app's wxapi.WXEntryActivity, an alias of this): hands the
 * WeChat user to the sign-in screen as event 1.
 */
public class XXYWXEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created with the app id from AppConfig. The handler is this activity, so the
        // answer arrives in onResp.
        WXAPIFactory.createWXAPI(this, AppConfig.getWeChatAppId(), true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an auth response with ERR_OK is used. A cancel, a denial or any other response type
        // just shows the failure toast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ERR_OK) {
            XXYThirdLoginUserInfoBean userInfoBean = new XXYThirdLoginUserInfoBean();
            userInfoBean.setOpenId(resp.openId);
            EventBusUtils.sendEvent(new EventBusEvent<>(1, userInfoBean));
        } else {
            ToastUtils.showToast(this, "微信授权失败");
        }
    }
}
