/*
 * Tests SmsCodeHelper against the mock server. The country-number list reaches the listener, or
 * null on an empty answer; a network failure shows a dialog without calling the listener. The SMS
 * code request checks the phone locally, drops a leading "+" from the country code (or uses 86
 * when it is null), signs the request, and passes the session id on success.
 */
package app.login;

import static org.junit.Assert.assertEquals;

import com.tellerel.sdk2.utils.RequestUtils;

import org.junit.Test;

import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class SmsCodeHelperTest extends KyzhApiTest {

    @Test
    public void countryNumbers() throws Exception {
        // "[{}]" gives a list of size 1; the 500 answer gives null.
        reply(1, "[{}]");
        replyEmpty();
        for (int i = 1; i <= 2; i++) {
            SmsCodeHelper.getCountryNumbers(activity, list -> got.add(list == null ? null : list.size()));
            awaitGot(i);
        }
        offline();
        SmsCodeHelper.getCountryNumbers(activity, got::add);
        // The failure shows a dialog, and got stays at the two earlier entries.
        awaitDialog();
        assertEquals(Arrays.asList(1, null), got);
        assertEquals("country_num|tok", query(request(), "token"));
    }

    @Test
    public void smsCodeNeedsPhoneStripsPlusAndSigns() throws Exception {
        // An empty phone number is rejected with a toast before any request.
        SmsCodeHelper.sendSmsCode(activity, "", "+86", SmsCodeHelper.TYPE_LOGIN, got::add);
        assertEquals("请输入手机号", toast());
        assertEquals(0, server.getRequestCount());

        reply(1, "'sess-1'");
        SmsCodeHelper.sendSmsCode(activity, "139", "+852", SmsCodeHelper.TYPE_BIND, got::add);
        awaitGot(1);
        assertEquals("sess-1", got.get(0));
        assertEquals("发送成功", toast());
        RecordedRequest request = request();
        // "+852" is sent as 852, and TYPE_BIND is sent as type 3.
        assertEquals("sendsms|139|852|3", query(request, "phone", "phoneCode", "type"));
        HttpUrl url = request.getRequestUrl();
        // The sign is MD5 over phone, type, the sent time and the constant: "139" + "3" + time +
        // key.
        assertEquals(RequestUtils.md5("1393" + url.queryParameter("time") + "YOUR_SMS_SIGN_KEY"), url.queryParameter("sign"));

        reply(4, "null");
        // A null country code is sent as 86; a code 4 answer only toasts "m4", so got stays at one
        // entry.
        SmsCodeHelper.sendSmsCode(activity, "139", null, SmsCodeHelper.TYPE_LOGIN, got::add);
        await(() -> "m4".equals(toast()));
        assertEquals("86", request().getRequestUrl().queryParameter("phoneCode"));
        assertEquals(1, got.size());
    }
}
