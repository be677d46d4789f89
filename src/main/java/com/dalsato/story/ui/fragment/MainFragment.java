/*
 * Builds a tabbed top-level page in one of two modes chosen by pageType: with 1 it builds one
 * ShelfFragment per configured product type in initView, and with 2 it requests a channel list in
 * loadData, parses it in onResponse2 and builds one StoreFragment per channel. Both modes fill
 * channelNames and fragments, bind them through a TabFragmentAdapter to viewPager and
 * smartTabLayout, and track the selected tab in currentPosition, which the page listener updates
 * and the click handlers read. Besides the tabs, it runs a bottom floating pop with a
 * once-per-second countdown Runnable and a task-coin badge loaded from "/task/coins". Vertical
 * scrolls in store channel lists are forwarded to the hosting DalsatoMainActivity to show or hide
 * its last-read tip.
 */
package com.dalsato.story.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.EmptyTrigger;
import com.dalsato.story.event.FlagEvent;
import com.dalsato.story.model.PopDialogBean;
import com.dalsato.story.model.ProductTypeList;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.model.StoreChannelBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ChannelRequest;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.popdialog.PopDialogHelper;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoSearchActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.dialog.ShelfEditMorePop;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.GuideView;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.TabFragmentAdapter;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.smart.SmartTabLayout;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MainFragment extends BaseListFragment {

    /**
     * Page mode: 1 is the shelf, 2 is the store; every branch in this class tests these two
     * values, and 0 (the no-argument constructor's default) matches neither.
     */
    public int pageType;

    @BindView(R.id.fragment_public_main_layout)
    LinearLayout layout;
    @BindView(R.id.fragment_public_main_store_top)
    RelativeLayout topLayout;

    @BindView(R.id.public_main_top_select_layout)
    RelativeLayout topSelectLayout;
    @BindView(R.id.public_main_top_select_shelf_layout)
    LinearLayout topShelfLayout;
    @BindView(R.id.public_main_top_select_tab)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.fragment_pubic_main_ViewPager)
    ViewPager viewPager;
    @BindView(R.id.fragment_option_noresult)//书城无结果界面
            LinearLayout noResultLayout;
    @BindView(R.id.fragment_option_noresult_try)
    TextView noResultTry;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResultText;
    /**
     * Index of the selected tab, shared by the page listener, the click handlers, the edit pop and
     * refreshTheme; it must be reset whenever the adapter is replaced.
     */
    public int currentPosition;
    @BindView(R.id.public_main_top_select_search_layout)
    LinearLayout topSelectSearchLayout;
    @BindView(R.id.public_main_top_select_search)
    RelativeLayout tabSearchLayout;
    @BindView(R.id.public_main_top_select_store_line)
    View public_main_top_select_store_line;
    @BindView(R.id.public_main_top_select_welfare)
    public RelativeLayout publicMainTopSelectWelfare;
    @BindView(R.id.public_main_top_select_welfare_image)
    public ImageView publicMainTopSelectWelfareImageView;
    @BindView(R.id.public_main_top_select_welfare_gif_view_stub)
    public ViewStub publicMainTopSelectWelfareViewStub;

    /** 福利顶部钩子 */
    public GifImageView welfareGifView;
    private int tabCount;

    /** 书架页面 */
    @BindView(R.id.fragment_shelf_sett)
    TextView fragment_shelf_sett;//编辑
    @BindView(R.id.fragment_shelf_set)
    ImageView fragment_shelf_set;//更多
    @BindView(R.id.fragment_shelf_his)
    ImageView fragment_shelf_his;//搜索
    @BindView(R.id.fragment_shelf_welfare)
    ImageView fragment_shelf_welfare;

    // 底部浮窗
    @BindView(R.id.bottom_floating_dialog_close)
    View floatingDialogCloseView;
    @BindView(R.id.bottom_floating_dialog_image)
    RoundImageView floatingDialogImageView;
    @BindView(R.id.dialog_new_activity_count_down_time)
    TextView floatingDialogCountDownTv;
    /**
     * Becomes true the first time showFloatingDialog displays data; hiding the views does not
     * change it.
     */
    private boolean floatingDialogShown = false;// 是否显示浮窗
    private long floatingDialogEndTime = 0;// 浮窗结束时间，单位秒
    private int pageOffset = 0;

    public int getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public RoundImageView getFloatingDialogImageView() {
        return floatingDialogImageView;
    }

    /**
     * 更新数据和view
     * @param dialogData 浮窗数据
     */
    public void showFloatingDialog(final PublicIntent dialogData) {
        // Null data means there is no pop to show, so the three views are hidden when bound and
        // nothing is logged.
        if (null == dialogData) {
            if (null != floatingDialogImageView) {
                floatingDialogImageView.setVisibility(View.GONE);
                floatingDialogCloseView.setVisibility(View.GONE);
                floatingDialogCountDownTv.setVisibility(View.GONE);
            }
            return;
        }

        // The click handlers below use these views, so without them the method stops before any
        // state changes.
        if (null == floatingDialogImageView || null == floatingDialogCloseView) return;
        floatingDialogShown = true;
        floatingDialogImageView.setVisibility(View.VISIBLE);
        floatingDialogCloseView.setVisibility(View.VISIBLE);

        // Loads the image at 60dp by 60dp, converted to pixels for the current screen density.
        ImageLoader.loadImageWithSize(activity, dialogData.getImage(),
                floatingDialogImageView, ImageUtils.dpToPx(activity, 60F),
                ImageUtils.dpToPx(activity, 60F));
        // Tapping the image opens the pop's target and logs a click tagged "library" in shelf mode
        // or "discover" otherwise, plus the pop id when the data is a PopDialogBean.
        floatingDialogImageView.setOnClickListener(v -> {
            dialogData.intentBannerTo(activity);

            Map<String, Object> map = new HashMap<>();
            if (pageType == 1) {
                map.put("type", "library");
            } else {
                map.put("type", "discover");
            }
            if (dialogData instanceof PopDialogBean) {
                PopDialogBean dialog = (PopDialogBean) dialogData;
                map.put("id", dialog.pop_info_id);
            }
            AnalyticsTracker.logEvent2(activity, "floating_pop_dialog_click", map);
        });
        // Closing hides all three views and removes the pop through PopDialogHelper, so it is not
        // shown again from the helper's list.
        floatingDialogCloseView.setOnClickListener(v -> {
            floatingDialogImageView.setVisibility(View.GONE);
            floatingDialogCloseView.setVisibility(View.GONE);
            floatingDialogCountDownTv.setVisibility(View.GONE);
            PopDialogHelper.removeTypeTwoDialog((PopDialogBean) dialogData);
        });

        // The countdown decides for itself whether the timer text is visible, based on
        // new_user_end_time.
        startCountDown(dialogData);

        // Builds the same type and id map as the click handler, this time for the show event.
        Map<String, Object> map = new HashMap<>();
        if (pageType == 1) {
            map.put("type", "library");
        } else {
            map.put("type", "discover");
        }
        if (dialogData instanceof PopDialogBean) {
            PopDialogBean dialog = (PopDialogBean) dialogData;
            map.put("id", dialog.pop_info_id);
        }
        AnalyticsTracker.logEvent2(activity, "floating_pop_dialog_show", map);
    }

    public boolean isFloatingDialogShown() {
        return floatingDialogShown;
    }

    /**
     * Starts or stops the countdown for the given pop; a non-positive end time cancels any pending
     * tick and hides the timer text.
     */
    private void startCountDown(PublicIntent dialogData) {
        if (dialogData.new_user_end_time <= 0) {
            floatingDialogCountDownTv.removeCallbacks(countDownTask);
            floatingDialogCountDownTv.setVisibility(View.GONE);
            return;
        }
        floatingDialogCountDownTv.setVisibility(View.VISIBLE);
        // End time is in seconds since the epoch, matching the seconds value the tick computes
        // from System.currentTimeMillis().
        floatingDialogEndTime = dialogData.new_user_end_time;
        // Kept so that the tick can remove the same pop from PopDialogHelper when time runs out.
        pendingIntent = dialogData;
        // Runs one tick right away so the text is filled in without waiting a second.
        countDownTask.run();
        // The immediate tick may already have posted itself, and an earlier call may have left a
        // chain running; removing all callbacks and posting once leaves exactly one chain pending.
        floatingDialogCountDownTv.removeCallbacks(countDownTask);
        floatingDialogCountDownTv.postDelayed(countDownTask, 1000);
    }
    private PublicIntent pendingIntent;
    /**
     * Each tick redraws the remaining time and posts itself again one second later until the time
     * reaches zero.
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Once the fragment is detached the tick returns without reposting, which ends the
            // chain.
            if (!isAdded() || getContext() == null) {
                return;
            }
            long NOW = System.currentTimeMillis() / 1000;
            long lastTimeSeconds = floatingDialogEndTime - NOW;
            // A past end time is clamped to zero, so the text reads 00:00:00 and the expiry branch
            // runs.
            if (lastTimeSeconds < 0) {
                lastTimeSeconds = 0;
            }

            // Splits the seconds into hours, minutes and seconds; for example 3725 s gives h = 1,
            // m = (3725 - 3600) / 60 = 2, s = 3725 - 3600 - 120 = 5, shown as "01:02:05".
            int h = (int) (lastTimeSeconds / 60 / 60);
            int m = (int) ((lastTimeSeconds - h * 60 * 60) / 60);
            int s = (int) ((lastTimeSeconds - h * 60 * 60 - m * 60));
            floatingDialogCountDownTv.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s));

            // 倒计时结束
            if (h <= 0 && m <= 0 && s <= 0) {
                // At expiry the whole pop is hidden and no further tick is posted.
                floatingDialogCountDownTv.setVisibility(View.GONE);
                floatingDialogImageView.setVisibility(View.GONE);
                floatingDialogCloseView.setVisibility(View.GONE);
                if (pendingIntent instanceof PopDialogBean) PopDialogHelper.removeTypeTwoDialog((PopDialogBean) pendingIntent);
            } else {
                floatingDialogCountDownTv.postDelayed(this, 1000);
            }
        }
    };

    // 书城列表滑动监听，按滑动方向通知主页面
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Scroll distances at or below the system touch slop are ignored, so small jitter does not
        // toggle the tip.
        private final int touchSlop = ViewConfiguration.get(DalsatoApplication.instance).getScaledTouchSlop();
        private int scrollDirection = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops, the tip is toggled according to scrollDirection, which is then
            // reset to 0.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (scrollDirection == 1) {
                    ((DalsatoMainActivity) activity).hideLastReadTip();
                } else if (scrollDirection == -1) {
                    ((DalsatoMainActivity) activity).showLastReadTip();
                }
                scrollDirection = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only scroll steps larger than the touch slop count; a positive dy hides the tip when
            // lastReadTipState is 2, and a negative dy shows it when the state is 0 or 1.
            if (Math.abs(dy) > touchSlop) {
                // The cast assumes the host is a DalsatoMainActivity; store mode reaches this
                // listener only through each StoreFragment's externalScrollListener.
                DalsatoMainActivity mainActivity = (DalsatoMainActivity) activity;
                if (dy > 0) {
                    if (mainActivity.lastReadTipState == 2) {
                        mainActivity.hideLastReadTip();
                    }
                } else if (mainActivity.lastReadTipState == 0) {
                    mainActivity.showLastReadTip();
                } else if (mainActivity.lastReadTipState == 1) {
                    mainActivity.showLastReadTip();
                }
            }
        }
    };

    /**
     * Child pages, index-aligned with channelNames and with the tabs; both lists are cleared and
     * rebuilt together on every rebuild.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    private final List<String> channelNames = new ArrayList<>();// 当前频道
    /**
     * Last parsed channel response; the store search click reads it to get the content type of the
     * selected channel.
     */
    private StoreChannelBean storeChannel;// 获取频道信息的接口的结果

    public MainFragment() {
    }

    /**
     * Sets the page mode; after recreation through the no-argument constructor, onCreate restores
     * it from the saved state.
     */
    public MainFragment(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores pageType only when the saved value is non-zero, and only then restores
        // statusBarHeight when a non-zero NotchHeight was saved.
        if (savedInstanceState != null) {// 被销毁后恢复
            if (savedInstanceState.getInt("pageType", 0) != 0) {
                pageType = savedInstanceState.getInt("pageType", 0);
                int NotchHeight = savedInstanceState.getInt("NotchHeight", 0);
                if (NotchHeight != 0) {
                    statusBarHeight = NotchHeight;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the mode and the status bar height so a recreated instance builds the same layout.
        outState.putInt("pageType", pageType);
        outState.putInt("NotchHeight", statusBarHeight);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        // Header height and search row visibility depend on pageType, so this runs first.
        updateTopLayoutHeight();
        // Store mode only prepares the header and the no-result view here; its tabs are built
        // later, when the channel response arrives.
        if (pageType == 2){//书城
            LinearLayout.LayoutParams tabSearchLayoutLayoutParams = (LinearLayout.LayoutParams) tabSearchLayout.getLayoutParams();
            tabSearchLayoutLayoutParams.rightMargin = ImageUtils.dpToPx(activity, 10F);
            tabSearchLayout.setLayoutParams(tabSearchLayoutLayoutParams);
            publicMainTopSelectWelfareImageView.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so the GIF view is inflated on first use and
            // made visible again on later calls.
            if (welfareGifView == null) {
                welfareGifView = (GifImageView) publicMainTopSelectWelfareViewStub.inflate();
            } else {
                welfareGifView.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams topSelectLayoutLayoutParams = (RelativeLayout.LayoutParams) topSelectLayout.getLayoutParams();
            topSelectLayoutLayoutParams.bottomMargin = 0;
            topSelectLayout.setLayoutParams(topSelectLayoutLayoutParams);
            tabSearchLayout.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(activity, 20F), ThemeColors.getSearchBackgroundColor(activity)));
            noResultTry.setVisibility(View.VISIBLE);
            noResultTry.setText(ResourceUtils.getString(activity, R.string.app_try));
            noResultTry.setBackground(DrawableFactory.createRoundedStrokeColor(activity, ImageUtils.dpToPx(activity, 20F), 1, ContextCompat.getColor(activity, R.color.main_color)));
            // Other host activities are skipped, since toggleLastReadTip exists only on
            // DalsatoMainActivity.
            if (activity instanceof DalsatoMainActivity){
                ((DalsatoMainActivity)activity).toggleLastReadTip();
            }
        }else if (pageType == 1){//书架
            // Leaves room on the right of the tab strip for the shelf header buttons.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smartTabLayout.getLayoutParams();
            params.rightMargin = ImageUtils.dpToPx(activity, 115F);
            public_main_top_select_store_line.setVisibility(View.GONE);
            public_main_top_select_store_line.setVisibility(View.GONE);
            // Shelf tabs are built locally from the configured product types, with no network
            // request.
            setupTabs();
            tabCount = fragments.size();

            TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), channelNames, fragments);
            viewPager.setAdapter(adapter);
            smartTabLayout.setViewPager(viewPager);
            // Every shelf page stays alive offscreen, unlike store mode, which caps this at 3.
            viewPager.setOffscreenPageLimit(fragments.size());

            // Tab 0 starts styled as selected, as the new adapter shows it.
            currentPosition = 0;
            // The page listener is added only after this and fires on changes, so tab 0 gets its
            // selected style here by hand.
            for (int i = 0; i < fragments.size(); i++) {
                TextView tabText = (TextView) smartTabLayout.getTabAt(i).findViewById(R.id.item_tab_layout_text);
                if (i == 0) {
                    tabText.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                    tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);
                    tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tabText.setTextColor(ThemeColors.getPrimaryTextColor(activity));
                }
            }
        }

        addPageListener();
    }

    /**
     * viewpager滑动监听
     */
    private void addPageListener() {
        // Restyles the tab strip on every selection and then does mode-specific work for the new
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old tab is reset before currentPosition is overwritten; reversing these
                // steps would lose the index of the tab to reset.
                updateTabStyle(currentPosition, true);
                updateTabStyle(position, false);
                currentPosition = position;
                if (pageType == 1) {
                    // In shelf mode an EmptyTrigger is posted and the newly selected shelf reloads
                    // its data.
                    EventBus.getDefault().post(new EmptyTrigger());
                    ((ShelfFragment) fragments.get(position)).loadData();
                }else{
                    // 上报书城频道浏览情况
                    if (position < channelNames.size()) {
                        // The bounds check keeps the channel-view log from reading past
                        // channelNames if the lists and the pager disagree.
                        String channelName = channelNames.get(position);
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", channelName);
                        AnalyticsTracker.logEvent2(activity, "book_store_channel_show", map);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 书架添加tab
     */
    private void setupTabs() {
        topShelfLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated call from adding duplicate tabs.
        channelNames.clear();
        fragments.clear();
        int DalsatoSex1 = AppConfig.getProductTypes(activity).size();
        // The flag is read once and then cleared in preferences, so only the shelves built in this
        // call receive the stored value, and all of them receive the same value.
        String isFirstRecommend = PrefsUtils.getString(activity, "isFirstRecommend", "");
        if (!TextUtils.isEmpty(isFirstRecommend)) {
            PrefsUtils.putString(activity, "isFirstRecommend", "");
        }
        // With more than one product type, applyProductTypes calls isBook and isComic to add a
        // novel tab and a comic tab; otherwise a single tab uses the first configured product
        // type.
        if (DalsatoSex1 > 1) {
            AppConfig.applyProductTypes(activity, new ProductTypeList() {
                @Override
                public void isBook() {
                    channelNames.add(ResourceUtils.getString(activity, R.string.noverfragment_xiaoshuo));
                    // Each shelf gets the shared header views, so the edit, more, search and
                    // welfare buttons are the same across shelf tabs.
                    fragments.add(new ShelfFragment(1, fragment_shelf_sett, fragment_shelf_set, fragment_shelf_his,
                            fragment_shelf_welfare, isFirstRecommend));
                }

                @Override
                public void isComic() {
                    channelNames.add(ResourceUtils.getString(activity, R.string.noverfragment_manhua));
                    fragments.add(new ShelfFragment(2, fragment_shelf_sett, fragment_shelf_set, fragment_shelf_his,
                            fragment_shelf_welfare, isFirstRecommend));
                }
            });
        } else {
            channelNames.add(ResourceUtils.getString(activity, R.string.activity_main1));
            Integer integer = AppConfig.getProductTypes(activity).get(0);
            fragments.add(new ShelfFragment(integer.intValue(), fragment_shelf_sett, fragment_shelf_set, fragment_shelf_his,
                    fragment_shelf_welfare, isFirstRecommend));
        }
    }
    @OnClick({R.id.fragment_shelf_sett, R.id.fragment_shelf_set, R.id.fragment_shelf_his, R.id.fragment_shelf_welfare,
            R.id.public_main_top_select_search, R.id.public_main_top_select_welfare,R.id.fragment_option_noresult_try,
            R.id.discover_task_coin_tips_tv
    })
    public void onClick(View v) {
        // Clicks are handled by mode first and then by view id; an id not listed for the current
        // mode does nothing.
        if (pageType == 1) {
            switch (v.getId()) {
                case R.id.fragment_shelf_his: {//搜索
                    Intent intent = new Intent();
                    // The search screen gets the product type of the selected shelf when any shelf
                    // exists.
                    if (!fragments.isEmpty()) {
                        intent.putExtra("productType", ((ShelfFragment) fragments.get(currentPosition)).productType);
                    }
                    intent.setClass(activity, DalsatoSearchActivity.class);
                    startActivity(intent);
                    AnalyticsTracker.logEvent3(activity, "library_search_click");

                    Map<String, Object> searchMap = new HashMap<>();
                    searchMap.put("source", "library_top_click");
                    AnalyticsTracker.logEvent2(activity, "search_page_show", searchMap);
                    break;
                }
                case R.id.fragment_shelf_set:
                    ShelfFragment shelfFragment = (ShelfFragment) fragments.get(currentPosition);
                    // The second argument is true for every tab except the first.
                    ShelfEditMorePop shelfEditMorePop = new ShelfEditMorePop(shelfFragment, currentPosition != 0, activity,new RangeChangeListener() {
                        @Override
                        public void onRangeInserted(int positionStart, int itemCount, Object payload) {//编辑
                            // Picks the product type by tab index, which relies on the tab order
                            // matching the order of AppConfig's product type list.
                            int integer = AppConfig.getProductTypes(activity).get(currentPosition);
                            shelfFragment.adapter.selectItem(null, 0, integer);
                            AnalyticsTracker.logEvent3(activity, "library_edit_click");
                        }

                        @Override
                        public void onRangeRemoved(int positionStart, int itemCount, Object payload) {
                        }
                    });
                    shelfEditMorePop.showDropDownWithGravity(fragment_shelf_set);//弹窗展示位置
                    AnalyticsTracker.logEvent3(activity, "library_more_click");
                    break;

                // Leaves edit mode on the selected shelf only.
                case R.id.fragment_shelf_sett:
                    //退出编辑模式
                    ((ShelfFragment) fragments.get(currentPosition)).exitEditMode();
                    break;
                case R.id.fragment_shelf_welfare:
                    // Posts FlagEvent(true) for the welfare page, followed by a click event and a
                    // page-show event tagged with the shelf header as the source.
                    EventBus.getDefault().post(new FlagEvent(true));
                    AnalyticsTracker.logEvent3(activity, "library_welfare_click");

                    Map<String, Object> map = new HashMap<>();
                    map.put("source", "library_top_click");
                    AnalyticsTracker.logEvent2(activity, "welfare_page_show", map);
                    break;
            }
        } else if (pageType == 2) {//点击书城
            switch (v.getId()) {
                // Retry repeats the full store load, including the channel request and the coin
                // request.
                case R.id.fragment_option_noresult_try://无结果-重试
                    loadData();
                    break;
                case R.id.public_main_top_select_search://搜索
                    Intent it = new Intent();
                    // The content type is passed only when a channel list has been parsed and is
                    // not empty.
                    if (storeChannel != null && storeChannel.list != null
                            && !storeChannel.list.isEmpty()) {
                        it.putExtra("productType", storeChannel.list.get(currentPosition).content_type);
                    }
                    it.setClass(activity, DalsatoSearchActivity.class);
                    startActivity(it);

                    AnalyticsTracker.logEvent3(activity, "book_store_search_click");
                    AnalyticsTracker.logEvent3(activity, "library_search_click");
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("source", "book_store_top_click");
                    AnalyticsTracker.logEvent2(activity, "search_page_show", map1);

                    break;
                case R.id.public_main_top_select_welfare://福利页
                    EventBus.getDefault().post(new FlagEvent(true));
                    AnalyticsTracker.logEvent3(activity, "book_store_welfare_click");

                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("source", "book_store_top_click");
                    AnalyticsTracker.logEvent2(activity, "welfare_page_show", map2);
                    break;

                // 发现页福利入口
                case R.id.discover_task_coin_tips_tv:
                    // The discover coin badge posts the same welfare event as the header buttons,
                    // logged with its own source.
                    EventBus.getDefault().post(new FlagEvent(true));

                    AnalyticsTracker.logEvent3(activity, "discover_welfare_click");
                    Map<String, Object> discover_welfare_map = new HashMap<>();
                    discover_welfare_map.put("source", "discover_top_click");
                    AnalyticsTracker.logEvent2(activity, "welfare_page_show", discover_welfare_map);
                    break;

            }
        }
    }

    @Override
    public void loadData() {
        // Only store mode loads from the network; shelf pages are filled by their own fragments.
        if (pageType != 2) return;
        // 获取频道信息，获取完就执行到onChannelResponse()
        ChannelRequest.getInstance().request(this.activity, pageSize != 0,
                "storeChannel", this::onChannelResponse);

        if (pageType == 2){
            loadTaskCoins();
        }
    }

    /**
     * Marks that a response has arrived by setting pageSize to 1, so later loadData calls pass
     * true as the request's second argument, then hands the raw text to the inherited
     * responseCallback.
     */
    private void onChannelResponse(String s) {
        pageSize = 1;
        responseCallback.onResponse(s);
    }

    @Override
    public void onResponse2(String response) {
        // Store mode only; shelf mode has no response to parse here.
        if (pageType != 2) return;

        // An empty response shows the no-result view and leaves the current tabs untouched.
        if (!TextUtils.isEmpty(response)) {
            noResultLayout.setVisibility(View.GONE);
            storeChannel = ApiClient.getGson().fromJson(response, StoreChannelBean.class);
            // A body that parses to no channels also shows the no-result view, but the guide is
            // still marked as shown below.
            if (storeChannel == null || storeChannel.list == null || storeChannel.list.isEmpty()) {
                noResultLayout.setVisibility(View.VISIBLE);
            } else {
                // Replaces all tabs on each successful response, so old StoreFragments are dropped
                // together with their names.
                channelNames.clear();
                fragments.clear();
                int i = 0;
                for (StoreChannelBean.ChannelBean channel : storeChannel.list) {
                    channelNames.add(channel.channel_name);
                    // Channel indices start at 1: the pre-increment gives the first channel 1, the
                    // second 2, and so on.
                    StoreFragment fragment = new StoreFragment(channel, ++i);
                    // Each store list forwards its scroll callbacks to the shared scrollListener,
                    // so every channel drives the same last-read tip logic.
                    fragment.externalScrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            if (scrollListener != null) {
                                scrollListener.onScrollStateChanged(recyclerView, newState);
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            if (scrollListener != null) {
                                scrollListener.onScrolled(recyclerView, dx, dy);
                            }
                        }
                    };
                    fragments.add(fragment);
                }

                tabCount = fragments.size();

                TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), channelNames, fragments);
                viewPager.setAdapter(adapter);
                smartTabLayout.setViewPager(viewPager);
                // Keeps at most 3 pages offscreen; for example, 5 channels give a limit of 3, and
                // 2 channels give 2.
                viewPager.setOffscreenPageLimit(Math.min(tabCount, 3));

                // The new adapter starts on tab 0, so the index is reset and tab 0 is styled by
                // hand, since no page change fires for it.
                currentPosition = 0;
                updateTabStyle(0, false);
            }

            // Runs for any non-empty response, whether or not it contained channels.
            markGuideShown();
        } else {//response为空，显示无结果界面
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标记教学引导界面已显示
     */
    public void markGuideShown() {
        // Stores false under "GuideView" in the application-wide preferences.
        PrefsUtils.putBoolean(DalsatoApplication.instance, "GuideView", false);
    }

    /**
     * Shows a circular guide around the welfare button with the given view below it, dismissed by
     * a click.
     */
    private void showGuide(View target) {
        int[] location = new int[2];
        publicMainTopSelectWelfare.getLocationInWindow(location);
        // Returns without a guide when the button's left edge sits more than 1000 px from the
        // window's left in window coordinates.
        if (location[0] > 1000) {
            return;
        }
        // The guide is shifted horizontally by the button's measured width.
        int toolbarHeight = publicMainTopSelectWelfare.getMeasuredWidth();
        GuideView.Builder
                .newInstance(activity)
                .setTargetView(publicMainTopSelectWelfare)
                .setCustomGuideView(target)
                .setDirection(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(ContextCompat.getColor(activity, R.color.shadow))
                .setDismissOnClick(true)
                .setOffset(toolbarHeight, 0)
                .build()
                .show();
    }

    /**
     * Shelf mode has no coin badge, so the refresh only runs in store mode.
     */
    public void refreshTaskCoins() {
        if (pageType == 2) {// 福利任务金币展示
            loadTaskCoins();
        }
    }

    public void loadTaskCoins() {
        ReaderParams params = new ReaderParams(activity);
        // Requests the number of coins available from tasks; the result only drives the badge.
        ApiClient.getInstance().sendRequest(activity, "/task/coins", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A body that cannot be parsed, or that lacks "coins", leaves 0, which hides the
                // badge.
                int coins_count = 0;
                try {
                    JSONObject object = new JSONObject(response);
                    coins_count = object.optInt("coins", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                taskCoins = coins_count;
                updateCoinTips();
            }

            @Override
            public void onErrorResponse(String error) {
                // On error only a log line is written, so the badge keeps whatever it last showed.
                Log.i("MainFragment", error);
            }
        });
    }

    // 福利任务金币数
    private int taskCoins = 0;
    @BindView(R.id.discover_task_coin_tips_tv)
    TextView discoverTaskCoinsTipsTv;
    /**
     * Shows "+N" for a positive coin count and hides the badge otherwise; the background is picked
     * from the night-mode flag on every call, so refreshTheme can reuse this method.
     */
    private void updateCoinTips() {
        if (taskCoins > 0) {
            discoverTaskCoinsTipsTv.setVisibility(View.VISIBLE);
            discoverTaskCoinsTipsTv.setText("+" + taskCoins);
        } else {
            discoverTaskCoinsTipsTv.setVisibility(View.GONE);
        }
        boolean isNight = ThemeUtils.isNightMode(getContext());
        if (isNight) {
            discoverTaskCoinsTipsTv.setBackgroundResource(R.drawable.task_coins_tips_bg_dark);
        } else {
            discoverTaskCoinsTipsTv.setBackgroundResource(R.drawable.task_coins_tips_bg_light);
        }
    }

    /**
     * 换肤
     */
    public void refreshTheme() {
        // Takes the activity again from getActivity(), so colors are resolved against the current
        // host.
        activity = getActivity();
        layout.setBackgroundColor(ThemeColors.getCardColor(activity));
        noResultLayout.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
        noResultTry.setBackground(DrawableFactory.createRoundedStrokeColor(activity, ImageUtils.dpToPx(activity, 20F), 1, ContextCompat.getColor(activity, R.color.main_color)));

        // Tab colors follow currentPosition: the selected tab gets the main color and the others
        // get the primary text color; tabs without the text view are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            TextView tabText = (TextView) smartTabLayout.getTabAt(i).findViewById(R.id.item_tab_layout_text);
            if (tabText == null) continue;
            if (i == currentPosition) {
                tabText.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
            } else {
                tabText.setTextColor(ThemeColors.getPrimaryTextColor(activity));
            }
        }

        // Header tints are applied inside the per-fragment loop, so with no tabs built the header
        // keeps its old colors; each child page is then asked to refresh for the new theme.
        for (Fragment fragment : fragments) {
            switch (pageType) {
                case 1:
                    fragment_shelf_sett.setTextColor(ThemeColors.getPrimaryTextColor(activity));
                    ThemeColors.setTint(fragment_shelf_set, ThemeColors.getPrimaryTextColor(activity));
                    ThemeColors.setTint(fragment_shelf_his, ThemeColors.getPrimaryTextColor(activity));
                    if (fragment instanceof ShelfFragment) {
                        ((ShelfFragment) fragment).refreshTheme();
                    }
                    break;
                case 2:
                    tabSearchLayout.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(activity, 20F), ThemeColors.getSearchBackgroundColor(activity)));
                    public_main_top_select_store_line.setBackgroundColor(ThemeColors.getLineColor(activity));
                    if (fragment instanceof StoreFragment) {
                        ((StoreFragment) fragment).onActivityReady();
                    }
                    break;
            }
        }
        // Recomputes the badge so its background matches the new theme.
        updateCoinTips();
    }

    // 切换tab选中样式
    private void updateTabStyle(int position, boolean toDefault) {
        // With toDefault true the tab goes back to normal weight and the primary text color; with
        // false it becomes bold and uses the main color.
        TextView tabText = (TextView) smartTabLayout.getTabAt(position).findViewById(R.id.item_tab_layout_text);
        if (tabText == null) return;
        if (toDefault) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 16F, getResources().getDisplayMetrics()));
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabText.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        } else {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 18F, getResources().getDisplayMetrics()));
            tabText.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Sizes the header as a fixed base plus the status bar height: 50dp without the search row, or
     * 90dp in store mode where the row is shown; for example, at density 2.0 with a 48 px status
     * bar, store mode gives 180 + 48 = 228 px.
     */
    private void updateTopLayoutHeight() {
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        int topHeight;
        if (pageType != 2) {
            topSelectSearchLayout.setVisibility(View.GONE);
            topHeight = ImageUtils.dpToPx(activity, 50F);
        } else {
            topSelectSearchLayout.setVisibility(View.VISIBLE);
            topHeight = ImageUtils.dpToPx(activity, 90F);
        }
        params.height = topHeight + ImmersionBar.getStatusBarHeight(activity);
        topLayout.setLayoutParams(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_public_main;
    }
}
