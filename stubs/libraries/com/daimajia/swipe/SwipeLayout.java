/*
 * Stand-in for the SwipeLayout of the swipe library (com.daimajia.swipe), which no registry here
 * serves. Written for this app from its callers, with only what they use: a row whose surface, its
 * last child, slides aside under a horizontal drag to reveal the view given to addDrag, and slides
 * back.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Right
    }

    public enum Status {
        Open, Middle, Close
    }

    private final int touchSlop;
    private View bottomView;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX;
    private float downOffset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The view that a drag to the left reveals at the right edge.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        bottomView = child;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public Status getOpenStatus() {
        float offset = getSurfaceView().getTranslationX();
        if (offset == 0) {
            return Status.Close;
        }
        return offset == -bottomView.getWidth() ? Status.Open : Status.Middle;
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackDrag(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasDragging = dragging;
        trackDrag(event);
        if (dragging) {
            if (!wasDragging) {
                // a drag is no tap: drop the press that the row's click would follow
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(event) || (swipeEnabled && bottomView != null);
    }

    private void trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && swipeEnabled && bottomView != null && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    setOffset(downOffset + dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // settles open or closed, whichever is nearer
                    float width = bottomView.getWidth();
                    setOffset(getSurfaceView().getTranslationX() < -width / 2 ? -width : 0);
                }
                break;
        }
    }

    private void setOffset(float offset) {
        getSurfaceView().setTranslationX(Math.max(-bottomView.getWidth(), Math.min(0, offset)));
    }
}
