// Stand-in for the Tencent QQ SDK's UserInfo: answers with a profile made from the session's open id.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.accessToken == null) {
            listener.onError(new UiError(100030, "no session"));
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // The profile is built locally from the open id here, whereas the real SDK requests it
            // from the QQ server.
            json.put("nickname", "QQ用户" + token.openId.substring(Math.max(0, token.openId.length() - 4)));
            json.put("figureurl", "");
            json.put("figureurl_qq_2", "");
            json.put("gender", "男");
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
