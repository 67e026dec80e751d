// Stand-in for the hl channel SDK's result callback (0 success, 1-4 failures).
package com.hl.sdklibrary.callback;

public interface SdkCallbackListener<T> {
    void callback(int code, T data);
}
