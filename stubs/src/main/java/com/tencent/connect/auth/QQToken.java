// Stand-in for the Tencent QQ SDK's QQToken (app id, access token and open id of a session).
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String accessToken;
    public String openId;
    public long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
