package com.talvedor.sdk.view;

/**
 * The result of a call a smaller SDK screen makes through ScreenPresenter, named by what it asked.
 */
public interface ScreenView {
    /**
     * what is the name the screen gave to call, e.g. "sendCode". The type of data depends on it.
     */
    void onSuccess(String what, Object data);

    /**
     * The real-name screen also calls this itself with "close" and code 0.
     */
    void onFail(String what, int code, String message);
}
