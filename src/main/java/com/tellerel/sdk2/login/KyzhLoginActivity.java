/*
 * Builds the login screen from a layout and view ids looked up by name, and wires five buttons to
 * AccountLoginHelper and SmsCodeHelper. Password and guest logins that succeed run afterLogin,
 * which opens the real-name dialog or the small-account dialog depending on
 * AppConfig2.idCardVerified; those dialogs report to KyzhLib.accountListener and can finish this
 * activity. Sending the SMS code stores the returned token in sessionId, which the phone login
 * passes on, so the send has to come first. The AFTER_LOGIN extra goes straight to afterLogin, and
 * a back press reports a cancel to KyzhLib.accountListener.
 */
package com.tellerel.sdk2.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.LoginListener;
import com.tellerel.sdk2.listener.StringListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.ToastUtils;

import app.login.AccountLoginHelper;
import app.login.SmsCodeHelper;
import app.sdk.core.config.AppConfig2;

/**
 * Kyzh login screen: account and password, register, phone and SMS code, guest. A login goes on
 * to the real-name dialog, or to the small account choice, which ends in KyzhLib.accountListener.
 */
public class KyzhLoginActivity extends KyzhBaseActivity {
    /** Intent extra: the account is logged in already and goes straight on to the steps after a login. */
    public static final String AFTER_LOGIN = "afterLogin";
    /**
     * Token from the last SMS send. It stays empty until a send calls back, and each later send
     * replaces it.
     */
    private String sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to landscape, turning either way with the sensor, only when
        // KyzhLib.landscape is set.
        if (KyzhLib.landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // CPResourceUtil resolves names through reflection on R and gives 0 for a name it cannot
        // find.
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_login"));
        final EditText user = findViewById(CPResourceUtil.getId("kyzh_user"));
        final EditText password = findViewById(CPResourceUtil.getId("kyzh_password"));
        final EditText rePassword = findViewById(CPResourceUtil.getId("kyzh_repassword"));
        final EditText phone = findViewById(CPResourceUtil.getId("kyzh_phone"));
        final EditText code = findViewById(CPResourceUtil.getId("kyzh_code"));
        // Used only by the password login: a true result moves on to afterLogin, and false leaves
        // the screen as it is.
        final LoginListener loginListener = new LoginListener() {
            @Override
            public void login(boolean success) {
                if (success) {
                    afterLogin();
                }
            }
        };
        // Fields are read through text(), so leading and trailing spaces are dropped before they
        // reach the helper.
        findViewById(CPResourceUtil.getId("kyzh_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginHelper.loginByPassword(KyzhLoginActivity.this, text(user), text(password), loginListener);
            }
        });
        findViewById(CPResourceUtil.getId("kyzh_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginHelper.register(KyzhLoginActivity.this, text(user), text(password), text(rePassword));
            }
        });
        findViewById(CPResourceUtil.getId("kyzh_send_code")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country code is fixed to 86; the token that comes back is kept for the phone
                // login below.
                SmsCodeHelper.sendSmsCode(KyzhLoginActivity.this, text(phone), "86", SmsCodeHelper.TYPE_LOGIN, new StringListener() {
                    @Override
                    public void token(String token) {
                        sessionId = token;
                    }
                });
            }
        });
        findViewById(CPResourceUtil.getId("kyzh_phone_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever sessionId holds at click time: empty if no code was sent,
                // otherwise the token from the most recent send.
                AccountLoginHelper.loginByPhoneCode(KyzhLoginActivity.this, text(phone), text(code), sessionId);
            }
        });
        findViewById(CPResourceUtil.getId("kyzh_guest")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest errors show as a long toast; a success takes the same path as a password
                // login.
                AccountLoginHelper.guestLogin(KyzhLoginActivity.this, new GuestLoginListener() {
                    @Override
                    public void success() {
                        afterLogin();
                    }

                    @Override
                    public void error(String message) {
                        ToastUtils.showL(KyzhLoginActivity.this, message);
                    }
                });
            }
        });
        // The buttons are wired first, then the post-login dialogs open at once over the screen
        // when AFTER_LOGIN is true.
        if (getIntent().getBooleanExtra(AFTER_LOGIN, false)) {
            afterLogin();
        }
    }

    /** Same steps as a phone login: real name first, then the small account. */
    private void afterLogin() {
        // An unverified account must pass real-name verification first; showVerify then opens the
        // small-account dialog itself.
        if (!AppConfig2.idCardVerified) {
            DialogUtils.showVerify(this, AppConfig2.userName, AppConfig2.smallNum);
        } else {
            DialogUtils.showChangeNumDialog(this, AppConfig2.userName, AppConfig2.smallNum);
        }
    }

    /**
     * Trimmed field text; an empty field gives an empty string, not null.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onBackPressed() {
        // The cancel is reported before the activity closes, so the game hears of it even though
        // no login finished.
        KyzhLib.accountListener.error("取消登录");
        super.onBackPressed();
    }
}
