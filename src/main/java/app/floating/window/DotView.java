/*
 * Shows a fixed-size translucent square in place of the float button. A click on it calls
 * FloatWindowController.reattachDelayed. onMeasure ignores the parent's specs, so the view always
 * measures at its own size.
 */
package app.floating.window;

import android.content.Context;
import android.view.View;

import com.tellerel.sdk2.utils.CPResourceUtil;

/**
 * The small dot the float button shrinks to; a click brings the float button back.
 */
public class DotView extends View {

    private final int size;

    public DotView(Context context) {
        super(context);
        setId(CPResourceUtil.getId("float_dot"));
        // 16 dp converted to pixels. At density 2.0 each side is 32 px.
        size = (int) (16 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(0x99328EE9);
        setOnClickListener(v -> FloatWindowController.getInstance().reattachDelayed(getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so no parent limit can grow or shrink the square.
        setMeasuredDimension(size, size);
    }

    public void setVisibilityState(int visibility) {
        setVisibility(visibility);
    }
}
