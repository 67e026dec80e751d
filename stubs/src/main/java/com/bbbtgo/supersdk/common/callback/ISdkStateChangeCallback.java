// Stand-in for the bbbtgo super SDK's account state callback.
package com.bbbtgo.supersdk.common.callback;

public interface ISdkStateChangeCallback {
    void onLogout();
    void onSwitchAccount(String userId, String token);
}
