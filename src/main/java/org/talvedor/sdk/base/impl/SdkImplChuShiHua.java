/*
 * Reuses all SdkImplYouYi behaviour, overriding only the reported channel version and name.
 */
package org.talvedor.sdk.base.impl;

/*** 初始 */
public class SdkImplChuShiHua extends SdkImplYouYi {
    @Override
    public String getChannelVersion() {
        return "1.1.1";
    }

    @Override
    public String getChannelName() {
        return "chushiwangluo";
    }
}
