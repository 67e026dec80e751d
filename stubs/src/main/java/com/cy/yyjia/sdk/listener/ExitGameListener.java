// Stand-in for the yyjia channel SDK's ExitGameListener.
package com.cy.yyjia.sdk.listener;

public interface ExitGameListener {
    void onCancel();
    void onSuccess();
}
