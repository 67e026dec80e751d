package com.talvedor.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the SDK code needs no R of its own.
 */
public class MResource {

    private static Context sContext;

    /** Set by XXYSdk and by every SDK screen before the first look-up. */
    public static void init(Context context) {
        // The application context is kept when there is one, so the static field does not hold an
        // Activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static int getId(String name, String type) {
        // init must have run first. getIdentifier gives 0 when the host app has no resource of
        // this name and type.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getColorId(String name) {
        return getId(name, "color");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }
}
