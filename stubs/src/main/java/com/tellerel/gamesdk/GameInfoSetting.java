// Stand-in for the tellerel game SDK's app settings.
package com.tellerel.gamesdk;

public class GameInfoSetting {
    public final String appId;
    public final String loginKey;
    public final String payKey;

    public GameInfoSetting(String appId, String loginKey, String payKey) {
        this.appId = appId;
        this.loginKey = loginKey;
        this.payKey = payKey;
    }

    public boolean isComplete() {
        return appId != null && !appId.isEmpty() && loginKey != null && !loginKey.isEmpty();
    }
}
