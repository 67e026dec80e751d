/*
 * Gives the game's app id, read from AppConfig2.appId.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;

import app.sdk.core.config.AppConfig2;

public class ValueUtils {
    /** 游戏的appid (KyzhLib.init 传入) */
    public static String getAppid(Context context) {
        return AppConfig2.appId;
    }
}
