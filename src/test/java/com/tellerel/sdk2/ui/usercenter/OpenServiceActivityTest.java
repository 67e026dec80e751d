package com.tellerel.sdk2.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tellerel.sdk2.utils.CPResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.sdk.core.config.AppConfig2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OpenServiceActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        AppConfig2.baseUrl = server.url("/").toString();
        AppConfig2.appId = "1001";
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsTheServers() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"message\":\"ok\",\"data\":["
                + "{\"server_name\":\"S1 青龙\",\"create_time\":\"2024-05-01 10:00\",\"server_status\":\"火爆\"},"
                + "{\"server_name\":\"S2 白虎\",\"create_time\":\"2024-05-02 10:00\",\"server_status\":\"新服\"}]}"));
        OpenServiceActivity activity = open();
        RecordedRequest request = server.takeRequest();
        assertEquals("server_list", request.getRequestUrl().queryParameter("ac"));
        assertEquals("1001", request.getRequestUrl().queryParameter("appid"));
        assertEquals(2, activity.listView.getCount());
        View row = activity.adapter.getView(1, null, activity.listView);
        assertEquals("S2 白虎", text(row, "tvName"));
        assertEquals("2024-05-02 10:00", text(row, "tvTime"));
        assertEquals("新服", text(row, "tvState"));
        assertEquals(View.GONE, activity.findViewById(CPResourceUtil.getId("rl_empty")).getVisibility());
    }

    @Test
    public void showsTheEmptyViewWhenTheServerRefuses() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"no servers\"}"));
        OpenServiceActivity activity = open();
        assertEquals("no servers", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.listView.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(CPResourceUtil.getId("rl_empty")).getVisibility());
    }

    /** Opens the screen and waits for the list call's answer: the list, or a toast on refusal. */
    private OpenServiceActivity open() throws InterruptedException {
        OpenServiceActivity activity = Robolectric.buildActivity(OpenServiceActivity.class).setup().get();
        long end = System.nanoTime() + 60_000_000_000L;
        while (activity.adapter.servers == null && ShadowToast.getLatestToast() == null) {
            assertTrue("no answer", System.nanoTime() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(CPResourceUtil.getId(id))).getText().toString();
    }
}
