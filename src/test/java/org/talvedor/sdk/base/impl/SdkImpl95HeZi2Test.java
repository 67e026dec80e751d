/*
 * Runs SdkImpl95HeZi through application attach, init, login, re-login and charge, checking the
 * callback code the listener last received after each step. An init with only APP_ID is expected
 * to report a start failure and leave login failing. A full init with LOGIN_KEY and PAY_KEY lets
 * login succeed and re-login hand back the same uid. Charge is expected to fail until
 * ChannelStubUi.setPaid(true), and to fail again when the order JSON lacks keys.
 */
package org.talvedor.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.talvedor.sdk.base.impl.ChannelTestSupport.*;

import com.tellerel.sdk2.init.KyzhSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.talvedor.sdk.base.util.CallbackCode;

import stubs.sdk.ChannelStubUi;

/** 95HeZi2 (and 95HeZi) over the tellerel game SDK stand-in: its account events and pay results. */
@RunWith(RobolectricTestRunner.class)
public class SdkImpl95HeZi2Test {
    /**
     * JUnit 4 builds a new instance of the test class for each test method, so every test starts
     * with its own ChannelTestSupport.
     */
    private final ChannelTestSupport t = new ChannelTestSupport();
    /**
     * Alternating key and value strings that json(...) turns into the order for charge; every key
     * here is present so that only the paid flag decides the outcome.
     */
    private static final String[] ORDER = {"productName", "gold", "productDesc", "d", "money", "6",
            "roleID", "r1", "roleName", "hero", "roleLevel", "3", "serverId", "1", "serverName", "s1",
            "notifyUrl", "http://127.0.0.1/n", "extInfo", "x", "gorder", "g1"};

    @Test
    public void accountEventsAndPay() throws Exception {
        // The variable has the SdkImpl95HeZi2 type but holds an SdkImpl95HeZi, so the subclass is
        // exercised through its parent's methods.
        SdkImpl95HeZi2 impl = new SdkImpl95HeZi();
        // The application hooks run before init, in the order an Application calls them; the
        // assertion then checks that KyzhSdk.appContext ended up holding the application.
        impl.attachBaseContext(t.activity.getApplication(), t.activity);
        impl.onCreateApplication(t.activity.getApplication());
        assertSame(t.activity.getApplication(), KyzhSdk.appContext);

        // Without LOGIN_KEY and PAY_KEY, init is expected to report StartFail, and the login that
        // follows is expected to fail as well.
        impl.init(t.activity, init("APP_ID", "1001"), t.listener);
        assertEquals(CallbackCode.CallBack_StartFail, t.last());
        impl.login(t.activity, null);
        assertEquals("event 1001", CallbackCode.CallBack_LoginFail, t.last());

        impl.init(t.activity, init("APP_ID", "1001", "LOGIN_KEY", "k", "PAY_KEY", "p"), t.listener);
        assertEquals(CallbackCode.CallBack_Start, t.last());
        impl.login(t.activity, null);
        assertEquals("event 1000", CallbackCode.CallBack_Login, t.last());
        // The uid from the successful login is kept so the re-login result can be compared with
        // it.
        String uid = t.lastMap().get("uid");
        impl.reLogin(t.activity, null);
        assertEquals("event 1003", uid, t.lastMap().get("uid"));

        // This charge runs before setPaid(true), so it must fail even though the order is
        // complete.
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals(CallbackCode.CallBack_PayFail, t.last());
        ChannelStubUi.setPaid(true);
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals(CallbackCode.CallBack_PaySuccess, t.last());
        impl.charge(t.activity, pay(), json("money", "6"));
        assertEquals("a missing key fails the payment", CallbackCode.CallBack_PayFail, t.last());
    }
}
