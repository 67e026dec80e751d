package com.talvedor.sdk.event;

/**
 * An SDK event: 1 = WeChat sign-in user info, 2 = a pay page closed (data: order id), 32 = public IP.
 */
public class EventBusEvent<T> {
    private final int code;
    private final T data;

    public EventBusEvent(int code, T data) {
        // code picks the type of data, so a subscriber must check code before casting data.
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
