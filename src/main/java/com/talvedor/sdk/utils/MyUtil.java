package com.talvedor.sdk.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the sign-in screens.
 */
public class MyUtil {

    /**
     * Eleven digits only: a 1, then 3 to 9, then nine more. Spaces or a country prefix fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The domain needs at least one dot, so "a@b" fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String s) {
        // The text "null" also counts as empty, as does whitespace only.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** Keeps letters and digits only, so a third-party id can be used as an account name. */
    public static String replaceStrSymbol(String s) {
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9]", "");
    }
}
