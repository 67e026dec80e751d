// Stand-in for the older Kyzh core SDK entry: initSDKDemo sets the Kyzh SDK up from the manifest meta-data.
package com.tellerel.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.InitListener;

import org.talvedor.sdk.base.util.MetaDataUtil;

public class Bjkyzh_InitSdk {
    private static final Bjkyzh_InitSdk INSTANCE = new Bjkyzh_InitSdk();

    public static Bjkyzh_InitSdk getInstance() {
        return INSTANCE;
    }

    /** Reads APP_ID, LOGIN_KEY and PAY_KEY from the meta-data and initialises the Kyzh SDK with them. */
    public void initSDKDemo(Activity activity) {
        KyzhLib.init(activity, MetaDataUtil.getMetaDataValue(activity, "APP_ID"),
                MetaDataUtil.getMetaDataValue(activity, "LOGIN_KEY"),
                MetaDataUtil.getMetaDataValue(activity, "PAY_KEY"), true, true, new InitListener() {
                    @Override
                    public void success() {
                        Log.d("kyzh-core", "init success");
                    }

                    @Override
                    public void error() {
                        Log.e("kyzh-core", "init failed");
                    }
                });
    }
}
