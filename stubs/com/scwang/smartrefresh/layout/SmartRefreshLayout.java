// Stand-in for SmartRefreshLayout 1.x: holds its content view; pulling the content down at its top (or up at its
// bottom) moves it with the finger, and a release past 60dp starts a refresh (or load-more) that runs until
// finishRefresh() (finishLoadMore()); with no OnRefreshListener (OnLoadMoreListener) it finishes at once.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private float pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    /**
     * Ends the refresh at once with no closing animation, where SmartRefreshLayout first animates
     * its header shut; a call in any state but Refreshing does nothing.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0 || state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View content = getChildAt(0);
            return dy > touchSlop && !content.canScrollVertically(-1) || dy < -touchSlop && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0 || state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                // A pull keeps its direction: moving back past the start only returns the content.
                pull = state == RefreshState.PullDownToRefresh ? Math.max(0, dy)
                        : state == RefreshState.PullUpToLoad ? Math.min(0, dy) : dy;
                getChildAt(0).setTranslationY(pull);
                if (pull != 0) {
                    setState(pull > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getChildAt(0).animate().translationY(0);
                if (pull >= triggerDistance) {
                    setState(RefreshState.Refreshing);
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onRefresh(this);
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    } else {
                        finishRefresh();
                    }
                } else if (pull <= -triggerDistance) {
                    setState(RefreshState.Loading);
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onLoadMore(this);
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    } else {
                        finishLoadMore();
                    }
                } else {
                    setState(RefreshState.None);
                }
                pull = 0;
                break;
        }
        return true;
    }

    /**
     * Listeners only ever see the five states of this stub's RefreshState, never
     * SmartRefreshLayout's in-between ones such as ReleaseToRefresh or RefreshFinish.
     */
    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState != newState) {
            state = newState;
            if (multiPurposeListener != null) {
                multiPurposeListener.onStateChanged(this, oldState, newState);
            }
        }
    }
}
