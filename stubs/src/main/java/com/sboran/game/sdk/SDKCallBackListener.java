// Stand-in for the sboran channel SDK's result callback (code + message).
package com.sboran.game.sdk;

public interface SDKCallBackListener {
    void callBack(int code, String msg);
}
