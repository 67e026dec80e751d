/*
 * Each test builds its own instance, which gives it a fresh activity and a listener that stores
 * every callback's code and payload in two lists at the same index. The static builders fill
 * models with fixed values, which the adapter tests then look for in server records and logs.
 * await idles the main looper until a code is heard, and clickDialog presses a button on the front
 * dialog.
 */
package org.talvedor.sdk.base.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;

import stubs.sdk.ChannelStubUi;

/** Shared set-up for the channel adapter tests: an activity, a recording listener, models. */
public class ChannelTestSupport {
    /**
     * Built when the instance is constructed, so each test instance has its own activity.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final List<Integer> codes = new ArrayList<>();
    public final List<Object> data = new ArrayList<>();
    /** Runs inside the listener when init succeeds: the demo asks for its login there. */
    public Runnable onInit = () -> { };
    /**
     * codes and data grow together, so codes.get(i) belongs with data.get(i).
     */
    public final PolyListener listener = (code, d) -> {
        codes.add(code);
        data.add(d);
        // The code and payload are recorded before onInit runs, so a login started from there
        // lands after CallBack_Start in the lists.
        if (code == CallbackCode.CallBack_Start) {
            onInit.run();
        }
    };

    public ChannelTestSupport() {
        // Every test starts unpaid; a payment succeeds only after a test calls setPaid(true).
        ChannelStubUi.setPaid(false);
    }

    public static InitModel init(String... keyValues) {
        InitModel model = new InitModel();
        model.initMaps = new LinkedHashMap<>();
        // Reads the arguments as key, value pairs: init("Appid", "a1") gives {Appid=a1}. An odd
        // count throws ArrayIndexOutOfBoundsException at keyValues[i + 1], and LinkedHashMap keeps
        // the keys in call order.
        for (int i = 0; i < keyValues.length; i += 2) {
            model.initMaps.put(keyValues[i], keyValues[i + 1]);
        }
        return model;
    }

    public static JSONObject json(String... keyValues) throws Exception {
        JSONObject o = new JSONObject();
        // Uses the same pairing as init; every value is put as a string, so "6" stays "6".
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    public static RoleModel role(String serverId) {
        RoleModel r = new RoleModel();
        r.serverId = serverId;
        r.serverName = "s1";
        r.roleId = "r1";
        r.roleName = "hero";
        r.roleLevel = "3";
        r.fighting = "50";
        r.roleCreateTime = "1700000000";
        r.roleLastMoney = "200";
        return r;
    }

    public static PayModel pay() {
        PayModel p = new PayModel();
        p.orderId = "o1";
        p.amount = 6;
        p.serverId = "1";
        p.roleId = "r1";
        p.productName = "gold";
        return p;
    }

    public int last() {
        // Returns -1 when nothing has been heard, so an assertion fails cleanly instead of
        // throwing.
        return codes.isEmpty() ? -1 : codes.get(codes.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> lastMap() {
        // Throws IndexOutOfBoundsException when nothing has been heard, and ClassCastException
        // when the last payload is not a Map.
        return (Map<String, String>) data.get(data.size() - 1);
    }

    public boolean hasFloat(String tag) {
        // Float views are found by their tag in the activity's decor view.
        return activity.getWindow().getDecorView().findViewWithTag(tag) != null;
    }

    /** Runs the main looper until the listener has heard code (network answers come back on it). */
    public void await(int code) {
        // At most 500 rounds, each idling the looper and then sleeping 10 ms, so roughly five
        // seconds before it gives up.
        for (int i = 0; i < 500 && !codes.contains(code); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The failure message lists every code and payload heard, to show what came instead.
        if (!codes.contains(code)) {
            throw new AssertionError("no code " + code + " in " + codes + " " + data);
        }
    }

    /** Clicks a button of the dialog in front and lets the main looper run. */
    public static void clickDialog(int which) {
        // Assumes the latest dialog is an AlertDialog and throws ClassCastException if it is not.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static final int OK = DialogInterface.BUTTON_POSITIVE;
    public static final int CANCEL = DialogInterface.BUTTON_NEGATIVE;
}
