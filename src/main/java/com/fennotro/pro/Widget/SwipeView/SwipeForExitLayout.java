package com.fennotro.pro.Widget.SwipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A screen that closes with a swipe to the right started at its left edge (so that swipes on the
 * player still seek): the content follows the finger, and letting go past a third of the width
 * closes it, else it springs back.
 */
public class SwipeForExitLayout extends FrameLayout {
    public interface OnLayoutCloseListener {
        void onLayoutClose();
    }

    private OnLayoutCloseListener listener;
    private final int touchSlop;
    private final float edge;
    private float downX;
    private boolean fromEdge;

    public SwipeForExitLayout(Context context) {
        this(context, null);
    }

    public SwipeForExitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edge = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnLayoutCloseListener(OnLayoutCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            fromEdge = downX < edge;
            return false;
        }
        return fromEdge && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getX() - downX > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!fromEdge) {
            return super.onTouchEvent(event);
        }
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getChildAt(0).setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fromEdge = false;
                if (dx > getWidth() / 3f && listener != null) {
                    listener.onLayoutClose();
                } else {
                    getChildAt(0).animate().translationX(0).start();
                }
                break;
        }
        return true;
    }
}
