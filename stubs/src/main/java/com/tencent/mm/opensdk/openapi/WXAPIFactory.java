// Stand-in for the WeChat open SDK's WXAPIFactory: a sign-in request is answered, as the WeChat app
// would, by opening the app's <package>.wxapi.WXEntryActivity with an auth code and open id made from it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * checkSignature is ignored, and no call reaches the WeChat app as in the real SDK:
 * isWXAppInstalled always answers true, and sendReq starts this app's own WXEntryActivity with a
 * made-up code instead of opening WeChat.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = appId != null && appId.equals(id);
                return registered;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                SendAuth.Req auth = (SendAuth.Req) req;
                Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("_wxapi_baseresp_errcode", registered ? BaseResp.ERR_OK : -1);
                intent.putExtra("_wxapi_sendauth_resp_code", "wxcode" + Integer.toHexString((appId + auth.state + System.nanoTime()).hashCode()));
                intent.putExtra("_wxapi_sendauth_resp_state", auth.state);
                intent.putExtra("_wxapi_baseresp_openid", "wx" + Integer.toHexString((appId + context.getPackageName()).hashCode()));
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_sendauth_resp_code")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_code");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                resp.openId = intent.getStringExtra("_wxapi_baseresp_openid");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
