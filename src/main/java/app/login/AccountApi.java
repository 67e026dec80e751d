/*
 * Static helpers that send asynchronous Retrofit requests to the account backend and pass each
 * result to a listener or show it in the UI. Every method builds a fresh ApiService through
 * ApiFactory. It passes a path from ApiPaths and session values read from the static AppConfig
 * (token, appId, memberId, uid, deviceId), then enqueues the call; the reply arrives later in
 * onResponse or onFailure. A body whose code is 1 counts as success; other codes usually have
 * their server message toasted. Write methods check input first, serialize a HashMap to JSON,
 * AES-encrypt it with RequestUtils and post the cipher text, while several reads AES-decrypt data
 * before parsing. Two methods write back into AppConfig (verified and uid), so AppConfig must hold
 * current values before any call.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tellerel.sdk2.beans.BallInfo;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.Codes;
import com.tellerel.sdk2.beans.Coupon;
import com.tellerel.sdk2.beans.Gift;
import com.tellerel.sdk2.beans.NewsListItem;
import com.tellerel.sdk2.beans.PayHistory;
import com.tellerel.sdk2.beans.ServerInfo;
import com.tellerel.sdk2.beans.Service;
import com.tellerel.sdk2.beans.SmallInfo;
import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.listener.BallListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GiftListListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.CouponListListener;
import com.tellerel.sdk2.listener.NewListener;
import com.tellerel.sdk2.listener.NewsListener;
import com.tellerel.sdk2.listener.PayHistoryListener;
import com.tellerel.sdk2.listener.ServerInfoListener;
import com.tellerel.sdk2.listener.ServiceListener;
import com.tellerel.sdk2.listener.SmallListListener;
import com.tellerel.sdk2.listener.StringListener;
import com.tellerel.sdk2.listener.UserInfoListener;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.ToastUtils;

import app.sdk.core.config.AppConfig;
import app.net.ApiFactory;
import app.net.ApiPaths;
import app.net.ApiService;
import app.util.json.JsonUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no fields and every method is static and returns void, so results only come back later
 * through listeners, toasts, dialogs or finishing the Activity.
 */
public class AccountApi {
    /**
     * Fetches page p of the news list. On success the listener receives the server's page number,
     * its max_p and the items, which a caller can compare to decide whether to request p + 1.
     */
    public static void loadNewsList(final Activity activity, final int p, final NewsListener newsListener) {
        ApiService api = ApiFactory.createApi();
        Call<Code<NewsListItem>> data = api.getNewsList(ApiPaths.newsPath, AppConfig.appId, p,
                AppConfig.token);
        data.enqueue(new Callback<Code<NewsListItem>>() {
            @Override
            public void onResponse(Call<Code<NewsListItem>> call, Response<Code<NewsListItem>> response) {
                // Retrofit leaves body() null for a non-2xx status or an empty body. Here only a
                // toast appears and the listener is never called, so a caller waiting on it gets
                // no signal.
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                // A code of 1 is treated as success throughout this class; any other code comes
                // with a message that is toasted unchanged.
                if (response.body().code == 1) {
                    newsListener.listener(response.body().data.p, response.body().data.max_p,
                            response.body().data.list);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<NewsListItem>> call, Throwable t) {
                // Transport or conversion errors arrive here. The throwable's text goes to an
                // exception dialog with no follow-up listener, and newsListener is not called.
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Same flow as loadNewsList for payment history. The listener gets the num and money fields
     * along with p, max_p and the rows. Here the token comes before appId, which must match the
     * ApiService signature.
     */
    public static void loadPayHistory(final Activity activity, int p, final PayHistoryListener payHistoryListener) {
        ApiFactory.createApi().getPayHistory(ApiPaths.payPath, AppConfig.token, AppConfig.appId, p).enqueue(new Callback<Code<PayHistory>>() {
            @Override
            public void onResponse(Call<Code<PayHistory>> call, Response<Code<PayHistory>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    payHistoryListener.payHistory(response.body().data.num, response.body().data.money, response.body().data.p,
                            response.body().data.max_p, response.body().data.list);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<PayHistory>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Loads BallInfo from userPath using only the token. data arrives as an AES-encrypted string,
     * so it is decoded first and then parsed as JSON. A null body finishes the Activity right
     * away; a transport error finishes it through the dialog's listener.
     */
    public static void loadBallInfo(final Activity activity, final BallListener ballListener) {
        ApiFactory.createApi().getBallInfo(ApiPaths.userPath, AppConfig.token).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                // Closes a loading dialog that the caller is expected to have opened, because this
                // method opens none itself. It runs before the null check so the dialog closes on
                // every response.
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "加载失败,请重新进入");
                    activity.finish();
                    return;
                }
                if (response.body().code == 1) {
                    // data is cipher text at this point, so passing it straight to the JSON parser
                    // would fail.
                    String data = RequestUtils.aesEcbDecode(response.body().data);
                    // Uses the one-argument ball overload; loadBallInfoSilently uses the
                    // two-argument form that carries a success flag.
                    ballListener.ball(JsonUtils.fromJson(data, BallInfo.class));
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // The finish is handed to the EmptyListener given to the dialog instead of running
                // at once, as it does for a null body.
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), new EmptyListener() {
                    @Override
                    public void notice() {
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * Refreshes a notice from smallLoginPath and always calls emptyListener.notice() afterwards:
     * on success, server error, null body or transport failure. Only a body with a code other than
     * 1 produces a toast; a null body and a failure stay silent.
     */
    public static void refreshNotice(final Activity activity, final EmptyListener emptyListener) {
        ApiFactory.createApi().getNotice(ApiPaths.smallLoginPath, AppConfig.token, AppConfig.appId, AppConfig.memberId).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                // The null check comes first so that reading code cannot throw on an empty
                // response.
                if (response.body() != null && response.body().code != 1) {
                    ToastUtils.showL(activity, response.body().message);
                }
                emptyListener.notice();
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                emptyListener.notice();
            }
        });
    }

    /**
     * Opens a loading dialog before enqueueing; both callbacks dismiss it before doing anything
     * else, so it closes on every outcome.
     */
    public static void loadGiftList(final Activity activity, final GiftListListener giftListListener) {
        DialogUtils.loadingStart(activity, "正在获取礼包,请稍后...");
        ApiFactory.createApi().getGiftList(ApiPaths.lbPath, AppConfig.appId, AppConfig.token).enqueue(new Callback<Codes<Gift>>() {
            @Override
            public void onResponse(Call<Codes<Gift>> call, Response<Codes<Gift>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    giftListListener.getListGift(response.body().data);
                } else {
                    // A server error still reaches the listener, with null, so the UI can stop
                    // waiting. A null body returns before this point without calling it.
                    giftListListener.getListGift(null);
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<Gift>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Requests the server list by appId and memberId, without a token. The listener gets the list
     * on code 1 and null on a server error or transport failure, but is not called when the body
     * is null.
     */
    public static void loadServerList(final Activity activity, final ServerInfoListener serverInfoListener) {
        ApiService api = ApiFactory.createApi();
        Call<Codes<ServerInfo>> data = api.getServerList(ApiPaths.serverListPath, AppConfig.appId, AppConfig.memberId);
        data.enqueue(new Callback<Codes<ServerInfo>>() {
            @Override
            public void onResponse(Call<Codes<ServerInfo>> call, Response<Codes<ServerInfo>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取开服列表失败,请稍后重试");
                    return;
                }
                if (response.body().code == 1) {
                    serverInfoListener.getServer(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                    // The toast appears before the null delivery here, while loadSmallList and
                    // loadGiftList use the same pairing in either order.
                    serverInfoListener.getServer(null);
                }
            }

            @Override
            public void onFailure(Call<Codes<ServerInfo>> call, Throwable t) {
                // The listener is notified with null before the dialog opens, so list state resets
                // even if the dialog blocks.
                serverInfoListener.getServer(null);
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Loads contact data from contactPath using only the token. It calls the listener only on code
     * 1; every other outcome ends in a toast or dialog.
     */
    public static void loadService(final Activity activity, final ServiceListener serviceListener) {
        ApiFactory.createApi().getService(ApiPaths.contactPath, AppConfig.token).enqueue(new Callback<Code<Service>>() {
            @Override
            public void onResponse(Call<Code<Service>> call, Response<Code<Service>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    serviceListener.getService(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<Service>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Sends token, uid, appId and memberId. AppConfig.uid is a value loadUserInfo writes, so the
     * result depends on that call having run. A transport failure passes null silently, without a
     * dialog.
     */
    public static void loadSmallList(final Activity activity, final SmallListListener<ArrayList<SmallInfo>> smallListListener) {
        Call<Codes<SmallInfo>> call = ApiFactory.createApi().getSmallList(ApiPaths.smallListPath, AppConfig.token, AppConfig.uid, AppConfig.appId, AppConfig.memberId);
        call.enqueue(new Callback<Codes<SmallInfo>>() {
            @Override
            public void onResponse(Call<Codes<SmallInfo>> call, Response<Codes<SmallInfo>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取小号列表失败,请稍后重试");
                    return;
                }
                if (response.body().code == 1) {
                    smallListListener.getList(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                    smallListListener.getList(null);
                }
            }

            @Override
            public void onFailure(Call<Codes<SmallInfo>> call, Throwable t) {
                smallListListener.getList(null);
            }
        });
    }

    /**
     * Fetches a string from facePath. Each path calls stringListener.token exactly once, with data
     * only when code is 1 and null otherwise, so the caller always gets a reply.
     */
    public static void loadFaceToken(final Activity activity, final StringListener stringListener) {
        Call<Code<String>> call = ApiFactory.createApi().getFaceToken(ApiPaths.facePath, AppConfig.token, AppConfig.appId, AppConfig.memberId);
        call.enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, " 请稍后重试");
                    stringListener.token(null);
                    return;
                }
                if (response.body().code == 1) {
                    // Logs at error level on success only, tagged "face".
                    Log.e("face", "onResponse");
                    stringListener.token(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                    stringListener.token(null);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                stringListener.token(null);
            }
        });
    }

    /**
     * isShow is a boxed Boolean that the if unboxes, so it must be non-null or a
     * NullPointerException is thrown before any request. A true value opens the loading dialog.
     */
    public static void loadCoupons(final Activity activity, Boolean isShow, final CouponListListener couponListListener) {
        if (isShow) DialogUtils.loadingStart(activity, "正在查询代金券,请稍后...");
        Call<Codes<Coupon>> call = ApiFactory.createApi().getCoupons(ApiPaths.couponPath, AppConfig.token, AppConfig.appId);
        call.enqueue(new Callback<Codes<Coupon>>() {
            @Override
            public void onResponse(Call<Codes<Coupon>> call, Response<Codes<Coupon>> response) {
                // dismissLoadingDialog runs even when isShow was false and no dialog was opened by
                // this call.
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    couponListListener.getCouponList(response.body().data);
                } else {
                    // On a server error the listener is not called, unlike loadGiftList, which
                    // passes null.
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<Coupon>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Claims the gift with the given id; it takes no listener. On code 1 the returned data string
     * is shown through DialogUtils.showGiftDialog, and on failure the user only sees a toast or
     * dialog.
     */
    public static void claimGift(final Activity activity, String id) {
        DialogUtils.loadingStart(activity, "正在获取礼包,请稍后...");
        ApiFactory.createApi().claimGift(ApiPaths.getLbPath, AppConfig.token, id).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    DialogUtils.showGiftDialog(activity, response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Claims the coupon with the given id and appId. emptyListener.notice() runs only on code 1,
     * so a caller can refresh its coupon list there.
     */
    public static void receiveCoupon(final Activity activity, String id, final EmptyListener emptyListener) {
        DialogUtils.loadingStart(activity, "正在领取代金券,请稍后...");
        Call<Code<String>> call = ApiFactory.createApi().receiveCoupon(ApiPaths.getCouponPath, AppConfig.token, id, AppConfig.appId);
        call.enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    emptyListener.notice();
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Loads one NewsListItem.News entry by id. It calls the listener only on code 1.
     */
    public static void loadNews(final Activity activity, String id, final NewListener newListener) {
        ApiService api = ApiFactory.createApi();
        Call<Code<NewsListItem.News>> data = api.getNewsInfo(ApiPaths.newsInfoPath, id, AppConfig.token);
        data.enqueue(new Callback<Code<NewsListItem.News>>() {
            @Override
            public void onResponse(Call<Code<NewsListItem.News>> call, Response<Code<NewsListItem.News>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "获取数据失败");
                    return;
                }
                if (response.body().code == 1) {
                    newListener.getNew(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<NewsListItem.News>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Sends an email verification code. Any non-null body has its message toasted before the code
     * check, so the user sees the server text on success too. On code 1, data goes to
     * stringListener.token; the bind and unbind methods below require a non-empty id string from
     * the caller.
     */
    public static void sendEmailCode(final Activity activity, String email, final StringListener stringListener) {
        DialogUtils.loadingStart(activity, "正在发送邮箱验证码......");
        Call<Code<String>> call = ApiFactory.createApi().sendEmailCode(ApiPaths.emailCodePath, email, AppConfig.token);
        call.enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "发送失败");
                    return;
                }
                ToastUtils.showL(activity, response.body().message);
                if (response.body().code == 1) {
                    stringListener.token(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * Checks, in order, an empty name, an empty idCard, then idCard length; the first failure
     * shows a toast and sends nothing. For example, an 18-character id passes, while a
     * 15-character one gets the format toast. Both values go into a JSON map that is AES-encrypted
     * and posted with the token. No loading dialog is shown.
     */
    public static void verifyRealName(final Activity activity, String name, String idCard, final EmptyListener emptyListener) {
        String tip;
        if (name.isEmpty()) {
            tip = "姓名不能为空";
            ToastUtils.showL(activity, tip);
        } else if (idCard.isEmpty()) {
            tip = "身份证号不能为空";
            ToastUtils.showL(activity, tip);
        } else {
            // Only a minimum length of 18 is checked; longer input is also accepted and the
            // content is not inspected.
            if (idCard.length() >= 18) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", name);
                map.put("idcard", idCard);
                String encodeUserInfo = RequestUtils.aesEcb(JsonUtils.toJson(map));
                ApiService api = ApiFactory.createApi();
                Call<Code<String>> data = api.postData(ApiPaths.idCardPath, encodeUserInfo, AppConfig.token);
                data.enqueue(new Callback<Code<String>>() {
                    @Override
                    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                        if (response.body() == null) {
                            ToastUtils.showL(activity, "实名认证失败,请稍后重试");
                            return;
                        }
                        // The server message is toasted for any body, then success is checked
                        // separately.
                        ToastUtils.showL(activity, response.body().message);
                        if (response.body().code == 1) {
                            // The flag is set before notice() so the listener already sees
                            // AppConfig.verified as true.
                            AppConfig.verified = true;
                            emptyListener.notice();
                        }
                    }

                    @Override
                    public void onFailure(Call<Code<String>> call, Throwable t) {
                        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                    }
                });
                return;
            } else {
                tip = "身份证号格式不对";
                ToastUtils.showL(activity, tip);
            }
        }
    }

    /**
     * Binds an email. The phone and code arguments are checked together and share one toast. An
     * empty id stops before the loading dialog opens, so nothing needs dismissing. The first
     * argument is sent under the key "phone" and posted to bindEmailPath.
     */
    public static void bindEmail(final Activity activity, String phone, String code, String id, final EmptyListener emptyListener) {
        String tip;
        if (phone.isEmpty() || code.isEmpty()) {
            tip = "手机号不能为空";
            ToastUtils.showL(activity, tip);
        } else {
            if (id.isEmpty()) {
                tip = "请先获取验证码";
                ToastUtils.showL(activity, tip);
                return;
            }
            DialogUtils.loadingStart(activity, "正在绑定邮箱......");
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("sessionid", id);
            // The map is turned into JSON and then AES-encrypted, so the server receives one
            // encoded string, not separate form fields.
            String encodeUserInfo = RequestUtils.aesEcb(JsonUtils.toJson(map));
            ApiService api = ApiFactory.createApi();
            Call<Code<String>> data = api.postData(ApiPaths.bindEmailPath, encodeUserInfo, AppConfig.token);
            data.enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "发送失败");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        emptyListener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    /**
     * Resets a password. It checks phone, password, code and id in that order, builds a signed
     * payload, encrypts it and posts it without the token. On code 1 the Activity is finished.
     */
    public static void changePassword(final Activity activity, String phone, String password, String code, String id) {
        String tip;
        if (phone.isEmpty()) {
            tip = "手机号不能为空";
            ToastUtils.showL(activity, tip);
        } else if (password.isEmpty()) {
            tip = "密码不能为空";
            ToastUtils.showL(activity, tip);
        } else if (code.isEmpty()) {
            tip = "验证码不能为空";
            ToastUtils.showL(activity, tip);
        } else {
            if (id.isEmpty()) {
                tip = "请先获取验证码";
                ToastUtils.showL(activity, tip);
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("passwd", password);
            map.put("code", code);
            map.put("sessionid", id);
            // The same time value goes into both the map and the signature input, so both must
            // come from this one call.
            String time = RequestUtils.getTime();
            map.put("time", time);
            // The MD5 input order is phone, password, id, code, time and then a constant suffix,
            // which differs from the order the map is filled in. For example, phone "138",
            // password "pw", id "s1", code "9" and time "t" hash "138pws19t" followed by the
            // suffix. Reordering the parts changes the digest.
            map.put("sign", RequestUtils.md5(phone + password + id+code + time + "YOUR_SIGN_SECRET"));
            String encodeRegisterInfo = RequestUtils.aesEcb(JsonUtils.toJson(map));
            ApiService api = ApiFactory.createApi();
            Call<Code<String>> call = api.changePassword(ApiPaths.retrievePath, encodeRegisterInfo);
            call.enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "修改密码失败,请稍后重试");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        activity.finish();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    /**
     * Loads BallInfo by deviceId instead of token and shows no UI; context is not used. Every
     * failure, including a parse exception, calls ball with a new BallInfo and false, so the
     * listener never gets null.
     */
    public static void loadBallInfoSilently(Context context, final BallListener ballListener) {
        ApiService api = ApiFactory.createApi();
        Call<Code<String>> data = api.getBallInfo(ApiPaths.userInfoPath, AppConfig.deviceId);
        data.enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if (response.body() == null) {
                    ballListener.ball(new BallInfo(), false);
                    return;
                }
                if (response.body().code == 1) {
                    String data = RequestUtils.aesEcbDecode(response.body().data);
                    // The try also covers the listener call. If ball(..., true) throws, the catch
                    // calls ball a second time with a new BallInfo and false.
                    try {
                        ballListener.ball(JsonUtils.fromJson(data, BallInfo.class), true);
                    } catch (Exception e) {
                        ballListener.ball(new BallInfo(), false);
                    }
                } else {
                    ballListener.ball(new BallInfo(), false);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                ballListener.ball(new BallInfo(), false);
            }
        });
    }

    /**
     * Fetches the logged-in user's info without an Activity, so all errors go to
     * userInfoListener.error as text. The constant "1" is passed with the token.
     */
    public static void loadUserInfo(final UserInfoListener userInfoListener) {
        ApiService api = ApiFactory.createApi();
        Call<Code<String>> data = api.getUserLogin(ApiPaths.userLoginPath, AppConfig.token, "1");
        data.enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if (response.body() == null) {
                    userInfoListener.error("获取失败");
                    return;
                }
                if (response.body().code == 1) {
                    String data = RequestUtils.aesEcbDecode(response.body().data);
                    UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
                    // Stores uid in the shared AppConfig before calling success. Later calls such
                    // as loadSmallList read it from there, and the listener receives that same
                    // stored value.
                    AppConfig.uid = userInfo.uid;
                    userInfoListener.success(AppConfig.uid);
                } else {
                    userInfoListener.error(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // Reports the throwable's localized message, which can be null for some
                // exceptions.
                userInfoListener.error(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Uploads game role data. uid, roleName, roleId, level, serverId and serverName must be
     * non-empty; the first empty one is reported through guestLoginListener.error and nothing is
     * sent. power is not checked, and a null power is concatenated as "null" in the signature.
     */
    public static void uploadRoleInfo(String uid, String roleName, String roleId, String level, String power, String serverId, String serverName, final GuestLoginListener guestLoginListener) {
        String tip;
        if (TextUtils.isEmpty(uid)) {
            tip = "uid不能为空";
            guestLoginListener.error(tip);
        } else if (TextUtils.isEmpty(roleName)) {
            tip = "角色名不能为空";
            guestLoginListener.error(tip);
        } else if (TextUtils.isEmpty(roleId)) {
            tip = "角色Id不能为空";
            guestLoginListener.error(tip);
        } else if (TextUtils.isEmpty(level)) {
            tip = "等级不能为空";
            guestLoginListener.error(tip);
        } else if (TextUtils.isEmpty(serverId)) {
            tip = "区服ID不能为空";
            guestLoginListener.error(tip);
        } else if (TextUtils.isEmpty(serverName)) {
            tip = "区服名不能为空";
            guestLoginListener.error(tip);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("appid", AppConfig.appId);
            map.put("role_name", roleName);
            map.put("charid", roleId);
            map.put("level", level);
            map.put("power", power);
            map.put("serverid", serverId);
            map.put("servername", serverName);
            // The signature covers only uid, roleId, level, power and appSecret. For uid "7",
            // roleId "42", level "10" and power "300", the input is "74210300" followed by
            // appSecret. uid is used only here, not as a map entry.
            map.put("sign", RequestUtils.md5(uid + roleId + level + power + AppConfig.appSecret));
            String encodeRegisterInfo = RequestUtils.aesEcb(JsonUtils.toJson(map));
            ApiService api = ApiFactory.createApi();
            Call<Code<String>> call = api.postData(ApiPaths.rolePath, encodeRegisterInfo, AppConfig.token);
            call.enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    if (response.body() == null) {
                        guestLoginListener.error("网络原因,上传失败");
                        return;
                    }
                    if (response.body().code == 1) {
                        guestLoginListener.success();
                    } else {
                        guestLoginListener.error(response.body().message);
                    }

                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    guestLoginListener.error(t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Same flow as loadBallInfo but requests userInfoPath. A null body finishes the Activity at
     * once, and a transport error finishes it through the dialog's listener.
     */
    public static void loadBallInfoWithExit(final Activity activity, final BallListener ballListener) {
        ApiFactory.createApi().getBallInfo(ApiPaths.userInfoPath, AppConfig.token).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "加载失败,请重新进入");
                    activity.finish();
                    return;
                }
                if (response.body().code == 1) {
                    String data = RequestUtils.aesEcbDecode(response.body().data);
                    ballListener.ball(JsonUtils.fromJson(data, BallInfo.class));
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), new EmptyListener() {
                    @Override
                    public void notice() {
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * Binds a phone number. It checks phone, then code, then id; an empty id returns before the
     * loading dialog opens. The payload keys are phone, code and sessionid, encrypted and posted
     * to bindMobilePath with the token.
     */
    public static void bindPhone(final Activity activity, String phone, String code, String id, final EmptyListener emptyListener) {
        String tip;
        if (phone.isEmpty()) {
            tip = "手机号不能为空";
            ToastUtils.showL(activity, tip);
        } else if (code.isEmpty()) {
            tip = "验证码不能为空";
            ToastUtils.showL(activity, tip);
        } else {
            if (id.isEmpty()) {
                tip = "请先获取验证码";
                ToastUtils.showL(activity, tip);
                return;
            }
            DialogUtils.loadingStart(activity, "正在绑定手机号.....");
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("sessionid", id);
            String encodeUserInfo = RequestUtils.aesEcb(JsonUtils.toJson(map));
            ApiService api = ApiFactory.createApi();
            Call<Code<String>> data = api.postData(ApiPaths.bindMobilePath, encodeUserInfo, AppConfig.token);
            data.enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "绑定手机失败,请稍后重试");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        emptyListener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    // The exception dialog is shown before the loading dialog is dismissed, the
                    // reverse of bindEmail's order.
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                    DialogUtils.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Removes the email binding. Only code and id are checked, so phone is sent as given, even
     * empty. The id check is an else-if branch, where unbindMobile uses an early return; both stop
     * before the loading dialog opens.
     */
    public static void unbindEmail(final Activity activity, String phone, String code, String id, final EmptyListener emptyListener) {
        String tip;
        if (code.isEmpty()) {
            tip = "验证码不能为空";
            ToastUtils.showL(activity, tip);
        } else if (id.isEmpty()) {
            tip = "请先获取验证码";
            ToastUtils.showL(activity, tip);
        } else {
            DialogUtils.loadingStart(activity, "正在解除绑定......");
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("sessionid", id);
            String encodeUserInfo = RequestUtils.aesEcb(JsonUtils.toJson(map));
            ApiService api = ApiFactory.createApi();
            Call<Code<String>> data = api.postData(ApiPaths.clearEmailPath, encodeUserInfo, AppConfig.token);
            data.enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "解除绑定失败,请稍后重试");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        emptyListener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    /**
     * Removes the phone binding. Only code and id are checked; phone is sent unchecked under the
     * key "phone" to removeMobilePath. emptyListener.notice() runs only on code 1.
     */
    public static void unbindMobile(final Activity activity, String phone, String code, String id, final EmptyListener emptyListener) {
        String tip;
        if (code.isEmpty()) {
            tip = "验证码不能为空";
            ToastUtils.showL(activity, tip);
        } else {
            if (id.isEmpty()) {
                tip = "请先获取验证码";
                ToastUtils.showL(activity, tip);
                return;
            }
            DialogUtils.loadingStart(activity, "正在解除绑定.....");
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("sessionid", id);
            String encodeUserInfo = RequestUtils.aesEcb(JsonUtils.toJson(map));
            ApiService api = ApiFactory.createApi();
            Call<Code<String>> data = api.postData(ApiPaths.removeMobilePath, encodeUserInfo, AppConfig.token);
            data.enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "解除绑定失败,请稍后重试");
                        return;
                    }
                    ToastUtils.showL(activity, response.body().message);
                    if (response.body().code == 1) {
                        emptyListener.notice();
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                    DialogUtils.dismissLoadingDialog();
                }
            });
        }
    }
}
