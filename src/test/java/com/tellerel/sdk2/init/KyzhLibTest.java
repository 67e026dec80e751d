/*
 * Robolectric tests of the static KyzhLib entry points: init, login, pay, role reports, logout and
 * the exit dialog. Each test gets a new KyzhSupport, with its own KyzhServer, and tearDown stops
 * it. Results are read from the Recorder in kyzh.calls and from AppConfig2 and SPUtils. loggedIn
 * builds the common signed-in start: it runs init, saves a small account's uid and lets startLogin
 * log that account in.
 */
package com.tellerel.sdk2.init;

import static com.tellerel.sdk2.init.KyzhSupport.await;
import static com.tellerel.sdk2.init.KyzhSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.tellerel.sdk2.login.KyzhLoginActivity;
import com.tellerel.sdk2.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.SdkBootstrap;
import app.sdk.core.config.AppConfig2;
import stubs.server.KyzhServer;

@RunWith(RobolectricTestRunner.class)
public class KyzhLibTest {
    /**
     * Created anew for each test in setUp.
     */
    private KyzhSupport kyzh;

    @Before
    public void setUp() {
        kyzh = new KyzhSupport();
    }

    @After
    public void tearDown() {
        kyzh.stop();
    }

    /** Logs in the account's first small account, as a saved-account login does. */
    private KyzhServer.Account loggedIn() {
        // init leaves one recorded call and the saved-account login adds a second, so size 2 means
        // the login has answered.
        kyzh.init();
        KyzhServer.Account small = kyzh.server.addAccount("erin", "pw", true).smalls.get(0);
        // A non-empty uid under KYZH_UID makes startLogin(true, ...) log in the saved account
        // instead of opening the screen.
        new SPUtils(kyzh.game).putString(SPUtils.KYZH_UID, small.uid);
        KyzhLib.startLogin(true, kyzh.calls);
        await(() -> kyzh.calls.list.size() == 2);
        // Cleared so the calling test sees only its own callbacks.
        kyzh.calls.list.clear();
        return small;
    }

    @Test
    public void initTakesTheGameKeysAndReachesTheServer() {
        kyzh.init();
        assertEquals("success", kyzh.calls.last());
        assertEquals("1001", AppConfig2.appId);
        assertEquals("login-key", AppConfig2.appSecret);
        assertEquals(kyzh.server.baseUrl(), AppConfig2.baseUrl);
        assertEquals("wan5144", new SPUtils(kyzh.game).getString(SPUtils.KYZH_APPNAME, ""));
        // With no cached app name, init stores the server's name and starts no activity.
        assertNull(shadowOf(kyzh.game).getNextStartedActivity());
    }

    @Test
    public void initOpensTheH5AddressWhenTheCachedAppNameDiffers() {
        SPUtils sp = new SPUtils(kyzh.game);
        // The cached version code matches and only the app name differs; init then starts a page
        // whose url is baseUrl + "h5/" + the app id.
        sp.putString(SPUtils.KYZH_VERSION, SdkBootstrap.getVersionCode(kyzh.game));
        sp.putString(SPUtils.KYZH_APPNAME, "another game");
        kyzh.init();
        assertEquals("success", kyzh.calls.last());
        Intent web = shadowOf(kyzh.game).getNextStartedActivity();
        assertEquals(kyzh.server.baseUrl() + "h5/1001", web.getStringExtra("url"));
    }

    @Test
    public void startLoginUsesTheSavedAccountElseOpensTheScreen() {
        KyzhServer.Account small = loggedIn();
        assertEquals(small.uid, AppConfig2.uid);

        // An empty saved uid makes startLogin open the login screen and make no callback.
        new SPUtils(kyzh.game).putString(SPUtils.KYZH_UID, "");
        KyzhLib.startLogin(true, kyzh.calls);
        assertEquals(KyzhLoginActivity.class.getName(),
                shadowOf(kyzh.game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(kyzh.calls.list.isEmpty());
    }

    @Test
    public void savedUnverifiedAccountGoesToTheRealNameDialogFirst() {
        kyzh.init();
        kyzh.calls.list.clear();
        new SPUtils(kyzh.game).putString(SPUtils.KYZH_UID, kyzh.server.addAccount("fred", "pw", false).uid);
        KyzhLib.startLogin(true, kyzh.calls);
        // peek leaves the intent in the queue, so getNextStartedActivity can take it on the next
        // line.
        await(() -> shadowOf(kyzh.game).peekNextStartedActivity() != null);
        // The login screen, started with that intent, shows the real-name dialog, and no login
        // callback has been made yet.
        Robolectric.buildActivity(KyzhLoginActivity.class, shadowOf(kyzh.game).getNextStartedActivity()).setup();
        dialog("实名认证");
        assertTrue(kyzh.calls.list.isEmpty());
    }

    @Test
    public void payAnswersUnpaidUntilTheServerIsPaid() {
        loggedIn();
        // The order is not paid yet, so the answer is the unpaid error.
        KyzhLib.startPay(kyzh.game, "cp-1", "s1", "600", "role-1", "ext", kyzh.calls);
        await(() -> !kyzh.calls.list.isEmpty());
        assertEquals("error:订单未支付", kyzh.calls.last());

        kyzh.server.setPaid(true);
        // A second startPay form also takes the app id and pay key; once the server is paid it
        // answers with a result starting "KY".
        KyzhLib.startPay(kyzh.game, "1001", "pay-key", "game", "s2", "600", "cp-2", kyzh.calls);
        await(() -> kyzh.calls.list.size() == 2);
        assertTrue(kyzh.calls.last(), kyzh.calls.last().startsWith("success:KY"));
        // Index 1 is the second order; its cporderid and serverid show which arguments of this
        // form the server received.
        assertEquals("cp-2", kyzh.server.orders.get(1).get("cporderid"));
        assertEquals("s2", kyzh.server.orders.get(1).get("serverid"));
    }

    @Test
    public void roleInfoIsPushedInBothForms() {
        KyzhServer.Account small = loggedIn();
        KyzhLib.pushRoleInfo("hero", "r1", "10", "999", "s1", "server one", kyzh.calls);
        // Both forms are sent with levels 10 and 11; the second stored role must hold level 11.
        KyzhLib.pushRoleInfoNew(kyzh.game, "hero", "r1", "11", "999", "s1", "server one", kyzh.calls);
        await(() -> kyzh.calls.list.size() == 2);
        assertEquals("[success, success]", kyzh.calls.list.toString());
        assertEquals("11", small.roles.get(1).get("level"));
    }

    @Test
    public void logOutEndsTheSessionOnce() {
        loggedIn();
        KyzhLib.logOut(kyzh.calls);
        assertEquals("success", kyzh.calls.last());
        // logOut keeps the listener it was given in the static logoutListener field.
        assertSame(kyzh.calls, KyzhLib.logoutListener);
        assertEquals("", AppConfig2.token);
        // The default "x" is not returned, so the uid is stored as an empty string rather than
        // removed.
        assertEquals("", new SPUtils(kyzh.game).getString(SPUtils.KYZH_UID, "x"));
        KyzhLib.logOut(kyzh.calls);
        // A second logOut with no session is refused.
        assertEquals("error:未登录", kyzh.calls.last());
    }

    @Test
    public void exitDialogAsksThenClosesTheGame() {
        KyzhLib.showExitAppDialog(kyzh.game, 0, kyzh.calls);
        // The negative button closes the dialog with no callback.
        dialog("退出游戏").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kyzh.calls.list.isEmpty());

        KyzhLib.showExitAppDialog(kyzh.game, 0, kyzh.calls);
        dialog("退出游戏").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button reports notice and finishes the game activity.
        assertEquals("notice", kyzh.calls.last());
        assertTrue(kyzh.game.isFinishing());
    }
}
