/*
 * Checks SdkImplHunLuo against GameSdkLogic's numeric result codes: an init without AppKey must
 * map to a start failure and leave login failing. After a full init, login must map the JSON "id"
 * field to a numeric uid, pass a token on and show the hl_round float. Charge maps GameSdkLogic's
 * code 0 to success and any other code to failure. The last charge shows that a decimal Price is
 * rejected.
 */
package org.talvedor.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talvedor.sdk.base.impl.ChannelTestSupport.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.talvedor.sdk.base.util.CallbackCode;

import stubs.sdk.ChannelStubUi;

/** HunLuo over the hl stand-in: init codes, login data (id -> uid), pay codes. */
@RunWith(RobolectricTestRunner.class)
public class SdkImplHunLuoTest {
    /**
     * Each test method gets a fresh support object and adapter, because JUnit 4 builds a new test
     * instance per method.
     */
    private final ChannelTestSupport t = new ChannelTestSupport();
    private final SdkImplHunLuo impl = new SdkImplHunLuo();
    /**
     * Alternating keys and values for the order JSON. Price is the whole number "600" so that only
     * the paid flag decides the first two charges.
     */
    private static final String[] ORDER = {"Hl_user_id", "u", "Hl_user_access_token", "t",
            "Notify_url", "http://127.0.0.1/n", "Cooperator_trade_no", "o1", "Price", "600",
            "Sid", "1", "Product_name", "gold", "Product_desc", "d", "Extra_info", "x"};

    @Test
    public void initWithoutKeyFails() {
        // With AppKey missing, GameSdkLogic.sdkInit answers code 2 and leaves its app info null.
        // This is expected as StartFail, and sdkLogin then answers code 1, expected as LoginFail.
        impl.init(t.activity, init("AppId", "a1"), t.listener);
        assertEquals(CallbackCode.CallBack_StartFail, t.last());
        impl.login(t.activity, null);
        assertEquals(CallbackCode.CallBack_LoginFail, t.last());
    }

    @Test
    public void loginDataAndPay() throws Exception {
        impl.init(t.activity, init("AppId", "a1", "AppKey", "k1", "chanNel", "c"), t.listener);
        assertEquals(CallbackCode.CallBack_Start, t.last());
        impl.login(t.activity, null);
        assertEquals(CallbackCode.CallBack_Login, t.last());
        // GameSdkLogic builds the id as 100000 plus a login count (100001 on the first login), so
        // a uid of digits only shows the "id" field was carried into uid.
        assertTrue(t.lastMap().get("uid").matches("\\d+"));
        assertNotNull(t.lastMap().get("token"));
        assertTrue(t.hasFloat("hl_round"));

        // Before setPaid(true), sdkPay answers code 1 ("unpaid"), which must surface as PayFail.
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals(CallbackCode.CallBack_PayFail, t.last());
        ChannelStubUi.setPaid(true);
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals(CallbackCode.CallBack_PaySuccess, t.last());
        // org.json's put returns the same object, so the full order is sent with only Price
        // replaced by a decimal.
        impl.charge(t.activity, pay(), json(ORDER).put("Price", "6.5"));
        assertEquals("a decimal price fails the payment", CallbackCode.CallBack_PayFail, t.last());
    }
}
