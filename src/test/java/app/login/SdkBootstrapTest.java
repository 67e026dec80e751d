/*
 * Tests SdkBootstrap's start-up calls against the mock server: the update check in initSdk, the
 * luck-draw fetch that sets AppConfig2.initReady, the announcement load, and reading the server
 * URL from a system property. The init test runs in sequence and depends on what earlier calls
 * cached in SPUtils preferences. Each case checks the listener's record in got, the static config
 * it changes, and the first recorded request's ac and parameters.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.utils.SPUtils;

import org.junit.Test;

import java.util.Arrays;

import app.sdk.core.config.AppConfig2;
import okhttp3.mockwebserver.MockResponse;

public class SdkBootstrapTest extends KyzhApiTest {
    /**
     * Records "success" or "error" in got so the init outcome can be checked in order.
     */
    private final InitListener init = new InitListener() {
        public void success() { got.add("success"); }
        public void error() { got.add("error"); }
    };

    private void initWith(String appName) throws InterruptedException {
        // This answer is bare JSON without the code/message wrapper that reply adds.
        server.enqueue(new MockResponse().setBody("{\"app_name\":\"" + appName + "\",\"aurl_h5\":\"https://h5.example/\"}"));
        SdkBootstrap.initSdk(activity, init);
        // Waits for exactly one more listener call than got already holds.
        awaitGot(got.size() + 1);
    }

    @Test
    public void initSdkCachesVersionAndNameAndSwitchesToH5WhenNameChanges() throws Exception {
        SPUtils prefs = new SPUtils(activity);
        String version = SdkBootstrap.getVersionCode(activity);
        initWith("Game");
        // The first check sends an empty version because nothing is cached yet; afterwards the
        // current version is stored.
        assertEquals("game_isupdate|1001|m7|", query(request(), "appid", "member_id", "version"));
        assertEquals(version, prefs.getString(SPUtils.KYZH_VERSION, null));
        initWith("Game");
        // The second check sends the version cached by the first.
        assertEquals(version, request().getRequestUrl().queryParameter("version"));
        initWith("Other");
        // An unchanged app name reports error; a changed one reports success and takes the
        // returned h5 URL.
        assertEquals(Arrays.asList("error", "error", "success"), got);
        assertEquals("https://h5.example/", SdkBootstrap.h5Url);

        // With a stale cached version, the next init stores the new app name and replaces the
        // cached version.
        prefs.putString(SPUtils.KYZH_VERSION, "old");
        initWith("Other");
        assertEquals("Other", prefs.getString(SPUtils.KYZH_APPNAME, null));
        assertEquals("the new version is cached", version, prefs.getString(SPUtils.KYZH_VERSION, null));
    }

    @Test
    public void luckDrawMarksInitReadyOnCodeOneZeroAndFailureOnly() throws Exception {
        AppConfig2.initReady = false;
        reply(2, "null");
        SdkBootstrap.fetchLuckDrawInfo();
        // await(null) waits until a request arrives and 300 ms pass; a code 2 answer leaves the
        // flag false.
        await(null);
        assertFalse(AppConfig2.initReady);
        assertEquals("xaunfuqiu|1001|m7", query(request(), "appid", "member_id"));
        // Code 1 sets the flag and stores the data string as serviceInfo.
        reply(1, "'service text'");
        SdkBootstrap.fetchLuckDrawInfo();
        await(() -> AppConfig2.initReady);
        assertEquals("service text", AppConfig2.serviceInfo);
        AppConfig2.initReady = false;
        // A network failure also sets the flag.
        offline();
        SdkBootstrap.fetchLuckDrawInfo();
        await(() -> AppConfig2.initReady);
    }

    @Test
    public void announcementGoesToListenerAndNullOtherwise() throws Exception {
        reply(1, "'notice text'");
        // Answers in call order: code 1 gives the notice text, and code 5 gives null plus a toast
        // of "m5".
        reply(5, "null");
        for (int i = 1; i <= 2; i++) {
            SdkBootstrap.loadAnnouncement(activity, got::add);
            awaitGot(i);
        }
        assertEquals("m5", toast());
        offline();
        SdkBootstrap.loadAnnouncement(activity, got::add);
        awaitGot(3);
        assertEquals(Arrays.asList("notice text", null, null), got);
        // The first recorded request belongs to the first load.
        assertEquals("gonggao_data|1001|m7", query(request(), "appid", "member_id"));
    }

    @Test
    public void serverUrlComesFromTheSetting() throws Exception {
        System.setProperty("kyzh.baseUrl", "http://127.0.0.1:9/api/");
        try {
            // The URL comes from the kyzh.baseUrl system property, and the listener receives true.
            SdkBootstrap.initServerUrl(got::add);
            assertEquals("http://127.0.0.1:9/api/", AppConfig2.baseUrl);
            assertEquals(true, got.get(0));
        } finally {
            // Clears the property so it does not reach later tests.
            System.clearProperty("kyzh.baseUrl");
        }
    }
}
