package com.dalsato.story.ui.view.screcyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.comiclookview.SComicRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List with a pull-down refresh header, header views and a load-more footer. The adapter given to
 * setAdapter is wrapped: adapter position 0 is the refresh header, the header views follow, then
 * the data rows, and the footer comes last. Data positions handed to the wrapped adapter are its
 * own.
 */
public class SCRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = TYPE_REFRESH + 1;
    private static final int TYPE_HEADER = TYPE_REFRESH + 2;

    /** Receives pull-down refreshes and load-more requests. Setting it to null stops both. */
    public LoadingListener loadingListener;
    /** Read by list owners after a refresh ends: when true they post a ViewHolderInfo for eventTag. */
    public boolean notifyOnRefresh;
    public int eventTag;

    private final List<View> headerViews = new ArrayList<>();
    private final FrameLayout refreshHeader;
    private final FrameLayout footerView;
    private final int refreshHeight;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private SComicRecyclerView.ScrollViewListener scrollViewListener;

    public SCRecyclerView(Context context) {
        this(context, null);
    }

    public SCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = ImageUtils.dpToPx(context, 60);
        refreshHeader = newIndicator(context);
        footerView = newIndicator(context);
    }

    /** A spinner row; it starts 0 high, as a hidden row still takes its height in the list. */
    private FrameLayout newIndicator(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        int size = refreshHeight / 2;
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return layout;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setScrollViewListener(SComicRecyclerView.ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** Disabling also hides a footer that is still showing. */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreComplete();
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    public void setAdapter(Adapter adapter, boolean loadingMoreEnabled) {
        setAdapter(adapter);
        setLoadingMoreEnabled(loadingMoreEnabled);
    }

    public void refreshComplete() {
        refreshing = false;
        setHeight(refreshHeader, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setHeight(footerView, 0);
    }

    public void stopLoading() {
        refreshComplete();
        loadMoreComplete();
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * A downward drag at the top grows the refresh header by half the finger's travel. Released
     * past 60dp it refreshes (when a listener is set), otherwise it folds away.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int height = refreshHeader.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY == -1 ? 0 : e.getRawY() - lastY;
                lastY = e.getRawY();
                LayoutManager layoutManager = getLayoutManager();
                if (pullRefreshEnabled && !refreshing && layoutManager != null && layoutManager.canScrollVertically()
                        && isOnTop() && (dy > 0 || height > 0)) {
                    setHeight(refreshHeader, Math.max(0, (int) (height + dy / 2)));
                    if (height > 0) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && height > 0) {
                    if (height >= refreshHeight && loadingListener != null) {
                        refreshing = true;
                        setHeight(refreshHeader, refreshHeight);
                        loadingListener.onRefresh();
                    } else {
                        setHeight(refreshHeader, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * True while the top of the list is in view: the refresh header, or the row after it, is the
     * first child and not scrolled off.
     */
    private boolean isOnTop() {
        View first = getChildAt(0);
        return first != null && getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop();
    }

    /**
     * When scrolling stops with the footer in view on a list longer than the screen, the footer
     * shows and onLoadMore is called once until loadMoreComplete.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore || refreshing
                || !(layoutManager instanceof LinearLayoutManager) || layoutManager.getChildCount() == 0) {
            return;
        }
        // The last data row counts, since a footer 0 high is never "visible".
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (last >= layoutManager.getItemCount() - 2 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadingMore = true;
            setHeight(footerView, refreshHeight);
            loadingListener.onLoadMore();
        }
    }

    /**
     * The scroll listener gets the first visible adapter position (0 while the top is in view),
     * dy, the last visible position before the footer, and dx.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollViewListener != null && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            scrollViewListener.onScrollChanged(isOnTop() ? 0 : layoutManager.findFirstVisibleItemPosition(), dy,
                    Math.min(layoutManager.findLastVisibleItemPosition(), layoutManager.getItemCount() - 2), dx);
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + offset(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + offset(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + offset(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + offset(), to + offset());
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int offset() {
            return 1 + headerViews.size();
        }

        private boolean isData(int position) {
            return position >= offset() && position < offset() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < offset()) {
                return TYPE_HEADER + position - 1;
            }
            return isData(position) ? adapter.getItemViewType(position - offset()) : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = viewType == TYPE_REFRESH ? refreshHeader : viewType == TYPE_FOOTER ? footerView
                    : viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size() ? headerViews.get(viewType - TYPE_HEADER) : null;
            if (view == null) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isData(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isData(position)) {
                adapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        /** Grid rows give the refresh header, header views and footer the whole width. */
        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(recyclerView);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isData(position) ? 1 : gridLayoutManager.getSpanCount();
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.unregisterAdapterDataObserver(observer);
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
