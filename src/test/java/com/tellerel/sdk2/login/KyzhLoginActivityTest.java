/*
 * Drives the login screen under Robolectric with a new KyzhSupport for each test: it types into
 * the screen's fields, clicks its buttons, then checks toasts, dialogs, the accounts held by
 * kyzh.server and the callbacks recorded in kyzh.calls. setUp initialises the support, empties the
 * call record and only then opens the screen, and tearDown stops the support. Each test covers one
 * path: password login with a choice of small account, registration, real-name verification and
 * its cancel button, phone-code login, guest login, and the back key.
 */
package com.tellerel.sdk2.login;

import static com.tellerel.sdk2.init.KyzhSupport.await;
import static com.tellerel.sdk2.init.KyzhSupport.awaitToast;
import static com.tellerel.sdk2.init.KyzhSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.tellerel.sdk2.init.KyzhSupport;
import com.tqsgonline.wan5144.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.KyzhServer;

@RunWith(RobolectricTestRunner.class)
public class KyzhLoginActivityTest {
    private KyzhSupport kyzh;
    private KyzhLoginActivity screen;

    @Before
    public void setUp() {
        kyzh = new KyzhSupport();
        kyzh.init();
        // Emptying the record before the screen opens means that later checks on calls.list, such
        // as size() == 1, count only callbacks from this test and none that init may have left.
        kyzh.calls.list.clear();
        screen = kyzh.openLogin();
    }

    @After
    public void tearDown() {
        kyzh.stop();
    }

    /**
     * Sets the text straight on the EditText found in the screen, so no key events are involved;
     * an id that is not in the layout gives null and fails with a NullPointerException.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void passwordLoginEndsInTheChosenSmallAccount() {
        KyzhServer.Account account = kyzh.server.addAccount("alice", "secret1", true);
        // addAccount already gives the account one small account, so this second one makes the
        // chooser's title show the count 2, and list index 1 is this account.
        KyzhServer.Account second = kyzh.server.addSmall(account);
        type(R.id.kyzh_user, "alice");
        type(R.id.kyzh_password, "wrong");
        click(R.id.kyzh_login);
        // The wrong password only raises a toast and leaves the screen open, so the same fields
        // are reused for the second attempt.
        awaitToast("账号或密码错误");

        type(R.id.kyzh_password, "secret1");
        click(R.id.kyzh_login);
        AlertDialog choice = dialog("alice 选择小号(2)");
        assertEquals("小号2", choice.getListView().getAdapter().getItem(1));
        shadowOf(choice).clickOnItem(1);
        // Picking an item reports the login asynchronously; the test waits for exactly one
        // callback, whose text must end with ":" and the uid of the second small account.
        await(() -> kyzh.calls.list.size() == 1);
        assertTrue(kyzh.calls.last(), kyzh.calls.last().endsWith(":" + second.uid));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerRefusesMismatchedPasswordsThenAsksForRealName() {
        type(R.id.kyzh_user, "bob");
        type(R.id.kyzh_password, "pw1");
        type(R.id.kyzh_repassword, "pw2");
        click(R.id.kyzh_register);
        awaitToast("两次输入密码不一致");
        // A mismatch is refused before anything reaches the server, so no account named bob exists
        // yet.
        assertNull(kyzh.server.account("bob"));

        type(R.id.kyzh_repassword, "pw1");
        click(R.id.kyzh_register);
        dialog("实名认证");
        // Once the passwords match, the account is stored with the typed password, and the flow
        // moves on to the real-name dialog.
        assertEquals("pw1", kyzh.server.account("bob").passwd);
    }

    @Test
    public void realNameDialogVerifiesThenOffersSmallAccounts() {
        // The false flag leaves carol unverified, so a correct login stops at the real-name dialog
        // instead of the chooser.
        kyzh.server.addAccount("carol", "pw", false);
        type(R.id.kyzh_user, "carol");
        type(R.id.kyzh_password, "pw");
        click(R.id.kyzh_login);
        AlertDialog verify = dialog("实名认证");
        ((EditText) verify.findViewById(R.id.kyzh_verify_name)).setText("张三");
        ((EditText) verify.findViewById(R.id.kyzh_verify_id_card)).setText("1101");
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A four-digit id number is refused with a toast while the dialog stays open, which lets
        // the next attempt type into the same dialog.
        awaitToast("身份证号格式不对");
        assertTrue(verify.isShowing());

        ((EditText) verify.findViewById(R.id.kyzh_verify_id_card)).setText("110101199001011234");
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After verification the chooser shows one small account, and the server now marks the
        // account as verified.
        dialog("carol 选择小号(1)");
        assertTrue(kyzh.server.account("carol").verified);
    }

    @Test
    public void realNameCancelEndsLoginWithError() {
        kyzh.server.addAccount("dave", "pw", false);
        type(R.id.kyzh_user, "dave");
        type(R.id.kyzh_password, "pw");
        click(R.id.kyzh_login);
        dialog("实名认证").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !kyzh.calls.list.isEmpty());
        // The negative button ends the whole login with an error callback and closes the screen.
        assertEquals("error:未完成实名认证", kyzh.calls.last());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneCodeLoginNeedsEveryField() {
        type(R.id.kyzh_phone, "13800000000");
        click(R.id.kyzh_phone_login);
        awaitToast("验证码不能为空");
        type(R.id.kyzh_code, "123456");
        click(R.id.kyzh_phone_login);
        // The checks run in order: an empty code is reported first, then a code that was never
        // requested.
        awaitToast("请获取验证码");

        click(R.id.kyzh_send_code);
        // Sending runs asynchronously, so the test waits until the server has issued a code for
        // the number and then types that code back.
        await(() -> kyzh.server.smsCode("13800000000") != null);
        awaitToast("发送成功");
        type(R.id.kyzh_code, kyzh.server.smsCode("13800000000"));
        click(R.id.kyzh_phone_login);
        dialog("实名认证");
        // Phone login creates an account whose name is the phone number.
        assertEquals("13800000000", kyzh.server.account("13800000000").phone);
    }

    @Test
    public void guestGetsAnAccountAndLogsInWithIt() {
        click(R.id.kyzh_guest);
        AlertDialog guest = dialog("游客账号");
        String message = String.valueOf(shadowOf(guest).getMessage());
        // Takes the text after the first ": " up to the first newline; for a message "a: n1\nb",
        // userName is "n1".
        String userName = message.substring(message.indexOf(": ") + 2, message.indexOf('\n'));
        assertTrue(message, message.contains(kyzh.server.account(userName).passwd));
        guest.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog("实名认证");
        // Confirming the guest dialog logs in with the new account, which is then seen in
        // AppConfig2.userName.
        assertEquals(userName, app.sdk.core.config.AppConfig2.userName);
    }

    @Test
    public void backCancelsLogin() {
        // Back reports a cancel error to the callback and finishes the screen.
        screen.onBackPressed();
        assertEquals("error:取消登录", kyzh.calls.last());
        assertTrue(screen.isFinishing());
    }
}
