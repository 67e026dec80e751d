/*
 * Opens the open-service list against a KyzhServer and checks the rows it shows and its empty
 * view. AppConfig2.baseUrl is static and shared, so open points it at this server and stopServer
 * restores the old value before stopping the server.
 */
package com.tellerel.sdk2.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tellerel.sdk2.beans.ServerInfo;
import com.tellerel.sdk2.utils.CPResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sdk.core.config.AppConfig2;
import stubs.server.KyzhServer;

@RunWith(RobolectricTestRunner.class)
public class OpenServiceActivityTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server.
     */
    private final KyzhServer server = KyzhServer.start();
    private final String baseUrl = AppConfig2.baseUrl;

    @After
    public void stopServer() {
        AppConfig2.baseUrl = baseUrl;
        server.stop();
    }

    @Test
    public void listsTheServers() throws InterruptedException {
        ServerInfo info = new ServerInfo();
        info.setServer_name("S2 白虎");
        info.setCreate_time("2024-05-02 10:00");
        info.server_status = "新服";
        // The single server that the list must show.
        server.servers.add(info);
        OpenServiceActivity activity = open();
        assertEquals(1, activity.listView.getCount());
        // Passing null as convertView makes the adapter build a new row, whose text views are read
        // by id.
        View row = activity.adapter.getView(0, null, activity.listView);
        assertEquals("S2 白虎", text(row, "tvName"));
        assertEquals("2024-05-02 10:00", text(row, "tvTime"));
        assertEquals("新服", text(row, "tvState"));
        assertEquals(View.GONE, activity.findViewById(CPResourceUtil.getId("rl_empty")).getVisibility());
    }

    @Test
    public void showsTheEmptyViewWithoutServers() throws InterruptedException {
        OpenServiceActivity activity = open();
        assertEquals(0, activity.listView.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(CPResourceUtil.getId("rl_empty")).getVisibility());
    }

    /** Opens the screen and waits for the server list on the main looper. */
    private OpenServiceActivity open() throws InterruptedException {
        AppConfig2.baseUrl = server.baseUrl();
        OpenServiceActivity activity = Robolectric.buildActivity(OpenServiceActivity.class).setup().get();
        // Gives up after 60 seconds: 60_000_000_000 ns.
        long end = System.nanoTime() + 60_000_000_000L;
        // servers stays null until the answer is delivered; each pass sleeps and then idles the
        // main looper, where the result is posted. An empty answer also sets a list, so the loop
        // ends in the empty test too.
        while (activity.adapter.servers == null) {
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
