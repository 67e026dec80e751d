// Stand-in for the youyi channel SDK's pay callback ("success", "fail" or "cancel").
package com.youyisdk.open;

public interface PayCallback {
    void callback(String result);
}
