package com.fennotro.pro.Widget.SwipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh over AndroidX's layout, with a "load more" side: in Mode.BOTH, dragging the list
 * up once it can scroll down no further calls the load listener and shows a spinner at the bottom
 * until setLoading(false).
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public enum Mode { PULL_FROM_START, BOTH }

    /** Other names that screens use for the modes. */
    public interface SwipeRefreshMode {
        Mode PULL_FROM_START = Mode.PULL_FROM_START;
    }

    public interface RefreshMode {
        Mode PULL_DOWN = Mode.PULL_FROM_START;
    }

    public interface SwipeRefreshListener extends OnRefreshListener {
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private Mode mode = Mode.PULL_FROM_START;
    private OnLoadListener loadListener;
    private boolean loading;
    private final ProgressBar loadingView;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading && loadingView.getParent() == null) {
            // Added after the content, so that the content stays the view that the layout pulls.
            addView(loadingView);
        }
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }

    /** Colours of the refresh spinner, given as colour values. */
    @Override
    public void setColorScheme(int... colors) {
        setColorSchemeColors(colors);
    }

    public void setColorSchemes(int... colors) {
        setColorSchemeColors(colors);
    }

    public void setColors(int... colors) {
        setColorSchemeColors(colors);
    }

    public void setProgressColors(int... colors) {
        setColorSchemeColors(colors);
    }

    /** A drag that the list inside could not take because it is at its end asks for more. */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (dyUnconsumed > 0 && !target.canScrollVertically(1) && mode == Mode.BOTH
                && !loading && !isRefreshing() && loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (loadingView.getParent() == this) {
            int size = MeasureSpec.makeMeasureSpec((int) (36 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
            loadingView.measure(size, size);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (loadingView.getParent() == this) {
            int w = loadingView.getMeasuredWidth();
            int h = loadingView.getMeasuredHeight();
            int x = (getMeasuredWidth() - w) / 2;
            int y = getMeasuredHeight() - getPaddingBottom() - h;
            loadingView.layout(x, y, x + w, y + h);
        }
    }
}
