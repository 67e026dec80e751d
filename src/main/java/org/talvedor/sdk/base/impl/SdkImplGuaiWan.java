/*
 * Reuses the youyi channel and adds floating-ball control: controlFlow shows the youyi float when
 * isShow is true and hides it otherwise, on the given activity.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;

import com.youyisdk.open.YOUYIApiFactory;

/**
 * 渠道标识：guaiwan（youyi SDK，带悬浮球）
 */
public class SdkImplGuaiWan extends SdkImplYouYi {

    @Override
    public String getChannelName() {
        return "guaiwan";
    }

    @Override
    public void controlFlow(Activity activity, boolean isShow) {
        if (isShow) {
            YOUYIApiFactory.getYOUYIApi().showFloat(activity);
        } else {
            YOUYIApiFactory.getYOUYIApi().hideFloat(activity);
        }
    }
}
