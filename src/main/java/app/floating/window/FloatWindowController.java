/*
 * Puts a FloatView or a DotView into an application-attached window through the WindowManager, and
 * both views share one static LayoutParams object. Every field except screenWidth is static, so
 * all instances act on the same views, params and state code. show() must run first: it caches the
 * WindowManager that the add and remove calls use. From state 0 it schedules showFloatView 200 ms
 * later. visible and state decide whether show and hideView only toggle the current view's
 * visibility. reset removes both views and returns to state 0.
 */
package app.floating.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatWindowController {

    /**
     * When false, the float view sits flush with the right screen edge and a new dot view is
     * shifted right by half the float view's width.
     */
    public static boolean alignLeft = true;

    // 0 nothing shown yet
    // 1 floatView
    // 3 dotView
    public static int state;
    public static FloatWindowController instance;
    public static WindowManager windowManager;
    public static FloatView floatView;
    public static DotView dotView;
    /**
     * Refreshed by updateScreenSize before each show; it holds the real display width on API 23
     * and later once the WindowManager is cached.
     */
    public int screenWidth;
    /**
     * Created with the first FloatView and never cleared, so x and y changes, such as the dot
     * shift, carry over between views and recreations.
     */
    public static WindowManager.LayoutParams windowParams;
    public static boolean visible;
    public static boolean paused;

    public static FloatWindowController getInstance() {
        if (instance == null) {
            synchronized (FloatWindowController.class) {
                if (instance == null) {
                    instance = new FloatWindowController();
                }
            }
        }
        return instance;
    }

    public void reset(Context context) {
        visible = false;
        paused = false; // Reset paused state
        state = 0;
        // Window removal needs a non-null context and WindowManager; otherwise the references are
        // only dropped.
        removeFloatView(context);
        removeDotView(context);
    }

    public void showDotView(Context context) {
        updateScreenSize(context);

        if (dotView == null) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Needs floatView, which showFloatView creates, because its measured width sets the
            // dot's shift.
            floatView.measure(widthMeasureSpec, heightMeasureSpec);
            int offsetWidth = floatView.getMeasuredWidth();
            if (alignLeft) {
                dotView = new DotView(context);
            } else {
                dotView = new DotView(context);
                // Example: screen 1080 px and float view 120 px give x = 960 from showFloatView,
                // then 960 + 60 = 1020, the float view's midpoint.
                windowParams.x += offsetWidth / 2;
            }
        }


        // No parent check here, unlike showFloatView, so the dot view must not already be in the
        // window.
        windowManager.addView(dotView, windowParams);
        state = 3;
    }

    public void showFloatView(Context context) {
        updateScreenSize(context);

        if (floatView == null) {
            floatView = new FloatView(context);
            if (windowParams == null) {
                windowParams = new WindowManager.LayoutParams();
                windowParams.format = PixelFormat.RGBA_8888;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                windowParams.x = 0;
                // Integer division comes first: 1920 px gives 1920 / 3 * 2 = 1280, and 1000 px
                // gives 333 * 2 = 666.
                windowParams.y = context.getResources().getDisplayMetrics().heightPixels / 3 * 2;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        // Set on every call, overwriting any type left in the shared params.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        if (!alignLeft) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            floatView.measure(widthMeasureSpec, heightMeasureSpec);

            windowParams.x = screenWidth - floatView.getMeasuredWidth();
        }

        floatView.setParams(windowParams);
        // Added only when not already in a window, so repeated calls just refresh the params and
        // state.
        if (floatView.getParent() == null) {
            windowManager.addView(floatView, windowParams);
        }

        state = 1;
        floatView.onShown();
    }

    public void updateScreenSize(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Point size = new Point();
        if (windowManager != null) {
            // Below API 23 the DisplayMetrics width is kept; from API 23, getRealSize gives the
            // full display width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                windowManager.getDefaultDisplay().getRealSize(size);
                screenWidth = size.x;
            }
        }
    }

    public void hideView(Context context) {
        // Only acts while visible, so repeated hides do nothing; state is kept so show can restore
        // the same view.
        if (visible) {
            visible = false;
            switch (state) {
                case 1:
                    if (floatView != null) {
                        floatView.setVisibilityState(View.GONE);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (dotView != null) {
                        dotView.setVisibilityState(View.GONE);
                    }
                    break;
            }
        }
    }

    public void removeDotView(Context context) {
        if (dotView != null) {
            if (context != null && windowManager != null) {
                windowManager.removeView(dotView);
            }
            dotView = null;
        }
    }

    public void removeFloatView(Context context) {
        if (floatView != null) {
            // Released before the window removal, and also when that removal is skipped.
            floatView.release();

            if (context != null && windowManager != null) {
                // Failures from removeView are swallowed and the reference is cleared regardless.
                try {
                    windowManager.removeView(floatView);
                } catch (Exception e) {
                }
            }
            floatView = null;
        }
    }

    public void show(Context context) {
        // The first call caches the service from its context, and later calls reuse it whatever
        // context they pass.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        updateScreenSize(context);

        // If already visible nothing happens, even in state 0 while a delayed show is still
        // pending.
        if (!visible) {
            visible = true;
            switch (state) {
                case 0:
                    // State stays 0 until the delayed run, but visible is already true, so a
                    // second show() meanwhile schedules nothing.
                    reattachDelayed(context);
                    break;
                case 1:
                    if (floatView != null) {
                        floatView.setVisibilityState(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (dotView != null) {
                        dotView.setVisibilityState(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    public void reattachDelayed(Context context) {
        // The no-argument Handler binds to the calling thread's Looper, so show must be called on
        // a thread that has one.
        Handler handler = new Handler();
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                showFloatView(context);
                // Once the float view is shown, any dot view is taken out of the window.
                removeDotView(context);
            }
        };
        handler.postDelayed(runnableCode, 200);
    }

}
