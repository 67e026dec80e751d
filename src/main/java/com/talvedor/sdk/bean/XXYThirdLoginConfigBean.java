package com.talvedor.sdk.bean;

/**
 * The app id and key of one third-party sign-in (qq, wechat, sina, localphone).
 */
public class XXYThirdLoginConfigBean {
    /**
     * appName says which sign-in this id and key pair belongs to.
     */
    private String appName;
    private String appId;
    private String appKey;

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
