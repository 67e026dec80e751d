// Stand-in for the WeChat open SDK's BaseResp.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public int errCode;
    public String errStr;
    public String openId;
}
