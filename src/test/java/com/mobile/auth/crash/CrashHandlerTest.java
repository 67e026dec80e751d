/*
 * Checks how CrashHandler decides whether an uncaught exception came from the SDK and what it does
 * afterwards. The test object itself acts as reporter and uploader, so every callback is recorded
 * as a string in events. ExceptionFilter is tested on its own. The handler is installed over a
 * default handler that records "default", so any crash it passes on appears in the list.
 */
package com.mobile.auth.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
public class CrashHandlerTest implements CrashReporter, Uploader {
    /**
     * Package prefixes whose crashes the handler claims for the SDK (SDK) and host-game packages
     * it excludes (GAME).
     */
    private static final List<String> SDK = Collections.singletonList("com.sdk"), GAME = Collections.singletonList("com.game");
    private final List<String> events = new ArrayList<>();
    private boolean reporterEnabled;
    /**
     * Captured when JUnit creates the test instance, before any test installs a handler, and put
     * back after each test.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    public boolean isEnabled() { return reporterEnabled; }
    public void report(Thread t, Throwable e, Map<String, String> payload) { events.add("report " + payload.keySet()); }
    public void upload(String name, String trace, String uuid, boolean main, String type) { events.add("upload " + main); }
    public void upload(String trace, String uuid) { events.add("trace"); }

    /** What an installed handler (this test is its reporter and uploader) does with a crash at className. */
    private List<String> crash(boolean reporterEnabled, String className, boolean mainThread) throws Exception {
        this.reporterEnabled = reporterEnabled;
        CrashHandler handler = new CrashHandler(this, SDK, GAME);
        handler.uploader = this;
        // The default is set before install so the handler has it to pass crashes on to; a
        // passed-on crash adds "default".
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> events.add("default"));
        handler.install();
        Throwable e = new IllegalStateException();
        // A single frame at className decides where the crash is said to come from.
        e.setStackTrace(new StackTraceElement[]{new StackTraceElement(className, "run", "X.java", 1)});
        Thread thread = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e));
        // run() executes the crash on the test thread, which is Robolectric's main thread, while
        // start() uses a new background thread; join returns at once for a thread that was never
        // started.
        if (mainThread) thread.run(); else thread.start();
        thread.join();
        return events;
    }

    @Test
    public void filterSkipsExcludedNullPointerCallsAndEmptyIncludes() {
        ExceptionFilter filter = new ExceptionFilter();
        // An empty include list claims nothing. A NullPointerException whose message names an
        // excluded package belongs to the host even when its frame is in the SDK. A package above
        // an included one does not match it.
        assertFalse(filter.isFromSdk("\tat com.sdk.pay.Order.run(Order.java:1)", Collections.emptyList(), GAME));
        assertFalse(filter.isFromSdk("java.lang.NullPointerException: Attempt to invoke virtual method 'void com.game.View.draw()'"
                + "\n\tat com.sdk.ui.Ball.run(Ball.java:1)", SDK, GAME));
        assertFalse("a frame in a parent package is the host's", filter.isFromSdk("\tat com.Main.<init>(Main.java:1)", SDK, GAME));
    }

    @Test
    public void sdkCrashesOnMainThreadAreReportedAndSwallowedOthersGoOn() throws Exception {
        // With the reporter enabled, a main-thread SDK crash is uploaded and then reported with a
        // uuid; with it disabled, the trace is uploaded instead. Neither case reaches the default
        // handler. A background SDK crash is uploaded and then passed on, and a host crash goes
        // straight to the default.
        assertEquals(Arrays.asList("upload true", "report [uuid]"), crash(true, "com.sdk.Ball", true));
        events.clear();
        assertEquals(Arrays.asList("upload true", "trace"), crash(false, "com.sdk.Ball", true));
        events.clear();
        assertEquals(Arrays.asList("upload false", "trace", "default"), crash(false, "com.sdk.Net", false));
        events.clear();
        assertEquals(Collections.singletonList("default"), crash(false, "com.game.Main", true));
    }
}
