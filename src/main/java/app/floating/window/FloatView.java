/*
 * A text button that FloatWindowController places over the game; a click runs the static
 * onClickCallback if one is set. Each onShown call restarts a 3-second timer. When the timer
 * fires, the view is removed from the controller's window manager and the dot is shown, but only
 * if the controller still reports visible and this view is attached. release cancels a pending
 * switch.
 */
package app.floating.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellerel.sdk2.utils.CPResourceUtil;

/**
 * The float button FloatWindowController shows; after a few idle seconds it gives way to the dot.
 */
public class FloatView extends TextView {

    /** What a click on the float button does; the SDK that shows it sets it. */
    public static OnClickCallback onClickCallback;

    private WindowManager.LayoutParams params;

    /**
     * Posted on this view, so it runs on the main thread only while the view is attached and the
     * timer is still pending.
     */
    private final Runnable toDot = new Runnable() {
        @Override
        public void run() {
            // removeView on a view that is not attached throws, so the switch is skipped once the
            // button was hidden, detached or left without a window manager.
            if (FloatWindowController.visible && getParent() != null && FloatWindowController.windowManager != null) {
                FloatWindowController.windowManager.removeView(FloatView.this);
                FloatWindowController.getInstance().showDotView(getContext());
            }
        }
    };

    public FloatView(Context context) {
        super(context);
        setId(CPResourceUtil.getId("float_view"));
        setText("XXY");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF328EE9);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setOnClickListener(v -> {
            if (onClickCallback != null) {
                onClickCallback.click();
            }
        });
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void onShown() {
        // Removing the old timer first keeps at most one pending: a second onShown within 3 s
        // moves the switch back instead of queueing two.
        removeCallbacks(toDot);
        postDelayed(toDot, 3000);
    }

    public void setVisibilityState(int visibility) {
        setVisibility(visibility);
    }

    public void release() {
        removeCallbacks(toDot);
    }
}
