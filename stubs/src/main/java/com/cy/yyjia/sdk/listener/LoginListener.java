// Stand-in for the yyjia channel SDK's LoginListener.
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
    void onSuccess();
    void onError(String msg);
    void onCancel();
}
