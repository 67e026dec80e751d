package org.talvedor.sdk.base.impl;

/** 渠道标识：lvke（模板渠道，运行于 Kyzh SDK，与 zhuoyue 相同） */
public class SdkImplLvKe extends SdkImplZhuoYue {

    /**
     * Only this name differs from SdkImplZhuoYue; all other behavior is inherited.
     */
    @Override
    public String getChannelName() {
        return "lvke";
    }
}
