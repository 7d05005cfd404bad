// Stand-in for MaterialRefreshLayout (com.cjj, not served by any registry): only the members this app calls.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * FrameLayout around one scrollable child (its first child, a ListView here). Pulling the child
 * down past its top starts a refresh; scrolling it to its end (or pulling up there) loads more.
 * A small spinner shows at the top or bottom until finishRefresh()/finishRefreshLoadMore().
 */
public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener mListener;
    private ProgressBar mRefreshBar;
    private ProgressBar mLoadMoreBar;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mWasAtEnd;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownY;
    private int mDragDirection;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View target = getTarget();
            boolean atEnd = target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1);
            // Only the moment the list reaches its end counts, so a list that stays at its end
            // (no more data) does not ask again on every layout.
            if (atEnd && !mWasAtEnd) {
                startLoadMore();
            }
            mWasAtEnd = atEnd;
        }
    };

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Plain ProgressBars stand in for the library's own animated material header and footer.
        // They are added after inflation so that the scrollable child stays at index 0, which
        // getTarget relies on.
        mRefreshBar = addBar(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mLoadMoreBar = addBar(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addBar(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private View getTarget() {
        return getChildCount() > 0 && getChildAt(0) != mRefreshBar ? getChildAt(0) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Starts a refresh as if pulled: the listener's onRefresh runs on the next main-loop turn.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    private void startRefresh() {
        mRefreshing = true;
        setBarVisible(mRefreshBar, true);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * The library only loads more once it is enabled with setLoadMore(true) or the isLoadMore
     * attribute. This stub has no such switch, so a set listener always gets onRefreshLoadMore.
     */
    private void startLoadMore() {
        if (mRefreshing || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        setBarVisible(mLoadMoreBar, true);
        if (mListener != null) {
            mListener.onRefreshLoadMore(this);
        }
    }

    public void finishRefresh() {
        mRefreshing = false;
        setBarVisible(mRefreshBar, false);
    }

    public void finishRefreshLoadMore() {
        mLoadingMore = false;
        setBarVisible(mLoadMoreBar, false);
    }

    private void setBarVisible(ProgressBar bar, boolean visible) {
        if (bar != null) {
            bar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && target != null && mDragDirection == 0) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
                mDragDirection = 1;
            } else if (dy < -mTouchSlop && !target.canScrollVertically(1)) {
                mDragDirection = -1;
            }
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && Math.abs(ev.getY() - mDownY) > mTriggerDistance) {
            if (mDragDirection > 0 && !mRefreshing) {
                startRefresh();
            } else if (mDragDirection < 0) {
                startLoadMore();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragDirection = 0;
        }
        return true;
    }
}
