package com.talvedor.sdk.rx;

/**
 * An answer of the XXY server whose code is not success: its code and message.
 */
public class ServerException extends RuntimeException {
    private final int code;

    /**
     * It is unchecked so it can be thrown from an RxJava map. message is the server's msg and is
     * shown to the user as is.
     */
    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
