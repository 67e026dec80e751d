package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.tellerel.sdk.core.Bjkyzh_InitSdk;

import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.MetaDataUtil;

/**
 * 9Ai渠道类
 */
public class SdkImpl9Ai extends SdkImplChuangYou {

    @Override
    public String getChannelVersion() {
        return "1.0.1";
    }

    @Override
    public String getChannelName() {
        return "d9ai";
    }

    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        mActivity = activity;
        mPolyListener = polyListener;

        // APP_ID and LOGIN_KEY are read from the manifest meta-data, not from initModel.
        appId = MetaDataUtil.getMetaDataValue(activity, "APP_ID");
        loginKey = MetaDataUtil.getMetaDataValue(activity, "LOGIN_KEY");

        Bjkyzh_InitSdk.getInstance().initSDKDemo(activity);
        // Success is reported right after initSDKDemo returns, with no callback from the SDK; isInit
        // is set first, so a login asked for from the listener goes ahead.
        isInit = true;
        polyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");

    }
}
