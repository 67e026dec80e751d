// Stand-in for the yyjia channel SDK's ChangePasswordListener.
package com.cy.yyjia.sdk.listener;

public interface ChangePasswordListener {
    void onSuccess();
    void onError();
}
