/*
 * Drives MainActivity under Robolectric the way a user would: it picks a channel id before each
 * activity is built, then checks the toasts, button visibility, dialogs and per-channel log lines
 * that clicks produce. setUp records the server properties, clears ChannelStubUi's paid flag and
 * starts the servers through DemoStart, and tearDown puts the properties back. Each test first
 * goes through open or loggedIn and then clicks. Asynchronous results are polled with
 * DemoStart.until, while click and the dialog checks idle the main looper so posted work has run
 * before an assertion.
 */
package com.demo.launcher;

import static com.demo.launcher.DemoStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.talvedor.sdk.XXYManagerListener;
import com.tqsgonline.wan5144.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.talvedor.sdk.base.Bean;

import stubs.server.AggregatorServer;
import stubs.sdk.ChannelStubUi;

/** The demo's jobs as a user drives MainActivity: 132 runs on the sboran stand-in, 133 on yyjia, 0 on XXY. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {
    /**
     * Channel ids passed to DemoStart.channel; the unknown-channel test uses 112, an id that fails
     * authorization.
     */
    private static final int SBORAN = 132, YYJIA = 133;
    /**
     * Buttons that appear only while an account is signed in. The sign-in test expects all of them
     * shown, the logout test expects all of them hidden, and the unknown-channel test clicks each
     * one with no account.
     */
    private static final int[] LOGGED_IN = {R.id.port_user_switch, R.id.port_user_logout, R.id.port_user_create_role,
            R.id.port_user_role_login, R.id.port_user_role_level_up, R.id.port_user_show_float,
            R.id.port_user_hide_float, R.id.port_real_name, R.id.port_user_pay};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Each server property's value as it stood before DemoStart.servers(), with null for an unset
     * one, so tearDown can restore or clear each.
     */
    private final Map<String, String> settings = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Every test starts with channel payments failing; only the pay test turns them on partway
        // through.
        ChannelStubUi.setPaid(false);
        for (String key : new String[] {"poly.baseUrl", "xxy.baseUrl", "xxy.ipUrl", "kyzh.baseUrl"}) {
            settings.put(key, System.getProperty(key));
        }
        DemoStart.servers();
    }

    /** Gives the other parts' tests their server settings back. */
    @After
    public void tearDown() {
        // A property that was unset was saved as null and is cleared, because System.setProperty
        // rejects a null value.
        settings.forEach((key, value) -> {
            if (value == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, value);
            }
        });
    }

    private void open(int channel) throws Exception {
        // setup() takes the activity through create, start and resume, so the channel has to be
        // chosen before it runs.
        DemoStart.channel(channel);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void loggedIn(int channel) throws Exception {
        open(channel);
        // Sign-in is asynchronous, so until polls until the latest toast reports a successful
        // login.
        until(() -> toast().startsWith("登录成功"));
    }

    private static String toast() {
        // getTextOfLatestToast is null before any toast; String.valueOf turns that into the text
        // "null", so callers can use startsWith and equals without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the toast or visibility change
        // it causes is in place for the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static AlertDialog dialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only a showing dialog counts, so a dismissed one reads as null, which the neutral-button
        // check relies on.
        return d != null && d.isShowing() ? d : null;
    }

    private static long sboranLogs(String prefix) {
        // Counts lines logged under the tag sboran that start with prefix; for example, each role
        // event adds one report line.
        return ShadowLog.getLogsForTag("sboran").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    @Test
    public void startAuthorizesInitsAndLogsInWithTheServersUid() throws Exception {
        loggedIn(SBORAN);
        assertTrue(ShadowToast.showedToast("授权成功"));
        assertTrue(ShadowToast.showedToast("初始化成功"));
        // The toast carries the server's uid: exactly five digits after the label.
        assertTrue(toast().matches("登录成功，uid:\\d{5}"));
        assertEquals("the re-init after authorization", "12927", Bean.BeanGid);
        assertTrue(!shown(R.id.port_user_login) && shown(R.id.port_exit));
        for (int id : LOGGED_IN) {
            assertTrue(shown(id));
        }
    }

    @Test
    public void withTheServerDownInitFailsAndLoginIsRefused() throws Exception {
        AggregatorServer down = AggregatorServer.start();
        down.stop();
        // A server that has been started and then stopped gives a base URL nothing answers on, and
        // setting it before open makes init fail.
        Bean.BeanURL_Base = down.baseUrl();
        open(SBORAN);
        until(() -> toast().equals("初始化失败"));
        // A login attempt before init has succeeded is refused with the init-not-called-back
        // toast, and the signed-out buttons stay as they were.
        click(R.id.port_user_login);
        assertEquals("初始化未回调", toast());
        assertTrue(shown(R.id.port_user_login) && !shown(R.id.port_user_pay));
    }

    @Test
    public void switchLogsInAnotherAccountAndLogoutHidesTheButtons() throws Exception {
        loggedIn(SBORAN);
        // The second login toast has to differ from the first, which holds when the switch signs
        // in a different uid.
        String first = toast();
        click(R.id.port_user_switch);
        until(() -> !toast().equals(first) && toast().startsWith("登录成功"));
        click(R.id.port_user_logout);
        assertEquals("退出账号成功", toast());
        assertTrue(shown(R.id.port_user_login));
        for (int id : LOGGED_IN) {
            assertTrue(!shown(id));
        }
    }

    @Test
    public void roleCreateLoginAndLevelUpReachTheChannel() throws Exception {
        loggedIn(SBORAN);
        click(R.id.port_user_create_role);
        assertEquals("创建角色成功", toast());
        assertTrue(shown(R.id.port_user_pay));
        click(R.id.port_user_role_login);
        click(R.id.port_user_role_level_up);
        // Three report lines: one each for role creation, role login and level-up.
        assertEquals(3, sboranLogs("report"));
        assertTrue(shown(R.id.port_user_logout));
    }

    @Test
    public void payGoesThroughAServerOrderUnpaidThenPaid() throws Exception {
        loggedIn(SBORAN);
        click(R.id.port_user_pay);
        // The paid flag is still false from setUp, so the first payment fails; both attempts reach
        // the channel, which gives two pay lines.
        until(() -> toast().equals("支付失败"));
        ChannelStubUi.setPaid(true);
        click(R.id.port_user_pay);
        until(() -> toast().equals("支付成功"));
        assertEquals(2, sboranLogs("pay"));
    }

    @Test
    public void showAndHideFloat() throws Exception {
        loggedIn(YYJIA);
        click(R.id.port_user_show_float);
        // findViewWithTag also finds hidden views, so the null after hiding means the float left
        // the view tree.
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("yyjia_float"));
        click(R.id.port_user_hide_float);
        assertNull(activity.getWindow().getDecorView().findViewWithTag("yyjia_float"));
    }

    @Test
    public void exitAndBackKeyShowTheChannelsExitView() throws Exception {
        loggedIn(YYJIA);
        click(R.id.port_exit);
        // YYJIA has its own exit view. Its negative button reports a failed exit, and the back
        // key, which onKeyDown consumes, shows the same dialog again.
        assertEquals("确定退出游戏？", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出游戏失败", toast());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("确定退出游戏？", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void exitAndBackKeyAskToConfirmWithoutAnExitView() throws Exception {
        loggedIn(SBORAN);
        click(R.id.port_exit);
        // Without a channel exit view, MainActivity shows its own confirm dialog, and the neutral
        // button only dismisses it.
        assertEquals("是否退出游戏?", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("是否退出游戏?", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void lifeCycleReachesTheChannel() throws Exception {
        loggedIn(SBORAN);
        // Every lifecycle step from pause to destroy, plus onNewIntent, must reach the channel and
        // be logged at least once.
        controller.pause().stop().restart().start().resume().newIntent(new Intent()).pause().stop().destroy();
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onDestroy"}) {
            assertTrue(call, sboranLogs(call) > 0);
        }
    }

    // ---- the PolyGameSdk rules the jobs rest on ----

    @Test
    public void anUnknownChannelFailsAuthorizationAndEveryCallIsSafe() throws Exception {
        // The toast is checked right after open with no wait, so the authorization failure is
        // reported during setup itself.
        open(112);
        assertEquals("授权失败", toast());
        for (int id : LOGGED_IN) {
            // Each signed-in action is clicked with nothing set up and must not throw.
            click(id);
        }
        click(R.id.port_user_login);
        assertEquals("初始化未回调", toast());
        click(R.id.port_exit);
        assertEquals("是否退出游戏?", shadowOf(dialog()).getMessage().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void permissionResultsReachTheChannelUnboxed() throws Exception {
        loggedIn(YYJIA);
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // The int[] result reaches the channel, which logs the request code and the number of
        // permissions: 7 and 1 here.
        assertTrue(ShadowLog.getLogsForTag("yyjia").stream().anyMatch(l -> l.msg.equals("permission result 7 for 1 permissions")));
    }

    @Test
    public void withTheServerDownAfterLoginPayAndRelogFail() throws Exception {
        loggedIn(SBORAN);
        AggregatorServer down = AggregatorServer.start();
        down.stop();
        Bean.BeanURL_Base = down.baseUrl();
        click(R.id.port_user_pay);
        until(() -> toast().equals("支付失败"));
        // Order creation fails on the dead server, so the channel's pay is never called and no pay
        // line is logged.
        assertEquals("no order, no channel payment", 0, sboranLogs("pay"));
        click(R.id.port_user_switch);
        until(() -> toast().equals("登录失败"));
    }

    @Test
    public void realNameOpensTheChannelsPageAndShowsItsResult() throws Exception {
        open(0);
        // Channel 0 goes through the XXY SDK. The test waits until its login listener is
        // registered and calls it directly instead of using the sign-in screen.
        until(() -> XXYManagerListener.getInstance().getLoginListener() != null);
        XXYManagerListener.getInstance().getLoginListener().loginSuccess("t1", "u1");
        until(() -> toast().startsWith("登录成功"));
        click(R.id.port_real_name);
        Intent page;
        // Activities started earlier, such as the sign-in screen, are still queued, so the queue
        // is drained until it reaches the real-name page.
        do {
            page = shadowOf(activity.getApplication()).getNextStartedActivity();
        } while (!page.getComponent().getClassName().endsWith("XXYRealNameActivity"));
        XXYManagerListener.getInstance().getRealNameAuthListener().realNameAuthSuccess("张三", "110101199001011237");
        assertEquals("实名认证成功", toast());
    }
}
