/*
 * Fetches the country dialing codes and requests SMS verification codes, each through one
 * asynchronous call on ApiFactory.createApi(). Results reach the caller through CountryNumListener
 * or StringListener, and errors appear as toasts or an exception dialog. The int constants are the
 * purpose values callers pass as the type argument of sendSmsCode.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;

import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.Codes;
import com.tellerel.sdk2.beans.PhoneCode;
import com.tellerel.sdk2.listener.CountryNumListener;
import com.tellerel.sdk2.listener.StringListener;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.ToastUtils;

import app.net.ApiFactory;
import app.net.ApiPaths;
import app.sdk.core.config.AppConfig2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsCodeHelper {
    /**
     * The type value is sent as a request field and is also part of the md5 sign input, so
     * changing a constant changes both.
     */
    public static int TYPE_LOGIN = 1;
    public static int TYPE_REGISTER = 2;
    public static int TYPE_RESET = 2;
    public static int TYPE_BIND = 3;

    /**
     * 获取国家号
     */
    public static void getCountryNumbers(final Activity activity, final CountryNumListener listener) {
        // The current AppConfig2.token is sent, so the result depends on whatever login state is
        // stored there.
        ApiFactory.createApi().getCountryNums(ApiPaths.countryNumPath, AppConfig2.token).enqueue(new Callback<Codes<PhoneCode>>() {
            @Override
            public void onResponse(Call<Codes<PhoneCode>> call, Response<Codes<PhoneCode>> response) {
                DialogUtils.dismissLoadingDialog();
                // A null body gives the listener null, while a non-1 code shows a toast without
                // calling it, so callers must handle both outcomes.
                if (response.body() == null) {
                    listener.getNumData(null);
                } else {
                    if (response.body().code == 1) {
                        listener.getNumData(response.body().data);
                    } else {
                        ToastUtils.showL(activity, response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<Codes<PhoneCode>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * @param activity  参数一
     * @param phone     参数二
     * @param areaCode  参数三
     * @param type     参数四
     * @param listener  参数五
     */
    public static void sendSmsCode(final Activity activity, String phone, String areaCode, int type, final StringListener listener) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showL(activity, "请输入手机号");
        } else {
            DialogUtils.loadingStart(activity, "正在发送短信,请稍候......");
            String countryCode;
            // A "+" prefix is stripped, so "+852" becomes "852" and "44" stays "44". An empty or
            // null area code falls back to "86". The replace call removes every "+" in the string.
            if (!TextUtils.isEmpty(areaCode)) {
                if (areaCode.contains("+")) {
                    countryCode = areaCode.replace("+", "");
                } else {
                    countryCode = areaCode;
                }
            } else {
                countryCode = "86";
            }

            // 签名: md5(手机号 + 类型 + 时间 + 密钥)
            String time = RequestUtils.getTime();
            // The md5 input joins phone, type as decimal text, time and the key. For example,
            // phone "123" with type 1 starts the input with "1231". countryCode is sent but not
            // signed.
            ApiFactory.createApi().post(ApiPaths.smsPath, phone, countryCode, time, type,
                    RequestUtils.md5(phone + type + time + "YOUR_SMS_SIGN_KEY")).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(activity, "发送失败");
                        return;
                    }
                    int code = response.body().code;
                    if (code == 1) {
                        ToastUtils.showL(activity, "发送成功");
                        // Only a code-1 reply passes its data string to listener.token; failures
                        // leave the listener uncalled.
                        listener.token(response.body().data);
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
    }
}
