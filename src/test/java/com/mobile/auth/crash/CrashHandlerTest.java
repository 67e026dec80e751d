package com.mobile.auth.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mobile.auth.upload.Uploader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    private static final List<String> SDK = Collections.singletonList("com.sdk");
    private static final List<String> EXCLUDED = Collections.singletonList("com.game");
    private final List<String> events = new ArrayList<>();
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private static Throwable thrownAt(String className) {
        Throwable e = new IllegalStateException("boom");
        e.setStackTrace(new StackTraceElement[]{new StackTraceElement(className, "run", "X.java", 1)});
        return e;
    }

    private CrashHandler install(boolean reporterEnabled) {
        CrashHandler handler = new CrashHandler(new CrashReporter() {
            public boolean isEnabled() { return reporterEnabled; }
            public void report(Thread t, Throwable e, Map<String, String> payload) {
                events.add("report " + payload.containsKey("uuid"));
            }
        }, SDK, EXCLUDED);
        handler.uploader = new Uploader() {
            public void upload(String name, String trace, String uuid, boolean main, String type) {
                events.add("upload main=" + main);
            }
            public void upload(String trace, String uuid) { events.add("upload trace"); }
        };
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> events.add("default"));
        handler.install();
        return handler;
    }

    @Test
    public void filterFindsSdkFramesOnly() {
        ExceptionFilter filter = new ExceptionFilter();
        String sdkTrace = "java.lang.IllegalStateException: boom\n\tat com.sdk.pay.Order.run(Order.java:1)";
        assertTrue(filter.isFromSdk(sdkTrace, SDK, EXCLUDED));
        assertFalse(filter.isFromSdk("java.lang.IllegalStateException\n\tat com.game.Main.run(Main.java:1)", SDK, EXCLUDED));
        assertFalse(filter.isFromSdk(sdkTrace, Collections.emptyList(), EXCLUDED));
        String npe = "java.lang.NullPointerException: Attempt to invoke virtual method 'void com.game.View.draw()'"
                + "\n\tat com.sdk.ui.Ball.run(Ball.java:1)";
        assertFalse(filter.isFromSdk(npe, SDK, EXCLUDED));
    }

    @Test
    public void sdkCrashOnMainThreadIsReportedAndSwallowed() {
        install(true);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thrownAt("com.sdk.Ball"));
        assertEquals(Arrays.asList("upload main=true", "report true"), events);

        events.clear();
        install(false);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thrownAt("com.sdk.Ball"));
        assertEquals(Arrays.asList("upload main=true", "upload trace"), events);
    }

    @Test
    public void otherCrashesGoToTheDefaultHandler() throws Exception {
        CrashHandler handler = install(false);
        handler.uncaughtException(Thread.currentThread(), thrownAt("com.game.Main"));
        assertEquals(Collections.singletonList("default"), events);

        events.clear();
        Thread worker = new Thread(() -> handler.uncaughtException(Thread.currentThread(), thrownAt("com.sdk.Net")));
        worker.start();
        worker.join();
        assertEquals(Arrays.asList("upload main=false", "upload trace", "default"), events);
    }
}
