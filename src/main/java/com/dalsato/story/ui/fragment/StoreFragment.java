/*
 * Shows one store channel of books or comics as a list under a banner header, pages extra items
 * into its last section and logs what is seen. loadData sends either the channel-index request or
 * a recommend/free-time page request, and pageSize tells onResponse2 which one a reply answers: 0
 * rebuilds labelList, banner and no-data state, 2 appends to the main adapter's nested list
 * adapter. A skeleton placeholder covers the list while the first request is pending. Exposure
 * events are logged on banner page changes and whenever the outer list stops scrolling. initView
 * must run first, since it builds the header ViewHolder the skeleton and replies use.
 */
package com.dalsato.story.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.event.EmptyBeat;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.BookComicStoare;
import com.dalsato.story.model.OptionItem;
import com.dalsato.story.model.StoreChannelBean;
import com.dalsato.story.model.StoreMoreBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.PublicMainAdapter;
import com.dalsato.story.ui.bookadapter.PublicStoreSortAdapter;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.SkeletonView;
import com.dalsato.story.ui.view.banner.ConvenientBanner;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends BaseListFragment {
    /**
     * 1 selects the book endpoints and 2 the comic endpoints in loadData; 2 also gives a taller
     * banner and changes the label style that turns on paging.
     */
    public int contentType;
    /**
     * Static, so every StoreFragment shares the values written by the most recently built header
     * ViewHolder.
     */
    public static int bannerWidth;
    public static int bannerHeight;
    /**
     * Receives every scroll callback forwarded by exposureScrollListener, so it only hears events
     * after a reply with labels has installed that listener.
     */
    public RecyclerView.OnScrollListener externalScrollListener;
    /**
     * Replaced on each first-page reply; the previous one is removed first so idle events are not
     * reported twice.
     */
    private RecyclerView.OnScrollListener exposureScrollListener;
    private int channelId = 0;
    private int tabIndex;
    /**
     * Parsed from the last label's recommend_id and sent with every load-more request; 0 when
     * parsing fails.
     */
    private int recommendId = 0;
    private List<BaseLabelBean> labelList;
    private PublicMainAdapter mainAdapter;
    /**
     * Set by the ViewHolder constructor; createSkeletonView copies its height, so it must not run
     * before initView.
     */
    private ViewGroup.LayoutParams bannerLayoutParams;
    private ViewHolder viewHolder;
    /**
     * Latest parsed channel reply, read later by bannerPageListener to name the selected banner.
     */
    private BookComicStoare bookStoreData;
    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout storeLayout;
    @BindView(R.id.public_recycleview)
    SCRecyclerView storeRecyclerView;
    @BindView(R.id.public_linear)
    LinearLayout publicLinear;
    /**
     * Null until the posted skeleton task runs; onResponse2 calls delay(0) on it when a reply
     * arrives.
     */
    private SkeletonView.Builder skeletonBuilder;
    /**
     * Chooses the free-time endpoint and OptionItem parsing for load-more; set from the last
     * label's limit_free.
     */
    private boolean freeTimeMode = false;
    /**
     * Empty until the first reply; once a non-empty reply is stored, showSkeleton no longer shows
     * the placeholder on refresh.
     */
    private String responseJson = "";

    public StoreFragment(StoreChannelBean.ChannelBean channelBean) {
        this.contentType = channelBean.content_type;
        this.channelId = channelBean.channel_id;
    }

    public StoreFragment(StoreChannelBean.ChannelBean channelBean, int tabIndex) {
        this.tabIndex = tabIndex;
        this.contentType = channelBean.content_type;
        this.channelId = channelBean.channel_id;
    }

    /**
     * Used when the system recreates the fragment; contentType and channelId then come back
     * through onCreate.
     */
    public StoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.clearOnError = true;
        // The keys must match those in onSaveInstanceState; "productType" carries contentType.
        if (savedInstanceState != null) {
            this.contentType = savedInstanceState.getInt("productType");
            this.channelId = savedInstanceState.getInt("channel_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("productType", this.contentType);
        outState.putInt("channel_id", this.channelId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Prepares the outer list with paging off, adds the banner header and attaches an adapter that
     * shares labelList.
     */
    @Override
    public void initView() {
        // pageSize is used as a mode flag, not a count: 0 means the next reply is the channel
        // index, 2 means it is a load-more page.
        this.pageSize = 0;
        this.storeRecyclerView.setLoadingMoreEnabled(false);
        this.setupRecyclerView(this.storeRecyclerView, 1, 0);
        this.labelList = new ArrayList<>();
        // The header ViewHolder must be built here, before any reply, because it sizes the banner
        // and sets bannerLayoutParams.
        View header = LayoutInflater.from(activity).inflate(R.layout.head_book_store_item, null);
        viewHolder = new ViewHolder(header);
        storeRecyclerView.addHeaderView(header);
        // The adapter holds labelList itself, so onResponse2 changes that list in place and calls
        // notifyDataSetChanged instead of replacing it.
        mainAdapter = new PublicMainAdapter(labelList, contentType, activity, false);
        storeRecyclerView.setAdapter(mainAdapter, true);
    }

    @Override
    public void loadData() {
        // Fresh params on every call so keys from an earlier request do not carry over.
        requestParams = new ReaderParams(activity);
        String url;
        // Example: contentType 1 with freeTimeMode false requests /book/recommend; any contentType
        // other than 1 or 2 leaves the url empty.
        if (isLoadingMore) {
            switch (contentType) {
                case 1:
                    url = freeTimeMode ? "/book/free-time" : "/book/recommend";
                    break;
                case 2:
                    url = freeTimeMode ? "/comic/free-time" : "/comic/recommend";
                    break;
                default:
                    url = "";
            }
            requestParams.put("recommend_id", recommendId);
            requestParams.put("page_num", pageIndex);
            // Marks the coming reply as a load-more page for onResponse2.
            pageSize = 2;
            ApiClient.getInstance().sendRequest(activity, url, requestParams.build(), responseCallback);
        } else {
            // Only the first load or a refresh fetches the channel index; a plain call while
            // pageSize is 2 sends nothing.
            if (pageSize == 0 || isRefreshing) {
                showSkeleton();
                pageSize = 0;
                url = "/book/channel-index";
                requestParams.put("channel_id", channelId);
                ApiClient.getInstance().sendRequest(activity, url, requestParams.build(), responseCallback);
            }
        }
    }

    /**
     * Shows the placeholder only while no reply has been stored; posting defers the work until the
     * list view has been attached and can be measured.
     */
    public void showSkeleton() {
        if (TextUtils.isEmpty(responseJson)) {
            storeRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int[] lo = new int[2];
                    storeRecyclerView.getLocationInWindow(lo);
                    skeletonBuilder = SkeletonView.Builder.with(activity)
                            .realRootView(storeLayout).rootView(publicLinear).skeletonView(createSkeletonView()).show();
                    // onResponse2 calls delay(0) on this same builder when a reply arrives, so
                    // this 10000 value only applies while the request is pending.
                    skeletonBuilder.delay(10000);
                }
            });
        }
    }

    /**
     * Inflates the placeholder layout, sizes its banner to the real banner height and gives every
     * block a rounded translucent background (radius 8 for the banner, 6 for covers). The banner's
     * parent in that layout must be a ConstraintLayout for the cast to succeed.
     */
    private View createSkeletonView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.skeleton_fragment_search,
                storeLayout, false);
        SkeletonViewHolder skeletonViewHolder = new SkeletonViewHolder(view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                skeletonViewHolder.skeletonBanner.getLayoutParams();
        layoutParams.height = bannerLayoutParams.height;
        layoutParams.topMargin = ImageUtils.dpToPx(activity, 10.0F);
        skeletonViewHolder.skeletonBanner.setLayoutParams(layoutParams);
        skeletonViewHolder.skeletonBanner.setBackground(DrawableFactory.createRoundedWithColor(
                activity, 8, ContextCompat.getColor(activity, R.color.dark_transparent)));
        for (View view1 : skeletonViewHolder.viewByIds) {
            view1.setBackground(DrawableFactory.createRoundedWithColor(
                    activity, 6, ContextCompat.getColor(activity, R.color.dark_transparent)));
        }
        return view;
    }

    /**
     * 上报内嵌列表（PublicStoreSortAdapter）当前可见项中标签、书籍或漫画的曝光。
     */
    private void reportSortItemsExposure(RecyclerView recyclerView) {
        // Hidden lists, empty lists and lists not laid out linearly are skipped.
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (recyclerView.getChildCount() <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        // A position of -1 from either call means nothing is visible.
        if (last < first || first < 0) {
            return;
        }
        // Each visible position j indexes dataList, whose entry is itself a list, so every item in
        // that visible row's group is logged.
        for (int j = first; j <= last; j++) {
            if (llm.findViewByPosition(j) == null) {
                continue;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (!(adapter instanceof PublicStoreSortAdapter)) {
                continue;
            }
            PublicStoreSortAdapter sortAdapter = (PublicStoreSortAdapter) adapter;
            if (sortAdapter.dataList == null || sortAdapter.dataList.size() <= j) {
                continue;
            }
            List<BaseBookComic> bookComics = sortAdapter.dataList.get(j);
            if (bookComics == null || bookComics.isEmpty()) {
                continue;
            }
            for (int i = 0; i < bookComics.size(); i++) {
                BaseBookComic item = bookComics.get(i);
                if (item == null) {
                    continue;
                }
                // An item with no positive book_id and no positive comic_id is treated as a label
                // and logged by cat_id; book_id wins when both are positive. Example: book_id 0
                // and comic_id 15 log book_store_comic_show with comic_id 15.
                if (item.book_id <= 0 && item.comic_id <= 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cat_id", item.cat_id);
                    AnalyticsTracker.logEvent(activity, "book_store_label_show", params);
                } else if (item.book_id > 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("book_id", item.book_id);
                    AnalyticsTracker.logEvent(activity, "book_store_book_show", params);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("comic_id", item.comic_id);
                    AnalyticsTracker.logEvent(activity, "book_store_comic_show", params);
                }
            }
        }
    }

    /**
     * 上报外层列表可见行中顶部与底部内嵌 RecyclerView 的曝光。
     */
    private void reportVisibleNestedItems(RecyclerView recyclerView) {
        // Called on every idle scroll state, so items still on screen are logged again each time
        // the list settles.
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        if (last < first || first < 0) {
            return;
        }
        // Rows without the top or bottom nested list give null from findViewById, which
        // reportSortItemsExposure ignores; an exception is printed and ends the pass for the
        // remaining rows.
        try {
            for (int i = first; i <= last; i++) {
                View row = llm.findViewByPosition(i);
                if (row == null) {
                    continue;
                }
                RecyclerView top = row.findViewById(R.id.public_adapter_top_recyclerView);
                RecyclerView bottom = row.findViewById(R.id.public_adapter_bottom_recyclerView);
                reportSortItemsExposure(top);
                reportSortItemsExposure(bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both reply kinds, chosen by pageSize, and ends with one notifyDataSetChanged unless
     * an early return skips it.
     */
    @Override
    public void onResponse2(final String responseString) {
        // Stored before the empty check, so an empty reply leaves responseJson empty and the next
        // refresh shows the skeleton again.
        responseJson = responseString;
        if (skeletonBuilder != null) {
            skeletonBuilder.delay(0);
        }
        if (TextUtils.isEmpty(responseString)) {
            // No-data appears only on the first page with nothing loaded; an empty load-more reply
            // returns without changing the list.
            if (pageSize == 0 && labelList.isEmpty()) {
                viewHolder.noDataLayout.setVisibility(View.VISIBLE);
                storeRecyclerView.setLoadingMoreEnabled(false);
            }
            return;
        }
        // First page: labelList is rebuilt from scratch, so a refresh replaces earlier labels
        // rather than adding to them.
        if (pageSize == 0) {
            labelList.clear();
            boolean banner = true;
            bookStoreData = gson.fromJson(responseString, BookComicStoare.class);
            if (bookStoreData.getBanner() == null || bookStoreData.getBanner().isEmpty()) {
                viewHolder.mStoreBannerMale.setVisibility(View.GONE);
                banner = false;
            } else {
                viewHolder.mStoreBannerMale.setVisibility(View.VISIBLE);
                ConvenientBanner.setupPublicBanner(activity, 2, bookStoreData.getBanner(),
                        viewHolder.mStoreBannerMale, contentType);
                viewHolder.mStoreBannerMale.storeStatEnabled = true;
                viewHolder.mStoreBannerMale.setOnPageChangeListener(bannerPageListener);
                // The first banner's show event is logged directly here; later pages are logged by
                // bannerPageListener.
                if (null != bookStoreData) {
                    if (null != bookStoreData.getBanner() && bookStoreData.getBanner().size() > 0
                            && null != bookStoreData.getBanner().get(0)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("title", bookStoreData.getBanner().get(0).title);
                        params.put("id", bookStoreData.getBanner().get(0).id);
                        AnalyticsTracker.logEvent(activity, "book_store_banner_show", params);
                    }
                }
            }
            List<BaseLabelBean> newList = bookStoreData.getLabel();
            if (newList != null && !newList.isEmpty()) {
                labelList.addAll(newList);
                // The last label decides paging: style 7 for non-comic content or style 9 for
                // comics marks a paged list at the end. Example: contentType 2, last style 9 and
                // limit_free 3 set freeTimeMode true, so load-more calls /comic/free-time.
                if ((contentType != 2
                        && newList.get(newList.size() - 1).getStyle() == 7) ||
                        (contentType == 2
                                && newList.get(newList.size() - 1).getStyle() == 9)) {
                    freeTimeMode = newList.get(newList.size() - 1).getLimit_free() > 0;
                    storeRecyclerView.setLoadingMoreEnabled(true);
                    try {
                        // A null or non-numeric recommend_id falls back to 0.
                        recommendId = Integer.parseInt(newList.get(newList.size() - 1).getRecommend_id());
                    } catch (Exception e) {
                        recommendId = 0;
                    }
                } else {
                    if (storeRecyclerView.loadingListener != null) {
                        storeRecyclerView.loadingListener = null;
                    }
                    storeRecyclerView.setLoadingMoreEnabled(false);
                }
                storeRecyclerView.removeOnScrollListener(exposureScrollListener);
                // Logs exposure when scrolling stops and forwards every callback to
                // externalScrollListener, so outside code still hears this list's scrolling.
                exposureScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            reportVisibleNestedItems(recyclerView);
                        }
                        if (externalScrollListener != null) {
                            externalScrollListener.onScrollStateChanged(recyclerView, state);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (externalScrollListener != null) {
                            externalScrollListener.onScrolled(recyclerView, dx, dy);
                        }
                    }
                };
                storeRecyclerView.addOnScrollListener(exposureScrollListener);
                // Posted so an exposure pass also runs for the newly shown rows without waiting
                // for the user to scroll.
                storeRecyclerView.post(() -> reportVisibleItems());
            } else {
                storeRecyclerView.setLoadingMoreEnabled(false);
            }
            // Neither banner nor labels: the header shows the no-data layout instead.
            if (!banner && labelList.isEmpty()) {
                if (skeletonBuilder != null) {
                    skeletonBuilder.delay(0);
                }
                viewHolder.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.noDataLayout.setVisibility(View.GONE);
                // A banner with no labels keeps the header visible but leaves paging off.
                if (labelList.isEmpty()) {
                    storeRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        } else if (pageSize == 2) {
            // Without the nested list adapter there is nowhere to append items, so paging stops.
            if (mainAdapter.listAdapter == null) {
                storeRecyclerView.setLoadingMoreEnabled(false);
                mainAdapter.notifyDataSetChanged();
                return;
            }
            if (freeTimeMode) {
                OptionItem optionItem = ApiClient.getGson().fromJson(responseString, OptionItem.class);
                appendOptionItems(optionItem);
            } else {
                StoreMoreBean storeMoreData = gson.fromJson(responseString, StoreMoreBean.class);
                if (storeMoreData == null || storeMoreData.list == null) {
                    // selectedPosition is set to the last label's index whenever paging ends;
                    // appendOptionItems does the same.
                    mainAdapter.selectedPosition = labelList.size() - 1;
                    storeRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    appendOptionItems(storeMoreData.list);
                }
            }
        }
        // Nothing loaded means nothing to page, so the loading state is stopped.
        if (labelList.isEmpty()) {
            storeRecyclerView.stopLoading();
        }
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Logs a banner show event for each selected page, but only while the activity is resumed and,
     * in the main activity, while the discover tab is selected. Example: page 2 of 3 banners logs
     * the third banner's title and id.
     */
    private final ViewPager.OnPageChangeListener bannerPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            if (activity instanceof BaseActivity) {
                if (!((BaseActivity) activity).isResumed) {
                    return;
                }
            }
            if (activity instanceof DalsatoMainActivity) {
                if (!((DalsatoMainActivity) activity).isDiscoverTabSelected()) {
                    return;
                }
            }
            if (i >= 0 && null != bookStoreData) {
                if (null != bookStoreData.getBanner() && bookStoreData.getBanner().size() > i) {
                    Map<String, Object> params = new HashMap<>();
                    if (null != bookStoreData.getBanner().get(i)) {
                        params.put("title", bookStoreData.getBanner().get(i).title);
                        params.put("id", bookStoreData.getBanner().get(i).id);
                    }
                    // When the banner entry at i is null, the event is still logged with empty
                    // params.
                    AnalyticsTracker.logEvent(activity, "book_store_banner_show", params);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private void reportVisibleItems() {
        reportVisibleNestedItems(storeRecyclerView);
    }

    /**
     * Ends the loading state and redraws after a failed request; any exception thrown here is
     * ignored.
     */
    @Override
    public void onError2(String responseString) {
        try {
            storeRecyclerView.stopLoading();
            mainAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Delivered on the main thread; resetting pageSize to 0 makes loadData fetch the channel index
     * again unless a load-more is in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EmptyBeat emptyBeat) {
        pageSize = 0;
        pageIndex = 1;
        loadData();
    }

    /**
     * pageIndex takes the server's current_page, which loadData sends as page_num. Items are added
     * only while current_page is within total_page, and paging stops once it reaches total_page.
     * Example: current_page 3 of total_page 3 appends the items, then disables load-more.
     */
    private void appendOptionItems(OptionItem optionItem) {
        if (optionItem == null || optionItem.list == null || optionItem.list.isEmpty()) {
            mainAdapter.selectedPosition = labelList.size() - 1;
            storeRecyclerView.setLoadingMoreEnabled(false);
            return;
        }
        pageIndex = optionItem.current_page;
        if (pageIndex <= optionItem.total_page) {
            mainAdapter.listAdapter.data.addAll(optionItem.list);
        }
        if (optionItem.current_page >= optionItem.total_page) {
            mainAdapter.selectedPosition = labelList.size() - 1;
            storeRecyclerView.setLoadingMoreEnabled(false);
        }
    }

    /**
     * Refreshes the activity reference, reattaches the adapter and reloads, but only while an
     * activity exists and the view is not destroyed.
     */
    public void onActivityReady() {
        activity = getActivity();
        if (activity != null && !isDestroyedView) {
            storeLayout.setBackgroundColor(ThemeColors.getCardColor(activity));
            storeRecyclerView.setAdapter(mainAdapter, true);
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_recycleview;
    }

    /**
     * Inner class, so it reads the fragment's activity and contentType and writes
     * bannerLayoutParams and the static banner sizes.
     */
    public class ViewHolder {
        @BindView(R.id.store_banner_male)
        ConvenientBanner mStoreBannerMale;
        @BindView(R.id.fragment_option_noresult)
        LinearLayout noDataLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            ViewGroup.LayoutParams layoutParams = noDataLayout.getLayoutParams();
            // The no-result layout spans the full screen width.
            layoutParams.width = ScreenUtils.getInstance(activity).getScreenWidth();
            noDataLayout.setLayoutParams(layoutParams);
            BaseActivity.adjustImageSize(activity, (ImageView) view.findViewById(R.id.fragment_option_noresult_img));
            bannerWidth = mStoreBannerMale.getMeasuredWidth();
            bannerHeight = mStoreBannerMale.getMeasuredHeight();
            bannerLayoutParams = mStoreBannerMale.getLayoutParams();
            // The banner spans the screen width minus 20dp, and its height follows with integer
            // division. Example: 1080px wide at 3x density gives 1020px, so comics get 1020*35/69
            // = 517px and other content gets 1020*25/69 = 369px.
            int bannerRealWidth = ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 20.0F);
            if (contentType == 2) {
                bannerLayoutParams.height = bannerRealWidth * 35 / 69;
            } else {
                bannerLayoutParams.height = bannerRealWidth * 25 / 69;
            }
            mStoreBannerMale.setLayoutParams(bannerLayoutParams);
        }
    }

    /**
     * Holds the placeholder banner and cover views for createSkeletonView to restyle.
     */
    class SkeletonViewHolder {
        @BindView(R.id.skeleton_search_banner)
        View skeletonBanner;

        @BindViews({
                R.id.skeleton_search_cover1, R.id.skeleton_search_cover2, R.id.skeleton_search_cover3,
                R.id.skeleton_search_cover11, R.id.skeleton_search_cover22, R.id.skeleton_search_cover33,
                R.id.skeleton_search_cover111, R.id.skeleton_search_cover222, R.id.skeleton_search_cover333
        })
        List<View> viewByIds;

        public SkeletonViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
