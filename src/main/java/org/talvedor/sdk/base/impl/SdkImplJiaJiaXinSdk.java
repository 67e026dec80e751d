/*
 * Keeps every jiajia behavior and changes only the reported name and version. Each resume and
 * pause is passed on to SdkManager.getInstance() with the same activity.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.cy.yyjia.sdk.center.SdkManager;

/**
 * jiajia 新版本sdk：与 jiajia 相同，另需转发 onResume / onPause 生命周期。
 */
public class SdkImplJiaJiaXinSdk extends SdkImplJiaJia {

    @Override
    public String getChannelVersion() {
        return "1.1.7";
    }

    @Override
    public String getChannelName() {
        return "jiajia_xinsdk";
    }

    @Override
    public void onResume(Activity activity) {
        //生命周期
        SdkManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        //生命周期
        SdkManager.getInstance().onPause(activity);
    }
}
