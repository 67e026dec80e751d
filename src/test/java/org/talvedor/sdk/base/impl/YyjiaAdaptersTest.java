/*
 * Shares one script, loginPayExit, across JiaJia, JiaJiaXinSdk, 28ZheXinSdk and M3, which all sit
 * on SdkManager. The script covers deferred init then login, charge before and after the paid
 * flag, a charge with missing keys, the yyjia float, role upload with server "0", and an OK on the
 * exit dialog. Extra tests cover the server handling that differs per adapter, 28ZheXinSdk's
 * permission forwarding, M3's logout results, and M3 finishing a second launcher copy of the game.
 */
package org.talvedor.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talvedor.sdk.base.impl.ChannelTestSupport.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.util.CallbackCode;

import stubs.sdk.ChannelStubUi;

/** JiaJia, its new-SDK variants (JiaJiaXinSdk, 28ZheXinSdk) and M3 over the yyjia stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YyjiaAdaptersTest {
    private final ChannelTestSupport t = new ChannelTestSupport();
    /**
     * The keys follow the parameter order of SdkManager.pay: server, role, goods id and name,
     * money, order id and ext.
     */
    private static final String[] ORDER = {"server", "1", "role", "r1", "goodsId", "g1",
            "goodsName", "gold", "money", "6", "cpOrderId", "o1", "ext", "x"};

    private void loginPayExit(CommonInterface impl) throws Exception {
        // SdkManager.init posts onSuccess to the main looper, and SdkManager.login fails with "sdk
        // not init" while no activity is set. For both reasons, login is started from the onInit
        // hook and its result is awaited.
        t.onInit = () -> impl.login(t.activity, null);
        impl.init(t.activity, init(), t.listener);
        t.await(CallbackCode.CallBack_Login);
        assertNotNull(t.lastMap().get("uid"));
        // The session id comes from SdkManager.getSessionId, which login fills with a hash of the
        // uid and the time.
        assertNotNull(t.lastMap().get("sessionId"));

        // SdkManager.pay calls onError unless a uid is set and the paid flag is on, so this first
        // charge must fail.
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals("unpaid", CallbackCode.CallBack_PayFail, t.last());
        ChannelStubUi.setPaid(true);
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals(CallbackCode.CallBack_PaySuccess, t.last());
        // An order with only the server key is expected to fail even though the paid flag is now
        // on.
        impl.charge(t.activity, pay(), json("server", "1"));
        assertEquals("a missing key fails the payment", CallbackCode.CallBack_PayFail, t.last());

        impl.controlFlow(t.activity, true);
        assertTrue(t.hasFloat("yyjia_float"));
        impl.controlFlow(t.activity, false);
        assertFalse(t.hasFloat("yyjia_float"));

        // Clearing the log makes entry 0 under "yyjia" the uploadRole line, which ends with the
        // server id that was sent.
        ShadowLog.clear();
        impl.roleLogin(t.activity, role("0"));
        assertTrue("server 0 is sent as 1", ShadowLog.getLogsForTag("yyjia").get(0).msg.endsWith("server 1"));

        assertTrue(impl.hasExitView());
        impl.showExitView(t.activity);
        // OK calls ExitGameListener.onSuccess in SdkManager.exitDialog, which must surface as
        // LoginExitGame.
        clickDialog(OK);
        assertEquals(CallbackCode.CallBack_LoginExitGame, t.last());
    }

    @Test
    public void jiaJiaPassesNullServer() throws Exception {
        SdkImplJiaJia impl = new SdkImplJiaJia();
        loginPayExit(impl);
        ShadowLog.clear();
        // A role with a null server must reach uploadRole as null for JiaJia instead of being
        // replaced with 1.
        impl.roleCreate(t.activity, role(null));
        assertTrue(ShadowLog.getLogsForTag("yyjia").get(0).msg.endsWith("server null"));
    }

    @Test
    public void jiaJiaXinSdk() throws Exception {
        loginPayExit(new SdkImplJiaJiaXinSdk());
    }

    @Test
    public void zhe28XinSdkPassesNullServerAndUnboxesPermissions() throws Exception {
        SdkImpl28ZheXinSdk impl = new SdkImpl28ZheXinSdk();
        loginPayExit(impl);
        // roleCreate runs before the log is cleared, so its upload line does not shift the
        // permission line from entry 0.
        impl.roleCreate(t.activity, role(null));
        ShadowLog.clear();
        // The results go in as a boxed Integer[], while the logged line comes from
        // SdkManager.requestPermission, which takes int[]. So the adapter must convert the array,
        // and the length 1 in the message confirms the permissions reached it.
        impl.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new Integer[]{0});
        assertEquals("permission result 7 for 1 permissions", ShadowLog.getLogsForTag("yyjia").get(0).msg);
    }

    @Test
    public void m3ReportsUnpaidAndReLoginLogsOut() throws Exception {
        SdkImplM3 impl = new SdkImplM3();
        loginPayExit(impl);
        // loginPayExit ended with OK on the exit dialog, and for M3 this is expected to finish the
        // activity.
        assertTrue("exit closes the game activity", t.activity.isFinishing());
        ChannelStubUi.setPaid(false);
        impl.charge(t.activity, pay(), json(ORDER));
        assertEquals(CallbackCode.CallBack_PayFail, t.last());
        // SdkManager.logout succeeds and clears the uid while one is set, and calls onError once
        // it is null. So the first re-login is expected as LoginExit and the second as
        // LoginExitFail.
        impl.reLogin(t.activity, null);
        assertEquals(CallbackCode.CallBack_LoginExit, t.last());
        impl.reLogin(t.activity, null);
        assertEquals(CallbackCode.CallBack_LoginExitFail, t.last());
    }

    @Test
    public void m3SecondLauncherCopyFinishesAndLeavesTheRunningGame() throws Exception {
        SdkImplM3 impl = new SdkImplM3();
        impl.init(t.activity, init(), t.listener);
        // Waiting for Start ensures the first instance has finished init before the copy is
        // created.
        t.await(CallbackCode.CallBack_Start);
        Activity copy = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // An activity that is not the task root, with a MAIN/LAUNCHER intent, looks like a second
        // launch on top of the running game.
        shadowOf(copy).setIsTaskRoot(false);
        // Init on the copy is expected to finish the copy only, so the exit that follows still
        // acts on the original activity.
        impl.init(copy, init(), t.listener);
        assertTrue(copy.isFinishing());
        impl.showExitView(t.activity);
        clickDialog(OK);
        assertTrue("exit closes the running game", t.activity.isFinishing());
    }
}
