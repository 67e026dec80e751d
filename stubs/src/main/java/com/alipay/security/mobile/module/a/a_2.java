// Stand-in for the Alipay security module's string helper (blank check) that c.a_2 calls.
package com.alipay.security.mobile.module.a;

public class a_2 {
    /** true when the text is null or only whitespace */
    public static boolean a(String text) {
        return text == null || text.trim().length() == 0;
    }
}
