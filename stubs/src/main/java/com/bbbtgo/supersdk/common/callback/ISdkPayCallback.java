// Stand-in for the bbbtgo super SDK's pay callback.
package com.bbbtgo.supersdk.common.callback;

public interface ISdkPayCallback {
    void onPaySuccess();
    void onPayFailed(String msg);
    void onPayCancel();
}
