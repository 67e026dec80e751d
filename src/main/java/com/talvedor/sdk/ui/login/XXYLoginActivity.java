/*
 * Runs the SDK's sign-in screen. It offers account and password, phone or email code, QQ, WeChat,
 * Weibo, one-tap phone, companion-box and trial sign-in, and passes each request to
 * LoginPresenter, which answers through the LoginView callbacks further down. Each login-success
 * callback copies the returned session and profile into AppConfig and PreferenceUtil, then calls
 * checkIsOpenFloatPermission. That call leads into toOpenSmall, which picks the next step: the
 * small-to-game page, the security guide, real-name auth or the login listener. A saved token and
 * uid start an automatic sign-in one second after the screen opens. The fields account, password,
 * code, isThirdLogin, userInfoBean and ip are shared state: click handlers, SDK callbacks and
 * EventBus events write them, and the presenter callbacks read them.
 */
package com.talvedor.sdk.ui.login;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.base.BaseActivity;
import com.talvedor.sdk.bean.XXYLoginBean;
import com.talvedor.sdk.bean.XXYSmallToGameInfoBean;
import com.talvedor.sdk.bean.XXYThirdLoginConfigBean;
import com.talvedor.sdk.bean.XXYThirdLoginUserInfoBean;
import com.talvedor.sdk.config.AppBoxLoginConfig;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.presenter.LoginPresenter;
import com.talvedor.sdk.ui.XXYWebActivity;
import com.talvedor.sdk.ui.login.forget.XXYForgetModeActivity;
import com.talvedor.sdk.ui.secret.XXYSecretGuardManagerActivity;
import com.talvedor.sdk.ui.small.XXYSmallToGameActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.PreferenceUtil;
import com.talvedor.sdk.utils.ToastUtils;
import com.talvedor.sdk.view.LoginView;
import com.talvedor.sdk.widget.LoadingDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoginView so the presenter can report each request's outcome. Implements TextWatcher
 * so edits to the account or password field hide the inline error labels.
 */
public class XXYLoginActivity extends BaseActivity<LoginPresenter, XXYSdkModel> implements LoginView, TextWatcher {

    /**
     * Created only in getThirdLoginConfigSuccess, once the server config supplies a QQ app id.
     * While it is null, tapping the QQ button does nothing.
     */
    private Tencent mTencent; //qq

    /**
     * Kept in a field because onActivityResult must hand this same listener to
     * Tencent.onActivityResultData for the QQ result to reach it.
     */
    private BaseUiListener mIUiListener;

    /**
     * Built and registered when the server config supplies a WeChat app id, or built on the first
     * WeChat tap if the config has not produced one yet.
     */
    private IWXAPI mWxApi; //微信登录

    /**
     * A new handler is created on every Weibo tap. While it is non-null, onActivityResult forwards
     * every activity result to it.
     */
    private SsoHandler mSsoHandler; //微博登录

    /**
     * Replaced on each one-tap attempt in initAliYunSDK. Its token listener is detached once a
     * token arrives or the request fails.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper; //阿里云SDK

    private TextView xxy_login_title_title; //标题
    private TextView xxy_login_used_weBo; //微博登录
    private TextView xxy_login_used_box; //免密登录
    private TextView xxy_login_used_tryPlay; //试玩登录
    /**
     * Shown by accountLoginFail when the server message matches exactly. Hidden again by
     * afterTextChanged on any edit of the account or password field.
     */
    private TextView xxy_login_accout_error;  //账号错误提示
    private TextView xxy_login_password_error;  //密码错误提示
    private TextView xxy_goNext_emali;  //邮箱登录
    private TextView xxy_goNext;  //手机号登录
    /**
     * MyCountDownTimer disables and relabels this button for the 60 seconds after a phone code is
     * sent.
     */
    private TextView xxy_countDown;  //发送验证码
    private EditText xxy_editCode; //手机输入验证码
    private EditText xxy_editCode_emali; //邮箱验证码
    private ImageView xxy_login_title_back;  //返回

    private LinearLayout xxy_login_accout_type; //账号登录
    private RelativeLayout xxy_login_title; //标题
    private LinearLayout xxy_login_other_type; //更多登录方式
    private ImageView xxy_login_close; //关闭登录
    private LinearLayout xxy_login_phone_layout;//手机登录
    private TextView xxy_login_phone_area;  //手机区号
    private EditText xxy_login_phone; //手机号码
    private LinearLayout xxy_login_email_layout; //邮箱登录
    private EditText xxy_login_email; //邮箱号码
    private TextView xxy_login_send_email_code; //邮箱验证码
    private LinearLayout xxy_login_account_layout; //用户名登录
    private TextView xxy_login_register_account;  //注册账号
    private TextView xxy_login_register_account_acc;  //注册账号
    private EditText xxy_login_account; //用户名
    private EditText xxy_login_password; //密码
    private TextView xxy_login_forget_password; //忘记密码
    private TextView xxy_login_forget_password_acc; //忘记密码
    private TextView xxy_login; //登录
    private TextView xxy_login_used_account; //账号登录
    private TextView xxy_login_used_phone; //手机号码登录
    private TextView xxy_login_used_email; //邮箱登录
    private LinearLayout xxy_login_used_qq; //QQ登录
    private LinearLayout xxy_login_used_weChat; //微信登录
    private LinearLayout xxy_login_used_local_phone; //本地一键登录
    private LinearLayout xxy_login_more_type; //更多登录方式
    private CheckBox xxy_login_agreement;
    private LinearLayout xxy_login_linear;
    private TextView xxy_automaticlogin;

    /**
     * Registered at most once through registerBoxLoginReceiver and unregistered in onDestroy.
     */
    private BoxLoginBroadcastReceiver boxLoginBroadcastReceiver; //盒子登录广播

    /**
     * Saved session read by isLogin. The delayed handler message sends these two values to
     * getUserInfo.
     */
    private String xytoken, xyuid;

    /**
     * Written by whichever flow started a request and read back when the presenter answers. The
     * success callbacks save account and password from here, so these must still hold the values
     * of the request in flight.
     */
    private String account, password, code; //账号,密码,验证码
    /**
     * Profile from QQ or WeChat, or a bean with nothing set for Weibo. When this bean's nickname,
     * avatar or sex is non-empty, the success callbacks use it instead of the server's value.
     */
    private XXYThirdLoginUserInfoBean userInfoBean; //第三方登录返回
    /**
     * Set to true by the QQ, WeChat and Weibo paths and reset only by thirdLoginFail. While it is
     * true, the success callbacks save a blank account and password.
     */
    private boolean isThirdLogin; //是否是第三方登录

    /**
     * Only one of the two countdowns runs at a time, because sendCodeSuccess cancels both before
     * starting one.
     */
    private MyCountDownTimer timer;

    /**
     * Set when the overlay settings page is opened, so that onStart resumes the post-login routing
     * once the user comes back.
     */
    private boolean isNeedOpenFloatPermission; //是否需要开启悬浮窗权限

    private MyCountDownTimerEmail timerEmail;
    /**
     * Time of the last accepted tap on the email-code button, used for a one-second debounce.
     */
    private long nowTime = 0;
    /**
     * Public IP delivered by getIp through EventBus code 32. It stays null until that event
     * arrives, so a login sent earlier passes null.
     */
    String ip;
    @Override
    protected int initLayoutId() {
        // The layout, and every view id in initView, is looked up by name through MResource.
        return MResource.getLayoutId("xxy_activity_login");
    }

    @Override
    protected void initView() {
        initWindow();
        //自动登录
        xxy_login_linear = (LinearLayout) findViewById(MResource.getViewId("xxy_login_linear"));
        xxy_automaticlogin = (TextView) findViewById(MResource.getViewId("xxy_automaticlogin"));
        // Hidden at first; isLogin then decides whether this label or the form is shown.
        xxy_automaticlogin.setVisibility(View.GONE);

        xxy_login_title_title = (TextView) findViewById(MResource.getViewId("xxy_login_title_title"));
        xxy_login_used_weBo = (TextView) findViewById(MResource.getViewId("xxy_login_used_weBo"));
        xxy_login_used_box = (TextView) findViewById(MResource.getViewId("xxy_login_used_box"));
        xxy_login_used_tryPlay = (TextView) findViewById(MResource.getViewId("xxy_login_used_tryPlay"));
        xxy_login_accout_error = (TextView) findViewById(MResource.getViewId("xxy_login_accout_error"));
        xxy_login_password_error = (TextView) findViewById(MResource.getViewId("xxy_login_password_error"));

        xxy_goNext = (TextView) findViewById(MResource.getViewId("xxy_goNext"));
        xxy_goNext_emali = (TextView) findViewById(MResource.getViewId("xxy_goNext_emali"));
        xxy_editCode_emali = (EditText) findViewById(MResource.getViewId("xxy_editCode_emali"));
        xxy_editCode = (EditText) findViewById(MResource.getViewId("xxy_editCode"));
        xxy_countDown = (TextView) findViewById(MResource.getViewId("xxy_countDown"));

        xxy_login_title_back = (ImageView) findViewById(MResource.getViewId("xxy_login_title_back"));

        xxy_login_accout_type = (LinearLayout) findViewById(MResource.getViewId("xxy_login_accout_type"));
        xxy_login_title = (RelativeLayout) findViewById(MResource.getViewId("xxy_login_title"));
        xxy_login_other_type = (LinearLayout) findViewById(MResource.getViewId("xxy_login_other_type"));
        xxy_login_close = (ImageView) findViewById(MResource.getViewId("xxy_login_close"));
        xxy_login_phone_layout = (LinearLayout) findViewById(MResource.getViewId("xxy_login_phone_layout"));
        xxy_login_phone_area = (TextView) findViewById(MResource.getViewId("xxy_login_phone_area"));
        xxy_login_phone = (EditText) findViewById(MResource.getViewId("xxy_login_phone"));

        xxy_login_email_layout = (LinearLayout) findViewById(MResource.getViewId("xxy_login_email_layout"));
        xxy_login_email = (EditText) findViewById(MResource.getViewId("xxy_login_email"));
        xxy_login_send_email_code = (TextView) findViewById(MResource.getViewId("xxy_login_send_email_code"));

        xxy_login_account_layout = (LinearLayout) findViewById(MResource.getViewId("xxy_login_account_layout"));
        xxy_login_register_account = (TextView) findViewById(MResource.getViewId("xxy_login_register_account"));
        xxy_login_register_account_acc = (TextView) findViewById(MResource.getViewId("xxy_login_register_account_acc"));
        xxy_login_account = (EditText) findViewById(MResource.getViewId("xxy_login_account"));
        xxy_login_password = (EditText) findViewById(MResource.getViewId("xxy_login_password"));

        xxy_login_forget_password = (TextView) findViewById(MResource.getViewId("xxy_login_forget_password"));
        xxy_login_forget_password_acc = (TextView) findViewById(MResource.getViewId("xxy_login_forget_password_acc"));
        xxy_login = (TextView) findViewById(MResource.getViewId("xxy_login"));
        xxy_login_used_account = (TextView) findViewById(MResource.getViewId("xxy_login_used_account"));
        xxy_login_used_phone = (TextView) findViewById(MResource.getViewId("xxy_login_used_phone"));
        xxy_login_used_email = (TextView) findViewById(MResource.getViewId("xxy_login_used_email"));

        xxy_login_used_qq = (LinearLayout) findViewById(MResource.getViewId("xxy_login_used_qq"));
        xxy_login_used_weChat = (LinearLayout) findViewById(MResource.getViewId("xxy_login_used_weChat"));
        xxy_login_used_local_phone = (LinearLayout) findViewById(MResource.getViewId("xxy_login_used_local_phone"));
        xxy_login_more_type = (LinearLayout) findViewById(MResource.getViewId("xxy_login_more_type"));
        xxy_login_agreement = (CheckBox) findViewById(MResource.getViewId("xxy_login_agreement"));

        // The order matters. initMoreLogin runs after initListener, so its anonymous listeners
        // replace the activity as click handler on the Weibo, box and trial views.
        initUI();
        initListener();
        registerBoxLoginReceiver();
        initMoreLogin();
        // Starts a background lookup whose result comes back later as EventBus code 32; see
        // mainThreadEvent.
        getIp();

        // Runs last because it hides or shows views that must already be found and set up.
        isLogin();
    }
    /**
     * Chooses between automatic sign-in and the form. If both the saved token and uid are
     * non-empty, it hides the form, shows "<account>   正在登录...." and posts message 0 to fire after
     * 1000 ms. Otherwise it shows the form and runs the UI set-up again. getUserInfoFail also
     * calls it after blanking the token, so in that case it always reaches the form branch.
     */
    private void isLogin() {
        xytoken = PreferenceUtil.getString(mContext, "xytoken", "");
        xyuid = PreferenceUtil.getString(mContext, "xyuid", "");
        PreferenceUtil.getString(mContext, "xymuid", "");
        String xyaccount= PreferenceUtil.getString(mContext, "account", "");
        if(xytoken!=null &&xytoken.length()>0&&xyuid!=null &&xyuid.length()>0){
            xxy_login_linear.setVisibility(View.GONE);
            xxy_automaticlogin.setVisibility(View.VISIBLE);
            xxy_automaticlogin.setText(xyaccount+"   正在登录....");
            // The message id 0 matches handler.removeMessages(0) in onDestroy, so closing the
            // screen within that second cancels the automatic request.
            handler.sendEmptyMessageDelayed(0,1000);
        }else{
            xxy_login_linear.setVisibility(View.VISIBLE);
            xxy_automaticlogin.setVisibility(View.GONE);
            initUI();
            initListener();
            registerBoxLoginReceiver();
            initMoreLogin();
            getIp();
        }
    }
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs there. Any message calls getUserInfo with the saved token and uid, then
     * blanks both in preferences. getUserInfoSuccess writes them back, so the session survives
     * only if the server accepts it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPresenter.getUserInfo(xytoken, xyuid);
            PreferenceUtil.putString(mContext, "xytoken", "");
            PreferenceUtil.putString(mContext, "xyuid", "");
        }
    };

    /**
     * Applies AppConfig's default mode: 1 shows the phone form, 2 the email form and 3 the account
     * form; any other value leaves the layouts as inflated. In each mode the link to the current
     * mode is hidden, and each other link shows only if its mode is enabled. Example: in mode 2
     * with phone and account both enabled, the account link sits at START and the phone link at
     * END. With only phone enabled, the phone link sits at START.
     */
    private void initUI() {
        if (AppConfig.getDefaultLoginMode() == 1) {
            xxy_login_phone_layout.setVisibility(View.VISIBLE);
            xxy_login_email_layout.setVisibility(View.GONE);
            xxy_login_account_layout.setVisibility(View.GONE);
            xxy_login_used_phone.setVisibility(View.GONE);

            xxy_login_used_email.setVisibility(AppConfig.isIsOpenEmail() ? View.VISIBLE : View.GONE);
            xxy_login_used_account.setVisibility(AppConfig.isIsOpenAccount() ? View.VISIBLE : View.GONE);
            xxy_login_used_account.setGravity(AppConfig.isIsOpenAccount() ? Gravity.START : Gravity.END);
        } else if (AppConfig.getDefaultLoginMode() == 2) {
            xxy_login_phone_layout.setVisibility(View.GONE);
            xxy_login_email_layout.setVisibility(View.VISIBLE);
            xxy_login_account_layout.setVisibility(View.GONE);
            xxy_login_used_email.setVisibility(View.GONE);

            xxy_login_used_phone.setVisibility(AppConfig.isIsOpenPhone() ? View.VISIBLE : View.GONE);
            xxy_login_used_account.setVisibility(AppConfig.isIsOpenAccount() ? View.VISIBLE : View.GONE);
            xxy_login_used_account.setGravity(AppConfig.isIsOpenAccount() ? Gravity.START : Gravity.END);
            xxy_login_used_phone.setGravity(AppConfig.isIsOpenPhone() && AppConfig.isIsOpenAccount() ? Gravity.END : Gravity.START);
        } else if (AppConfig.getDefaultLoginMode() == 3) {
            xxy_login_phone_layout.setVisibility(View.GONE);
            xxy_login_email_layout.setVisibility(View.GONE);
            xxy_login_account_layout.setVisibility(View.VISIBLE);
            xxy_login_used_account.setVisibility(View.GONE);

            xxy_login_used_phone.setVisibility(AppConfig.isIsOpenPhone() ? View.VISIBLE : View.GONE);
            xxy_login_used_email.setVisibility(AppConfig.isIsOpenEmail() ? View.VISIBLE : View.GONE);
            xxy_login_used_phone.setGravity(AppConfig.isIsOpenPhone() ? Gravity.START : Gravity.END);
        }

        // The third-party buttons and the register and forget links depend only on their own
        // flags, not on the login mode.
        xxy_login_used_qq.setVisibility(AppConfig.isIsOpenQQ() ? View.VISIBLE : View.GONE);
        xxy_login_used_weChat.setVisibility(AppConfig.isIsOpenWeChat() ? View.VISIBLE : View.GONE);
        xxy_login_used_local_phone.setVisibility(AppConfig.isIsOpenLocal() ? View.VISIBLE : View.GONE);
        xxy_login_register_account.setVisibility(AppConfig.isIsOpenRegister() ? View.VISIBLE : View.GONE);
        xxy_login_register_account_acc.setVisibility(AppConfig.isIsOpenRegister() ? View.VISIBLE : View.GONE);
        // The "more login" entry shows when at least one of Weibo, box or trial sign-in is
        // enabled.
        xxy_login_more_type.setVisibility(AppConfig.isIsOpenWeiBo() || AppConfig.isIsOpenBox() || AppConfig.isIsOpenTryPlay() ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the links' space in the layout when both the security
        // manager and customer service are off.
        xxy_login_forget_password.setVisibility(AppConfig.isIsOpenSecretManager() || AppConfig.isIsOpenCustomer() ? View.VISIBLE : View.INVISIBLE);
        xxy_login_forget_password_acc.setVisibility(AppConfig.isIsOpenSecretManager() || AppConfig.isIsOpenCustomer() ? View.VISIBLE : View.INVISIBLE);

        // These three checks repeat the Weibo, box and trial visibility that initMoreLogin applies
        // again.
        if (AppConfig.isIsOpenWeiBo()) {
            xxy_login_used_weBo.setVisibility(View.VISIBLE);
        } else {
            xxy_login_used_weBo.setVisibility(View.GONE);
        }
        if (AppConfig.isIsOpenBox()) {
            xxy_login_used_box.setVisibility(View.VISIBLE);
        } else {
            xxy_login_used_box.setVisibility(View.GONE);
        }
        if (AppConfig.isIsOpenTryPlay()) {
            xxy_login_used_tryPlay.setVisibility(View.VISIBLE);
        } else {
            xxy_login_used_tryPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Sends every listed click to onClick and every edit of the account or password field to this
     * activity's afterTextChanged. The phone field gets its own watcher.
     */
    private void initListener() {
        xxy_login_used_weBo.setOnClickListener(this);
        xxy_login_used_box.setOnClickListener(this);
        xxy_login_used_tryPlay.setOnClickListener(this);
        xxy_goNext_emali.setOnClickListener(this);
        xxy_goNext.setOnClickListener(this);
        xxy_countDown.setOnClickListener(this);

        xxy_login_title_back.setOnClickListener(this);

        xxy_login_close.setOnClickListener(this);
        xxy_login_send_email_code.setOnClickListener(this);
        xxy_login_register_account.setOnClickListener(this);
        xxy_login_register_account_acc.setOnClickListener(this);
        xxy_login_forget_password.setOnClickListener(this);
        xxy_login_forget_password_acc.setOnClickListener(this);
        xxy_login.setOnClickListener(this);
        xxy_login_used_account.setOnClickListener(this);
        xxy_login_used_phone.setOnClickListener(this);
        xxy_login_used_email.setOnClickListener(this);

        xxy_login_used_qq.setOnClickListener(this);
        xxy_login_used_weChat.setOnClickListener(this);
        xxy_login_used_local_phone.setOnClickListener(this);
        xxy_login_more_type.setOnClickListener(this);

        xxy_login_account.addTextChangedListener(this);
        xxy_login_password.addTextChangedListener(this);
        xxy_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (MyUtil.isMobile(s.toString())) {
                }
            }
        });
    }

    @Override
    protected void initData() {

        initStatusColor(Color.WHITE, true);

        EventBusUtils.register(this);

        // The two book-title brackets in this text mark the clickable parts; the span ranges below
        // are computed from their positions.
        String str = "我已阅读并同意《用户协议》和《隐私政策》";
        SpannableStringBuilder ssp = new SpannableStringBuilder();
        ssp.append(str);
        //为协议名称设置点击事件
        int start = str.indexOf("《");
        // The span covers the first bracketed title, brackets included: indexOf gives 7, and 7 + 4
        // + 2 = 13 is the end, so characters 7 to 12, 《用户协议》, are clickable.
        ssp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转；
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", AppConfig.getUserAgreement());
                readyGo(XXYWebActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link color comes from a resource and the underline is removed. Together with
                // the transparent highlight set below, the links look like plain colored text.
                ds.setColor(getResources().getColor(MResource.getColorId("xxy_color_328ee9")));
                ds.setUnderlineText(false);
            }
        }, start, start + "用户协议".length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // lastIndexOf finds the second bracket at 14. The end, 14 + 4 + 2 = 20, equals the text
        // length, so the span covers 《隐私政策》.
        int end = str.lastIndexOf("《");
        ssp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转；
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", AppConfig.getPrivatePolicy());
                readyGo(XXYWebActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(MResource.getColorId("xxy_color_328ee9")));
                ds.setUnderlineText(false);
            }
        }, end, end + "隐私政策".length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the ClickableSpans on the checkbox label would not receive
        // taps.
        xxy_login_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        xxy_login_agreement.setHighlightColor(Color.TRANSPARENT);
        xxy_login_agreement.setText(ssp, TextView.BufferType.SPANNABLE);

        // Pre-fills the values the success callbacks last saved. Third-party sign-ins save blanks,
        // so nothing is filled after them.
        String account = PreferenceUtil.getString(mContext, "account");
        String password = PreferenceUtil.getString(mContext, "password");
        if (!MyUtil.isEmpty(account)) {
            xxy_login_account.setText(account);
        }
        if (!MyUtil.isEmpty(password)) {
            xxy_login_password.setText(password);
        }

        // The answer arrives in getThirdLoginConfigSuccess. Until then, the QQ, WeChat and one-tap
        // buttons show an empty-id toast, or do nothing for QQ.
        mPresenter.getThirdLoginConfig();
    }

    /**
     * Dispatches by comparing the clicked id with ids looked up by name. Clicks on the Weibo, box
     * and trial views never arrive here, because initMoreLogin replaced their listeners.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == MResource.getViewId("xxy_login_close")) {
            finish();
        } else if (id == MResource.getViewId("xxy_login_register_account")) {
            // Request 1000. A result of 1001 carrying account and code triggers an immediate code
            // login in onActivityResult.
            readyGoForResult(XXYRegisterActivity.class, 1000);
        } else if (id == MResource.getViewId("xxy_login_register_account_acc")) {
            readyGoForResult(XXYRegisterActivity.class, 1000);
        } else if (id == MResource.getViewId("xxy_login_forget_password")) {
            // Both forget-password links open the same mode picker with the same extras.
            Bundle bundle = new Bundle();
            bundle.putBoolean("forgetPassword", true);
            bundle.putBoolean("isdeleteuser", false);
            readyGo(XXYForgetModeActivity.class, bundle);
        } else if (id == MResource.getViewId("xxy_login_forget_password_acc")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("forgetPassword", true);
            bundle.putBoolean("isdeleteuser", false);
            readyGo(XXYForgetModeActivity.class, bundle);
        } else if (id == MResource.getViewId("xxy_login")) {
            // Stored in the shared fields so that accountLoginSuccess saves exactly what was sent.
            // Checks run in order: account, then password, then the agreement box, so the first
            // missing item is the one reported.
            account = xxy_login_account.getText().toString().trim();
            if (MyUtil.isEmpty(account)) {
                ToastUtils.showToast(mContext, "请输入账号");
                return;
            }
            password = xxy_login_password.getText().toString().trim();
            if (MyUtil.isEmpty(password)) {
                ToastUtils.showToast(mContext, "请输入密码");
                return;
            }
            if (!xxy_login_agreement.isChecked()) {
                ToastUtils.showToast(mContext, "请确认同意用户协议与隐私政策");
                return;
            }
            accountLogin();
        } else if (id == MResource.getViewId("xxy_login_used_account")) {
            // Switching modes only changes which views are visible; typed text and any running
            // countdown are kept.
            xxy_login_phone_layout.setVisibility(View.GONE);
            xxy_login_email_layout.setVisibility(View.GONE);
            xxy_login_account_layout.setVisibility(View.VISIBLE);
            xxy_login_used_account.setVisibility(View.GONE);
            xxy_login_used_phone.setVisibility(AppConfig.isIsOpenPhone() ? View.VISIBLE : View.GONE);
            xxy_login_used_email.setVisibility(AppConfig.isIsOpenEmail() ? View.VISIBLE : View.GONE);
            xxy_login_used_phone.setGravity(AppConfig.isIsOpenPhone() ? Gravity.START : Gravity.END);
        } else if (id == MResource.getViewId("xxy_login_used_phone")) {
            // Re-enables the phone field that MyCountDownTimer disabled. The code-submit branch
            // treats an enabled phone field as "no code sent yet", so after this switch a new code
            // has to be sent before submitting.
            xxy_login_phone.setEnabled(true);
            xxy_login_phone_layout.setVisibility(View.VISIBLE);
            xxy_login_email_layout.setVisibility(View.GONE);
            xxy_login_account_layout.setVisibility(View.GONE);
            xxy_login_used_phone.setVisibility(View.GONE);
            xxy_login_used_email.setVisibility(AppConfig.isIsOpenEmail() ? View.VISIBLE : View.GONE);
            xxy_login_used_account.setVisibility(AppConfig.isIsOpenAccount() ? View.VISIBLE : View.GONE);
            xxy_login_used_account.setGravity(AppConfig.isIsOpenAccount() ? Gravity.START : Gravity.END);
        } else if (id == MResource.getViewId("xxy_login_used_email")) {
            // Unlike the phone and account switches, email mode also hides the other-login panel
            // and shows the title bar. It also re-enables the email field that
            // MyCountDownTimerEmail locked.
            xxy_login_title_title.setText(MResource.getStringId("xxy_email_login"));

            xxy_login_phone_layout.setVisibility(View.GONE);
            xxy_login_other_type.setVisibility(View.GONE);
            xxy_login_email_layout.setVisibility(View.VISIBLE);
            xxy_login_email.setEnabled(true);
            xxy_login_title.setVisibility(View.VISIBLE);
            xxy_login_account_layout.setVisibility(View.GONE);
            xxy_login_used_phone.setVisibility(AppConfig.isIsOpenPhone() ? View.VISIBLE : View.GONE);
            xxy_login_used_account.setVisibility(AppConfig.isIsOpenAccount() ? View.VISIBLE : View.GONE);
            xxy_login_used_account.setGravity(AppConfig.isIsOpenAccount() ? Gravity.START : Gravity.END);
            xxy_login_used_phone.setGravity(AppConfig.isIsOpenPhone() && AppConfig.isIsOpenAccount() ? Gravity.END : Gravity.START);
        } else if (id == MResource.getViewId("xxy_login_used_qq")) {
            if (!xxy_login_agreement.isChecked()) {
                ToastUtils.showToast(mContext, "请确认同意用户协议与隐私政策");
                return;
            }
            if (MyUtil.isEmpty(AppConfig.getQqAppId())) {
                ToastUtils.showToast(mContext, "QQAPPID为空");
                return;
            }
            // With no Tencent instance, because the config is missing or not loaded yet, the tap
            // is ignored without a message.
            if (mTencent != null) {
                mIUiListener = new BaseUiListener();
                mTencent.login(XXYLoginActivity.this, "all", mIUiListener);
            }
        } else if (id == MResource.getViewId("xxy_login_used_weChat")) {
            //微信登录
            if (!xxy_login_agreement.isChecked()) {
                ToastUtils.showToast(mContext, "请确认同意用户协议与隐私政策");
                return;
            }
            if (MyUtil.isEmpty(AppConfig.getWeChatAppId())) {
                ToastUtils.showToast(mContext, "微信APPID为空");
                return;
            }
            // This install check only runs when an API object already exists. When one is created
            // just below, the request is sent without it.
            if (mWxApi != null && !mWxApi.isWXAppInstalled()) {
                ToastUtils.showToast(mContext, "您还未安装微信");
                return;
            }
            if (mWxApi == null) {
                mWxApi = WXAPIFactory.createWXAPI(getApplication(), AppConfig.getWeChatAppId(), true);
            }
            // The scope asks for user-info access and the state string is sent as it is. The user
            // info for the next step arrives in mainThreadEvent as event code 1.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            mWxApi.sendReq(req);
        } else if (id == MResource.getViewId("xxy_login_used_local_phone")) {
            //本地一键登录
            if (!xxy_login_agreement.isChecked()) {
                ToastUtils.showToast(mContext, "请确认同意用户协议与隐私政策");
                return;
            }
            if (MyUtil.isEmpty(AppConfig.getLocalAppKey())) {
                ToastUtils.showToast(mContext, "阿里云APPKEY为空");
                return;
            }
            // Builds a new one-tap helper and listener on every tap.
            initAliYunSDK();
        } else if (id == MResource.getViewId("xxy_login_more_type")) {
            if (!xxy_login_agreement.isChecked()) {
                ToastUtils.showToast(mContext, "请确认同意用户协议与隐私政策");
                return;
            }
            // The more-login panel replaces the account section; the title back button reverses
            // this.
            xxy_login_title_title.setText(MResource.getStringId("xxy_more_login_mode"));
            xxy_login_accout_type.setVisibility(View.GONE);
            xxy_login_title.setVisibility(View.VISIBLE);
            xxy_login_other_type.setVisibility(View.VISIBLE);
        } else if (id == MResource.getViewId("xxy_login_title_back")) {
            // Back always restores the account form, whatever mode was showing before. The email
            // layout is hidden, but the phone layout's visibility is left as it was.
            xxy_login_accout_type.setVisibility(View.VISIBLE);
            xxy_login_account_layout.setVisibility(View.VISIBLE);
            xxy_login_title.setVisibility(View.GONE);
            xxy_login_other_type.setVisibility(View.GONE);
            xxy_login_email_layout.setVisibility(View.GONE);
        } else if (id == MResource.getViewId("xxy_countDown")) {
            // Phone-code request. The countdown starts only in sendCodeSuccess, so a failed send
            // leaves the button usable.
            String phone = xxy_login_phone.getText().toString().trim();
            if (MyUtil.isEmpty(phone)) {
                ToastUtils.showToast(mContext, "请输入手机号码");
                return;
            }
            if (!MyUtil.isMobile(phone)) {
                ToastUtils.showToast(mContext, "手机号码格式不正确");
                return;
            }
            mPresenter.sendCode(phone, 1);
        } else if (id == MResource.getViewId("xxy_login_send_email_code")) {


            // One-second debounce. nowTime is updated before the input is checked, so any tap,
            // even one rejected for an empty email, blocks the next second. Example: with taps at
            // 0 ms and 400 ms, the second gets 请不要重复点击; a tap at 1200 ms passes.
            if (System.currentTimeMillis() - nowTime <1000) {
                ToastUtils.showToast(mContext, "请不要重复点击");
                return;
            }
            nowTime=System.currentTimeMillis();
            String email = xxy_login_email.getText().toString().trim();
            if (MyUtil.isEmpty(email)) {
                ToastUtils.showToast(mContext, "请输入邮箱");
                return;
            }
            if (!MyUtil.isEmail(email)) {
                ToastUtils.showToast(mContext, "邮箱格式不正确");
                return;
            }

            // The same presenter call the phone branch uses, with 2 here instead of 1.
            mPresenter.sendCode(email, 2);
        } else if (id == MResource.getViewId("xxy_goNext")) {
            String code = xxy_editCode.getText().toString().trim();
            String phone = xxy_login_phone.getText().toString().trim();
            if (MyUtil.isEmpty(phone)) {
                ToastUtils.showToast(mContext, "请输入手机号码");
                return;
            }
            if (!MyUtil.isMobile(phone)) {
                ToastUtils.showToast(mContext, "手机号码格式不正确");
                return;
            }
            if (MyUtil.isEmpty(code)) {
                ToastUtils.showToast(mContext, "请输入验证码");
                return;
            }
            // Only codes of 4 or 6 characters are accepted locally; for example, "12345" is
            // rejected before any request.
            if (code.length()!=6&&code.length()!=4) {
                ToastUtils.showToast(mContext, "验证码不正确");
                return;
            }
            // The phone field is disabled only by MyCountDownTimer's ticks and stays disabled
            // after the countdown ends. So an enabled field means no code was sent since the last
            // switch to phone mode.
            if (xxy_login_phone.isEnabled()) {
                ToastUtils.showToast(mContext, "请发送验证码");
                return;
            }
            if (!xxy_login_agreement.isChecked()) {
                ToastUtils.showToast(mContext, "请确认同意用户协议与隐私政策");
                return;
            }
            // The loading dialog is dismissed by codeLoginSuccess or codeLoginFail.
            LoadingDialog.showLoading(mContext, "正在登录...");
            // The null password makes this a pure code login. A 303 failure sends the user to set
            // a password, and the 1007/1008 result repeats this call with one.
            mPresenter.codeLogin(phone, null, code, ip);
        } else if (id == MResource.getViewId("xxy_goNext_emali")) {
            String code = xxy_editCode_emali.getText().toString().trim();
            String email = xxy_login_email.getText().toString().trim();
            if (MyUtil.isEmpty(email)) {
                ToastUtils.showToast(mContext, "请输入邮箱");
                return;
            }
            if (MyUtil.isEmpty(code)) {
                ToastUtils.showToast(mContext, "请输入验证码");
                return;
            }
            if (code.length()!=6&&code.length()!=4) {
                ToastUtils.showToast(mContext, "验证码不正确");
                return;
            }
            // Same rule for email: MyCountDownTimerEmail disables the email field on each tick.
            if (xxy_login_email.isEnabled()) {
                ToastUtils.showToast(mContext, "请发送验证码");
                return;
            }
            if (!xxy_login_agreement.isChecked()) {
                ToastUtils.showToast(mContext, "请确认同意用户协议与隐私政策");
                return;
            }
            LoadingDialog.showLoading(mContext, "正在登录...");
            mPresenter.codeLogin(email, null, code, ip);
        }
    }

    /**
     * Sends the shared account and password fields, so callers must fill them first, as the login
     * button and checkAccountIsRegisterSuccess do.
     */
    private void accountLogin() {
        LoadingDialog.showLoading(mContext, "正在登录...");
        mPresenter.accountLogin(account, password, null, ip);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isNeedOpenFloatPermission && Build.VERSION.SDK_INT >= 23) {
            isNeedOpenFloatPermission = false;
            if (!Settings.canDrawOverlays(mContext)) {
                ToastUtils.showToast(mContext, "权限授予失败，无法开启悬浮窗");
            }
            toOpenSmall();
        }
    }

    /**
     * Gate before post-login routing. On API 23 and later without overlay permission, it opens
     * this package's system overlay-permission page and leaves the rest to onStart. With
     * permission, or below API 23 where no runtime grant exists, it calls toOpenSmall straight
     * away.
     */
    private void checkIsOpenFloatPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(mContext)) {
                isNeedOpenFloatPermission = true;
                ToastUtils.showToast(mContext, "开启悬浮窗需要获取系统权限，请开启悬浮框权限");
                //若没有权限，提示获取.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } else {
                //已有悬浮窗权限
                toOpenSmall();
            }
        } else {
            //SDK在23以下，不用管.
            toOpenSmall();
        }
    }

    /**
     * Post-login routing. With the small-to-game option on, it either opens that page or asks the
     * server first. Otherwise it may open the security guide (its 1010 result resumes in
     * onActivityResult), then either shows real-name auth or reports login success to the game.
     * Branches that end here finish the screen through the close button.
     */
    private void toOpenSmall() {
        if (AppConfig.isIsOpenToGame()) {
            // Without an mUid there is nothing to ask the server, so the small-to-game page opens
            // directly and isrealname is stored as "1".
            if (MyUtil.isEmpty(AppConfig.getmUid())) {
                Log.e("=====","=====1");
                PreferenceUtil.putString(this, "isrealname", "1");
                readyGo(XXYSmallToGameActivity.class);
                // callOnClick goes through onClick's close branch, which finishes this activity.
                xxy_login_close.callOnClick();
            } else {
                Log.e("=====","=====2");
                mPresenter.smallToGame(AppConfig.getmUid());
            }
        } else {
            //密保引导
            if (AppConfig.isIsNeedBindSecret() && AppConfig.getRegSettingSecret() != 2 && AppConfig.isIsOpenSecretManager()) {
                Log.e("=====","=====3");

                Bundle bundle = new Bundle();
                bundle.putBoolean("isLogin", true);
                readyGoForResult(XXYSecretGuardManagerActivity.class, 1009, bundle);
            } else {
                //实名认证
                if (!"1".equals(AppConfig.isIsFcm() + "")) {
                    Log.e("=====","=====4");
                    PreferenceUtil.putString(this, "isrealname", "1");
                    XXYSdk.getInstance(mContext).showRealNameAuth();
                } else {
                    Log.e("=====","=====5");

                    //登录回调
                    XXYManagerListener.getInstance().getLoginListener().loginSuccess(AppConfig.getUid(), PreferenceUtil.getString(mContext, "account", ""));
                    XXYSdk.getInstance(mContext).showGameTool();

                    XXYSdk.getInstance(mContext).uploadOnline();
                }
                xxy_login_close.callOnClick();
            }
        }
    }

    //初始化更多登录方式
    private void initMoreLogin() {
        // Applies the Weibo, box and trial visibility once more, then installs their own click
        // handlers, which bypass onClick.
        if (AppConfig.isIsOpenWeiBo()) {
            xxy_login_used_weBo.setVisibility(View.VISIBLE);
        } else {
            xxy_login_used_weBo.setVisibility(View.GONE);
        }
        if (AppConfig.isIsOpenBox()) {
            xxy_login_used_box.setVisibility(View.VISIBLE);
        } else {
            xxy_login_used_box.setVisibility(View.GONE);
        }
        if (AppConfig.isIsOpenTryPlay()) {
            xxy_login_used_tryPlay.setVisibility(View.VISIBLE);
        } else {
            xxy_login_used_tryPlay.setVisibility(View.GONE);
        }

        xxy_login_used_weBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Weibo app id is empty until getThirdLoginConfigSuccess stores the server's
                // value.
                if (!MyUtil.isEmpty(AppConfig.getSinaAppId())) {
                    //微博登录
                    // 创建微博 SDK 接口实例
                    mSsoHandler = new SsoHandler(XXYLoginActivity.this);
                    // The authorization result comes back through onActivityResult, which passes
                    // it to this handler, and from there to SelfWbAuthListener.
                    mSsoHandler.authorize(new SelfWbAuthListener());
                } else {
                    ToastUtils.showToast(mContext, "微博APPID为空");
                }
            }
        });
        xxy_login_used_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //免密登录
                try {
                    // Opens whatever app handles the URI from AppBoxLoginConfig. A successful
                    // sign-in there comes back as the broadcast handled by
                    // BoxLoginBroadcastReceiver.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(AppBoxLoginConfig.getUri(mContext)));
                    startActivity(intent);
                } catch (Exception e) {
                    // ActivityNotFoundException means no installed app handles the URI, and it is
                    // reported as the box not being installed; other errors are only logged.
                    if (e instanceof ActivityNotFoundException) {
                        ToastUtils.showToast(mContext, "您还没有安装盒子");
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        });
        xxy_login_used_tryPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //试玩
                PreferenceUtil.putBoolean(mContext, "istryclose", false);
                readyGoForResult(XXYLoginTryActivity.class, 1002);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博登录回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (data != null) {
            //注册回调
            if (requestCode == 1000 && resultCode == 1001) {
                //注册回传账号与验证码
                code = data.getStringExtra("code");
                // Registration returns an account and a code, and these are reused at once for a
                // code login without a password.
                account = data.getStringExtra("account");

                LoadingDialog.showLoading(mContext, "正在登录...");
                mPresenter.codeLogin(account, null, code, ip);
            }
            //设置密码回调
            if (requestCode == 1007 && resultCode == 1008) {
                password = data.getStringExtra("password");
                LoadingDialog.showLoading(mContext, "正在登录...");
                // The form visible now is the one that led to the 303 failure, so its address and
                // code are sent again, this time with the new password.
                if(xxy_login_email_layout.getVisibility()==View.VISIBLE){
                    code = xxy_editCode_emali.getText().toString().trim();
                    account = xxy_login_email.getText().toString().trim();
                }else{
                    code = xxy_editCode.getText().toString().trim();
                    account = xxy_login_phone.getText().toString().trim();
                }
                mPresenter.codeLogin(account, password, code, ip);
            }
            if (requestCode == Constants.REQUEST_LOGIN) {
                Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            }
        } else {
            //试玩
            if (requestCode == 1002 && resultCode == 1003) {
                // If the trial page set istryclose, this screen closes too. Otherwise the trial
                // sign-in goes through the routing chain with secret binding marked as needed.
                boolean istryclose = PreferenceUtil.getBoolean(this, "istryclose", false);
                if (istryclose) {
                    finish();
                } else {
                    AppConfig.setIsNeedBindSecret(true);
                    checkIsOpenFloatPermission();
                }
            }

            if (requestCode == 1009 && resultCode == 1010) {
                //实名认证
                if (!"1".equals(AppConfig.isIsFcm() + "")) {
                    PreferenceUtil.putString(this, "isrealname", "1");
                    XXYSdk.getInstance(mContext).showRealNameAuth();
                } else {//登录回调
                    XXYManagerListener.getInstance().getLoginListener().loginSuccess(AppConfig.getUid(), PreferenceUtil.getString(mContext, "account", ""));
                    XXYSdk.getInstance(mContext).showGameTool();
                    XXYSdk.getInstance(mContext).uploadOnline();
                }
                xxy_login_close.callOnClick();
            }
        }
    }

    @Override
    public void getThirdLoginConfigSuccess(List<XXYThirdLoginConfigBean> xxyThirdLoginConfigBeans) {
        for (int i = 0; i < xxyThirdLoginConfigBeans.size(); i++) {
            if ("qq".equals(xxyThirdLoginConfigBeans.get(i).getAppName())) {
                AppConfig.setQqAppId(xxyThirdLoginConfigBeans.get(i).getAppId());
                AppConfig.setQqAppKey(xxyThirdLoginConfigBeans.get(i).getAppKey());

                if (!MyUtil.isEmpty(AppConfig.getQqAppId())) {
                    mTencent = Tencent.createInstance(AppConfig.getQqAppId(), mContext.getApplicationContext());
                }
            } else if ("wechat".equals(xxyThirdLoginConfigBeans.get(i).getAppName())) {
                AppConfig.setWeChatAppId(xxyThirdLoginConfigBeans.get(i).getAppId());
                AppConfig.setWeChatAppKey(xxyThirdLoginConfigBeans.get(i).getAppKey());

                if (!MyUtil.isEmpty(AppConfig.getWeChatAppId())) {
                    // Registering the app id with WeChat lets its responses be routed back to this
                    // app.
                    mWxApi = WXAPIFactory.createWXAPI(mContext, AppConfig.getWeChatAppId(), true);
                    // 将应用的appId注册到微信
                    mWxApi.registerApp(AppConfig.getWeChatAppId());
                }
            } else if ("sina".equals(xxyThirdLoginConfigBeans.get(i).getAppName())) {
                AppConfig.setSinaAppId(xxyThirdLoginConfigBeans.get(i).getAppId());
                AppConfig.setSinaAppKey(xxyThirdLoginConfigBeans.get(i).getAppKey());

                if (!MyUtil.isEmpty(AppConfig.getSinaAppId())) {
                    //微博登录
                    AuthInfo mAuthInfo = new AuthInfo(mContext, AppConfig.getSinaAppId(), "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write," +
                            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                            "follow_app_official_microblog,invitation_write");
                    WbSdk.install(mContext, mAuthInfo);
                }
            }else if ("localphone".equals(xxyThirdLoginConfigBeans.get(i).getAppName())) {
                // For one-tap only the id and key are stored; the helper itself is built on each
                // tap in initAliYunSDK.
                AppConfig.setLocalAppId(xxyThirdLoginConfigBeans.get(i).getAppId());
                AppConfig.setLocalAppKey(xxyThirdLoginConfigBeans.get(i).getAppKey());
            }
        }
    }

    @Override
    public void getThirdLoginConfigFail(String message) {
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void codeLoginSuccess(XXYLoginBean xxyLoginBean) {
        LoadingDialog.dismissLoading();
        // Saves whatever the shared fields hold. After the 1007/1008 retry, password is the newly
        // set one.
        PreferenceUtil.putString(mContext, "account", account);
        PreferenceUtil.putString(mContext, "password", password);

        AppConfig.setToken(xxyLoginBean.getToken());
        AppConfig.setUid(xxyLoginBean.getUid());
        AppConfig.setmUid(xxyLoginBean.getmUid());
        PreferenceUtil.putString(mContext, "xytoken", xxyLoginBean.getToken());
        PreferenceUtil.putString(mContext, "xyuid", xxyLoginBean.getUid());
        PreferenceUtil.putString(mContext, "xymuid", xxyLoginBean.getmUid());
        AppConfig.setNickName(xxyLoginBean.getNickName());
        AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
        AppConfig.setCity(xxyLoginBean.getCity());
        AppConfig.setAddress(xxyLoginBean.getAddress());
        AppConfig.setSex(xxyLoginBean.getSex());
        AppConfig.setAge(xxyLoginBean.getAge());
        AppConfig.setPhone(xxyLoginBean.getPhone());
        AppConfig.setEmail(xxyLoginBean.getMail());
        AppConfig.setWeChat(xxyLoginBean.getWeixin());
        AppConfig.setQq(xxyLoginBean.getQq());
        AppConfig.setVipLevel(xxyLoginBean.getVip());
        AppConfig.setCoin(xxyLoginBean.getCurrency());
        AppConfig.setIntegral(xxyLoginBean.getIntegral());
        AppConfig.setCount(xxyLoginBean.getPoints());
        AppConfig.setIsFcm(xxyLoginBean.isFcmTwo());
        AppConfig.setIsStarVip(xxyLoginBean.isSvip());
        AppConfig.setIsPayPwd(xxyLoginBean.isPay());
        if (!xxyLoginBean.isBindPhone() && !xxyLoginBean.isBindMail() && !xxyLoginBean.isBindQuestion()) {
            AppConfig.setIsNeedBindSecret(true);
        } else {
            AppConfig.setIsNeedBindSecret(false);
        }

        checkIsOpenFloatPermission();
    }

    @Override
    public void codeLoginFail(int code, String message) {
        LoadingDialog.dismissLoading();
        // 303 sends the user to set a password (request 1007); the result repeats codeLogin with
        // that password.
        if (code == 303) {
            //设置密码
            readyGoForResult(XXYLoginSettingPasswordActivity.class, 1007);
        } else {
            XXYManagerListener.getInstance().getLoginListener().loginFail(message);
            ToastUtils.showToast(mContext, message);
        }
    }

    /**
     * Both outcomes use the account text as the password as well. In the failure callback,
     * errorCode 23 registers that same value as a "bind" account, and any other code only shows
     * the message.
     */
    @Override
    public void checkAccountIsRegisterSuccess(Object o) {
        password = account;
        accountLogin();
    }

    @Override
    public void checkAccountIsRegisterFail(int errorCode, String message) {
        Log.e("====check", errorCode + message);
        if (errorCode == 23) {
            password = account;
            mPresenter.register(account, password, "bind", null, ip);
        } else {
            ToastUtils.showToast(mContext, message);
        }
    }

    @Override
    public void accountLoginSuccess(XXYLoginBean xxyLoginBean) {
        LoadingDialog.dismissLoading();

        // Third-party account ids are built from a platform id, so blanks are saved and the next
        // start pre-fills nothing.
        if (!isThirdLogin) {
            PreferenceUtil.putString(mContext, "account", account);
            PreferenceUtil.putString(mContext, "password", password);
        } else {
            //第三方登录不保存账号密码
            PreferenceUtil.putString(mContext, "account", "");
            PreferenceUtil.putString(mContext, "password", "");
        }

        AppConfig.setToken(xxyLoginBean.getToken());
        AppConfig.setUid(xxyLoginBean.getUid());
        AppConfig.setmUid(xxyLoginBean.getmUid());
        PreferenceUtil.putString(mContext, "xytoken", xxyLoginBean.getToken());
        PreferenceUtil.putString(mContext, "xyuid", xxyLoginBean.getUid());
        PreferenceUtil.putString(mContext, "xymuid", xxyLoginBean.getmUid());

        // For each of nickname, avatar and sex, the platform's value is used when non-empty and
        // the server's otherwise. Example: a QQ nickname replaces the server's; Weibo supplies a
        // bean with nothing set.
        if (isThirdLogin) {
            if (MyUtil.isEmpty(userInfoBean.getNickName())) {
                AppConfig.setNickName(xxyLoginBean.getNickName());
            } else {
                AppConfig.setNickName(userInfoBean.getNickName());
            }
            if (MyUtil.isEmpty(userInfoBean.getHeadImg())) {
                AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
            } else {
                AppConfig.setHeaderImg(userInfoBean.getHeadImg());
            }
            if (MyUtil.isEmpty(userInfoBean.getSex())) {
                AppConfig.setSex(xxyLoginBean.getSex());
            } else {
                AppConfig.setSex(userInfoBean.getSex());
            }
        } else {
            AppConfig.setNickName(xxyLoginBean.getNickName());
            AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
            AppConfig.setSex(xxyLoginBean.getSex());
        }

        AppConfig.setCity(xxyLoginBean.getCity());
        AppConfig.setAddress(xxyLoginBean.getAddress());
        AppConfig.setAge(xxyLoginBean.getAge());
        AppConfig.setPhone(xxyLoginBean.getPhone());
        AppConfig.setEmail(xxyLoginBean.getMail());
        AppConfig.setWeChat(xxyLoginBean.getWeixin());
        AppConfig.setQq(xxyLoginBean.getQq());
        AppConfig.setVipLevel(xxyLoginBean.getVip());
        AppConfig.setCoin(xxyLoginBean.getCurrency());
        AppConfig.setIntegral(xxyLoginBean.getIntegral());
        AppConfig.setCount(xxyLoginBean.getPoints());
        AppConfig.setIsFcm(xxyLoginBean.isFcmTwo());
        AppConfig.setIsStarVip(xxyLoginBean.isSvip());
        AppConfig.setIsPayPwd(xxyLoginBean.isPay());
        // Binding counts as missing only when phone, mail and question are all unbound; any one of
        // them clears the flag.
        if (!xxyLoginBean.isBindPhone() && !xxyLoginBean.isBindMail() && !xxyLoginBean.isBindQuestion()) {
            AppConfig.setIsNeedBindSecret(true);
        } else {
            AppConfig.setIsNeedBindSecret(false);
        }

        checkIsOpenFloatPermission();
    }

    @Override
    public void accountLoginFail(String message) {
        LoadingDialog.dismissLoading();
        // The exact server text decides which inline label appears; other messages are only shown
        // as a toast. Every failure is also reported to the login listener.
        if ("账号不存在".equals(message)) {
            xxy_login_accout_error.setVisibility(View.VISIBLE);
        }
        if ("密码不正确".equals(message)) {
            xxy_login_password_error.setVisibility(View.VISIBLE);
        }
        XXYManagerListener.getInstance().getLoginListener().loginFail(message);
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void registerSuccess(XXYLoginBean xxyLoginBean) {
        if (!isThirdLogin) {
            PreferenceUtil.putString(mContext, "account", account);
            PreferenceUtil.putString(mContext, "password", password);
        } else {
            //第三方登录不保存账号密码
            PreferenceUtil.putString(mContext, "account", "");
            PreferenceUtil.putString(mContext, "password", "");
        }

        AppConfig.setToken(xxyLoginBean.getToken());
        AppConfig.setUid(xxyLoginBean.getUid());
        PreferenceUtil.putString(mContext, "xytoken", xxyLoginBean.getToken());
        PreferenceUtil.putString(mContext, "xyuid", xxyLoginBean.getUid());
        PreferenceUtil.putString(mContext, "xymuid", xxyLoginBean.getmUid());

        if (isThirdLogin) {
            if (MyUtil.isEmpty(userInfoBean.getNickName())) {
                AppConfig.setNickName(xxyLoginBean.getNickName());
            } else {
                AppConfig.setNickName(userInfoBean.getNickName());
            }
            if (MyUtil.isEmpty(userInfoBean.getHeadImg())) {
                AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
            } else {
                AppConfig.setHeaderImg(userInfoBean.getHeadImg());
            }
            if (MyUtil.isEmpty(userInfoBean.getSex())) {
                AppConfig.setSex(xxyLoginBean.getSex());
            } else {
                AppConfig.setSex(userInfoBean.getSex());
            }
        } else {
            AppConfig.setNickName(xxyLoginBean.getNickName());
            AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
            AppConfig.setSex(xxyLoginBean.getSex());
        }

        AppConfig.setCity(xxyLoginBean.getCity());
        AppConfig.setAddress(xxyLoginBean.getAddress());
        AppConfig.setAge(xxyLoginBean.getAge());
        AppConfig.setPhone(xxyLoginBean.getPhone());
        AppConfig.setEmail(xxyLoginBean.getMail());
        AppConfig.setWeChat(xxyLoginBean.getWeixin());
        AppConfig.setQq(xxyLoginBean.getQq());
        AppConfig.setVipLevel(xxyLoginBean.getVip());
        AppConfig.setCoin(xxyLoginBean.getCurrency());
        AppConfig.setIntegral(xxyLoginBean.getIntegral());
        AppConfig.setCount(xxyLoginBean.getPoints());
        AppConfig.setIsFcm(xxyLoginBean.isFcmTwo());
        AppConfig.setIsStarVip(xxyLoginBean.isSvip());
        AppConfig.setIsPayPwd(xxyLoginBean.isPay());
        AppConfig.setIsNeedBindSecret(false);

        checkIsOpenFloatPermission();
    }

    @Override
    public void registerFail(String message) {
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void getAliYunPhoneSuccess(XXYLoginBean xxyLoginBean) {
        PreferenceUtil.putString(mContext, "account", xxyLoginBean.getPhone());
        PreferenceUtil.putString(mContext, "password", "");

        AppConfig.setToken(xxyLoginBean.getToken());
        AppConfig.setUid(xxyLoginBean.getUid());
        AppConfig.setmUid(xxyLoginBean.getmUid());
        PreferenceUtil.putString(mContext, "xytoken", xxyLoginBean.getToken());
        PreferenceUtil.putString(mContext, "xyuid", xxyLoginBean.getUid());
        PreferenceUtil.putString(mContext, "xymuid", xxyLoginBean.getmUid());
        AppConfig.setNickName(xxyLoginBean.getNickName());
        AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
        AppConfig.setCity(xxyLoginBean.getCity());
        AppConfig.setAddress(xxyLoginBean.getAddress());
        AppConfig.setSex(xxyLoginBean.getSex());
        AppConfig.setAge(xxyLoginBean.getAge());
        AppConfig.setPhone(xxyLoginBean.getPhone());
        AppConfig.setEmail(xxyLoginBean.getMail());
        AppConfig.setWeChat(xxyLoginBean.getWeixin());
        AppConfig.setQq(xxyLoginBean.getQq());
        AppConfig.setVipLevel(xxyLoginBean.getVip());
        AppConfig.setCoin(xxyLoginBean.getCurrency());
        AppConfig.setIntegral(xxyLoginBean.getIntegral());
        AppConfig.setCount(xxyLoginBean.getPoints());
        AppConfig.setIsFcm(xxyLoginBean.isFcmTwo());
        AppConfig.setIsStarVip(xxyLoginBean.isSvip());
        AppConfig.setIsPayPwd(xxyLoginBean.isPay());
        if (!xxyLoginBean.isBindPhone() && !xxyLoginBean.isBindMail() && !xxyLoginBean.isBindQuestion()) {
            AppConfig.setIsNeedBindSecret(true);
        } else {
            AppConfig.setIsNeedBindSecret(false);
        }

        checkIsOpenFloatPermission();
    }

    @Override
    public void getAliYunPhoneFail(String message) {
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void smallToGameSuccess(XXYSmallToGameInfoBean xxySmallToGameInfoBean) {
        if (!"1".equals(xxySmallToGameInfoBean.isFcmTwo() + "")) {
            PreferenceUtil.putString(this, "isrealname", "3");
            XXYSdk.getInstance(mContext).showRealNameAuth();
        } else {
            XXYManagerListener.getInstance().getSmallToGameListener().smallToGameSuccess(AppConfig.getUid(), AppConfig.getmUid());
            XXYSdk.getInstance(mContext).showGameTool();
            XXYSdk.getInstance(mContext).uploadOnline();
        }
        xxy_login_close.callOnClick();
    }

    @Override
    public void smallToGameFail(String message) {
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void thirdLoginSuccess(XXYLoginBean xxyLoginBean) {
        LoadingDialog.dismissLoading();
        if (!isThirdLogin) {
            PreferenceUtil.putString(mContext, "account", account);
            PreferenceUtil.putString(mContext, "password", password);
        } else {
            //第三方登录不保存账号密码
            PreferenceUtil.putString(mContext, "account", "");
            PreferenceUtil.putString(mContext, "password", "");
        }

        AppConfig.setToken(xxyLoginBean.getToken());
        AppConfig.setUid(xxyLoginBean.getUid());
        AppConfig.setmUid(xxyLoginBean.getmUid());
        PreferenceUtil.putString(mContext, "xytoken", xxyLoginBean.getToken());
        PreferenceUtil.putString(mContext, "xyuid", xxyLoginBean.getUid());
        PreferenceUtil.putString(mContext, "xymuid", xxyLoginBean.getmUid());

        if (isThirdLogin) {
            if (MyUtil.isEmpty(userInfoBean.getNickName())) {
                AppConfig.setNickName(xxyLoginBean.getNickName());
            } else {
                AppConfig.setNickName(userInfoBean.getNickName());
            }
            if (MyUtil.isEmpty(userInfoBean.getHeadImg())) {
                AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
            } else {
                AppConfig.setHeaderImg(userInfoBean.getHeadImg());
            }
            if (MyUtil.isEmpty(userInfoBean.getSex())) {
                AppConfig.setSex(xxyLoginBean.getSex());
            } else {
                AppConfig.setSex(userInfoBean.getSex());
            }
        } else {
            AppConfig.setNickName(xxyLoginBean.getNickName());
            AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
            AppConfig.setSex(xxyLoginBean.getSex());
        }

        AppConfig.setCity(xxyLoginBean.getCity());
        AppConfig.setAddress(xxyLoginBean.getAddress());
        AppConfig.setAge(xxyLoginBean.getAge());
        AppConfig.setPhone(xxyLoginBean.getPhone());
        AppConfig.setEmail(xxyLoginBean.getMail());
        AppConfig.setWeChat(xxyLoginBean.getWeixin());
        AppConfig.setQq(xxyLoginBean.getQq());
        AppConfig.setVipLevel(xxyLoginBean.getVip());
        AppConfig.setCoin(xxyLoginBean.getCurrency());
        AppConfig.setIntegral(xxyLoginBean.getIntegral());
        AppConfig.setCount(xxyLoginBean.getPoints());
        AppConfig.setIsFcm(xxyLoginBean.isFcmTwo());
        AppConfig.setIsStarVip(xxyLoginBean.isSvip());
        AppConfig.setIsPayPwd(xxyLoginBean.isPay());
        if (!xxyLoginBean.isBindPhone() && !xxyLoginBean.isBindMail() && !xxyLoginBean.isBindQuestion()) {
            AppConfig.setIsNeedBindSecret(true);
        } else {
            AppConfig.setIsNeedBindSecret(false);
        }

        checkIsOpenFloatPermission();
    }

    @Override
    public void thirdLoginFail(String message) {
        // Clearing the flag means a later account login saves its credentials again.
        isThirdLogin = false;
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void sendCodeSuccess(Object o) {

        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.timerEmail != null) {
            this.timerEmail.cancel();
        }
        if (xxy_login_email_layout.getVisibility()==View.VISIBLE) {
            this.timerEmail = new  MyCountDownTimerEmail(60000, 1000);
            this.timerEmail.start();
        } else{
            this.timer = new  MyCountDownTimer(60000, 1000);
            this.timer.start();
        }

    }

    @Override
    public void sendCodeFail(String message) {
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void getUserInfoSuccess(XXYLoginBean xxyLoginBean) {
        PreferenceUtil.putString(mContext, "account", xxyLoginBean.getAccount());
        AppConfig.setToken(xxyLoginBean.getToken());
        AppConfig.setUid(xxyLoginBean.getUid());
        AppConfig.setmUid(xxyLoginBean.getmUid());
        PreferenceUtil.putString(mContext, "xytoken", xxyLoginBean.getToken());
        PreferenceUtil.putString(mContext, "xyuid", xxyLoginBean.getUid());
        PreferenceUtil.putString(mContext, "xymuid", xxyLoginBean.getmUid());
        AppConfig.setNickName(xxyLoginBean.getNickName());
        AppConfig.setHeaderImg(xxyLoginBean.getHeadUrl());
        AppConfig.setCity(xxyLoginBean.getCity());
        AppConfig.setAddress(xxyLoginBean.getAddress());
        AppConfig.setSex(xxyLoginBean.getSex());
        AppConfig.setAge(xxyLoginBean.getAge());
        AppConfig.setPhone(xxyLoginBean.getPhone());
        AppConfig.setEmail(xxyLoginBean.getMail());
        AppConfig.setWeChat(xxyLoginBean.getWeixin());
        AppConfig.setQq(xxyLoginBean.getQq());
        AppConfig.setVipLevel(xxyLoginBean.getVip());
        AppConfig.setCoin(xxyLoginBean.getCurrency());
        AppConfig.setIntegral(xxyLoginBean.getIntegral());
        AppConfig.setCount(xxyLoginBean.getPoints());
        AppConfig.setIsFcm(xxyLoginBean.isFcmTwo());
        AppConfig.setIsStarVip(xxyLoginBean.isSvip());
        AppConfig.setIsPayPwd(xxyLoginBean.isPay());
        if (!xxyLoginBean.isBindPhone() && !xxyLoginBean.isBindMail() && !xxyLoginBean.isBindQuestion()) {
            AppConfig.setIsNeedBindSecret(true);
        } else {
            AppConfig.setIsNeedBindSecret(false);
        }

        checkIsOpenFloatPermission();
    }

    @Override
    public void getUserInfoFail(String message) {
        ToastUtils.showToast(mContext, message);
        PreferenceUtil.putString(mContext, "xytoken", "");
        PreferenceUtil.putString(mContext, "xyuid", "");
        isLogin();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        xxy_login_accout_error.setVisibility(View.GONE);
        xxy_login_password_error.setVisibility(View.GONE);
        if (!MyUtil.isEmpty(xxy_login_account.getText().toString().trim()) && !MyUtil.isEmpty(xxy_login_password.getText().toString().trim())) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

        unregisterReceiver(boxLoginBroadcastReceiver);
        handler.removeMessages(0);

        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.timerEmail != null) {
            this.timerEmail.cancel();
        }
    }

    //微信登录回调与公网IP回传
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThreadEvent(EventBusEvent<Object> event) {
        if (event.getCode() == 1) {
            userInfoBean = (XXYThirdLoginUserInfoBean) event.getData();
            String replace = MyUtil.replaceStrSymbol("weixin" + userInfoBean.getOpenId());

            account = replace;
            isThirdLogin = true;

            LoadingDialog.showLoading(mContext, "正在登录...");
            mPresenter.thirdLogin(account, "weixin", "", ip);
        }else if(event.getCode()==32){
            // An empty string here means getIp found no address; the next login then sends an
            // empty ip.
            ip= event.getData().toString();

        }
    }

    /**
     * QQ sign-in in two steps. onComplete stores the access token, expiry and openId in the
     * Tencent instance. If the session is then valid, it asks for the user profile, and the inner
     * listener builds userInfoBean and calls thirdLogin with "QQ".
     */
    private class BaseUiListener extends DefaultUiListener {

        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            try {
                String token, openId, expires;
                // A missing key makes getString throw JSONException; the catch at the end only
                // logs it, so the login stops there.
                token = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_ACCESS_TOKEN);
                expires = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_EXPIRES_IN);
                openId = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_OPEN_ID);
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                }
                //登录成功
                if (mTencent != null && mTencent.isSessionValid()) {
                    IUiListener listener = new DefaultUiListener() {
                        @Override
                        public void onError(UiError e) {
                        }

                        @Override
                        public void onComplete(final Object response) {
                            JSONObject json = (JSONObject) response;
                            try {
                                // The profile is used only if the response contains figureurl;
                                // otherwise nothing happens and no message is shown.
                                if (json.has("figureurl")) {
                                    String nickName = json.getString("nickname");
                                    String headImg = json.getString("figureurl_qq_2");
                                    String sex = json.getString("gender");

                                    userInfoBean = new XXYThirdLoginUserInfoBean();
                                    userInfoBean.setOpenId(openId);
                                    userInfoBean.setHeadImg(headImg);
                                    userInfoBean.setNickName(nickName);
                                    userInfoBean.setSex(sex);

                                    // The QQ account id is "qq" plus the openId, passed through
                                    // replaceStrSymbol, like the "weixin" and "wb" prefixes of the
                                    // other platforms.
                                    String replace = MyUtil.replaceStrSymbol("qq" + openId);
                                    account = replace;
                                    isThirdLogin = true;

                                    LoadingDialog.showLoading(mContext, "正在登录...");
                                    mPresenter.thirdLogin(account, "QQ", "", ip);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    UserInfo info = new UserInfo(mContext, mTencent.getQQToken());
                    info.getUserInfo(listener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showToast(mContext, "授权失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast(mContext, "授权取消");
        }

        @Override
        public void onWarning(int i) {
        }
    }

    private class SelfWbAuthListener implements WbAuthListener {
        /**
         * Weibo uses only the uid from the token. The account becomes "wb" plus the uid, and the
         * empty bean makes the success callbacks take every profile field from the server.
         */
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            String sinaId = token.getUid();

            String replace = MyUtil.replaceStrSymbol("wb" + sinaId);
            account = replace;
            isThirdLogin = true;
            userInfoBean = new XXYThirdLoginUserInfoBean();
            LoadingDialog.showLoading(mContext, "正在登录...");
            mPresenter.thirdLogin(account, "weibo", "", ip);
        }

        @Override
        public void cancel() {
            ToastUtils.showToast(mContext, "授权取消");
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtils.showToast(mContext, "授权失败");
        }
    }

    /**
     * Builds the one-tap helper with this listener, sets the app key, checks the environment,
     * applies a page config with the switch-account button and status bar hidden, then asks for a
     * token with a 5000 ms timeout. The listener only acts on results that arrive through it.
     */
    private void initAliYunSDK() {
        TokenResultListener mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e("TAG", "获取token成功");
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // This code is only logged.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    // Only this code leads to a server call. The login page is closed and the
                    // listener detached before the token goes to the presenter.
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mPhoneNumberAuthHelper.setAuthListener(null);
                        mPresenter.getAliYunPhone(tokenRet.getToken(), null, ip);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("TAG", "获取token失败：" + s);
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    ToastUtils.showToast(mContext, tokenRet.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Detaching the listener after a failure means no later result from the helper
                // reaches this one.
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mTokenListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(AppConfig.getLocalAppKey());
        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setSwitchAccHidden(true)   //隐藏切换按钮
                .setStatusBarHidden(true)//隐藏状态栏
                .create());

        mPhoneNumberAuthHelper.getLoginToken(mContext, 5000);
    }

    /**
     * The receiver is registered with AppBoxLoginConfig.PERMISSION, so only senders holding that
     * permission reach it.
     */
    private void registerBoxLoginReceiver() {
        if (boxLoginBroadcastReceiver != null) {
            return; // isLogin() asks again: a second receiver would sign in twice
        }
        boxLoginBroadcastReceiver = new BoxLoginBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xxy.com.box.login.auth");
        registerReceiver(boxLoginBroadcastReceiver, intentFilter, AppBoxLoginConfig.PERMISSION, null);
    }

    /**
     * Code 1 means success, and the extras carry account, password, token, uid and the profile.
     * Code 2 means cancelled. Anything else, including a missing code that reads as the default 0,
     * shows the failure message.
     */
    private class BoxLoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("xxy.com.box.login.auth".equals(intent.getAction())) {
                int code = intent.getIntExtra("code", 0);

                if (code == 1) {
                    ToastUtils.showToast(mContext, "授权成功");

                    account = intent.getStringExtra("account");
                    password = intent.getStringExtra("password");

                    // Saved like an account login, so the next start pre-fills these credentials.
                    PreferenceUtil.putString(mContext, "account", account);
                    PreferenceUtil.putString(mContext, "password", password);

                    AppConfig.setToken(intent.getStringExtra("token"));
                    AppConfig.setUid(intent.getStringExtra("uid"));
                    PreferenceUtil.putString(mContext, "xytoken", intent.getStringExtra("token"));
                    PreferenceUtil.putString(mContext, "xyuid", intent.getStringExtra("uid"));
                    AppConfig.setNickName(intent.getStringExtra("nickName"));
                    AppConfig.setHeaderImg(intent.getStringExtra("headerImg"));
                    AppConfig.setCity(intent.getStringExtra("city"));
                    AppConfig.setAddress(intent.getStringExtra("address"));
                    AppConfig.setSex(intent.getStringExtra("sex"));
                    AppConfig.setAge(intent.getIntExtra("age", 0));
                    AppConfig.setPhone(intent.getStringExtra("phone"));
                    AppConfig.setEmail(intent.getStringExtra("email"));
                    AppConfig.setWeChat(intent.getStringExtra("weChat"));
                    AppConfig.setQq(intent.getStringExtra("qq"));
                    AppConfig.setVipLevel(intent.getIntExtra("vipLevel", 0));
                    AppConfig.setCoin(intent.getIntExtra("coin", 0));
                    AppConfig.setIntegral(intent.getIntExtra("integral", 0));
                    AppConfig.setCount(intent.getIntExtra("count", 0));
                    // The boolean extra is stored as 1 or 0, the values that toOpenSmall's "1"
                    // check tells apart.
                    boolean isFcms = intent.getBooleanExtra("isFcm", false);
                    if (isFcms) {
                        AppConfig.setIsFcm(1);
                    } else {
                        AppConfig.setIsFcm(0);
                    }
                    AppConfig.setIsStarVip(intent.getBooleanExtra("isStarVip", false));
                    AppConfig.setIsPayPwd(intent.getBooleanExtra("isPayPwd", false));
                    // Box sign-ins never lead to the security guide.
                    AppConfig.setIsNeedBindSecret(false);
                    checkIsOpenFloatPermission();
                } else if (code == 2) {
                    ToastUtils.showToast(mContext, "授权取消");
                } else {
                    ToastUtils.showToast(mContext, "授权失败，请前往盒子登录");
                }
            }
        }
    }

    /**
     * Phone-code countdown. Each tick locks the phone field and the button and shows the whole
     * seconds left. onFinish re-enables only the button; the phone field stays locked until the
     * phone-mode link is tapped.
     */
    class MyCountDownTimer extends CountDownTimer {


        /**
         * @param millisInFuture    倒计时的时间
         * @param countDownInterval 间隔调用 onTick()方法的时间间隔
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            xxy_login_phone.setEnabled(false);
            // Integer division drops the remainder: 45300 ms left shows "45秒后可发送".
            String tickTime = String.format("%s秒后可发送", String.valueOf(millisUntilFinished / 1000L));
            xxy_countDown.setText(tickTime);
            xxy_countDown.setEnabled(false);
            xxy_countDown.setBackgroundResource(MResource.getDrawableId("xxy_light_grey_bg"));
        }

        @Override
        public void onFinish() {
            xxy_countDown.setText("发送验证码");
            xxy_countDown.setEnabled(true);
            xxy_countDown.setBackgroundResource(MResource.getDrawableId("xxy_dark_grey_bg"));
        }
    }

    /**
     * Email-code countdown with the same timing. Each tick locks the email field and the send
     * button; onFinish frees only the button, and the email-mode link re-enables the field.
     */
    class MyCountDownTimerEmail extends CountDownTimer {


        /**
         * @param millisInFuture    倒计时的时间
         * @param countDownInterval 间隔调用 onTick()方法的时间间隔
         */
        public MyCountDownTimerEmail(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String tickTime = String.format("%s秒后可发送", String.valueOf(millisUntilFinished / 1000L));
            xxy_login_send_email_code.setEnabled(false);
            xxy_login_send_email_code.setText(tickTime);
            xxy_login_email.setEnabled(false);
            xxy_login_send_email_code.setBackgroundResource(MResource.getDrawableId("xxy_light_grey_bg"));
        }

        @Override
        public void onFinish() {
            xxy_login_send_email_code.setText("发送验证码");
            xxy_login_send_email_code.setEnabled(true);
            xxy_login_send_email_code.setBackgroundResource(MResource.getDrawableId("xxy_dark_grey_bg"));
        }
    }


    //获取公网IP并通过事件回传
    public void getIp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder inputLine = new StringBuilder();
                String read = "";
                String ipLine = "";
                URL url = null;
                HttpURLConnection urlConnection = null;
                InputStream in = null;

                try {

                    url = new URL(System.getProperty("xxy.ipUrl", "http://pv.sohu.com/cityjson?ie=utf-8"));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Only status 200 is read; any other status leaves ipLine empty.
                    if (urlConnection.getResponseCode() == 200) {

                        in = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));


                        while ((read = reader.readLine()) != null) {
                            // Lines are joined with "\n" so that an address split across lines
                            // cannot match as one.
                            inputLine.append(read + "\n");
                        }
                        Pattern pattern = Pattern
                                .compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                        Matcher matcher = pattern.matcher(inputLine.toString());
                        if (matcher.find()) {
                            ipLine = matcher.group();
                        }

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        // If building the URL or opening the connection failed, urlConnection is
                        // null; the resulting NullPointerException is caught by the general catch
                        // below and logged.
                        urlConnection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("getNetIp", ipLine);
                // Posted even after a failure, so mainThreadEvent always overwrites ip, possibly
                // with an empty string.
                EventBusUtils.sendEvent(new EventBusEvent<>(32, ipLine));
            }
        }).start();

    }


}
