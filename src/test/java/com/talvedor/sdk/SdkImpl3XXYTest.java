/*
 * Runs channel 0's SdkImpl3XXY through one long flow against the shared XXY setup, reading each
 * result from the callback codes that the ChannelTestSupport listener records. Each step builds on
 * the account the earlier steps signed in. The order therefore matters: init, login, role,
 * payment, re-login, real name, exit and float.
 */
package com.talvedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talvedor.sdk.base.impl.ChannelTestSupport.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talvedor.sdk.utils.MResource;

import java.time.Duration;

import app.floating.window.FloatWindowController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.talvedor.sdk.base.impl.ChannelTestSupport;
import org.talvedor.sdk.base.impl.SdkImpl3XXY;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.util.CallbackCode;

/** Channel 0 (SdkImpl3XXY) over the XXY SDK and its stand-in server, which the XXY tests share. */
@RunWith(RobolectricTestRunner.class)
public class SdkImpl3XXYTest {
    /**
     * Built after XxyTestSupport.setUp, so each test gets a fresh activity and an empty list of
     * recorded codes.
     */
    private ChannelTestSupport t;
    private final SdkImpl3XXY impl = new SdkImpl3XXY();

    @Before
    public void setUp() throws Exception {
        XxyTestSupport.setUp();
        t = new ChannelTestSupport();
    }

    @After
    public void tearDown() {
        XxyTestSupport.tearDown();
    }

    @Test
    public void initLoginRoleReLoginFloat() throws Exception {
        // An InitModel without the app id and key fails to start at once; with them, start is
        // asynchronous and has to be awaited.
        impl.init(t.activity, new InitModel(), t.listener);
        assertEquals(CallbackCode.CallBack_StartFail, t.last());
        impl.init(t.activity, init("APP_ID", "1001", "APP_KEY", "key1001"), t.listener);
        t.await(CallbackCode.CallBack_Start);

        impl.login(t.activity, null);
        Intent screen = shadowOf(t.activity.getApplication()).getNextStartedActivity();
        assertTrue(screen.getComponent().getClassName().endsWith("XXYLoginActivity"));
        // The sign-in screen is skipped by calling the login listener it would call, and the uid
        // then shows up in the listener's last map.
        XXYManagerListener.getInstance().getLoginListener().loginSuccess("t1", "u1");
        assertEquals("u1", t.lastMap().get("uid"));

        impl.roleLogin(t.activity, role("1"));
        t.await(CallbackCode.CallBack_RoleFail);
        // A charge whose JSON lacks money adds no callback code at all, which the test checks by
        // counting codes before and after.
        int before = t.codes.size();
        impl.charge(t.activity, pay(), json("cpOrderId", "cp1"));
        assertEquals("a missing key skips the payment", before, t.codes.size());
        impl.charge(t.activity, pay(), json("cpOrderId", "cp1", "money", "6"));
        t.await(CallbackCode.CallBack_PayFail);

        // Another account is signed in before reLogin, and confirming its dialog reports a login
        // exit.
        XxyTestSupport.signIn("switch1", "secret1", true);
        impl.reLogin(t.activity, null);
        ShadowDialog.getLatestDialog().findViewById(MResource.getViewId("xxy_dialog_confirm")).performClick();
        t.await(CallbackCode.CallBack_LoginExit);

        impl.openRealNamePage(t.activity);
        screen = shadowOf(t.activity.getApplication()).getNextStartedActivity();
        assertTrue(screen.getComponent().getClassName().endsWith("XXYRealNameActivity"));
        XXYManagerListener.getInstance().getRealNameAuthListener().realNameAuthSuccess("n", "c");
        assertEquals(CallbackCode.CallBack_Renzheng, t.last());

        impl.showExitView(t.activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowSettings.setCanDrawOverlays(true);
        impl.controlFlow(t.activity, true);
        // Showing the float is posted, so the looper is run 250 ms ahead before the view is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.VISIBLE, FloatWindowController.floatView.getVisibility());
        impl.controlFlow(t.activity, false);
        assertEquals(View.GONE, FloatWindowController.floatView.getVisibility());
        // floatView is read as a static field, so the shared controller is reset before the test
        // ends.
        FloatWindowController.getInstance().reset(t.activity);
    }
}
