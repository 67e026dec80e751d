package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;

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

public class AccountApiTest extends KyzhApiTest {
    private final BallListener ball = new BallListener() {
        public void ball(BallInfo info) { got.add(info != null); }
        public void ball(BallInfo info, boolean ok) { got.add(ok); }
    };

    private static String enc(String json) {
        return "'" + RequestUtils.aesEcb(json) + "'";
    }

    @Test
    public void listsReachTheirListeners() throws Exception {
        reply(1, "{'p':2,'max_p':5,'list':[{'id':'n1'}]}");
        AccountApi.loadNewsList(activity, 2, (p, max, list) -> got.add(p + "/" + max + "/" + list.get(0).id));
        awaitGot(1);
        reply(1, "{'id':'n1'}");
        AccountApi.loadNews(activity, "n1", news -> got.add(news.id));
        awaitGot(2);
        reply(1, "{'num':'3','money':'30','p':1,'max_p':4,'list':[{}]}");
        AccountApi.loadPayHistory(activity, 1, (num, money, p, max, list) -> got.add(num + money + p + max + list.size()));
        awaitGot(3);
        reply(1, "[{'id':'g1'}]");
        AccountApi.loadGiftList(activity, gifts -> got.add(gifts.get(0).id));
        awaitGot(4);
        reply(1, "{}");
        AccountApi.loadService(activity, service -> got.add(service != null));
        awaitGot(5);
        reply(1, "[{},{}]");
        AccountApi.loadSmallList(activity, list -> got.add(list.size()));
        awaitGot(6);
        reply(1, "'face'");
        AccountApi.loadFaceToken(activity, token -> got.add(token));
        awaitGot(7);
        reply(1, "[{'id':'c1'}]");
        AccountApi.loadCoupons(activity, true, coupons -> got.add(coupons.get(0).id));
        awaitGot(8);
        reply(1, "[{'server_name':'S1'}]");
        AccountApi.loadServerList(activity, list -> got.add(list.get(0).getServer_name()));
        awaitGot(9);
        assertEquals(Arrays.asList("2/5/n1", "n1", "330141", "g1", true, 2, "face", "c1", "S1"), got);
        String[] queries = {"news|1001|tok|2|null|null", "news_info|null|tok|null|n1|null", "pay|1001|tok|1|null|null",
                "lb|1001|tok|null|null|null", "contact|null|tok|null|null|null", "get_small_list|1001|tok|null|null|m7",
                "null|1001|tok|null|null|m7", "Coupon|1001|tok|null|null|null", "server_list|1001|null|null|null|m7"};
        for (String q : queries) {
            assertEquals(q, query(request(), "appid", "token", "p", "id", "member_id"));
        }
    }

    @Test
    public void rejectionsToastAndSomeListenersGetNull() throws Exception {
        reply(3, "null");
        AccountApi.loadGiftList(activity, gifts -> got.add(gifts));
        awaitGot(1);
        assertEquals("m3", toast());
        reply(4, "null");
        AccountApi.loadServerList(activity, list -> got.add(list));
        awaitGot(2);
        reply(5, "null");
        AccountApi.loadNewsList(activity, 1, (p, max, list) -> got.add("unexpected"));
        await(() -> "m5".equals(toast()));
        assertEquals(Arrays.asList(null, null), got);
    }

    @Test
    public void failuresShowTheExceptionDialogOrGiveNull() throws Exception {
        offline();
        AccountApi.loadSmallList(activity, list -> got.add(list));
        AccountApi.loadFaceToken(activity, token -> got.add(token));
        awaitGot(2);
        AccountApi.loadServerList(activity, list -> got.add(list));
        AlertDialog dialog = awaitDialog();
        confirm(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(null, null, null), got);
    }

    @Test
    public void ballInfoDecryptsDataAndFinishesOnEmptyAnswerOrFailure() throws Exception {
        reply(1, enc("{}"));
        AccountApi.loadBallInfo(activity, ball);
        awaitGot(1);
        assertEquals(true, got.get(0));
        assertEquals("user|tok", query(request(), "token"));
        replyEmpty();
        AccountApi.loadBallInfoWithExit(activity, ball);
        await(activity::isFinishing);
        assertEquals("user_info|tok", query(request(), "token"));

        activity = Robolectric.setupActivity(Activity.class);
        offline();
        AccountApi.loadBallInfo(activity, ball);
        AlertDialog dialog = awaitDialog();
        assertFalse(activity.isFinishing());
        confirm(dialog);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ballInfoSilentlyReportsEachOutcome() throws Exception {
        reply(1, enc("{}"));
        reply(0, "null");
        replyEmpty();
        for (int i = 1; i <= 3; i++) {
            AccountApi.loadBallInfoSilently(activity, ball);
            awaitGot(i);
        }
        offline();
        AccountApi.loadBallInfoSilently(activity, ball);
        awaitGot(4);
        assertEquals(Arrays.asList(true, false, false, false), got);
        assertEquals("user_info|dev", query(request(), "token"));
    }

    @Test
    public void noticeFollowsAnswerOrFailureButNotEmptyAnswer() throws Exception {
        replyEmpty();
        AccountApi.refreshNotice(activity, () -> got.add("notice"));
        settle();
        assertTrue(got.isEmpty());
        assertEquals("small_is_login|tok|1001|m7", query(request(), "token", "appid", "member_id"));
        reply(0, "null");
        AccountApi.refreshNotice(activity, () -> got.add("notice"));
        awaitGot(1);
        assertEquals("m0", toast());
        offline();
        AccountApi.refreshNotice(activity, () -> got.add("notice"));
        awaitGot(2);
    }

    @Test
    public void claimGiftReceiveCouponAndEmailCode() throws Exception {
        reply(1, "'CODE-42'");
        AccountApi.claimGift(activity, "g1");
        confirm(awaitDialog());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("get_lb|tok|g1", query(request(), "token", "id"));

        reply(1, "null");
        AccountApi.receiveCoupon(activity, "c1", () -> got.add("notice"));
        awaitGot(1);
        assertEquals("GetCoupon|tok|c1|1001", query(request(), "token", "id", "appid"));
        reply(1, "'session-9'");
        AccountApi.sendEmailCode(activity, "a@b.c", token -> got.add(token));
        awaitGot(2);
        assertEquals("session-9", got.get(1));
        assertEquals("Emailcode|a@b.c|tok", query(request(), "email", "token"));
    }

    @Test
    public void realNameChecksFieldsThenMarksVerified() throws Exception {
        AppConfig.verified = false;
        String[][] cases = {{"", "1", "姓名不能为空"}, {"Li", "", "身份证号不能为空"}, {"Li", "12345", "身份证号格式不对"}};
        for (String[] c : cases) {
            AccountApi.verifyRealName(activity, c[0], c[1], () -> got.add("notice"));
            assertEquals(c[2], toast());
        }
        assertEquals(0, server.getRequestCount());
        reply(1, "null");
        AccountApi.verifyRealName(activity, "Li", "110101199001011234", () -> got.add("notice"));
        awaitGot(1);
        assertTrue(AppConfig.verified);
        RecordedRequest request = request();
        assertEquals("Idcard|tok", query(request, "token"));
        assertEquals("110101199001011234", value(request).get("idcard"));
    }

    @Test
    public void changePasswordChecksFieldsSignsAndFinishes() throws Exception {
        String[][] cases = {{"", "pw", "1", "s", "手机号不能为空"}, {"139", "", "1", "s", "密码不能为空"},
                {"139", "pw", "", "s", "验证码不能为空"}, {"139", "pw", "1", "", "请先获取验证码"}};
        for (String[] c : cases) {
            AccountApi.changePassword(activity, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], toast());
        }
        assertEquals(0, server.getRequestCount());
        reply(1, "null");
        AccountApi.changePassword(activity, "139", "pw", "1", "s");
        await(activity::isFinishing);
        RecordedRequest request = request();
        assertEquals("Retrieve", query(request));
        Map<String, String> value = value(request);
        assertEquals(RequestUtils.md5("139pws1" + value.get("time") + "YOUR_SIGN_SECRET"), value.get("sign"));
    }

    @Test
    public void userInfoStoresUid() throws Exception {
        UserInfoListener listener = new UserInfoListener() {
            public void success(String uid) { got.add(uid); }
            public void error(String message) { got.add("error " + message); }
        };
        reply(1, enc("{'uid':'u9'}"));
        reply(0, "null");
        replyEmpty();
        for (int i = 1; i <= 3; i++) {
            AccountApi.loadUserInfo(listener);
            awaitGot(i);
        }
        assertEquals(Arrays.asList("u9", "error m0", "error 获取失败"), got);
        assertEquals("u9", AppConfig.uid);
        assertEquals("user_login|tok|1", query(request(), "token", "type"));
    }

    @Test
    public void roleUploadChecksEachFieldThenSigns() throws Exception {
        GuestLoginListener role = new GuestLoginListener() {
            public void success() { got.add("ok"); }
            public void error(String message) { got.add(message); }
        };
        String[] a = {"u1", "Hero", "r1", "10", "500", "s1", "Server 1"};
        String[] errors = {"uid不能为空", "角色名不能为空", "角色Id不能为空", "等级不能为空", null, "区服ID不能为空", "区服名不能为空"};
        for (int i = 0; i < a.length; i++) {
            if (errors[i] == null) continue;
            String[] b = a.clone();
            b[i] = "";
            AccountApi.uploadRoleInfo(b[0], b[1], b[2], b[3], b[4], b[5], b[6], role);
            assertEquals(errors[i], got.get(got.size() - 1));
        }
        assertEquals(0, server.getRequestCount());
        reply(1, "null");
        reply(2, "null");
        AccountApi.uploadRoleInfo(a[0], a[1], a[2], a[3], a[4], a[5], a[6], role);
        awaitGot(7);
        AccountApi.uploadRoleInfo(a[0], a[1], a[2], a[3], a[4], a[5], a[6], role);
        awaitGot(8);
        assertEquals(Arrays.asList("ok", "m2"), got.subList(6, 8));
        RecordedRequest request = request();
        assertEquals("role|tok", query(request, "token"));
        assertEquals("Server 1", value(request).get("servername"));
        assertEquals(RequestUtils.md5("u1r110500sec"), value(request).get("sign"));
    }

    @Test
    public void bindingCallsCheckFieldsAndPostToTheirPaths() throws Exception {
        AccountApi.bindEmail(activity, "", "1", "s", () -> got.add("x"));
        assertEquals("手机号不能为空", toast());
        AccountApi.bindPhone(activity, "139", "", "s", () -> got.add("x"));
        assertEquals("验证码不能为空", toast());
        AccountApi.unbindPhone(activity, "139", "1", "", () -> got.add("x"));
        assertEquals("请先获取验证码", toast());
        AccountApi.unbindMobile(activity, "139", "1", "", () -> got.add("x"));
        assertEquals(0, server.getRequestCount());

        for (int i = 0; i < 4; i++) reply(1, "null");
        AccountApi.bindEmail(activity, "139", "1", "s", () -> got.add("Bindemail"));
        awaitGot(1);
        AccountApi.bindPhone(activity, "139", "1", "s", () -> got.add("BindMobile"));
        awaitGot(2);
        AccountApi.unbindPhone(activity, "139", "1", "s", () -> got.add("ClearEmail"));
        awaitGot(3);
        AccountApi.unbindMobile(activity, "139", "1", "s", () -> got.add("RemoveMobile"));
        awaitGot(4);
        for (Object path : got) {
            RecordedRequest request = request();
            assertEquals(path + "|tok", query(request, "token"));
            assertEquals("s", value(request).get("sessionid"));
        }
    }
}
