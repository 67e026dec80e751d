// Stand-in for the youyi channel SDK's exit prompt callback.
package com.youyisdk.open;

public interface ExitCallback {
    void onExit();
    void onCancel();
}
