/*
 * Robolectric tests that drive single SDK screens by typing into and clicking their views by
 * resource name. They then check toasts, result codes, AppConfig values and the listener calls
 * recorded by XxyTestSupport. Each test runs on the host activity that XxyTestSupport.setUp has
 * already initialised, and tearDown destroys the screens the test started. Server accounts are
 * made either with direct form posts or with signIn, and server.codeFor reads back the
 * verification code the server issued for a phone number.
 */
package com.talvedor.sdk;

import static com.talvedor.sdk.XxyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.ui.login.XXYLoginSettingPasswordActivity;
import com.talvedor.sdk.ui.login.forget.XXYForgetModeActivity;
import com.talvedor.sdk.ui.realname.XXYRealNameActivity;
import com.talvedor.sdk.ui.secret.XXYSecretGuardManagerActivity;
import com.talvedor.sdk.ui.small.XXYSmallToGameActivity;
import com.talvedor.sdk.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XXYScreensTest {

    @Before
    public void setUp() throws Exception {
        XxyTestSupport.setUp();
    }

    @After
    public void tearDown() {
        XxyTestSupport.tearDown();
    }

    @Test
    public void forgetPasswordSetsANewPasswordWithTheCode() throws Exception {
        // Registering needs a sent code, so the account exists before the forgot-password screen
        // opens.
        post("code/send", "account", "13600000001", "type", "1");
        post("user/register", "account", "13600000001", "password", "secret1", "type", "phone",
                "code", server.codeFor("13600000001"));
        XXYForgetModeActivity forget = start(XXYForgetModeActivity.class, null);
        type(forget, "xxy_forget_account", "13600000001");
        click(forget, "xxy_forget_send_code");
        awaitToast("验证码已发送");
        // Picks a code that cannot equal the issued one: if the server's code is "000000" it types
        // "111111", otherwise "000000". This makes the first submit fail.
        type(forget, "xxy_forget_code", "000000".equals(server.codeFor("13600000001")) ? "111111" : "000000");
        type(forget, "xxy_forget_password", "newpass1");
        click(forget, "xxy_forget_submit");
        awaitToast("验证码不正确");
        // Retyping the real code on the same screen shows that a refused submit keeps the typed
        // account and new password.
        type(forget, "xxy_forget_code", server.codeFor("13600000001"));
        click(forget, "xxy_forget_submit");
        awaitToast("密码已重置");
        assertTrue(forget.isFinishing());
        // post asserts code 200, so this fails the test unless the new password took effect on the
        // server.
        post("user/login", "account", "13600000001", "password", "newpass1");
    }

    @Test
    public void setPasswordNeedsTwoEqualPasswords() {
        XXYLoginSettingPasswordActivity screen = start(XXYLoginSettingPasswordActivity.class, null);
        type(screen, "xxy_set_password", "secret1");
        type(screen, "xxy_set_password_again", "secret2");
        click(screen, "xxy_set_password_submit");
        // The mismatch is reported by toast and no result is set, so the same screen can be
        // submitted again.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, "xxy_set_password_again", "secret1");
        click(screen, "xxy_set_password_submit");
        // With matching passwords the screen sets result code 1008 and returns the password in the
        // "password" extra.
        assertEquals(1008, shadowOf(screen).getResultCode());
        assertEquals("secret1", shadowOf(screen).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void secretGuardSavesTheQuestionOrSkips() throws Exception {
        signIn("guard1", "secret1", true);
        // Sets the flag that a successful save clears, so the later assertFalse shows the save
        // ran.
        AppConfig.setIsNeedBindSecret(true);
        XXYSecretGuardManagerActivity guard = start(XXYSecretGuardManagerActivity.class, null);
        type(guard, "xxy_secret_question", "pet?");
        type(guard, "xxy_secret_answer", "cat");
        click(guard, "xxy_secret_submit");
        // Saving waits on the server, so the test polls for the screen finishing instead of
        // checking right after the click.
        waitFor(guard::isFinishing, "secret saved");
        assertEquals(1010, shadowOf(guard).getResultCode());
        assertFalse(AppConfig.isIsNeedBindSecret());

        guard = start(XXYSecretGuardManagerActivity.class, null);
        // Skip sets the same result code with no server wait, so it is asserted straight after the
        // click.
        click(guard, "xxy_secret_skip");
        assertEquals(1010, shadowOf(guard).getResultCode());
    }

    @Test
    public void smallAccountSignsInThroughLoginOrAsksForRealNameFirst() throws Exception {
        // Starts a login with rec as listener, so the small-account screen can end it with
        // loginSuccess or loginFail.
        XXYSdk.getInstance(host).login(host, rec);
        shadowOf(host.getApplication()).clearNextStartedActivities(); // the sign-in screen, passed by here
        signIn("owner1", "secret1", true);
        XXYSmallToGameActivity small = start(XXYSmallToGameActivity.class, null);
        type(small, "xxy_small_name", "alt one");
        click(small, "xxy_small_add");
        // Rows appear only after the add request answers, so the test waits for exactly one row
        // before clicking it.
        ViewGroup list = (ViewGroup) view(small, "xxy_small_list");
        waitFor(() -> list.getChildCount() == 1, "small account added");
        list.getChildAt(0).performClick();
        waitFor(small::isFinishing, "small account to game");
        // The last recorded call must carry the uid and mUid that AppConfig holds after the small
        // account was chosen.
        assertEquals("loginSuccess " + AppConfig.getUid() + " " + AppConfig.getmUid(), calls.get(calls.size() - 1));

        // Signing in with realNamed false makes the same clicks lead to the real-name screen
        // instead of the game.
        signIn("owner2", "secret1", false);
        small = start(XXYSmallToGameActivity.class, null);
        type(small, "xxy_small_name", "alt two");
        click(small, "xxy_small_add");
        ViewGroup list2 = (ViewGroup) view(small, "xxy_small_list");
        waitFor(() -> list2.getChildCount() == 1, "small account added");
        list2.getChildAt(0).performClick();
        waitFor(small::isFinishing, "real name asked");
        // Asserts the stored "isrealname" preference is "3" after the redirect.
        assertEquals("3", PreferenceUtil.getString(host, "isrealname"));
        click(next(XXYRealNameActivity.class), "xxy_realname_close");
        // Closing the real-name screen without verifying ends the pending login with loginFail.
        assertEquals("loginFail 未完成实名认证", calls.get(calls.size() - 1));
    }
}
