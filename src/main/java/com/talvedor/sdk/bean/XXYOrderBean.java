package com.talvedor.sdk.bean;

/**
 * An order the server made for a pay call, with the page that takes the payment.
 */
public class XXYOrderBean {
    private String orderId;
    /**
     * payUrl opens in the web screen, and orderId goes with it as an extra.
     */
    private String payUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
