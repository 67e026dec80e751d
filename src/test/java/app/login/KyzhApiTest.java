/*
 * Base class for the account API tests. Before each test it starts a fresh MockWebServer, points
 * AppConfig2's static settings at it with fixed test values and creates an activity; after each
 * test it closes the loading dialog and shuts the server down. Helpers queue answers, send later
 * calls to a closed port, and pump the main looper while OkHttp callbacks arrive from other
 * threads. Other helpers read the latest toast or dialog and decode the recorded requests.
 * Listeners in subclasses put what they receive into got, which the tests compare against the
 * expected values.
 */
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

/** Kyzh account API tests: a MockWebServer as AppConfig2.baseUrl, an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class KyzhApiTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own got
     * list.
     */
    protected final MockWebServer server = new MockWebServer();
    protected final List<Object> got = new ArrayList<>();// what the listeners received
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server.start();
        // url("/") ends with a slash, so the API can add its own path and query to it.
        AppConfig2.baseUrl = server.url("/").toString();
        AppConfig2.appId = "1001";
        AppConfig2.token = "tok";
        AppConfig2.memberId = "m7";
        AppConfig2.uid = "u1";
        AppConfig2.deviceId = "dev";
        AppConfig2.appSecret = "sec";
        // The activity is created after the settings are set, in case its creation reads them.
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stopServer() throws Exception {
        // Closes a loading dialog a request may have left showing, before the server goes away.
        DialogUtils.dismissLoadingDialog();
        server.shutdown();
    }

    /** Answers with {code, message: "m" + code, data}; data is JSON with ' for ". */
    protected void reply(int code, String data) {
        // Every single quote becomes a double quote, so data cannot hold a literal '; reply(1,
        // "'x'") sends {"code":1,"message":"m1","data":"x"}.
        server.enqueue(new MockResponse().setBody(("{'code':" + code + ",'message':'m" + code + "','data':" + data + "}").replace('\'', '"')));
    }

    /** The callback gets a null body. */
    protected void replyEmpty() {
        // A 500 status with no body.
        server.enqueue(new MockResponse().setResponseCode(500));
    }

    /** Calls fail: a closed loopback port. */
    protected void offline() {
        // Port 1 on loopback is not expected to accept connections, so every later call fails
        // until baseUrl is set again.
        AppConfig2.baseUrl = "http://127.0.0.1:1/";
    }

    /** Runs the main looper until done holds (null: 300 ms after a request came). */
    protected void await(BooleanSupplier done) throws InterruptedException {
        // A given condition has 5 seconds to become true; with null, the loop runs for at least
        // 300 ms.
        long end = System.currentTimeMillis() + (done == null ? 300 : 5000);
        // With null, the loop continues until at least one request has been recorded and 300 ms
        // have passed since the call, and the timeout assertion below is skipped.
        while (done == null ? server.getRequestCount() == 0 || System.currentTimeMillis() < end : !done.getAsBoolean()) {
            assertTrue("timed out", done == null || System.currentTimeMillis() < end);
            // Callbacks posted to the main looper from network threads run only here; the sleep
            // gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected void awaitGot(int count) throws InterruptedException {
        await(() -> got.size() >= count);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected AlertDialog awaitDialog() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so it is excluded to skip the loading
        // dialog and wait for a real one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button's click handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected RecordedRequest request() throws InterruptedException {
        // Requests come back in arrival order; the call returns null if none arrives within 5
        // seconds.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** The request's ac= and the given query parameters, joined by "|". */
    protected static String query(RecordedRequest request, String... names) {
        // String.valueOf makes a missing ac read as "null", like any missing parameter.
        StringBuilder sb = new StringBuilder(String.valueOf(request.getRequestUrl().queryParameter("ac")));
        for (String name : names) sb.append('|').append(request.getRequestUrl().queryParameter(name));
        return sb.toString();
    }

    /** The decrypted JSON of the request's value. */
    @SuppressWarnings("unchecked")
    protected static Map<String, String> value(RecordedRequest request) {
        // The value parameter holds AES-ECB-encrypted JSON, which is decrypted and parsed into a
        // map.
        return new Gson().fromJson(RequestUtils.aesEcbDecode(request.getRequestUrl().queryParameter("value")), Map.class);
    }
}
