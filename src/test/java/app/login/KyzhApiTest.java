package app.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;

import com.google.gson.Gson;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.RequestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.sdk.core.config.AppConfig2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Shared set-up of the Kyzh account API tests: a MockWebServer as AppConfig2.baseUrl and one activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class KyzhApiTest {
    protected MockWebServer server;
    protected Activity activity;
    /** What the listeners under test received, in order. */
    protected final List<Object> got = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        AppConfig2.baseUrl = server.url("/").toString();
        AppConfig2.appId = "1001";
        AppConfig2.token = "tok";
        AppConfig2.memberId = "m7";
        AppConfig2.uid = "u1";
        AppConfig2.deviceId = "dev";
        AppConfig2.appSecret = "sec";
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stopServer() throws Exception {
        DialogUtils.dismissLoadingDialog();
        server.shutdown();
    }

    /** Answers the next request with {code, message: "m" + code, data}; data is JSON with ' for ". */
    protected void reply(int code, String data) {
        String body = "{\"code\":" + code + ",\"message\":\"m" + code + "\",\"data\":" + data + "}";
        server.enqueue(new MockResponse().setBody(body.replace('\'', '"')));
    }

    /** A server error: Retrofit hands the callback a null body. */
    protected void replyEmpty() {
        server.enqueue(new MockResponse().setResponseCode(500));
    }

    /** Requests go to a closed loopback port, so the call fails. */
    protected void offline() {
        AppConfig2.baseUrl = "http://127.0.0.1:1/";
    }

    /** Runs the main looper until the condition holds. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected void awaitGot(int count) throws InterruptedException {
        await(() -> got.size() >= count);
    }

    /** For an answer that changes nothing visible: waits until it has been handled. */
    protected void settle() throws InterruptedException {
        await(() -> server.getRequestCount() > 0);
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected AlertDialog awaitDialog() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the dialog's OK button. */
    protected void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected RecordedRequest request() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** The ac= name of the path and the given query parameters, joined by "|". */
    protected static String query(RecordedRequest request, String... names) {
        StringBuilder sb = new StringBuilder(String.valueOf(request.getRequestUrl().queryParameter("ac")));
        for (String name : names) {
            sb.append('|').append(request.getRequestUrl().queryParameter(name));
        }
        return sb.toString();
    }

    /** The decrypted JSON of the request's value parameter. */
    @SuppressWarnings("unchecked")
    protected static Map<String, String> value(RecordedRequest request) {
        String json = RequestUtils.aesEcbDecode(request.getRequestUrl().queryParameter("value"));
        return new Gson().fromJson(json, Map.class);
    }
}
