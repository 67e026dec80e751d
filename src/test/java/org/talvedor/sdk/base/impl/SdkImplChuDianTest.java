/*
 * Drives SdkImplChuDian over ChudianSDK: init, login, re-login that yields a new user, charge
 * before and after the paid flag is set, role report and the exit dialog. ChudianSDK.login answers
 * through the main looper instead of inside the call, so the test waits for the login code or
 * idles the looper before checking. The exit step expects the OK button to finish the game
 * activity.
 */
package org.talvedor.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talvedor.sdk.base.impl.ChannelTestSupport.*;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.talvedor.sdk.base.util.CallbackCode;

import stubs.sdk.ChannelStubUi;

/** ChuDian over the bbbtgo stand-in: logout state change logs in again, pay from payModel, exit. */
@RunWith(RobolectricTestRunner.class)
public class SdkImplChuDianTest {
    private final ChannelTestSupport t = new ChannelTestSupport();
    private final SdkImplChuDian impl = new SdkImplChuDian();

    @Test
    public void loginReLoginPayAndExit() throws Exception {
        // Login is called from the onInit hook, so it runs only after init has answered.
        t.onInit = () -> impl.login(t.activity, null);
        impl.init(t.activity, init("pid", "1", "gid", "2"), t.listener);
        // ChudianSDK.login posts its answer to the main looper, so the result is awaited rather
        // than read straight after the call.
        t.await(CallbackCode.CallBack_Login);
        String firstUid = t.lastMap().get("uid");

        impl.reLogin(t.activity, null);
        // The new login is posted to the main looper, and idling the looper runs it. Each
        // ChudianSDK login increments a counter (cd10001, then cd10002), so the uid must differ
        // from the first one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallbackCode.CallBack_Login, t.last());
        assertNotEquals(firstUid, t.lastMap().get("uid"));

        // The third argument is null because the order is taken from the pay model. Before
        // setPaid(true), ChudianSDK.pay answers "unpaid".
        impl.charge(t.activity, pay(), null);
        assertEquals(CallbackCode.CallBack_PayFail, t.last());
        ChannelStubUi.setPaid(true);
        impl.charge(t.activity, pay(), null);
        assertEquals(CallbackCode.CallBack_PaySuccess, t.last());

        impl.roleLogin(t.activity, role("1"));
        impl.showExitView(t.activity);
        // OK in the dialog runs activity::finish, which ChudianSDK.exit passes to
        // ChannelStubUi.confirmExit.
        clickDialog(OK);
        assertTrue(t.activity.isFinishing());
    }
}
