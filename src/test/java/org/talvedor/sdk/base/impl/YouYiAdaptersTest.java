/*
 * Runs SdkImplYouYi through init, login, re-login, charge and a cancelled exit. It then checks two
 * adapters built on it: GuaiWan shows and hides the youyi float through controlFlow, and HongMao
 * shows no float. HongMao's charge must pass a decimal Amount through unchanged, which is read
 * back from the first log line under the "youyi" tag.
 */
package org.talvedor.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.talvedor.sdk.base.impl.ChannelTestSupport.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.util.CallbackCode;

import stubs.sdk.ChannelStubUi;

/** YouYi and the adapters on it (GuaiWan, HongMao) over the youyi stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YouYiAdaptersTest {
    private final ChannelTestSupport t = new ChannelTestSupport();

    @Test
    public void youYiJobs() throws Exception {
        SdkImplYouYi impl = new SdkImplYouYi();
        // A bare InitModel carries no initMaps, and init is expected to answer StartFail rather
        // than throw.
        impl.init(t.activity, new InitModel(), t.listener);
        assertEquals("missing initMaps fails init", CallbackCode.CallBack_StartFail, t.last());
        impl.init(t.activity, init("AppId", "a1", "AppKey", "k1"), t.listener);
        assertEquals(CallbackCode.CallBack_Start, t.last());
        impl.login(t.activity, null);
        assertEquals(CallbackCode.CallBack_Login, t.last());
        String uid = t.lastMap().get("uid");

        impl.reLogin(t.activity, null);
        // Re-login is expected to report LoginExit and then a new Login, so the code before the
        // last one is checked and the uid must change.
        assertEquals(CallbackCode.CallBack_LoginExit, (int) t.codes.get(t.codes.size() - 2));
        assertFalse(uid.equals(t.lastMap().get("uid")));

        ChannelStubUi.setPaid(true);
        // Only Extra_param and ExtendInfo are given, and the charge is still expected to succeed
        // once the paid flag is set.
        impl.charge(t.activity, pay(), json("Extra_param", "e", "ExtendInfo", "x"));
        assertEquals(CallbackCode.CallBack_PaySuccess, t.last());

        impl.showExitView(t.activity);
        // Cancelling the exit dialog must report LoginExitGameFail rather than leave the game.
        clickDialog(CANCEL);
        assertEquals(CallbackCode.CallBack_LoginExitGameFail, t.last());
    }

    @Test
    public void guaiWanFloatAndHongMaoReflectivePay() throws Exception {
        SdkImplGuaiWan guaiWan = new SdkImplGuaiWan();
        guaiWan.controlFlow(t.activity, true);
        assertTrue(t.hasFloat("youyi_float"));
        guaiWan.controlFlow(t.activity, false);
        assertFalse(t.hasFloat("youyi_float"));

        SdkImplHongMao hongMao = new SdkImplHongMao();
        hongMao.init(t.activity, init("AppId", "a1", "AppKey", "k1"), t.listener);
        hongMao.login(t.activity, null);
        // On HongMao, controlFlow(true) is expected to leave the youyi float hidden, unlike
        // GuaiWan.
        hongMao.controlFlow(t.activity, true);
        assertFalse(t.hasFloat("youyi_float"));
        ChannelStubUi.setPaid(true);
        // The log is cleared so that entry 0 under "youyi" is the pay line written by this charge.
        ShadowLog.clear();
        hongMao.charge(t.activity, pay(), json("Amount", "6.5", "ProductName", "gold", "PropsDesc", "d",
                "Extra_param", "e", "ExtendInfo", "x"));
        // "6.5" in the log shows the amount reached the pay call as a double and was not rounded
        // to an integer.
        assertTrue("setAmount(double) found by reflection",
                ShadowLog.getLogsForTag("youyi").get(0).msg.startsWith("pay gold 6.5 "));
    }
}
