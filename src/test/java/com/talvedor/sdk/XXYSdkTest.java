/*
 * Robolectric tests of the public XXYSdk entry points: init, pay, role reports, the logout and
 * exit dialogs, account change, the real-name check and the floating game tool. Results are
 * checked through the strings that XxyTestSupport's recorder adds for listener calls. setUp has
 * already run a successful init against the local server, so tests sign in only where a session is
 * needed. Dialog buttons are found by resource name through MResource and clicked, and the main
 * looper is then idled so posted work runs before the assertions.
 */
package com.talvedor.sdk;

import static com.talvedor.sdk.XxyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.ui.XXYWebActivity;
import com.talvedor.sdk.ui.login.XXYLoginActivity;
import com.talvedor.sdk.ui.realname.XXYRealNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import app.floating.window.FloatWindowController;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XXYSdkTest {

    @Before
    public void setUp() throws Exception {
        XxyTestSupport.setUp();
    }

    @After
    public void tearDown() {
        XxyTestSupport.tearDown();
    }

    /**
     * Returns the singleton for the current host; setUp replaces host before every test.
     */
    private XXYSdk sdk() {
        return XXYSdk.getInstance(host);
    }

    @Test
    public void initTakesTheServerSettingsAndReportsARefusal() {
        // These values come from the init in setUp, so they show the server's settings were taken
        // over before the second init below.
        assertTrue(AppConfig.isIsOpenQQ());
        assertEquals(server.baseUrl() + "agreement/user", AppConfig.getUserAgreement());
        // A second init with an empty appKey must report initSdkFail with the refusal message.
        sdk().init(host, "1001", "", rec);
        await("initSdkFail appKey为空");
    }

    @Test
    public void payQueriesTheOrderWhenThePayPageCloses() throws Exception {
        signIn("payer1", "secret1", true);
        // Opens the pay page as an XXYWebActivity; next waits for that intent and starts the
        // activity.
        sdk().pay(host, "cp1", "6", "gems", "s1", "r1", "", rec);
        XXYWebActivity page = next(XXYWebActivity.class);
        page.finish();
        tearDown();                       // closing the page queries its unpaid order
        await("payExit");

        sdk().pay(host, "cp2", "6", "gems", "s1", "r1", "", rec);
        page = next(XXYWebActivity.class);
        // Marks the order id the page was opened with as paid, so the query on close answers
        // paySuccess instead of payExit.
        server.setPaid(page.getIntent().getStringExtra("orderId"));
        tearDown();
        await("paySuccess");

        // An amount of "0" is refused with payFail carrying the amount message.
        sdk().pay(host, "cp3", "0", "gems", "s1", "r1", "", rec);
        await("payFail 金额不正确");
    }

    @Test
    public void roleReportReachesTheServerOnlyWithASession() throws Exception {
        // setUp leaves the token null, so before signIn the report is refused with updateRoleFail.
        sdk().updateRoleInfo("s1", "server one", "r1", "hero", "3", rec);
        await("updateRoleFail 登录已失效");
        signIn("role1", "secret1", true);
        sdk().updateRoleInfo("s1", "server one", "r1", "hero", "3", rec);
        await("updateRoleSuccess");
        // reports() holds what the server received; the role name must appear among the sent
        // fields.
        assertTrue(server.reports().toString().contains("roleName=hero"));
    }

    @Test
    public void logoutDialogCancelKeepsTheSessionConfirmEndsIt() throws Exception {
        signIn("out1", "secret1", true);
        sdk().showLogoutDialog(host, rec);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.talvedor.sdk.utils.MResource.getViewId("xxy_dialog_cancel")).performClick();
        // Idling the main looper runs the work posted by the cancel click before the dialog state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // A token that is still set shows cancel left the session alone.
        assertNotNull(AppConfig.getToken());

        sdk().showLogoutDialog(host, rec);
        ShadowDialog.getLatestDialog().findViewById(com.talvedor.sdk.utils.MResource.getViewId("xxy_dialog_confirm")).performClick();
        await("exitLoginSuccess");
        // Confirm leaves the token null once exitLoginSuccess has been recorded.
        assertNull(AppConfig.getToken());
    }

    @Test
    public void exitDialogConfirmClosesTheSdkScreensAndEndsTheProcess() {
        // Killed pids are cleared first so wasKilled reflects only this test.
        ShadowProcess.clearKilledProcesses();
        // An open SDK screen whose finishing state shows whether exit closes SDK screens.
        XXYRealNameActivity screen = start(XXYRealNameActivity.class, null);
        sdk().showExitDialog(host);
        ShadowDialog.getLatestDialog().findViewById(com.talvedor.sdk.utils.MResource.getViewId("xxy_dialog_cancel")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel neither finishes the screen nor kills the process.
        assertFalse(screen.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        sdk().showExitDialog(host);
        ShadowDialog.getLatestDialog().findViewById(com.talvedor.sdk.utils.MResource.getViewId("xxy_dialog_confirm")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Confirm finishes the SDK screen and kills this process's pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void changeAccountForgetsTheSavedSessionAndAnswersWithTheNewAccount() {
        // Seeds a saved token so the test can see changeAccount clear it to "".
        com.talvedor.sdk.utils.PreferenceUtil.putString(host, "xytoken", "old");
        sdk().changeAccount(host, rec);
        assertEquals("", com.talvedor.sdk.utils.PreferenceUtil.getString(host, "xytoken"));
        XXYLoginActivity login = next(XXYLoginActivity.class);
        // Grants the permission named in AppBoxLoginConfig before the broadcast reaches the login
        // screen.
        shadowOf(host.getApplication()).grantPermissions(com.talvedor.sdk.config.AppBoxLoginConfig.PERMISSION);
        // The expected line "changeAccountSuccess u1 boxer" shows that the broadcast's uid and
        // account reach the listener as its two arguments, in that order.
        android.content.Intent box = new android.content.Intent("xxy.com.box.login.auth").putExtra("code", 1)
                .putExtra("account", "boxer").putExtra("token", "t1").putExtra("uid", "u1").putExtra("isFcm", true);
        login.sendBroadcast(box);
        await("changeAccountSuccess u1 boxer");
    }

    @Test
    public void realNameReportsRefusalAndSuccess() throws Exception {
        // realNamed false leaves the account needing verification, so realNameAuth opens the
        // screen.
        signIn("named1", "secret1", false);
        sdk().realNameAuth(host, rec);
        XXYRealNameActivity screen = next(XXYRealNameActivity.class);
        type(screen, "xxy_realname_name", "张三");
        // A four-digit card number is refused with realNameAuthFail, and the screen stays open for
        // a corrected number.
        type(screen, "xxy_realname_card", "1234");
        click(screen, "xxy_realname_submit");
        await("realNameAuthFail 姓名或身份证号码不正确");
        type(screen, "xxy_realname_card", "11010519491231002X");
        click(screen, "xxy_realname_submit");
        await("realNameAuthSuccess 张三 11010519491231002X");
        // After success, the fcm flag in AppConfig reads 1.
        assertEquals(1, AppConfig.isIsFcm());
    }

    @Test
    public void gameToolShowsHidesShrinksToTheDotAndResets() {
        // The controller keeps its state and views in static fields, so reset first clears
        // anything left by an earlier test.
        FloatWindowController c = FloatWindowController.getInstance();
        c.reset(host);
        sdk().showGameTool();
        // The tool is shown after a delay; 250 ms of looper time must reach state 1 with the float
        // view attached to a parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(1, FloatWindowController.state);
        assertNotNull(FloatWindowController.floatView.getParent());

        sdk().hideGameTool();
        // Hiding only changes visibility; showing again makes the same view visible.
        assertEquals(View.GONE, FloatWindowController.floatView.getVisibility());
        sdk().showGameTool();
        assertEquals(View.VISIBLE, FloatWindowController.floatView.getVisibility());

        // After three idle seconds the controller is in state 3, with the float view detached and
        // dotView clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, FloatWindowController.state);
        assertNull(FloatWindowController.floatView.getParent());
        // Clicking the dot returns to state 1 and sets dotView to null.
        FloatWindowController.dotView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(1, FloatWindowController.state);
        assertNull(FloatWindowController.dotView);

        // Clicking the float view opens an XXYWebActivity whose "title" extra is the game tool
        // title.
        FloatWindowController.floatView.performClick();
        assertEquals("游戏工具", next(XXYWebActivity.class).getIntent().getStringExtra("title"));
        // reset returns the state to 0 and nulls floatView.
        c.reset(host);
        assertEquals(0, FloatWindowController.state);
        assertNull(FloatWindowController.floatView);
    }
}
