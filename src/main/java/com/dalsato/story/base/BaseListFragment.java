/*
 * Base for paged list fragments: once the view exists it builds the request params, network client
 * and Gson, then runs initView and loadData. A SCRecyclerView attached through setupRecyclerView
 * drives paging through loadingListener, which resets pageIndex to 1 on refresh or advances it on
 * load-more before calling loadData. responseCallback passes each reply to onResponse2 or
 * onError2, ends the active indicator and, after a refresh, can post a delayed EventBus event.
 * Adapter item events arrive through itemListener and go to the overridable click hooks.
 */
package com.dalsato.story.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalsato.story.R;
import com.dalsato.story.event.ViewHolderInfo;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public abstract class BaseListFragment<T> extends Fragment implements BaseView {
    protected SCRecyclerView recyclerView;
    protected ReaderParams requestParams;
    protected Gson gson;
    /**
     * One-based page number kept by the paging callbacks; onViewCreated and refresh set it back to
     * 1.
     */
    protected int pageIndex = 1;
    protected MyContentLinearLayoutManager layoutManager;
    /**
     * When true, a failed request also calls onResponse2 with an empty string before onError2.
     */
    protected boolean clearOnError = false;
    protected int pageSize;
    public boolean isViewCreated;
    /**
     * True between onDestroyView and the next onViewCreated, so subclasses can check it before
     * touching views from late callbacks.
     */
    protected boolean isDestroyedView = false;
    public FragmentActivity activity;
    protected long lastUpdateTime;
    protected boolean isRefreshing;
    protected boolean isLoadingMore;
    protected boolean isEventBusRegistered;
    protected String title;
    protected String cacheKey;
    protected int statusBarHeight;
    protected ApiClient networkClient;
    protected RangeChangeListener<T> itemListener;
    protected ApiClient.ResponseCallback responseCallback;
    protected SCRecyclerView.LoadingListener loadingListener;

    public BaseListFragment() {
        // onRangeInserted goes to onItemClick2 and onRangeRemoved to onItemLongClick, with
        // position, parent position and item passed unchanged.
        itemListener = new RangeChangeListener<T>() {
            @Override
            public void onRangeInserted(int position, int parentPosition, T item) {
                BaseListFragment.this.onItemClick2(position, parentPosition, item);
            }

            @Override
            public void onRangeRemoved(int position, int parentPosition, T item) {
                BaseListFragment.this.onItemLongClick(position, parentPosition, item);
            }
        };
        this.responseCallback = new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String result) {
                BaseListFragment.this.onResponse2(result);
                if (isRefreshing && recyclerView != null) {
                    recyclerView.refreshComplete();
                    // With notifyOnRefresh set on the list, a ViewHolderInfo carrying its
                    // eventTag, false and 0 is posted on the default EventBus, delayed by 180
                    // through TipUtils.postDelayedTask.
                    if (recyclerView.notifyOnRefresh) {
                        TipUtils.postDelayedTask(180, new TipUtils.TaskCallback() {
                            @Override
                            public void handle() {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ViewHolderInfo(recyclerView.eventTag, false, 0));
                            }
                        });
                    }

                    isRefreshing = false;
                } else if (isLoadingMore && recyclerView != null) {
                    recyclerView.loadMoreComplete();
                    isLoadingMore = false;
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if (clearOnError) {
                    BaseListFragment.this.onResponse2("");
                }
                // A failed load-more gives back its page so the next attempt requests it again.
                if (isLoadingMore && pageIndex > 1) {
                    // This must run before onError2, whose default clears isLoadingMore. For
                    // example, a failed load of page 3 sets pageIndex back to 2, and the next
                    // onLoadMore asks for page 3 again; page 1 is never decremented.
                    pageIndex--;
                }

                // With the default onError2 the flags are already cleared afterwards, so the
                // handling below runs only when an override leaves them set.
                BaseListFragment.this.onError2(error);
                if (isRefreshing && recyclerView != null) {
                    recyclerView.refreshComplete();
                    if (recyclerView.notifyOnRefresh) {
                        TipUtils.postDelayedTask(180, new TipUtils.TaskCallback() {
                            @Override
                            public void handle() {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ViewHolderInfo(recyclerView.eventTag, false, 0));
                            }
                        });
                    }

                    isRefreshing = false;
                } else if (isLoadingMore && recyclerView != null) {
                    recyclerView.loadMoreComplete();
                    isLoadingMore = false;
                }

            }
        };
        this.loadingListener = new SCRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                pageIndex = 1;
                BaseListFragment.this.loadData();
            }

            @Override
            public void onLoadMore() {
                ++pageIndex;
                isLoadingMore = true;
                BaseListFragment.this.loadData();
            }
        };
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void onError2(String error) {
        // Ends whichever indicator is active and clears its flag; responseCallback calls this
        // before its own completion checks.
        if (this.isRefreshing && this.recyclerView != null) {
            this.recyclerView.refreshComplete();
            this.isRefreshing = false;
        } else if (this.isLoadingMore && this.recyclerView != null) {
            this.recyclerView.loadMoreComplete();
            this.isLoadingMore = false;
        }

    }

    protected void setupRecyclerView(SCRecyclerView widget, int popType, int gridNum) {
        recyclerView = widget;
        if (gridNum == 0) {
            // The linear manager is kept in layoutManager for subclasses. A grid manager is not
            // stored, so layoutManager stays as it was when gridNum is nonzero.
            layoutManager = new MyContentLinearLayoutManager(this.activity);
            layoutManager.setOrientation(popType);
            widget.setLayoutManager(this.layoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, gridNum);
            gridLayoutManager.setOrientation(popType);
            widget.setLayoutManager(gridLayoutManager);
        }

        widget.setLoadingListener(this.loadingListener);
    }

    protected void onItemClick2(int position, int parentPosition, T item) {
    }

    protected void onItemLongClick(int position, int parentPosition, T item) {
    }

    public void stopLoading() {
        if (recyclerView != null) {
            recyclerView.stopLoading();
        }

    }

    @Override
    public void loadData() {
    }

    @Override
    public void share() {
        if (this.requestParams != null) {
            // The reply uses the same responseCallback as paging, so it reaches onResponse2 or
            // onError2 and can end a refresh still marked in progress.
            networkClient.sendRequest(this.activity, "/novel/share-novel", this.requestParams.build(), this.responseCallback);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // From now on setUserVisibleHint forwards changes to onUserVisibleChanged; earlier calls
        // are not forwarded.
        this.isViewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Everything here is rebuilt each time the view is created, and pageIndex restarts at
            // 1 so the first loadData asks for the first page. A Throwable at any step is printed
            // and skips the steps after it, including loadData.
            isDestroyedView = false;
            activity = this.getActivity();
            statusBarHeight = AppConfig.getStatusBarHeight(activity);
            requestParams = new ReaderParams(activity);
            this.networkClient = ApiClient.getInstance();
            gson = ApiClient.getGson();
            pageIndex = 1;
            if (this.isEventBusRegistered && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }

            this.initView();
            BaseActivity.adjustImageSize(activity, (ImageView)view.findViewById(R.id.fragment_option_noresult_img));
            this.loadData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already set isViewCreated by this point, so this call reaches
        // onUserVisibleChanged(true) before super runs.
        this.setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isViewCreated) {
            this.onUserVisibleChanged(isVisibleToUser);
        }

    }

    /**
     * Called only once the view has been created.
     */
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroyedView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestParams != null) {
            requestParams.release();
        }

        // The isRegistered check skips unregistering a fragment that never registered.
        if (isEventBusRegistered && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

    }
}
