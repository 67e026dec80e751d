/*
 * Shared static fixture for the XXY tests. It starts one XxyServer per JVM, passes its addresses
 * in system properties, resets AppConfig, opens a plain host activity and runs a successful init
 * with rec as listener. Tests then drive screens with start, next, type and click, and wait on
 * results with waitFor, await and awaitToast, which idle the main looper and sleep between checks.
 * Every listener callback lands in calls through Recorder, so await looks for an exact "method
 * arg" string. setUp must run before any helper, and tearDown destroys what start opened.
 */
package com.talvedor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.utils.MResource;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.XxyServer;

/** Shared set-up of the XXY SDK tests: the stand-in server, a game activity past init, a listener that records. */
public final class XxyTestSupport {
    /**
     * Created on the first setUp and reused by every later test in the same JVM.
     */
    static XxyServer server;
    /**
     * Cleared by each setUp, appended by rec and read by tests; calls.get(calls.size() - 1) is the
     * latest call.
     */
    static final List<String> calls = new ArrayList<>();
    static final Recorder rec = new Recorder();
    /**
     * Every controller that start created, kept so tearDown can destroy those activities.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The plain activity opened in setUp; it serves as the SDK's context and as the source of
     * started-activity intents for next.
     */
    static Activity host;

    /** Starts the server once, opens a game activity and runs XXYSdk.init on it. */
    static void setUp() throws IOException {
        if (server == null) {
            server = XxyServer.start();
        }
        // Set on every setUp, before init runs, from the server's current addresses.
        System.setProperty("xxy.baseUrl", server.baseUrl());
        System.setProperty("xxy.ipUrl", server.ipUrl());
        calls.clear();
        // Overlay drawing is reported as allowed in every test.
        ShadowSettings.setCanDrawOverlays(true);
        // Clears session fields a previous test may have left, so a session exists only after
        // signIn.
        AppConfig.setToken(null);
        AppConfig.setUid(null);
        AppConfig.setmUid(null);
        AppConfig.setIsFcm(0);
        AppConfig.setIsNeedBindSecret(false);
        host = start(Activity.class, null);
        // Init uses app id "1001" and key "key1001"; await fails setUp unless init answered
        // initSdkSuccess with code 200.
        XXYSdk.getInstance(host).init(host, "1001", "key1001", rec);
        await("initSdkSuccess 200");
        // Sets rec as the login listener after init, so login callbacks reach calls.
        XXYManagerListener.getInstance().setLoginListener(rec);
    }

    /** Destroys the activities a test started (their receivers and event subscriptions go with them). */
    static void tearDown() {
        for (ActivityController<?> c : started) {
            // A test may call tearDown itself, as the pay test does, so activities that are
            // already destroyed are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Cleared so a later tearDown in the same test only touches activities started since.
        started.clear();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Waits until an activity has been started, starts it, and checks it is of the type expected. */
    static <T extends Activity> T next(Class<T> type) {
        // A one-slot array lets the lambda keep the intent it took, since getNextStartedActivity
        // removes it from the queue.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(host.getApplication()).getNextStartedActivity()) != null, "a started " + type.getSimpleName());
        Intent intent = opened[0];
        // Compares class names from the intent's component; a mismatch fails with the intent in
        // the message.
        assertTrue("started " + intent, type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    static void await(String call) {
        // calls.contains needs an exact match on the whole string, so argument values must match
        // too.
        waitFor(() -> calls.contains(call), call + " in " + calls);
    }

    static void waitFor(BooleanSupplier done, String what) {
        // 1500 rounds with 10 ms sleeps give at least 15 seconds before the timeout error.
        for (int i = 0; i < 1500; i++) {
            // Idling before each check lets work posted to the main thread run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text);
    }

    static View view(Activity a, String name) {
        return a.findViewById(MResource.getViewId(name));
    }

    static void type(Activity a, String name, String text) {
        ((TextView) view(a, name)).setText(text);
    }

    static void click(Activity a, String name) {
        view(a, name).performClick();
        // Idles after the click so handlers it posted have run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form POST to the stand-in server: its data, or an error for a refused call. */
    static JsonObject post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // form alternates names and values: ("account", "a", "type", "1") sends account=a and
        // type=1. An odd count throws on the missing value.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(body.build()).build();
        String json = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
        // Any answer whose code is not 200 fails the test with the raw JSON as message.
        assertTrue(json, answer.get("code").getAsInt() == 200);
        // Returns the "data" object when there is one, otherwise the whole answer.
        return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
    }

    /** Signs an account in on the server and keeps its session in AppConfig. */
    static void signIn(String account, String password, boolean realNamed) throws IOException {
        // Adds the user first so the login post below is accepted.
        server.addUser(account, password, realNamed);
        JsonObject user = post("user/login", "account", account, "password", password);
        // Only token and uid are set; mUid keeps the null that setUp gave it.
        AppConfig.setToken(user.get("token").getAsString());
        AppConfig.setUid(user.get("uid").getAsString());
    }

    /** Records every listener call as "method arg..." in calls. */
    static class Recorder implements XXYManagerListener.InitSdkListener, XXYManagerListener.LoginListener,
            XXYManagerListener.RealNameAuthListener, XXYManagerListener.PayListener,
            XXYManagerListener.UpdateRoleListener, XXYManagerListener.ExitLoginListener, XXYManagerListener.ChangeAccountListener {
        /**
         * Joins the name and arguments with single spaces, so loginSuccess("t", "u") becomes
         * "loginSuccess t u" and a null argument prints as "null".
         */
        private void add(String... parts) {
            calls.add(String.join(" ", parts));
        }

        /**
         * Only the code is recorded, so await("initSdkSuccess 200") ignores the token.
         */
        public void initSdkSuccess(String code, String token) { add("initSdkSuccess", code); }
        public void initSdkFail(String msg) { add("initSdkFail", msg); }
        public void loginSuccess(String token, String uniId) { add("loginSuccess", token, uniId); }
        public void loginFail(String msg) { add("loginFail", msg); }
        public void realNameAuthSuccess(String realName, String cardNo) { add("realNameAuthSuccess", realName, cardNo); }
        public void realNameAuthFail(String msg) { add("realNameAuthFail", msg); }
        public void paySuccess() { add("paySuccess"); }
        public void payExit() { add("payExit"); }
        public void payFail(String msg) { add("payFail", msg); }
        public void updateRoleSuccess() { add("updateRoleSuccess"); }
        public void updateRoleFail(String msg) { add("updateRoleFail", msg); }
        public void exitLoginSuccess() { add("exitLoginSuccess"); }
        public void exitLoginFail(String msg) { add("exitLoginFail", msg); }
        public void changeAccountSuccess(String token, String uniId) { add("changeAccountSuccess", token, uniId); }
        public void changeAccountFail(String msg) { add("changeAccountFail", msg); }
    }
}
