/*
 * Drives the XXY sign-in screen and the screens it opens under Robolectric, against the server and
 * helpers from XxyTestSupport, whose setUp and tearDown frame each test. Tests type into and click
 * views looked up by resource name and wait with waitFor, await and awaitToast for asynchronous
 * server replies. They step to the following screen with next. Screens opened for a result are
 * answered with answer, which feeds receiveResult the code and data that screen would return. Each
 * sign-in path can then be followed to the security or real-name screen that comes after it.
 */
package com.talvedor.sdk;

import static com.talvedor.sdk.XxyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvedor.sdk.config.AppBoxLoginConfig;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.ui.XXYWebActivity;
import com.talvedor.sdk.ui.login.XXYLoginActivity;
import com.talvedor.sdk.ui.login.XXYLoginSettingPasswordActivity;
import com.talvedor.sdk.ui.login.XXYLoginTryActivity;
import com.talvedor.sdk.ui.login.XXYRegisterActivity;
import com.talvedor.sdk.ui.realname.XXYRealNameActivity;
import com.talvedor.sdk.ui.secret.XXYSecretGuardManagerActivity;
import com.talvedor.sdk.utils.PreferenceUtil;
import com.talvedor.sdk.wxapi.XXYWXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XXYLoginActivityTest {
    /**
     * The sign-in screen most recently opened by open or start, which answer sends results to.
     */
    private XXYLoginActivity login;

    @Before
    public void setUp() throws Exception {
        XxyTestSupport.setUp();
    }

    @After
    public void tearDown() {
        XxyTestSupport.tearDown();
    }

    /** Opens the sign-in screen and waits for the third-party sign-in settings. */
    private XXYLoginActivity open(boolean agree) {
        // The QQ app id is cleared first, so the wait below passes only once this screen has
        // fetched the settings again, not on a value left over from an earlier open.
        AppConfig.setQqAppId(null);
        login = start(XXYLoginActivity.class, null);
        waitFor(() -> AppConfig.getQqAppId() != null, "third-party settings");
        ((CheckBox) view(login, "xxy_login_agreement")).setChecked(agree);
        return login;
    }

    /** The screen given answers the sign-in screen with its result. */
    private void answer(Class<?> screen, int resultCode, Intent data) {
        // Robolectric matches the intent against the requests this activity started for a result,
        // so screen must be one the sign-in screen actually opened that way.
        shadowOf(login).receiveResult(new Intent(login, screen), resultCode, data);
    }

    @Test
    public void accountLoginSignsInRefusesAWrongPasswordAndNeedsTheAgreement() {
        server.addUser("player1", "secret1", true);
        open(false);
        click(login, "xxy_login");
        assertEquals("an empty account goes no further", "请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, "xxy_login_account", "player1");
        type(login, "xxy_login_password", "wrong1");
        // With an account and password typed but the agreement unchecked, the agreement toast
        // comes before any password check.
        click(login, "xxy_login");
        assertEquals("请确认同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(login, "xxy_login_agreement")).setChecked(true);
        click(login, "xxy_login");
        // The server rejects the wrong password, and the screen then shows its password error
        // view.
        await("loginFail 密码不正确");
        assertEquals(View.VISIBLE, view(login, "xxy_login_password_error").getVisibility());

        type(login, "xxy_login_password", "secret1");
        click(login, "xxy_login");
        // The success call ends with the account name; after it, the screen finishes and the
        // account is kept in preferences.
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("loginSuccess") && c.endsWith(" player1")), "loginSuccess");
        assertTrue(login.isFinishing());
        assertEquals("player1", PreferenceUtil.getString(login, "account"));
    }

    @Test
    public void phoneAndEmailCodeLoginCountDownAndCheckTheCode() {
        open(true);
        type(login, "xxy_login_phone", "13912345678");
        click(login, "xxy_countDown");
        // The send button is disabled during the count-down, and its text counts down the seconds.
        waitFor(() -> !view(login, "xxy_countDown").isEnabled(), "count-down");
        assertTrue(((TextView) view(login, "xxy_countDown")).getText().toString().endsWith("秒后可发送"));
        type(login, "xxy_editCode", "12345");
        // A code the server never sent is refused with a toast and goes no further.
        click(login, "xxy_goNext");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(login, "xxy_editCode", server.codeFor("13912345678"));
        click(login, "xxy_goNext");
        // a new phone account first sets its password, then signs in and goes on to real name
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null, "set password screen");
        assertEquals(XXYLoginSettingPasswordActivity.class.getName(),
                shadowOf(login).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Result 1008 with a password extra is the set-password screen's answer; the sign-in
        // screen then completes the code sign-in, which sets the phone.
        answer(XXYLoginSettingPasswordActivity.class, 1008, new Intent().putExtra("password", "secret1"));
        waitFor(() -> "13912345678".equals(AppConfig.getPhone()), "code login");
        next(XXYRealNameActivity.class);

        open(true);
        // This second pass runs on a fresh screen: the email option swaps in the email layout,
        // whose field stays disabled while its count-down runs.
        click(login, "xxy_login_used_email");
        assertEquals(View.VISIBLE, view(login, "xxy_login_email_layout").getVisibility());
        type(login, "xxy_login_email", "a@b.cn");
        click(login, "xxy_login_send_email_code");
        waitFor(() -> !view(login, "xxy_login_email").isEnabled(), "email count-down");
        type(login, "xxy_editCode_emali", server.codeFor("a@b.cn"));
        click(login, "xxy_goNext_emali");
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null, "set password screen");
    }

    @Test
    public void savedSessionSignsInByItself() throws Exception {
        signIn("saved1", "secret1", true);
        // The token and uid are stored as saved preferences, and AppConfig's token is cleared, so
        // the sign-in has to come from the saved values.
        PreferenceUtil.putString(host, "xytoken", AppConfig.getToken());
        PreferenceUtil.putString(host, "xyuid", AppConfig.getUid());
        AppConfig.setToken(null);
        login = start(XXYLoginActivity.class, null);
        assertEquals(View.VISIBLE, view(login, "xxy_automaticlogin").getVisibility());
        // Automatic sign-in runs after a delay, so the looper is advanced by one second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("loginSuccess " + AppConfig.getUid() + " saved1");
    }

    @Test
    public void thirdPartySignInsGoThroughTheirStandIns() {
        open(true);
        click(login, "xxy_login_used_qq");
        next(XXYSecretGuardManagerActivity.class);           // a new QQ account has nothing bound yet
        // Each third-party sign-in gets a new uid, so a change of uid shows that the next sign-in
        // has finished.
        String qqUid = AppConfig.getUid();
        assertNotNull(qqUid);

        open(true);
        click(login, "xxy_login_used_weChat");
        Intent wx = shadowOf(host.getApplication()).getNextStartedActivity();
        // The xxy_login_used_weChat option starts the host package's entry activity, and
        // XXYWXEntryActivity is started with that same intent to carry on the sign-in.
        assertEquals(login.getPackageName() + ".wxapi.WXEntryActivity", wx.getComponent().getClassName());
        start(XXYWXEntryActivity.class, wx);
        waitFor(() -> !qqUid.equals(AppConfig.getUid()), "WeChat sign-in");
        next(XXYSecretGuardManagerActivity.class);
        String wxUid = AppConfig.getUid();

        open(true);
        click(login, "xxy_login_more_type");
        click(login, "xxy_login_used_weBo");
        waitFor(() -> !wxUid.equals(AppConfig.getUid()), "Weibo sign-in");
        next(XXYSecretGuardManagerActivity.class);

        open(true);
        click(login, "xxy_login_used_local_phone");
        // The xxy_login_used_local_phone sign-in yields a phone number starting with 138.
        waitFor(() -> AppConfig.getPhone() != null && AppConfig.getPhone().startsWith("138"), "one-tap sign-in");
        next(XXYRealNameActivity.class);                      // the phone is bound: real name comes next
    }

    @Test
    public void aFailedThirdPartySignInLeavesTheNextAccountSignInItsOwn() {
        server.addUser("player2", "secret2", true);
        open(true);
        // Pointing the base URL at a path the server does not know makes the xxy_login_used_qq
        // sign-in fail with an unknown-path toast.
        System.setProperty("xxy.baseUrl", server.baseUrl() + "down/");   // the server refuses the QQ sign-in
        click(login, "xxy_login_used_qq");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("unknown path"), "refusal");
        System.setProperty("xxy.baseUrl", server.baseUrl());
        type(login, "xxy_login_account", "player2");
        type(login, "xxy_login_password", "secret2");
        click(login, "xxy_login");
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("loginSuccess")), "loginSuccess");
        // The stored account is player2, so nothing from the failed attempt carries over into the
        // account sign-in.
        assertEquals("player2", PreferenceUtil.getString(login, "account"));
    }

    @Test
    public void overlayPermissionAskedOnceGoesOnOnceOnReturn() {
        // Without overlay permission, the click first opens the overlay settings screen before any
        // sign-in.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<XXYLoginActivity> screen = Robolectric.buildActivity(XXYLoginActivity.class).setup();
        waitFor(() -> AppConfig.getQqAppId() != null, "third-party settings");
        ((CheckBox) view(screen.get(), "xxy_login_agreement")).setChecked(true);
        click(screen.get(), "xxy_login_used_qq");
        waitFor(() -> shadowOf(host.getApplication()).getNextStartedActivity() != null, "overlay settings");
        // Returning from the settings screen carries on to the sign-in exactly once; returning
        // again from the security screen must start nothing more.
        screen.pause().stop().restart().start().resume();     // back from the settings screen
        next(XXYSecretGuardManagerActivity.class);
        screen.pause().stop().restart().start().resume();     // back from the security screen
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
        screen.pause().stop().destroy();
    }

    @Test
    public void boxBroadcastSignsInOnlyFromTheBox() {
        open(true);
        Intent signedIn = new Intent("xxy.com.box.login.auth").putExtra("code", 1).putExtra("account", "boxer")
                .putExtra("token", "t1").putExtra("uid", "u1").putExtra("isFcm", true);
        login.sendBroadcast(signedIn);                        // sent by an app without the box's permission
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast from a sender without the permission is ignored, so no token is set.
        assertNull(AppConfig.getToken());
        shadowOf(host.getApplication()).grantPermissions(AppBoxLoginConfig.PERMISSION);
        // Code 2 cancels the sign-in and only shows a toast.
        login.sendBroadcast(new Intent("xxy.com.box.login.auth").putExtra("code", 2));
        awaitToast("授权取消");
        login.sendBroadcast(signedIn);
        await("loginSuccess u1 boxer");
        // Exactly one success, so the first, ignored broadcast was not handled later.
        assertEquals(1, calls.stream().filter(c -> c.startsWith("loginSuccess")).count());
    }

    @Test
    public void tryPlaySignsInAGuestOrClosesTheScreen() {
        open(true);
        click(login, "xxy_login_used_tryPlay");
        XXYLoginTryActivity tryPlay = next(XXYLoginTryActivity.class);
        click(tryPlay, "xxy_try_start");
        waitFor(tryPlay::isFinishing, "guest sign-in");
        // 1003 is the guest screen's result; answering with it after a guest start leads the
        // sign-in screen on to the security screen.
        assertEquals(1003, shadowOf(tryPlay).getResultCode());
        answer(XXYLoginTryActivity.class, 1003, null);
        next(XXYSecretGuardManagerActivity.class);

        open(true);
        click(login, "xxy_login_used_tryPlay");
        tryPlay = next(XXYLoginTryActivity.class);
        click(tryPlay, "xxy_try_close");
        // After the guest screen is closed, the same 1003 answer with no data makes the sign-in
        // screen finish.
        answer(XXYLoginTryActivity.class, 1003, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerReturnsThePhoneAndCodeTheScreenSignsInWith() {
        open(true);
        click(login, "xxy_login_register_account");
        XXYRegisterActivity register = next(XXYRegisterActivity.class);
        type(register, "xxy_register_account", "13700000001");
        click(register, "xxy_register_send_code");
        awaitToast("验证码已发送");
        type(register, "xxy_register_code", server.codeFor("13700000001"));
        type(register, "xxy_register_password", "123");
        click(register, "xxy_register_submit");
        // A three-character password is refused on submit, since at least six are needed.
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        type(register, "xxy_register_password", "secret1");
        click(register, "xxy_register_submit");
        waitFor(register::isFinishing, "register");
        assertEquals(1001, shadowOf(register).getResultCode());
        // The register screen's own result code and intent are passed back, so the sign-in uses
        // the phone and code that screen returned.
        answer(XXYRegisterActivity.class, 1001, shadowOf(register).getResultIntent());
        waitFor(() -> "13700000001".equals(AppConfig.getPhone()), "sign-in after register");
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        open(true);
        CheckBox agreement = (CheckBox) view(login, "xxy_login_agreement");
        // The agreement text holds two clickable spans: the first opens the user agreement URL and
        // the second opens the privacy policy page.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertEquals(AppConfig.getUserAgreement(), next(XXYWebActivity.class).getIntent().getStringExtra("url"));
        links[1].onClick(agreement);
        assertEquals("隐私政策", next(XXYWebActivity.class).getIntent().getStringExtra("title"));
    }
}
