/*
 * Inherits all SdkImpl95HeZi2 behavior; only the reported channel name differs.
 */
package org.talvedor.sdk.base.impl;

/** 渠道标识：95hezi（95HeZi2 渠道的另一渠道号） */
public class SdkImpl95HeZi extends SdkImpl95HeZi2 {

    @Override
    public String getChannelName() {
        return "95hezi";
    }
}
