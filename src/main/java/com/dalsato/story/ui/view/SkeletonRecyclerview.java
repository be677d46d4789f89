/*
 * Shows a placeholder adapter in an SCRecyclerView while content loads, then swaps in the real
 * adapter and runs a callback. Configuration goes through SkeletonRecyclerviewBuilder, where
 * create() must come first because every other builder method writes into the skeleton it makes.
 * recyclerView, itemLayout and count must be set before show(), which reads them. The swap happens
 * in the handler, and it reads adapter and isNoMore when it runs, so values set after scheduling
 * still apply.
 */
package com.dalsato.story.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.bookadapter.ResourceCountAdapter;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class SkeletonRecyclerview extends FrameLayout {
    private final Context context;
    /**
     * The real adapter that the handler installs; the placeholder adapter is never stored here.
     */
    private RecyclerView.Adapter adapter;
    /**
     * 占位子的布局
     */
    private int itemLayout;
    /**
     * 占位子条目的数量
     */
    private int count;
    /**
     * recyclerview
     */
    private SCRecyclerView recyclerView;
    /**
     * recyclerview的状态
     */
    private boolean isNoMore;
    private View placeholderView;
    /**
     * Built with the constructor that takes no looper, so messages are handled on the looper of
     * the thread that creates this view.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The delayed path swaps in the real adapter, shows the placeholder view again and
            // runs the callback. loadAdapter runs the same callback at once for a delay of 0.
            recyclerView.setAdapter(adapter, isNoMore);
            if (placeholderView != null) {
                placeholderView.setVisibility(VISIBLE);
            }
            if (placeholderView != null) {
                placeholderView.setVisibility(VISIBLE);
            }
            if (loadedCallback != null) {
                loadedCallback.run();
            }
            return false;
        }
    });
    private boolean suppressLayout = false;
    /**
     * Runs from the handler after each swap, so it must be set before loadAdapter or showDelayed
     * to take part.
     */
    private Runnable loadedCallback;

    /**
     * 设置回调
     *
     * @param run
     */
    public void setRunnable(Runnable run) {
        this.loadedCallback = run;
    }

    private void showSkeleton() {

        // Hidden while the placeholder rows are showing; the handler makes it visible again.
        if (placeholderView != null) {
            placeholderView.setVisibility(GONE);
        }
        ResourceCountAdapter adapter = new ResourceCountAdapter(context, itemLayout, count);
        recyclerView.setAdapter(adapter);
        // Layout suppression is applied only when the builder enabled it. It is skipped, not
        // retried, if the recycler is in the middle of a layout pass.
        if (!recyclerView.isComputingLayout()) {
            if (suppressLayout) {
                recyclerView.suppressLayout(true);
            }
        }
    }

    /**
     * Uses its own itemLayout and count arguments rather than the fields. It neither hides the
     * placeholder view nor suppresses layout.
     */
    public void setup(SCRecyclerView recyclerview, int itemLayout, int count, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.recyclerView = recyclerview;
        recyclerview.setAdapter(new ResourceCountAdapter(context, itemLayout, count));
    }

    public SkeletonRecyclerview(Context context) {
        super(context);
        this.context = context;
    }

    public void setIsNoMore(boolean more) {
        this.isNoMore = more;
    }

    public void loadAdapter(int delay, boolean isNoMore) {
        this.isNoMore = isNoMore;
        if (delay == 0) {
            // dispatchMessage runs the callback on the calling thread, so a zero delay swaps the
            // adapter before this method returns.
            handler.dispatchMessage(handler.obtainMessage(1));
        } else {
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }

    private void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    private void setitemView(int itemView) {
        this.itemLayout = itemView;
    }

    private void setRecycler(SCRecyclerView recycler) {
        this.recyclerView = recycler;
    }

    private void setsuppressLayout(boolean suppressLayout) {
        this.suppressLayout = suppressLayout;
    }

    public static class SkeletonRecyclerviewBuilder {
        public SkeletonRecyclerview skeleton;

        public SkeletonRecyclerviewBuilder create() {
            // Uses the application instance as context; each create() replaces the skeleton the
            // builder holds.
            skeleton = new SkeletonRecyclerview(DalsatoApplication.instance);
            return this;
        }

        public SkeletonRecyclerviewBuilder recyclerView(SCRecyclerView recyclerview) {
            skeleton.setRecycler(recyclerview);
            return this;
        }

        public SkeletonRecyclerviewBuilder itemLayout(int itemView) {
            skeleton.setitemView(itemView);
            return this;
        }

        public SkeletonRecyclerviewBuilder count(int count) {
            skeleton.setCount(count);
            return this;
        }

        public SkeletonRecyclerviewBuilder adapter(RecyclerView.Adapter adapter) {
            skeleton.setAdapter(adapter);
            return this;
        }

        public SkeletonRecyclerviewBuilder show() {
            skeleton.showSkeleton();
            return this;
        }

        public SkeletonRecyclerview build() {
            return skeleton;
        }

        public SkeletonRecyclerviewBuilder showDelayed(int delay) {
            // Always passes false for isNoMore.
            skeleton.loadAdapter(delay, false);
            return this;
        }

        public SkeletonRecyclerviewBuilder placeholder(View temhide) {
            skeleton.setTemView(temhide);
            return this;
        }

        public SkeletonRecyclerviewBuilder suppressLayout(boolean suppressLayout) {
            skeleton.setsuppressLayout(suppressLayout);
            return this;
        }
    }

    private void setTemView(View temHide) {
        this.placeholderView = temHide;
    }

    private void setCount(int count) {
        this.count = count;
    }
}
