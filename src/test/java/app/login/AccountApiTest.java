/*
 * Tests AccountApi's static calls against the MockWebServer that KyzhApiTest sets up. Each test
 * queues answers with reply or replyEmpty, calls the API, and waits until the shared got list has
 * grown. It then takes the recorded requests in arrival order and checks their ac and query
 * parameters, or the decrypted value parameter. The test class is itself the ball, guest-login and
 * user-info listener, recording booleans, "ok", uids or error messages into got. Because answers
 * and recorded requests are both first-in-first-out, the order of the reply calls must match the
 * order of the API calls.
 */
package app.login;

import static app.login.AccountApi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.tellerel.sdk2.beans.BallInfo;
import com.tellerel.sdk2.listener.BallListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.UserInfoListener;
import com.tellerel.sdk2.utils.RequestUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Map;

import app.sdk.core.config.AppConfig;
import okhttp3.mockwebserver.RecordedRequest;

/** The test is the ball, role and user-info listener: each records what it got. */
public class AccountApiTest extends KyzhApiTest implements BallListener, GuestLoginListener, UserInfoListener {
    /**
     * The one-argument ball records whether info came back non-null; the two-argument form records
     * the flag it was given.
     */
    public void ball(BallInfo info) { got.add(info != null); }
    public void ball(BallInfo info, boolean ok) { got.add(ok); }
    /**
     * These methods may serve several of the listener interfaces at once, since they share names:
     * success() records "ok", success(uid) records the uid, and error records the message.
     */
    public void success() { got.add("ok"); }
    public void success(String uid) { got.add(uid); }
    public void error(String message) { got.add(message); }

    /**
     * Wraps the AES-ECB result in single quotes, so reply turns it into a JSON string for the data
     * field.
     */
    private static String enc(String json) {
        return "'" + RequestUtils.aesEcb(json) + "'";
    }

    @Test
    public void listsReachTheirListeners() throws Exception {
        reply(1, "{'p':2,'max_p':5,'list':[{'id':'n1'}]}");
        loadNewsList(activity, 2, (p, max, list) -> got.add(p + "/" + max + "/" + list.get(0).id));
        awaitGot(1);
        reply(1, "{'id':'n1'}");
        loadNews(activity, "n1", news -> got.add(news.id));
        awaitGot(2);
        reply(1, "{'num':'3','money':'30','p':1,'max_p':4,'list':[{}]}");
        // The listener concatenates strings and numbers left to right: "3" + "30" + 1 + 4 + 1
        // (list size) gives "330141".
        loadPayHistory(activity, 1, (num, money, p, max, list) -> got.add(num + money + p + max + list.size()));
        awaitGot(3);
        reply(1, "[{'id':'g1'}]");
        loadGiftList(activity, gifts -> got.add(gifts.get(0).id));
        awaitGot(4);
        reply(1, "{}");
        loadService(activity, service -> got.add(service != null));
        awaitGot(5);
        reply(1, "[{},{}]");
        loadSmallList(activity, list -> got.add(list.size()));
        awaitGot(6);
        reply(1, "'face'");
        loadFaceToken(activity, got::add);
        awaitGot(7);
        reply(1, "[{'id':'c1'}]");
        loadCoupons(activity, true, coupons -> got.add(coupons.get(0).id));
        awaitGot(8);
        reply(1, "[{'server_name':'S1'}]");
        loadServerList(activity, list -> got.add(list.get(0).getServer_name()));
        awaitGot(9);
        assertEquals(Arrays.asList("2/5/n1", "n1", "330141", "g1", true, 2, "face", "c1", "S1"), got);
        // Each space-separated entry is the expected ac|appid|token|p|id|member_id of the nine
        // requests in call order, with "null" where a parameter is absent; for example, the
        // face-token request carries no ac.
        for (String q : ("news|1001|tok|2|null|null news_info|null|tok|null|n1|null pay|1001|tok|1|null|null "
                + "lb|1001|tok|null|null|null contact|null|tok|null|null|null get_small_list|1001|tok|null|null|m7 "
                + "null|1001|tok|null|null|m7 Coupon|1001|tok|null|null|null server_list|1001|null|null|null|m7").split(" ")) {
            assertEquals(q, query(request(), "appid", "token", "p", "id", "member_id"));
        }
    }

    @Test
    public void rejectionsAndFailuresToastShowTheDialogOrGiveNull() throws Exception {
        // A code 3 answer gives the listener null and shows the message "m3" as a toast.
        reply(3, "null");
        loadGiftList(activity, got::add);
        awaitGot(1);
        assertEquals("m3", toast());
        reply(4, "null");
        loadServerList(activity, got::add);
        awaitGot(2);
        // With the port closed, all three calls fail; the test confirms the dialog that appears,
        // and the three calls then add their nulls, bringing got to five.
        offline();
        loadSmallList(activity, got::add);
        loadFaceToken(activity, got::add);
        loadServerList(activity, got::add);
        confirm(awaitDialog());
        awaitGot(5);
        assertEquals(Arrays.asList(null, null, null, null, null), got);
    }

    @Test
    public void ballInfoDecryptsDataAndFinishesOnEmptyAnswerOrAfterFailureDialog() throws Exception {
        // Two answers are queued in call order: encrypted data for loadBallInfo (recorded as true)
        // and code 0 for the silent load (recorded as false).
        reply(1, enc("{}"));
        reply(0, "null");
        loadBallInfo(activity, this);
        awaitGot(1);
        loadBallInfoSilently(activity, this);
        awaitGot(2);
        // The first request is ac=user with the token; the silent one is ac=user_info and sends
        // the device id "dev" as its token.
        assertEquals("user|tok user_info|dev", query(request(), "token") + " " + query(request(), "token"));
        offline();
        loadBallInfoSilently(activity, this);
        awaitGot(3);
        assertEquals(Arrays.asList(true, false, false), got);
        // With the port closed, the non-silent load shows a dialog, and the activity finishes only
        // after the positive button is pressed.
        loadBallInfo(activity, this);
        AlertDialog dialog = awaitDialog();
        assertFalse(activity.isFinishing());
        confirm(dialog);
        assertTrue(activity.isFinishing());
        // The finished activity is replaced, and the base URL is pointed back at the server before
        // the empty answer is queued.
        activity = Robolectric.setupActivity(Activity.class);
        AppConfig.baseUrl = server.url("/").toString();
        replyEmpty();
        // A 500 answer with no body makes this variant finish the activity.
        loadBallInfoWithExit(activity, this);
        await(activity::isFinishing);
        assertEquals("user_info|tok", query(request(), "token"));
    }

    @Test
    public void noticeFollowsAnswerEmptyAnswerOrFailure() throws Exception {
        // The callback runs on an empty answer, on a code 0 rejection (after toasting "m0") and on
        // a network failure, so got grows by one each time.
        replyEmpty();
        refreshNotice(activity, () -> got.add("notice"));
        awaitGot(1);
        assertEquals("small_is_login|tok|1001|m7", query(request(), "token", "appid", "member_id"));
        reply(0, "null");
        refreshNotice(activity, () -> got.add("notice"));
        awaitGot(2);
        assertEquals("m0", toast());
        offline();
        refreshNotice(activity, () -> got.add("notice"));
        awaitGot(3);
    }

    @Test
    public void claimGiftReceiveCouponAndEmailCode() throws Exception {
        reply(1, "'CODE-42'");
        // The returned code shows up in an alert dialog's message rather than through a listener.
        claimGift(activity, "g1");
        assertEquals("礼包码: CODE-42", shadowOf(awaitDialog()).getMessage().toString());
        assertEquals("get_lb|tok|g1", query(request(), "token", "id"));
        reply(1, "null");
        receiveCoupon(activity, "c1", () -> got.add("notice"));
        awaitGot(1);
        assertEquals("GetCoupon|tok|c1|1001", query(request(), "token", "id", "appid"));
        reply(1, "'session-9'");
        sendEmailCode(activity, "a@b.c", got::add);
        awaitGot(2);
        assertEquals("session-9", got.get(1));
        assertEquals("Emailcode|a@b.c|tok", query(request(), "email", "token"));
    }

    @Test
    public void realNameChecksFieldsThenMarksVerified() throws Exception {
        // The flag is reset so the test can see the successful call set it.
        AppConfig.verified = false;
        // A five-digit id number is rejected locally with a toast, and no request is sent.
        verifyRealName(activity, "Li", "12345", () -> got.add("notice"));
        assertEquals("身份证号格式不对", toast());
        assertEquals(0, server.getRequestCount());
        reply(1, "null");
        verifyRealName(activity, "Li", "110101199001011234", () -> got.add("notice"));
        awaitGot(1);
        assertTrue(AppConfig.verified);
        RecordedRequest request = request();
        // The id number travels inside the encrypted value parameter, not as a plain query
        // parameter.
        assertEquals("Idcard|tok|110101199001011234", query(request, "token") + "|" + value(request).get("idcard"));
    }

    @Test
    public void changePasswordChecksFieldsSignsAndFinishes() throws Exception {
        // An empty password, and then an empty fourth argument, are each rejected with a toast
        // before any request.
        changePassword(activity, "139", "", "1", "s");
        assertEquals("密码不能为空", toast());
        changePassword(activity, "139", "pw", "1", "");
        assertEquals("请先获取验证码", toast());
        assertEquals(0, server.getRequestCount());
        reply(1, "null");
        changePassword(activity, "139", "pw", "1", "s");
        await(activity::isFinishing);
        RecordedRequest request = request();
        assertEquals("Retrieve", query(request));
        Map<String, String> value = value(request);
        // The sign is MD5 over "139", "pw", then the fourth argument "s" before the third "1",
        // then the time sent in value, then the constant.
        assertEquals(RequestUtils.md5("139pws1" + value.get("time") + "YOUR_SIGN_SECRET"), value.get("sign"));
    }

    @Test
    public void userInfoStoresUid() throws Exception {
        // Three answers for three calls in order: encrypted uid data gives "u9", code 0 gives
        // "m0", and the 500 answer gives the fixed failure text.
        reply(1, enc("{'uid':'u9'}"));
        reply(0, "null");
        replyEmpty();
        for (int i = 1; i <= 3; i++) {
            loadUserInfo(this);
            awaitGot(i);
        }
        assertEquals(Arrays.asList("u9", "m0", "获取失败"), got);
        assertEquals("u9", AppConfig.uid);
        // request() returns the first recorded request, the one that delivered u9.
        assertEquals("user_login|tok|1", query(request(), "token", "type"));
    }

    @Test
    public void roleUploadChecksFieldsThenSigns() throws Exception {
        String[] a = {"u1", "Hero", "r1", "10", "500", "s1", "Server 1"};
        // An empty first argument or an empty last argument makes the call report an error through
        // the listener without sending anything.
        uploadRoleInfo("", a[1], a[2], a[3], a[4], a[5], a[6], this);
        uploadRoleInfo(a[0], a[1], a[2], a[3], a[4], a[5], "", this);
        assertEquals(0, server.getRequestCount());
        // Code 1 reaches success() as "ok"; code 2 reaches error as "m2".
        reply(1, "null");
        reply(2, "null");
        uploadRoleInfo(a[0], a[1], a[2], a[3], a[4], a[5], a[6], this);
        awaitGot(3);
        uploadRoleInfo(a[0], a[1], a[2], a[3], a[4], a[5], a[6], this);
        awaitGot(4);
        assertEquals(Arrays.asList("uid不能为空", "区服名不能为空", "ok", "m2"), got);
        RecordedRequest request = request();
        Map<String, String> value = value(request);
        assertEquals("role|tok|Server 1", query(request, "token") + "|" + value.get("servername"));
        // The sign concatenates the first, third, fourth and fifth arguments and
        // AppConfig2.appSecret ("sec"): "u1" + "r1" + "10" + "500" + "sec".
        assertEquals(RequestUtils.md5("u1r110500sec"), value.get("sign"));
    }

    @Test
    public void bindingCallsCheckFieldsAndPostToTheirPaths() throws Exception {
        // An empty session id is rejected with a toast before any request.
        unbindEmail(activity, "139", "1", "", () -> got.add("x"));
        assertEquals("请先获取验证码", toast());
        assertEquals(0, server.getRequestCount());
        for (int i = 0; i < 4; i++) reply(1, "null");
        bindEmail(activity, "139", "1", "s", () -> got.add("Bindemail"));
        awaitGot(1);
        bindPhone(activity, "139", "1", "s", () -> got.add("BindMobile"));
        awaitGot(2);
        unbindEmail(activity, "139", "1", "s", () -> got.add("ClearEmail"));
        awaitGot(3);
        unbindMobile(activity, "139", "1", "s", () -> got.add("RemoveMobile"));
        awaitGot(4);
        // Each listener added its expected ac, so the loop checks the four requests in the same
        // order against ac, token and the session id inside value.
        for (Object path : got) {
            RecordedRequest request = request();
            assertEquals(path + "|tok|s", query(request, "token") + "|" + value(request).get("sessionid"));
        }
    }
}
