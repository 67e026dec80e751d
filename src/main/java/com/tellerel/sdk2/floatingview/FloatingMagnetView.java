/*
 * Draggable FrameLayout that follows the finger, keeps itself between the status bar and the
 * screen bottom, and on release glides toward the nearer side edge, partly off-screen. On
 * ACTION_DOWN it records start positions, refreshes bounds and stops any running glide. On
 * ACTION_MOVE it repositions. On ACTION_UP it snaps and, for a short press, reports a click to the
 * listener. The glide is the inner MoveAnimator, which reposts itself on the main looper until 400
 * ms have passed.
 */
package com.tellerel.sdk2.floatingview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.floating.MagnetViewListener;
import internal.core.base.common.ScreenUtils;

public class FloatingMagnetView extends FrameLayout {

    /**
     * Pointer position in screen coordinates and view origin at ACTION_DOWN. Raw coordinates are
     * used because getX on the event would shift as the view itself moves.
     */
    public float downRawX;
    public float downRawY;
    public float viewStartX;
    public float viewStartY;
    /**
     * Updated by isOnLeftSide and reused after a configuration change to re-snap to the same edge.
     */
    public boolean isOnLeft = true;
    public long touchDownTime;

    public MoveAnimator animator;
    /**
     * maxX is the largest x that keeps the whole view on screen, maxY is the screen height and
     * minY is the status bar height.
     */
    public int maxX;
    public int maxY;
    public int minY;
    public MagnetViewListener magnetViewListener;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void notifyClick() {
        if (null != magnetViewListener) {
            magnetViewListener.onClick(this);
        }
    }

    /**
     * Shifts the view relative to its current position; MoveAnimator uses it for each animation
     * step.
     */
    public final void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    public final void recordTouchDown(MotionEvent event) {
        viewStartX = getX();
        viewStartY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        touchDownTime = System.currentTimeMillis();
    }

    // Moves the view so that two thirds of it are hidden past the chosen screen edge
    public void moveToEdge(boolean isLeftEdge) {
        float moveToX = 0;
        if (isLeftEdge) {
            // Integer division runs first: for a width of 90, 90 / 3 * 2 = 60, so x becomes -60 on
            // the left or maxX + 60 on the right.
            moveToX = -getWidth() / 3 * 2;
        } else {
            moveToX = maxX + getWidth() / 3 * 2;
        }
        animator.start(moveToX, getY());
        bringToFront();
    }

    public final void init() {
        animator = new MoveAnimator();
        // Runs inside the constructor, before layout, so getWidth() is still 0 here and maxX
        // starts as the full screen width until updateBounds runs again.
        minY = ScreenUtils.getStatusBarHeight(getContext());
        setClickable(true);
        updateBounds();
    }

    public final void onTouchMove(MotionEvent event) {
        // The new position is the start origin plus the pointer's travel since ACTION_DOWN.
        float desX = viewStartX + event.getRawX() - downRawX;
        float desY = viewStartY + event.getRawY() - downRawY;
        // Only y is clamped; for minY 60, maxY 1920 and height 150, desY stays within 60..1770,
        // while x is left free and settled by the snap on release.
        if (desY < minY) {
            desY = minY;
        }
        if (desY > maxY - getHeight()) {
            desY = maxY - getHeight();
        }
        setX(desX);
        setY(desY);
    }

    public boolean isOnLeftSide() {
        int mid = maxX / 2;
        // The assignment stores the side as a side effect; x below half of maxX counts as left.
        return isOnLeft = getX() < mid;
    }

    public boolean isClickGesture() {
        // Decided by press duration alone: under 150 ms since ACTION_DOWN counts as a click.
        return (System.currentTimeMillis() - touchDownTime) < 150;
    }

    public void snapToEdge() {
        boolean isLeftEdge = isOnLeftSide();
        moveToEdge(isLeftEdge);
    }

    public void updateBounds() {
        // Subtracting the view width makes maxX the left coordinate at which the right border
        // touches the screen edge.
        maxX = ScreenUtils.getScreenWidth(getContext()) - getWidth();
        maxY = ScreenUtils.getScreenHeight(getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBounds();
        // Bounds are recalculated first, so the snap uses the new screen size.
        moveToEdge(isOnLeft);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        // Every non-null event returns true, so the view keeps receiving the rest of the gesture.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                // Stops a glide still in progress so it does not fight the new drag.
                animator.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                bringToFront();
                break;
            case MotionEvent.ACTION_UP:
                snapToEdge();
                if (isClickGesture()) {
                    notifyClick();
                }
                break;
        }
        return true;
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    /**
     * Eases the view toward a target by posting itself to a main-looper Handler once per step.
     */
    public class MoveAnimator implements Runnable {
        public Handler handler = new Handler(Looper.getMainLooper());
        public float destinationX;
        public float destinationY;
        public long startTime;

        public final void cancel() {
            // Removes any pending step, which halts the glide where it is.
            handler.removeCallbacks(this);
        }

        public void start(float x, float y) {
            destinationX = x;
            destinationY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);

        }

        @Override
        public void run() {
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // With 100 ms elapsed, progress is 0.25 and the view moves a quarter of the remaining
            // gap; from 400 ms on, progress is 1, so the whole remaining gap is covered and no
            // further step is posted.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            moveBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
            bringToFront();
        }
    }
}
