/*
 * Stores and reads one named string per appKey. A value passes through c_2.a(c_2.a(), value)
 * before e_2.a writes it, and c_2.b(c_2.a(), stored) is applied after e_2.a reads it back. Both
 * methods lock on a_2.class, so reads and writes made through this class never overlap. If
 * com.alipay.security.mobile.module.a.a_2.a returns true for appKey or name, the context is null,
 * or anything throws, reading returns null and writing stores nothing.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;

import com.alipay.security.mobile.module.a.a.c_2;

import java.util.HashMap;
import java.util.Map;

/** 密文存值类*/
public class a_2 {
	
	/**
	 * 读取存储的密文并解密
	 */
    public static String a(Context context, String appKey, String name) {
        synchronized (a_2.class) {
            String result = null;
            if ((context != null) && !com.alipay.security.mobile.module.a.a_2.a(appKey)
                    && !com.alipay.security.mobile.module.a.a_2.a(name)) {
                try {
                    String encValue = e_2.a(context, appKey, name, "");
                    if (!com.alipay.security.mobile.module.a.a_2.a(encValue)) {
                        result = c_2.b(c_2.a(), encValue);
                    }
                } catch (Throwable e) {
                }
            }
            return result;
        }
    }

    /**
     * 加密后存入
     */
    public static void a(Context context, String appKey, String name, String value) {
        synchronized (a_2.class) {
            if (com.alipay.security.mobile.module.a.a_2.a(appKey) || com.alipay.security.mobile.module.a.a_2.a(name)){
            	return;
            }
            if (context != null) {
                try {
                    String encValue = c_2.a(c_2.a(), value);
                    Map<String, String> storeMaps = new HashMap<String, String>();
                    // A single-entry map, so each call writes only this one name under appKey.
                    storeMaps.put(name, encValue);
                    e_2.a(context, appKey, storeMaps);
                } catch (Throwable e) {
                }
            }
        }
    }
}
