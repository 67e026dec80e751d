/*
 * Checks a_2.a against the SharedPreferences file "store". The test expects the four-argument call
 * to save a value that the three-argument call returns. It also expects the raw stored string to
 * be non-empty and not to contain the plain value. It expects null for a blank key, a missing key
 * and a null context.
 */
package com.alipay.security.mobile.module.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedStoreTest {
    @Test
    public void storesEncryptedAndReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        a_2.a(context, "store", "uid", "u-42");
        assertEquals("u-42", a_2.a(context, "store", "uid"));
        String raw = context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("uid", "");
        assertFalse(raw.isEmpty() || raw.contains("u-42"));

        a_2.a(context, "store", " ", "x");
        assertNull(a_2.a(context, "store", " "));
        assertNull(a_2.a(context, "store", "missing"));
        assertNull(a_2.a(null, "store", "uid"));
    }
}
