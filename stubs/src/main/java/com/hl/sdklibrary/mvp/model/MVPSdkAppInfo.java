// Stand-in for the hl channel SDK's app settings.
package com.hl.sdklibrary.mvp.model;

public class MVPSdkAppInfo {
    private String appId, appKey, chanNel;

    public void setAppId(String v) { appId = v; }
    public void setAppKey(String v) { appKey = v; }
    public void setchanNel(String v) { chanNel = v; }

    public String getAppId() { return appId; }
    public String getAppKey() { return appKey; }
}
