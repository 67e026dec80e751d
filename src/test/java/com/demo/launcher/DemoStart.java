/*
 * Runs the demo app inside Robolectric as a scripted session and prints each screen. The servers
 * start once, and system properties point the SDKs at them. An optional channel property rewrites
 * the manifest meta-data and reruns the application's attach and create. Then MainActivity opens
 * and each comma-separated step from the clicks property is performed. After each step, the main
 * looper runs while the servers answer on other threads, and show settles the activity stack. The
 * deque shown holds the activities front-first, and controllers keeps each one's controller to end
 * its life cycle. printedToasts makes sure each toast is printed once. System.exit is trapped by a
 * security manager for the length of the run.
 */
package com.demo.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvedor.sdk.config.AppBoxLoginConfig;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.talvedor.sdk.base.Bean;
import org.talvedor.sdk.base.util.MetaDataUtil;
import org.talvedor.sdk.poly.PolyGameSdk;

import stubs.box.XxyBoxApp;
import stubs.server.AggregatorServer;
import stubs.server.KyzhServer;
import stubs.server.XxyServer;

/**
 * The start: runs the demo in Robolectric (mvn -Pstart test -Dchannel=N -Dclicks=a,b,...), drives the
 * activity in front through the steps and prints what the screen shows after each.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    /**
     * Static, so the servers are started once and reused by later instances.
     */
    private static AggregatorServer aggregator;
    private static XxyServer xxy;
    private static KyzhServer kyzh;
    /**
     * The head is the activity in front; open pushes onto it and show pops finished ones.
     */
    private final Deque<Activity> shown = new ArrayDeque<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Index of the first toast in the shown-toasts list that has not been printed yet.
     */
    private int printedToasts;

    /** Starts the stand-in servers once (before the application, when run as the start) and points the settings at them. */
    @BeforeClass
    public static synchronized void servers() throws Exception {
        // Starts the servers only on the first call; the properties are set again on every call.
        if (aggregator == null) {
            aggregator = AggregatorServer.start();
            xxy = XxyServer.start();
            kyzh = KyzhServer.start();
        }
        System.setProperty("poly.baseUrl", aggregator.baseUrl());
        System.setProperty("xxy.baseUrl", xxy.baseUrl());
        System.setProperty("xxy.ipUrl", xxy.ipUrl());
        System.setProperty("kyzh.baseUrl", kyzh.baseUrl());
        // This base URL is set on the static field directly, not through a property.
        Bean.BeanURL_Base = aggregator.baseUrl();
    }

    /** Puts channel N in the manifest meta-data and runs the application's attach and create again on it. */
    public static void channel(int channelId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Puts the channel into the mutable package info that the app's meta-data lookup reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putInt(PolyGameSdk.CHANNEL_META, channelId);
        // Attach and create run again so the SDK reads the new channel.
        PolyGameSdk.getInstance().attachBaseContext(app, app.getBaseContext());
        PolyGameSdk.getInstance().onCreateApplication(app);
    }

    /** Runs the main looper while answers from the servers come in; its clock moves on with the time waited. */
    private static void settle() throws InterruptedException {
        // 48 rounds of 25 ms move both the looper clock and real time on by about 1.2 s, so the
        // servers' threads can answer and their callbacks run.
        for (int i = 0; i < 48; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    /** Runs the main looper, its clock moving on, until done holds (servers answer on other threads), at most 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock 10 ms and sleeps 10 ms, until done holds or 10 s of
        // real time pass.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void start() throws Exception {
        ShadowSettings.setCanDrawOverlays(true); // the user allows the SDKs' floating windows
        // Without the channel property, the manifest's own channel is used.
        if (System.getProperty("channel") != null) {
            channel(Integer.parseInt(System.getProperty("channel")));
        }
        String channelId = MetaDataUtil.getMetaDataValue(RuntimeEnvironment.getApplication(), PolyGameSdk.CHANNEL_META);
        System.out.println("channel " + channelId + ", servers: aggregator " + aggregator.baseUrl() + ", XXY " + xxy.baseUrl()
                + ", Kyzh " + kyzh.baseUrl());
        shown.push(open(Robolectric.buildActivity(MainActivity.class)));
        settle();
        show("start");
        // the game ends itself with System.exit: end the run there instead of the test JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            // The default "" splits into one empty step, which is skipped; a step is "back", an
            // id, or id=text.
            for (String step : System.getProperty("clicks", "").split(",")) {
                if (!step.trim().isEmpty()) {
                    perform(step.trim());
                    settle();
                    show(step.trim());
                }
            }
        } catch (SecurityException exit) {
            System.out.println("== the game exited: " + exit.getMessage());
        } finally {
            // Removed in finally so the exit trap does not outlast the run.
            System.setSecurityManager(null);
        }
    }

    /** Creates, starts and resumes an activity, keeping its controller to end its life cycle once it finishes. */
    private Activity open(ActivityController<? extends Activity> controller) {
        // setup drives the activity through create, start, resume and visible.
        Activity a = controller.setup().get();
        controllers.put(a, controller);
        return a;
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog is searched and clicked in place of the front activity.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : shown.peek().getWindow().getDecorView();
    }

    /** The views the window manager holds besides the screens and dialogs: the SDKs' floating windows. */
    private static List<View> floats() {
        List<View> views = new ArrayList<>();
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : Shadow.<ShadowWindowManagerImpl>extract(wm).getViews()) {
            int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
            // Activity and dialog windows use the two excluded types, so what remains are the
            // other windows the SDKs add.
            if (v.isShown() && type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && type != WindowManager.LayoutParams.TYPE_APPLICATION) {
                views.add(v);
            }
        }
        return views;
    }

    private void perform(String step) {
        // Back is sent as a down and an up key event to the showing dialog, or else to the front
        // activity.
        if (step.equals("back")) {
            Dialog d = ShadowDialog.getLatestDialog();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (d != null && d.isShowing()) {
                    d.dispatchKeyEvent(e);
                } else {
                    shown.peek().dispatchKeyEvent(e);
                }
            }
            return;
        }
        // The step is split at the first '='; without one, indexOf gives -1, so text is the whole
        // step ("phone=139" gives name phone, text 139; "login" gives text login).
        String name = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
        String text = step.substring(step.indexOf('=') + 1);
        // "@code" is replaced by the last code the XXY server sent, or else the Kyzh one.
        if (text.equals("@code")) {
            text = xxy.lastCode() != null ? xxy.lastCode() : kyzh.lastCode(); // the code a stand-in server sent last
        }
        Activity a = shown.peek();
        List<View> windows = floats();
        // The root goes first, so a matching view on the screen or dialog wins over one in a
        // floating window.
        windows.add(0, root());
        View v = null;
        // The id is looked up among the app's ids first and then the framework's; the first view
        // found is used.
        for (String pkg : new String[] {a.getPackageName(), "android"}) {
            int id = a.getResources().getIdentifier(name, "id", pkg);
            for (View window : windows) {
                if (v == null && id != 0) {
                    v = window.findViewById(id);
                }
            }
        }
        // A missing or hidden view is only reported, and the run goes on.
        if (v == null || !v.isShown()) {
            System.out.println("  (no view " + name + " on the screen)");
        } else if (v instanceof AdapterView) {
            // id=text on a list picks the item showing that text
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                // Each item whose String.valueOf equals the text is clicked; the child index is
                // relative to the first visible position.
                if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
                    list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                }
            }
        } else if (v instanceof ViewGroup && step.contains("=")) {
            // id=text on a layout of rows clicks the row showing that text
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View row = ((ViewGroup) v).getChildAt(i);
                if (row instanceof TextView && ((TextView) row).getText().toString().equals(text)) {
                    row.performClick();
                }
            }
        } else if (step.contains("=")) {
            ((TextView) v).setText(text);
        } else {
            v.performClick();
        }
    }

    private void show(String step) throws InterruptedException {
        StringBuilder out = new StringBuilder("== after " + step + "\n");
        Application app = RuntimeEnvironment.getApplication();
        // one started activity at a time, a finished one first closed, so that a result goes to the one that asked
        for (boolean changed = true; changed; shadowOf(Looper.getMainLooper()).idle()) {
            changed = false;
            // Finished activities are popped from the front, but the last one is always kept.
            for (; shown.size() > 1 && shown.peek().isFinishing(); changed = true) {
                Activity done = shown.pop();
                out.append("  finished ").append(done.getClass().getName()).append('\n');
                try {
                    // The result code and intent of the finished activity are delivered to the one
                    // now in front.
                    shadowOf(shown.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a result wanted
                }
                // Pause, stop and destroy end the finished activity's life cycle through the kept
                // controller.
                controllers.remove(done).pause().stop().destroy();
            }
            // Each round takes at most one started intent.
            Intent started = shadowOf(app).getNextStartedActivity();
            // An intent with no component that XxyBoxApp answers is opened in this process; other
            // implicit intents are only printed.
            if (started != null && started.getComponent() == null && XxyBoxApp.answers(started)) {
                out.append("  started ").append(started.getData()).append(" (the XXY box stand-in answers)\n");
                // The permission is granted before XxyBoxApp.open runs.
                shadowOf(app).grantPermissions(AppBoxLoginConfig.PERMISSION); // the box, run in this process, holds its own permission
                XxyBoxApp.open(app, started);
                settle(); // while the box answers
                changed = true;
            } else if (started != null && started.getComponent() == null) {
                out.append("  started ").append(started).append(" (outside the app)\n");
                changed = true;
            } else if (started != null) {
                out.append("  started ").append(started.getComponent().getClassName()).append('\n');
                ResolveInfo r = app.getPackageManager().resolveActivity(started, 0);
                // For an activity alias, the alias's target class is built.
                String target = r != null && r.activityInfo.targetActivity != null ? r.activityInfo.targetActivity // an alias opens its target
                        : started.getComponent().getClassName();
                try {
                    Class<? extends Activity> c = Class.forName(target).asSubclass(Activity.class);
                    // Building with the intent lets the new activity read its extras and data.
                    shown.push(open(Robolectric.buildActivity(c, started)));
                } catch (ClassNotFoundException e) {
                    out.append("  (no such activity)\n");
                }
                changed = true;
            }
        }
        Activity a = shown.peek();
        // The front activity is printed with its on-screen texts, then a showing dialog, the
        // floating windows and any new toasts.
        out.append("  screen ").append(a.getClass().getSimpleName()).append(a.isFinishing() ? " (finishing)" : "").append(":");
        texts(a.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            out.append("\n  dialog:");
            texts(d.getWindow().getDecorView(), out);
        }
        for (View f : floats()) {
            out.append("\n  float:");
            texts(f, out);
        }
        List<Toast> shownToasts = shadowOf(app).getShownToasts();
        for (; printedToasts < shownToasts.size(); printedToasts++) {
            // The toast's text is read from its shadow's text field by reflection.
            Object text = ReflectionHelpers.getField(Shadow.extract(shownToasts.get(printedToasts)), "text");
            out.append("\n  toast: ").append(text);
        }
        System.out.println(out);
    }

    /**
     * Prints a view tree depth-first and skips hidden subtrees. An EditText prints as id="text",
     * and a clickable view with an id prints as [text](id), with =on or =off for a CompoundButton.
     * Any other non-empty text prints quoted.
     */
    private static void texts(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
        if (v instanceof EditText) {
            out.append(" ").append(id).append("=\"").append(text).append('"');
        } else if (v.isClickable() && !id.isEmpty()) {
            out.append(" [").append(text).append("](").append(id).append(')');
            if (v instanceof CompoundButton) {
                out.append(((CompoundButton) v).isChecked() ? "=on" : "=off");
            }
        } else if (text.length() > 0) {
            out.append(" \"").append(text).append('"');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
