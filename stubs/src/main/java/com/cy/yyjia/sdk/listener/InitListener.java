// Stand-in for the yyjia channel SDK's InitListener.
package com.cy.yyjia.sdk.listener;

public interface InitListener {
    void onSuccess();
    void onError(String msg);
}
