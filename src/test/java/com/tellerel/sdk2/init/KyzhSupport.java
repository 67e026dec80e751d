/*
 * Per-test fixture for the Kyzh tests. The constructor starts a new KyzhServer, sets kyzh.baseUrl
 * to its address, resets static state in AppConfig2, KyzhLib and FloatingBallManager, opens a game
 * activity and runs KyzhSdk.init on its application. init, openLogin, await, dialog and awaitToast
 * then drive the SDK. stop must be called after each test to clear the property and shut the
 * server down. Recorder turns each callback into a "name:args" string.
 */
package com.tellerel.sdk2.init;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.login.KyzhLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.floating.FloatingBallManager;
import app.sdk.core.config.AppConfig2;
import stubs.server.KyzhServer;

/** Kyzh entry tests: a fresh stand-in server, a game activity and a recorder of SDK callbacks. */
public class KyzhSupport {
    /**
     * One server per instance, so no orders, accounts or paid flag carry over between tests.
     */
    public final KyzhServer server = KyzhServer.start();
    public final Recorder calls = new Recorder();
    public Activity game;

    /** Every callback the SDK makes, as "name:args". */
    public static class Recorder implements AccountListener, PayListener, GuestLoginListener,
            LogoutListener, InitListener, EmptyListener {
        /**
         * A CopyOnWriteArrayList, which tests can read while callbacks add to it.
         */
        public final List<String> list = new CopyOnWriteArrayList<>();
        /**
         * For example, success("t", "u") adds "success:t:u"; a null argument shows as "null".
         */
        public void success(String token, String uid) { list.add("success:" + token + ":" + uid); }
        public void success(String result) { list.add("success:" + result); }
        public void success() { list.add("success"); }
        public void error(String message) { list.add("error:" + message); }
        public void error() { list.add("error"); }
        public void notice() { list.add("notice"); }

        /**
         * Returns "" for an empty list, so assertions compare strings instead of throwing.
         */
        public String last() {
            return list.isEmpty() ? "" : list.get(list.size() - 1);
        }
    }

    public KyzhSupport() {
        System.setProperty("kyzh.baseUrl", server.baseUrl());
        // The chained assignment sets all three fields to "".
        AppConfig2.token = AppConfig2.uid = AppConfig2.userName = "";
        AppConfig2.idCardVerified = AppConfig2.verified = false;
        KyzhLib.accountListener = null;
        KyzhLib.logoutListener = null;
        // Nulling the instance stops a floating ball from an earlier test being reused.
        FloatingBallManager.instance = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        KyzhSdk.init(game.getApplication());
    }

    public void init() {
        // Waits for the first callback, which the tests expect to be "success".
        KyzhLib.init(game, "1001", "login-key", "pay-key", true, true, calls);
        await(() -> !calls.list.isEmpty());
    }

    /** Opens the login screen as startLogin does. */
    public KyzhLoginActivity openLogin() {
        KyzhLib.startLogin(calls);
        // Takes the intent startLogin queued; if none was started, the intent is null.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(KyzhLoginActivity.class, intent).setup().get();
    }

    public void stop() {
        System.clearProperty("kyzh.baseUrl");
        server.stop();
    }

    public static void await(BooleanSupplier condition) {
        // A 10-second deadline; a condition that is already true returns without idling the
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a shown dialog with this title. */
    public static AlertDialog dialog(String title) {
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a null title into "null", so it cannot match a real title.
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        // Fetches the latest dialog again, which is the one the wait just checked.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
