// Stand-in for the yyjia channel SDK's PayListener.
package com.cy.yyjia.sdk.listener;

public interface PayListener {
    void onSuccess(String orderId, String money);
    void onError();
    void onCancel();
}
