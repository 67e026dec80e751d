/*
 * Looks up one value from the application meta-data through PackageManager; PolyGameSdk uses it to
 * read the channel id.
 */
package org.talvedor.sdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data。
 */
public class MetaDataUtil {

    /**
     * 返回 key 对应的值（数字也转成字符串），没有则返回 null。
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data, so it is checked before
            // get.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns a number declared as meta-data into text; for example, an
            // Integer 1003 becomes "1003".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find this app's own package is logged and treated the same as a missing
            // key.
            Logger.e("meta-data " + key + " not found: " + e.getMessage());
            return null;
        }
    }
}
