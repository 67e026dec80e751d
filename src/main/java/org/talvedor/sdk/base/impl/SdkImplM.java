/*
 * Inherits all SdkImplM3 behavior; only the returned channel name differs.
 */
package org.talvedor.sdk.base.impl;

/** 渠道标识：m（M3 渠道的另一渠道号） */
public class SdkImplM extends SdkImplM3 {

    @Override
    public String getChannelName() {
        return "m";
    }
}
