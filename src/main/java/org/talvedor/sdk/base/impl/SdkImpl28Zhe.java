/*
 * Reuses SdkImpl28ZheXinSdk, overriding only the reported channel name.
 */
package org.talvedor.sdk.base.impl;

/** 渠道标识：28zhe（28折新版本sdk 的另一渠道号） */
public class SdkImpl28Zhe extends SdkImpl28ZheXinSdk {

    @Override
    public String getChannelName() {
        return "28zhe";
    }
}
