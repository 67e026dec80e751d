// Stand-in for the youyi channel SDK's login callback.
package com.youyisdk.open;

public interface LoginCallback {
    void onSuccess(String uid, String token);
    void onFailed(String msg);
}
