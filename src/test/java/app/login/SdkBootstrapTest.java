package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.utils.SPUtils;

import org.junit.Test;

import java.util.Arrays;

import app.sdk.core.config.AppConfig2;
import okhttp3.mockwebserver.MockResponse;

public class SdkBootstrapTest extends KyzhApiTest {
    private final InitListener init = new InitListener() {
        public void success() { got.add("success"); }
        public void error() { got.add("error"); }
    };

    private void update(String appName) {
        server.enqueue(new MockResponse().setBody("{\"app_name\":\"" + appName + "\",\"aurl_h5\":\"https://h5.example/game\"}"));
    }

    @Test
    public void initSdkCachesVersionAndNameAndSwitchesToH5WhenNameChanges() throws Exception {
        SPUtils prefs = new SPUtils(activity);
        update("Game");
        SdkBootstrap.initSdk(activity, init);
        awaitGot(1);
        assertEquals("game_isupdate|1001|m7|", query(request(), "appid", "member_id", "version"));
        assertEquals(SdkBootstrap.getVersionCode(activity), prefs.getString(SPUtils.KYZH_VERSION, null));
        assertEquals("Game", prefs.getString(SPUtils.KYZH_APPNAME, null));

        update("Game");
        SdkBootstrap.initSdk(activity, init);
        awaitGot(2);
        update("Other");
        SdkBootstrap.initSdk(activity, init);
        awaitGot(3);
        assertEquals(Arrays.asList("error", "error", "success"), got);
        assertEquals("https://h5.example/game", SdkBootstrap.h5Url);
        String version = SdkBootstrap.getVersionCode(activity);
        assertEquals("game_isupdate|" + version, query(request(), "version"));

        prefs.putString(SPUtils.KYZH_VERSION, "old");
        update("Other");
        SdkBootstrap.initSdk(activity, init);
        awaitGot(4);
        assertEquals("Other", prefs.getString(SPUtils.KYZH_APPNAME, null));
        replyEmpty();
        SdkBootstrap.initSdk(activity, init);
        awaitGot(5);
        assertEquals("error", got.get(4));
    }

    @Test
    public void luckDrawMarksInitReadyOnCodeOneZeroAndFailureOnly() throws Exception {
        AppConfig2.initReady = false;
        reply(2, "null");
        SdkBootstrap.fetchLuckDrawInfo();
        settle();
        assertFalse(AppConfig2.initReady);
        assertEquals("xaunfuqiu|1001|m7", query(request(), "appid", "member_id"));

        reply(1, "'service text'");
        SdkBootstrap.fetchLuckDrawInfo();
        await(() -> AppConfig2.initReady);
        assertEquals("service text", AppConfig2.serviceInfo);

        AppConfig2.initReady = false;
        offline();
        SdkBootstrap.fetchLuckDrawInfo();
        await(() -> AppConfig2.initReady);
    }

    @Test
    public void announcementGoesToListenerAndNullOtherwise() throws Exception {
        reply(1, "'notice text'");
        reply(5, "null");
        replyEmpty();
        for (int i = 1; i <= 3; i++) {
            SdkBootstrap.requestToken(activity, token -> got.add(token));
            awaitGot(i);
        }
        assertEquals("m5", toast());
        offline();
        SdkBootstrap.requestToken(activity, token -> got.add(token));
        awaitGot(4);
        assertEquals(Arrays.asList("notice text", null, null, null), got);
        assertEquals("gonggao_data|1001|m7", query(request(), "appid", "member_id"));
    }

    @Test
    public void serverUrlFromSettingOrFromConfigServer() throws Exception {
        String local = server.url("/api/").toString();
        System.setProperty("kyzh.baseUrl", local);
        System.setProperty("kyzh.configUrl", server.url("/").toString());
        try {
            SdkBootstrap.useMockServer = true;
            SdkBootstrap.initServerUrl(result -> got.add(result));
            assertEquals(local, AppConfig2.baseUrl);

            SdkBootstrap.useMockServer = false;
            AppConfig2.authorId = "a1";
            server.enqueue(new MockResponse().setBody("{\"code\":1,\"url\":\"http://127.0.0.1:9/\",\"app_android\":\"com.box\"}"));
            SdkBootstrap.initServerUrl(result -> got.add(result));
            awaitGot(2);
            assertEquals("/api/login.php?author=a1", request().getPath());
            assertEquals("http://127.0.0.1:9/", AppConfig2.baseUrl);
            assertEquals("com.box", AppConfig2.appAndroid);

            reply(0, "null");
            SdkBootstrap.initServerUrl(result -> got.add(result));
            awaitGot(3);
            assertEquals(Arrays.asList(true, true, false), got);
            assertTrue(AppConfig2.baseUrl.endsWith(":9/"));
        } finally {
            SdkBootstrap.useMockServer = true;
            System.clearProperty("kyzh.baseUrl");
            System.clearProperty("kyzh.configUrl");
        }
    }
}
