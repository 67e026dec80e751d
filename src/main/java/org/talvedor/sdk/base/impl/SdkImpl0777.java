package org.talvedor.sdk.base.impl;

/** 渠道标识：0777（模板渠道，运行于 Kyzh SDK，与 zhuoyue 相同） */
public class SdkImpl0777 extends SdkImplZhuoYue {

    @Override
    public String getChannelName() {
        // Only the name differs; all behaviour comes from SdkImplZhuoYue.
        return "0777";
    }
}
