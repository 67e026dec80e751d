// Stand-in helper shared by the channel-SDK stand-ins: their floating button, exit prompt and billing state.
package stubs.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ChannelStubUi {

    /** The stand-ins answer unpaid until a test's own call sets this. */
    private static boolean paid;

    private ChannelStubUi() {
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean isPaid() {
        return paid;
    }

    /** Adds a button tagged with its label over the activity's content, once. */
    public static void showFloat(Activity activity, String label, View.OnClickListener onClick) {
        if (activity.getWindow().getDecorView().findViewWithTag(label) != null) {
            return;
        }
        TextView ball = new TextView(activity);
        ball.setText(label);
        ball.setTag(label);
        ball.setOnClickListener(onClick);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ball);
    }

    public static void hideFloat(Activity activity, String label) {
        View ball = activity.getWindow().getDecorView().findViewWithTag(label);
        if (ball != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
    }

    /** The SDK's own exit prompt: confirm runs onExit, cancel runs onCancel (may be null). */
    public static void confirmExit(Activity activity, final Runnable onExit, final Runnable onCancel) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setPositiveButton("退出", (d, w) -> onExit.run())
                .setNegativeButton("取消", (d, w) -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .show();
    }
}
