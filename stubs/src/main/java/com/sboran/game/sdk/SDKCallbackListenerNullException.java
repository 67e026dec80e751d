// Stand-in for the sboran channel SDK's exception for a missing callback.
package com.sboran.game.sdk;

public class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException() {
        super("SDKCallBackListener is null");
    }
}
