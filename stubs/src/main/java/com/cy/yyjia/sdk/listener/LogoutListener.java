// Stand-in for the yyjia channel SDK's LogoutListener.
package com.cy.yyjia.sdk.listener;

public interface LogoutListener {
    void onSuccess();
    void onError();
    void onCancel();
}
