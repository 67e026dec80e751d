/*
 * Tests SdkImpl12345, whose callbacks arrive synchronously, so each result is checked with
 * t.last() right after the call, with no waiting. Whether a payment succeeds depends only on the
 * ChannelStubUi paid flag, which each test starts as false. Log lines under the sboran tag show
 * how role reports are typed.
 */
package org.talvedor.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talvedor.sdk.base.impl.ChannelTestSupport.*;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.talvedor.sdk.base.util.CallbackCode;

import stubs.sdk.ChannelStubUi;

/** The sboran adapter through its stand-in: result codes 101/103, 210/211, 215, 221-223, 231, 243. */
@RunWith(RobolectricTestRunner.class)
public class SdkImpl12345Test {
    private final ChannelTestSupport t = new ChannelTestSupport();
    private final SdkImpl12345 impl = new SdkImpl12345();

    /**
     * Key, value pairs for the order JSON; balance and partyName are present but empty.
     */
    private static final String[] ORDER = {"productName", "gold", "money", "6", "productDesc", "d",
            "productId", "p1", "productCount", "1", "currencyName", "CNY", "exchangeRate", "10",
            "extInfo", "x", "serverId", "1", "serverName", "s1", "roleId", "r1", "roleName", "hero",
            "roleLevel", "3", "balance", "", "roleVip", "0", "partyName", ""};

    @Test
    public void initFailsWithoutAppKey() {
        // Without Appkey, init fails, and a later login fails too.
        impl.init(t.activity, init("Appid", "a1"), t.listener);
        assertEquals(CallbackCode.CallBack_StartFail, t.last());
        impl.login(t.activity, null);
        assertEquals(CallbackCode.CallBack_LoginFail, t.last());
    }

    @Test
    public void loginPayRoleAndFloatLogout() throws Exception {
        impl.init(t.activity, init("Appid", "a1", "Appkey", "k1"), t.listener);
        assertEquals(CallbackCode.CallBack_Start, t.last());

        impl.login(t.activity, null);
        assertEquals(CallbackCode.CallBack_Login, t.last());
        assertNotNull(t.lastMap().get("token"));
        // A successful login puts a float view tagged sboran_float into the activity's window.
        assertTrue(t.hasFloat("sboran_float"));

        // The constructor left the paid flag false, so this charge fails; the same order succeeds
        // once the flag is true.
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals(CallbackCode.CallBack_PayFail, t.last());
        ChannelStubUi.setPaid(true);
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals(CallbackCode.CallBack_PaySuccess, t.last());
        // An order holding only money fails even though the flag is still true.
        impl.charge(t.activity, pay(), json("money", "6"));
        assertEquals("a missing key fails the payment", CallbackCode.CallBack_PayFail, t.last());

        ShadowLog.clear();
        // roleUpgrade answers with CallBack_CreatRole, yet the first log line after clearing ends
        // with type 3.
        impl.roleUpgrade(t.activity, role("1"));
        assertEquals(CallbackCode.CallBack_CreatRole, t.last());
        assertTrue("reported as a level-up", ShadowLog.getLogsForTag("sboran").get(0).msg.endsWith("type 3"));

        // Clicking the float logs out and removes the float from the window.
        t.activity.getWindow().getDecorView().findViewWithTag("sboran_float").performClick();
        assertEquals(CallbackCode.CallBack_LoginExit, t.last());
        assertFalse(t.hasFloat("sboran_float"));
    }

    @Test
    public void backKeyAsksBeforeExit() {
        // privateauthorization is called first; the back key is then consumed and shows a dialog,
        // and pressing cancel leaves the activity running.
        impl.privateauthorization(t.activity, t.listener);
        assertTrue(impl.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDialog(CANCEL);
        assertFalse(t.activity.isFinishing());
    }
}
