package com.tellerel.sdk2.utils;

import com.tqsgonline.wan5144.R;

/**
 * Finds the SDK's resources by name (layouts, view ids, drawables); 0 when no such resource exists.
 */
public class CPResourceUtil {

    public static int getLayoutId(String name) {
        return getResId(R.layout.class, name);
    }

    public static int getId(String name) {
        return getResId(R.id.class, name);
    }

    public static int getDrawableId(String name) {
        return getResId(R.drawable.class, name);
    }

    private static int getResId(Class<?> type, String name) {
        try {
            // Reads the static R field by reflection; a missing name gives 0, which is never a
            // valid resource id.
            return type.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
