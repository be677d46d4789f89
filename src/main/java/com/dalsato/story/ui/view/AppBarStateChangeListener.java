/*
 * Turns AppBarLayout offset updates into three states and reports only transitions. onOffsetUpdate
 * runs on every offset change. onStateChanged runs once per change of state, because the stored
 * state is compared before it is overwritten.
 */
package com.dalsato.story.ui.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 监听AppBarLayout的展开与折叠的状态
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "AppBarStateChangeListen";

    /**
     * Starts as IDLE, so the first in-between offset fires no callback.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        onOffsetUpdate(appBarLayout);
        // Offset 0 is fully expanded, an absolute offset at or past getTotalScrollRange is
        // collapsed, and anything between is IDLE. With a range of 300, -300 collapses and -150 is
        // IDLE.
        if (i == 0) {
            if (state != State.EXPANDED) {
                //展开状态
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                //折叠状态
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                //中间状态
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public enum State {
        EXPANDED, //展开
        COLLAPSED, //折叠
        IDLE //中间状态
    }

    public abstract void onOffsetUpdate(AppBarLayout appBarLayout);

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
