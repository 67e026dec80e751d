/*
 * Runs guest, uid, username-and-password and phone-code sign-in plus account registration, each as
 * one asynchronous POST. Each method builds a map of fields with time, appid and a sign from
 * RequestUtils.getHttpSing, turns it into JSON, encrypts it with RequestUtils.aesEcb and enqueues
 * it on the API from ApiFactory.createApi(). Every callback first dismisses the loading dialog its
 * method opened and treats code 1 as success. Apart from the guest flow, a success copies token,
 * uid and ID verification state into the static fields of AppConfig2 and persists the pre-token
 * and uid through SPUtils. It then tells a LoginListener, KyzhLib.accountListener or a follow-up
 * dialog.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tellerel.sdk2.beans.AccountLogin;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.LoginListener;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.ValueUtils;

import app.net.ApiFactory;
import app.net.ApiPaths;
import app.util.json.JsonUtils;
import app.sdk.core.config.AppConfig2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

/**
 * Every method is static and returns nothing; results go to AppConfig2, SPUtils, dialogs or the
 * given callbacks.
 */
public class AccountLoginHelper {

    //------------------START--登录或注册
    /**
     * 游客登录
     *
     * @param activity 参数一
     * @param listener 参数二
     */
    public static void guestLogin(final Activity activity, GuestLoginListener listener) {
        // Both onResponse and onFailure dismiss this dialog as their first step, so any new exit
        // path in the callbacks must do the same.
        DialogUtils.loadingStart(activity, "正在登录,请稍候......");

        HashMap<String, String> map = new HashMap<>();
        // AppConfig2.memberId must already be set; it is sent and is also the first input to the
        // sign below.
        map.put("member_id", AppConfig2.memberId);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(activity));
        // The sign covers only memberId and appid; time is sent but is not a sign input in this
        // request.
        map.put("sign", RequestUtils.getHttpSing(AppConfig2.memberId, ValueUtils.getAppid(activity)));
        // The whole map is encrypted as one string, so the field names are invisible in the body
        // and must match what the server parses after decryption.
        String requestBody = RequestUtils.aesEcb(JsonUtils.toJson(map));

        ApiFactory.createApi().post(ApiPaths.trialLoginPath, requestBody).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                // Retrofit gives a null body for non-2xx replies and bodies it could not convert;
                // this path shows a generic toast and never reaches the listener.
                if (response.body() == null) {
                    ToastUtils.showL(activity, "登录失败");
                    return;
                }
                Code<AccountLogin> code = response.body();
                if (response.body().code == 1) {
                    // Nothing is stored here; the returned data and the listener are handed to the
                    // guest login dialog, and this method never calls the listener itself.
                    DialogUtils.showGuestLoginView(activity, response.body().data, listener);
                } else {
                    ToastUtils.showL(activity, code.message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                // onFailure covers transport errors and conversion exceptions; only the localized
                // message is shown.
                ToastUtils.showL(activity, t.getLocalizedMessage());
            }
        });
    }

    /***
     * @param activity 参数
     * @param uid      参数
     * @param listener 参数
     *                 <p>
     *                 1.登录成功
     */
    public static void loginByUid(final Activity activity, String uid, final LoginListener listener) {
        DialogUtils.loadingStart(activity, "正在登录,请稍候......");

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(activity));
        map.put("member_id", AppConfig2.memberId);
        // Here the sign covers uid and appid; member_id is sent but is not a sign input.
        map.put("sign", RequestUtils.getHttpSing(uid, ValueUtils.getAppid(activity)));
        String requestBody = RequestUtils.aesEcb(JsonUtils.toJson(map));

        ApiFactory.createApi().post(ApiPaths.appLoginPath, requestBody).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                // On a null body this returns without calling listener.login, while the
                // server-error and network-failure paths do call it with false.
                if (response.body() == null) {
                    ToastUtils.showL(activity, "登录失败");
                    return;
                }
                int code = response.body().code;
                if (code == 1) {
                    // The same token fills token and preToken; only preToken is written to SPUtils
                    // below, so token exists only in the static field.
                    AppConfig2.token = response.body().data.token;
                    AppConfig2.preToken = response.body().data.token;
                    // Only idcard_verify == 1 counts as verified; 0 or any other value gives
                    // false, and both flags always get the same value.
                    boolean verified = response.body().data.idcard_verify == 1;
                    AppConfig2.idCardVerified = verified;
                    AppConfig2.verified = verified;
                    AppConfig2.uid = response.body().data.login_uid;
                    SPUtils spUtils = new SPUtils(activity);
                    AppConfig2.userName = response.body().data.user_name;
                    AppConfig2.smallNum = response.body().data.small_num;
                    spUtils.putInt(SPUtils.KYZH_SMALL_NUM, response.body().data.small_num);
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN, AppConfig2.preToken);
                    spUtils.putString(SPUtils.KYZH_UID, AppConfig2.uid);

                    // The listener is called only after every field is written, so it can read the
                    // new AppConfig2 state at once.
                    listener.login(true);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                    listener.login(false);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                // t.toString() shows the exception class name followed by its message.
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                listener.login(false);
            }
        });
    }

    /**
     * @param activity           参数一
     * @param userName           参数二
     * @param password           参数三
     * @param confirmedPassword  参数四
     */
    public static void register(final Activity activity, String userName, String password, String confirmedPassword) {
        // String.isEmpty throws on null, so all three arguments must be non-null; an empty field
        // stops here before any dialog or request.
        if (userName.isEmpty() || password.isEmpty() || confirmedPassword.isEmpty()) {
            ToastUtils.showL(activity, "请检查是否有未填写的项");
            return;
        }
        // TextUtils.equals compares contents and treats two nulls as equal.
        if (!TextUtils.equals(password, confirmedPassword)) {
            ToastUtils.showL(activity, "两次输入密码不一致");
            return;
        }

        DialogUtils.loadingStart(activity, "正在登录,请稍候......");

        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", userName);
        map.put("passwd", password);
        map.put("repasswd", confirmedPassword);
        map.put("member_id", AppConfig2.memberId);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(activity));
        // The sign inputs are userName, password, confirmedPassword, appid, memberId in that
        // order; changing the argument order changes the signature.
        map.put("sign", RequestUtils.getHttpSing(userName, password, confirmedPassword, ValueUtils.getAppid(activity), AppConfig2.memberId));
        String requestBody = RequestUtils.aesEcb(JsonUtils.toJson(map));

        ApiFactory.createApi().post(ApiPaths.regPath, requestBody).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "登录失败");
                    return;
                }
                int code = response.body().code;
                if (code == 1) {
                    AppConfig2.token = response.body().data.token;
                    AppConfig2.preToken = response.body().data.token;
                    boolean verified = response.body().data.idcard_verify == 1;
                    AppConfig2.idCardVerified = verified;
                    AppConfig2.verified = verified;
                    AppConfig2.uid = response.body().data.login_uid;

                    // Only preToken and uid are persisted; user name and small_num are passed
                    // straight to the verify dialog when needed.
                    SPUtils spUtils = new SPUtils(activity);
                    ToastUtils.showL(activity, "登录成功");
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN, AppConfig2.preToken);
                    spUtils.putString(SPUtils.KYZH_UID, AppConfig2.uid);

                    // With token "abc" and idcard_verify 0 this opens the verify dialog and
                    // returns, leaving the activity open. A verified token goes to
                    // accountListener.success, and an empty token goes to accountListener.error.
                    // Only those last two cases reach activity.finish().
                    if (!TextUtils.isEmpty(AppConfig2.token)) {
                        if (!AppConfig2.idCardVerified) {
                            DialogUtils.showVerify(activity, response.body().data.user_name,
                                    response.body().data.small_num);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(AppConfig2.token)) {
                                KyzhLib.accountListener.success(AppConfig2.token, AppConfig2.uid);
                            } else {
                                KyzhLib.accountListener.error("登录失败");
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(AppConfig2.token)) {
                            KyzhLib.accountListener.success(AppConfig2.token, AppConfig2.uid);
                        } else {
                            KyzhLib.accountListener.error("登录失败");
                        }
                    }
                    // Reached only after KyzhLib.accountListener has been told the outcome.
                    activity.finish();
                } else {
                    // A non-1 code keeps the activity open and does not notify
                    // KyzhLib.accountListener.
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * 用户名 密码登录
     *
     * @param context   参数一
     * @param userName  参数二
     * @param password  参数三
     * @param listener  参数四
     */
    public static void loginByPassword(final Context context, String userName, String password, final LoginListener listener) {
        // This flow takes a Context rather than an Activity, because nothing here finishes a
        // screen.
        DialogUtils.loadingStart(context, "正在登录,请稍候......");

        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", userName);
        map.put("passwd", password);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(context));
        // The sign covers userName, password and appid; no member_id is sent in this request.
        map.put("sign", RequestUtils.getHttpSing(userName, password, ValueUtils.getAppid(context)));
        String requestBody = RequestUtils.aesEcb(JsonUtils.toJson(map));

        ApiFactory.createApi().post(ApiPaths.loginPath, requestBody).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                // Every path here calls listener.login exactly once: false for a null body, a
                // non-1 code or a network failure, and true for code 1.
                if (response.body() == null) {
                    listener.login(false);
                    return;
                }
                Code<AccountLogin> code = response.body();
                if (code.code == 1) {
                    AppConfig2.token = code.data.token;
                    AppConfig2.preToken = code.data.token;
                    SPUtils spUtils = new SPUtils(context);
                    AppConfig2.userName = code.data.user_name;
                    AppConfig2.smallNum = code.data.small_num;
                    AppConfig2.uid = code.data.login_uid;
                    boolean verified = code.data.idcard_verify == 1;
                    AppConfig2.idCardVerified = verified;
                    AppConfig2.verified = verified;
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN, AppConfig2.preToken);
                    spUtils.putString(SPUtils.KYZH_UID, AppConfig2.uid);
                    spUtils.putInt(SPUtils.KYZH_SMALL_NUM, code.data.small_num);
                    // It is called after AppConfig2 and SPUtils are updated, so the listener sees
                    // the stored token, uid and verification state.
                    listener.login(true);
                } else {
                    ToastUtils.showL(context, code.message);
                    listener.login(false);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                // No message is shown on a network failure, so the caller must report it from the
                // false result.
                listener.login(false);
            }
        });
    }

    //------------------END--登录或注册


    /**
     * @param activity   参数一
     * @param phone      参数二
     * @param smsCode    参数三
     * @param sessionId  参数四
     */
    public static void loginByPhoneCode(final Activity activity, String phone, String smsCode, String sessionId) {
        // The fields are checked in the order phone, code, sessionId; the first empty one shows
        // its toast and nothing is sent. TextUtils.isEmpty also accepts null.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showL(activity, "手机号不能为空");
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showL(activity, "验证码不能为空");
        } else if (TextUtils.isEmpty(sessionId)) {
            ToastUtils.showL(activity, "请获取验证码");
        } else {
            DialogUtils.loadingStart(activity, "正在登录,请稍候......");

            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", smsCode);
            map.put("sessionid", sessionId);
            map.put("member_id", AppConfig2.memberId);
            map.put("time", RequestUtils.getTime());
            map.put("appid", ValueUtils.getAppid(activity));
            // The sign order is phone, sessionId, smsCode, appid, memberId, which differs from the
            // order of the map entries.
            map.put("sign", RequestUtils.getHttpSing(phone, sessionId, smsCode, ValueUtils.getAppid(activity), AppConfig2.memberId));
            String requestBody = RequestUtils.aesEcb(JsonUtils.toJson(map));

            ApiFactory.createApi().post(ApiPaths.mobileLoginPath, requestBody).enqueue(new Callback<Code<AccountLogin>>() {
                @Override
                public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "登录失败");
                        return;
                    }
                    int code = response.body().code;
                    if (code == 1) {
                        AppConfig2.token = response.body().data.token;
                        AppConfig2.preToken = response.body().data.token;
                        boolean verified = response.body().data.idcard_verify == 1;
                        AppConfig2.idCardVerified = verified;
                        AppConfig2.verified = verified;

                        SPUtils spUtils = new SPUtils(activity);
                        AppConfig2.userName = response.body().data.user_name;
                        AppConfig2.smallNum = response.body().data.small_num;
                        AppConfig2.uid = response.body().data.login_uid;

                        ToastUtils.showL(activity, "登录成功");
                        spUtils.putString(SPUtils.KYZH_PRE_TOKEN, AppConfig2.preToken);
                        spUtils.putString(SPUtils.KYZH_UID, AppConfig2.uid);
                        spUtils.putInt(SPUtils.KYZH_SMALL_NUM, response.body().data.small_num);

                        // With a token present, an unverified account gets the verify dialog and a
                        // verified one gets the change-number dialog, and the activity stays open
                        // in both cases. An empty token calls accountListener.error and finishes
                        // the activity.
                        if (!TextUtils.isEmpty(AppConfig2.token)) {
                            if (!AppConfig2.idCardVerified) {
                                DialogUtils.showVerify(activity, response.body().data.user_name,
                                        response.body().data.small_num);
                            } else {
                                if (!TextUtils.isEmpty(AppConfig2.token)) {
                                    DialogUtils.showChangeNumDialog(activity, AppConfig2.userName,
                                            AppConfig2.smallNum);
                                } else {
                                    KyzhLib.accountListener.error("登录失败");
                                }
                            }
                        } else {
                            KyzhLib.accountListener.error("登录失败");
                            activity.finish();
                        }
                    } else {
                        // A non-1 code only shows the server message; no listener is notified and
                        // the activity stays open.
                        ToastUtils.showL(activity, response.body().message);
                    }
                }

                @Override
                public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }
}
