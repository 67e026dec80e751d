package com.talvedor.sdk.bean;

/**
 * A small account of the signed-in user; fcmTwo 1 means its owner is real-named.
 */
public class XXYSmallToGameInfoBean {
    private String mUid;
    private String name;
    private int fcmTwo;

    public String getmUid() {
        return mUid;
    }

    public String getName() {
        return name;
    }

    /**
     * This returns the int, not a boolean; 1 means real-named.
     */
    public int isFcmTwo() {
        return fcmTwo;
    }
}
