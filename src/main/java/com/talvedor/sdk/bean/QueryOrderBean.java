package com.talvedor.sdk.bean;

/**
 * An order's state: status 1 is paid, anything else unpaid.
 */
public class QueryOrderBean {
    private String orderId;
    /**
     * A missing status field stays 0, which counts as unpaid.
     */
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }
}
