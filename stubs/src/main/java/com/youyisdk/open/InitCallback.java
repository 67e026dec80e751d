// Stand-in for the youyi channel SDK's init callback.
package com.youyisdk.open;

public interface InitCallback {
    void onSuccess();
    void onFailed(String msg);
}
