/*
 * Keeps one process-wide floating view and moves it between FrameLayout containers, usually an
 * activity's content frame. show() builds the view once with bottom-start params and adds it to
 * the remembered parent, if there is one. attachToLayout either records the target, when there is
 * no view yet or the container is null, or moves the view into it. So attaching before show still
 * places the view once it exists. The parent is held weakly, and removeFloatingView clears the
 * view on the main thread so a later show builds a new one.
 */
package app.floating;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellerel.sdk2.floatingview.EnFloatingView;
import com.tellerel.sdk2.floatingview.FloatingMagnetView;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.utils.CPResourceUtil;

import java.lang.ref.WeakReference;

public class FloatingBallManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands out a fully built instance.
     */
    public static volatile FloatingBallManager instance;
    public FloatingMagnetView floatingView;
    /**
     * Weak, so a detached layout (and its activity) is not kept alive; getParentLayout returns
     * null once it is collected.
     */
    public WeakReference<FrameLayout> parentRef;
    public int layoutId = CPResourceUtil.getLayoutId("en_floating_view");
    public int iconId = CPResourceUtil.getDrawableId("xuanfuqiu");
    /**
     * Built once per manager during field initialisation and reused for every view created later.
     */
    public ViewGroup.LayoutParams layoutParams = createLayoutParams();

    public static FloatingBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatingBallManager.class) {
                if (instance == null) {
                    instance = new FloatingBallManager();
                }
            }
        }
        return instance;
    }

    public FloatingBallManager show() {
        createFloatingView();
        return this;
    }

    public FloatingBallManager attachToActivity(Activity activity) {
        return attachToLayout(getContentLayout(activity));
    }

    public FloatingBallManager attachToLayout(FrameLayout container) {
        // With no view yet only the target is recorded, and createFloatingView adds to it later; a
        // null container clears the target.
        if (container == null || floatingView == null) {
            parentRef = new WeakReference<>(container);
        } else {
            // Returning here avoids adding a view to the parent that already holds it, which
            // addView rejects with IllegalStateException.
            if (floatingView.getParent() == container)
                return this;
            if (getParentLayout() != null && floatingView.getParent() == getParentLayout()) {
                getParentLayout().removeView(floatingView);
            }
            parentRef = new WeakReference<>(container);
            // The container keeps its own parent's type of LayoutParams: another type breaks the
            // parent's layout (an action bar decor casts them to its own).
            ViewGroup.LayoutParams params = parentRef.get().getLayoutParams();
            // The container is made to fill its own parent in both directions before the ball is
            // added to it.
            params.width = params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            parentRef.get().setLayoutParams(params);
            container.addView(floatingView);
        }
        return this;
    }

    public FloatingBallManager setMagnetViewListener(MagnetViewListener listener) {
        if (floatingView != null) {
            floatingView.setMagnetViewListener(listener);
        }
        return this;
    }

    public final void addViewToParent(View view) {
        // With no remembered parent (never attached, detached, or collected) the view is kept but
        // not shown until a later attach.
        if (getParentLayout() == null) {
            return;
        }
        getParentLayout().addView(view);
    }

    public FloatingBallManager detachFromActivity(Activity activity) {
        return detachFromLayout(getContentLayout(activity));
    }

    public FloatingBallManager detachFromLayout(FrameLayout container) {
        if (floatingView != null && container != null && floatingView.isAttachedToWindow()) {
            container.removeView(floatingView);
        }
        // The target is cleared only when detaching from the current parent, so detaching some
        // other activity leaves it intact.
        if (getParentLayout() == container) {
            parentRef = null;
        }
        return this;
    }

    public final void createFloatingView() {
        // Locking on the manager stops two concurrent calls from both seeing null and building two
        // views.
        synchronized (this) {
            if (floatingView != null)
                return;
            // Built with the application context, so the view is not tied to any one activity and
            // can move between them.
            EnFloatingView view = new EnFloatingView(KyzhSdk.appContext, layoutId);
            floatingView = view;
            view.setLayoutParams(layoutParams);
            view.setIconImage(iconId);
            addViewToParent(view);
        }
    }

    public final FrameLayout getContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout frameLayout = null;
        try {

            // If the content view is not a FrameLayout the cast throws, the exception is printed
            // and null is returned.
            frameLayout = (FrameLayout) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frameLayout;
    }

    public final FrameLayout getParentLayout() {
        if (parentRef == null)
            return null;
        return parentRef.get();
    }

    public final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        // Raw pixels, not dp: a left margin of 13 px and 500 px above the bottom edge; top and
        // right stay at their defaults.
        params.setMargins(13, params.topMargin, params.rightMargin, 500);
        return params;
    }

    public FloatingBallManager removeFloatingView() {
        // Posted to the main looper, so this returns before removal; a show() issued before the
        // post runs finds the old view, creates nothing, and the post then clears it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (floatingView == null) {
                    return;
                }
                if (floatingView.isAttachedToWindow() && getParentLayout() != null) {
                    getParentLayout().removeView(floatingView);
                }
                // Cleared even when the view was not attached, so the next show builds a new view.
                floatingView = null;
            }
        });
        return this;
    }
}
