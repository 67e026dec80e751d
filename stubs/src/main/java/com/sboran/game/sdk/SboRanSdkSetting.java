// Stand-in for the sboran channel SDK's init settings.
package com.sboran.game.sdk;

public class SboRanSdkSetting {
    String appid;
    String appkey;
    boolean debug;
    int orientation;

    public void setAppid(String appid) { this.appid = appid; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
    public void setDEBUG(boolean debug) { this.debug = debug; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
}
