/*
 * Runs the welfare task-center screen: a list whose header holds the sign calendar, sign button,
 * balance texts and an ad banner, followed by task panels and a recommendation panel. loadData
 * sends three requests in parallel (task center, free recommendations, ad check). Each callback
 * records its flag and payload, and whichever callback completes the set calls refreshViews.
 * refreshViews rebuilds the banner and recommendation label first, then hands the task data to
 * onResponse2, which appends the label as an extra panel. Visible task items are reported to
 * analytics after each layout and whenever scrolling stops. Scrolling also fades the toolbar in, a
 * floating pop-up with an optional countdown can be shown, and the sign button either shows an
 * interstitial ad or sends the sign request, which reloads the page on success.
 */
package com.dalsato.story.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.dalsato.story.R;
import com.dalsato.story.ads.AdsHelper;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.event.ViewHolderInfo;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.PopDialogBean;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.model.TaskCenter;
import com.dalsato.story.model.TaskSignInfo;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.popdialog.PopDialogHelper;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.ad.ExtraAdBean;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.TaskCenterAdapter;
import com.dalsato.story.ui.bookadapter.TaskCenterOutAdapter;
import com.dalsato.story.ui.bookadapter.TaskSignAdapter;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.dialog.TaskCenterSignDialogFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.banner.ConvenientBanner;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TaskCenterFragment extends BaseListFragment<Object> {

    /**
     * Static, so the value is shared by every instance of this fragment and outlives any single
     * instance within the process.
     */
    private static int savedPosition = 0;
    @BindView(R.id.activity_task_center_toolbar_back_layout)
    View backView;
    @BindView(R.id.activity_task_center_toolbar_title)
    TextView title;
    @BindView(R.id.activity_task_center_toolbar_back_img)
    ImageView backImg;
    @BindView(R.id.activity_task_center_layout)
    FrameLayout layout;
    @BindView(R.id.activity_task_center_toolbar_layout)
    FrameLayout toolbarLayout;
    @BindView(R.id.activity_task_center_listView)
    SCRecyclerView listView;

    @BindView(R.id.bottom_floating_dialog_image)
    RoundImageView floatingDialogImageView;
    @BindView(R.id.bottom_floating_dialog_close)
    View floatingDialogCloseView;
    @BindView(R.id.dialog_new_activity_count_down_time)
    TextView floatingDialogCountDownTv;

    SparseArray viewCache = new SparseArray(0);
    private ViewHolder headerHolder;// 头部
    private TaskSignAdapter dayAdapter;// 签到日期适配
    private TaskCenterOutAdapter outAdapter;// 外部适配
    // 数据----------------------------start
    private final List<TaskCenter.TaskCenter2> taskItems = new ArrayList<>();// 外列表
    private final List<TaskCenter.Sign_calendar> signCalendar = new ArrayList<>();// 签到日历
    /**
     * Single object shared with dayAdapter through the one-element list built in initView;
     * onResponse2 fills its fields in place, so notifyDataSetChanged is enough to show new
     * calendar data.
     */
    private TaskSignInfo signInfoBean = new TaskSignInfo();// 签到具体信息
    private TaskCenter.Sign_info signInfo;// 签到信息
    private List<BaseLabelBean> labelList;// 标签
    /**
     * True once scrollY has reached scrollThreshold and the toolbar shows solid theme colours;
     * updateToolbarAlpha uses it to restyle only when crossing the threshold, and onThemeChanged
     * uses it to decide whether to repaint.
     */
    private boolean toolbarOpaque = false;// toolbar是否固定
    private int scrollThreshold; // toolbar滑动距离闲置值
    /**
     * Set when a pop-up is shown and not reset when the close button or the countdown hides it, so
     * it tells whether one has been shown, not whether one is visible now.
     */
    private boolean floatingDialogShown;
    private PublicIntent floatingIntent;
    /**
     * Deadline in seconds since the epoch, compared with System.currentTimeMillis() / 1000 in
     * countDownRunnable.
     */
    private long countDownEndTime = 0;
    // 数据----------------------------end
    private boolean centerResponseReceived = false;// 任务中心是否接收到响应
    private boolean centerSuccess = false;// 任务中心是否接收到成功的响应
    private String centerResponse = null;// 任务中心的响应结果
    private boolean adResponseReceived = false;// 任务中心的广告是否接收到响应
    private boolean adSuccess = false;// 任务中心广告是否接收到成功的响应
    private String adResponse = null;// 任务中心广告的响应结果
    private boolean recommendResponseReceived = false;// 推荐是否接收到响应
    private boolean recommendSuccess = false;// 推荐是否接收到成功的响应
    private String recommendResponse = null;// 推荐的响应结果

    /**
     * Reports exposures only when scrolling comes to rest, so items flicked past mid-scroll are
     * not logged.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 停止滚动时上报可视区域
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleOutLists(recyclerView);
            }
        }
    };

    @Override
    public int getLayoutId() {
        // Sets the inherited flag as a side effect of supplying the layout;
        // refresh(IndexFlagEvent) only receives events while the fragment is registered with
        // EventBus.
        isEventBusRegistered = true;
        return R.layout.activity_task_center;
    }

    @Override
    public void initView() {
        backView.setVisibility(View.GONE);
        // The page has no pagination; all of its content comes from one round of the three
        // requests in loadData.
        listView.setLoadingMoreEnabled(false);
        setupRecyclerView(listView, 1, 0);
        title.setText(ResourceUtils.getString(activity, R.string.MineNewFragment_fuli));// 福利
        // Scroll distance over which updateToolbarAlpha fades the toolbar from transparent to
        // opaque.
        scrollThreshold = ImageUtils.dpToPx(activity, 100);// 滑动100距离监听
        // 重置toolbar高度
        ViewGroup.LayoutParams lp = toolbarLayout.getLayoutParams();
        // Height covers the status bar plus a 40 dp bar, so the title row sits below the status
        // bar area.
        lp.height = AppConfig.getStatusBarHeight(activity) + ImageUtils.dpToPx(activity, 40);
        toolbarLayout.setLayoutParams(lp);
        // 任务中心头部
        View v = LayoutInflater.from(getContext()).inflate(R.layout.head_task_center_list, null);
        headerHolder = new ViewHolder(v);
        if (AppConfig.isUnitSwitchEnabled()) {
            headerHolder.head_task_center_money_img.setImageResource(R.mipmap.task3);
        } else {
            headerHolder.head_task_center_money_img.setImageResource(R.mipmap.icon_currency);
        }
        // 重置签到框高度
        ViewGroup.LayoutParams lps = headerHolder.activity_taskcenter_sign.getLayoutParams();
        // Keeps the sign button at a 315 : 47.5 width-to-height ratio against the screen width
        // minus 60 dp. For example, on a 1080 px screen where 60 dp is 180 px, 900 × 47.5 / 315 =
        // 135.7, which is truncated to 135 px.
        lps.height = (int) ((ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 60)) * 47.5 / 315);
        headerHolder.activity_taskcenter_sign.setLayoutParams(lps);
        List<TaskSignInfo> list = new ArrayList<>();
        // The grid adapter gets exactly one item, the shared signInfoBean, which onResponse2 later
        // fills with sign info and calendar.
        list.add(signInfoBean);// 为了一个item
        dayAdapter = new TaskSignAdapter(activity, list);
        headerHolder.activity_taskcenter_days.setAdapter(dayAdapter);
        // Added as a list header, so it scrolls with the task panels instead of staying fixed.
        listView.addHeaderView(v);// 加入头部
        outAdapter = new TaskCenterOutAdapter(taskItems, activity);// 外部适配
        listView.setAdapter(outAdapter);

        // Register scroll listener
        listView.removeOnScrollListener(scrollListener);
        // The removal just before makes this registration idempotent: if initView runs again, the
        // listener is not attached twice, which would double every exposure report.
        listView.addOnScrollListener(scrollListener);

        // Paints taskCenterHeadList with the card colour and a shadow; onThemeChanged reapplies it
        // when the card colour changes.
        ShadowDrawable.setShadowDrawable(headerHolder.taskCenterHeadList, ThemeColors.getCardColor(activity),
                ImageUtils.dpToPx(activity, 10), ContextCompat.getColor(activity, R.color.gray_9_alpha_20), 1,
                0, 0);// 设置阴影
        // This second listener drives the toolbar fade and is set through setOnScrollListener,
        // separately from the exposure listener added above.
        bindScrollListener();
    }

    /**
     * Logs welfare_item_show for each visible item of one inner task list, plus
     * welfare_ad_task_show for items whose skip_type is 56. Adapter positions index straight into
     * the adapter's data, so positions past the end of data are skipped rather than failing.
     * Returns early when the list is hidden, empty or not linear.
     */
    private void reportVisibleWelfareItems(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) return;
        if (recyclerView.getChildCount() <= 0) return;
        RecyclerView.LayoutManager layoutManagerBase = recyclerView.getLayoutManager();
        if (!(layoutManagerBase instanceof LinearLayoutManager)) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) layoutManagerBase;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
        // visible, which this check turns into an early return.
        if (last < first || first < 0) return;
        for (int i = first; i <= last; i++) {
            View v = layoutManager.findViewByPosition(i);
            if (v != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Lists whose adapter is not a TaskCenterAdapter are skipped; the cast below
                // relies on data holding Taskcenter items.
                if (!(adapter instanceof TaskCenterAdapter)) continue;
                TaskCenterAdapter taskCenterAdapter = (TaskCenterAdapter) adapter;
                if (taskCenterAdapter.data == null || taskCenterAdapter.data.size() <= i) {
                    continue;
                }
                TaskCenter.TaskCenter2.Taskcenter item = (TaskCenter.TaskCenter2.Taskcenter) taskCenterAdapter.data.get(i);

                if (item != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("task_label", item.getTask_label());
                    AnalyticsTracker.logEvent2(activity, "welfare_item_show", params);

                    // ad_task_time 上报（仅 skip_type 56）
                    if (item.skip_type == 56) {
                        Map<String, Object> p2 = new HashMap<>();
                        int adTaskTime = -1;
                        try {
                            // optInt yields 0 when the key is absent, so -1 survives only when
                            // skip_content is null or not valid JSON, and then the event is logged
                            // without ad_task_time.
                            adTaskTime = new JSONObject(item.getSkip_content()).optInt("ad_task_time");
                        } catch (Exception ignored) {
                        }
                        if (adTaskTime >= 0) {
                            p2.put("ad_task_time", String.valueOf(adTaskTime));
                        }
                        AnalyticsTracker.logEvent2(activity, "welfare_ad_task_show", p2);
                    }
                }
            }
        }
    }

    /**
     * Walks the visible rows of the outer list, finds each row's inner task list by id and reports
     * that list's visible items. Rows without such a list are skipped. The first exception ends
     * the walk, so later rows go unreported for that pass.
     */
    private void reportVisibleOutLists(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManagerBase = recyclerView.getLayoutManager();
        if (!(layoutManagerBase instanceof LinearLayoutManager)) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) layoutManagerBase;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (last < first || first < 0) return;
        for (int i = first; i <= last; i++) {
            try {
                View itemView = layoutManager.findViewByPosition(i);
                if (itemView == null) continue;
                RecyclerView inner = itemView.findViewById(R.id.item_list_taskcenter_out_list);
                if (inner == null) continue;
                reportVisibleWelfareItems(inner);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    /**
     * Writes the static field, so every instance sees the new value.
     */
    public void setSavedPosition(int savedPosition) {
        TaskCenterFragment.savedPosition = savedPosition;
    }

    /**
     * With a null intent, hides the image, close button and countdown. Otherwise, if the views are
     * bound, it shows a 60 dp image and binds the click and close actions to this intent. It then
     * starts or stops the countdown and logs floating_pop_dialog_show, adding the pop id when the
     * intent is a PopDialogBean.
     */
    public void showFloatingDialog(final PublicIntent intent) {
        if (intent == null) {
            if (floatingDialogImageView != null) {
                floatingDialogImageView.setVisibility(View.GONE);
                floatingDialogCloseView.setVisibility(View.GONE);
                floatingDialogCountDownTv.setVisibility(View.GONE);
            }
            return;
        }

        if (floatingDialogImageView == null || floatingDialogCloseView == null) {
            return;
        }
        floatingDialogShown = true;
        floatingDialogImageView.setVisibility(View.VISIBLE);
        floatingDialogCloseView.setVisibility(View.VISIBLE);
        ImageLoader.loadImageWithSize(activity, intent.getImage(), floatingDialogImageView,
                ImageUtils.dpToPx(activity, 60), ImageUtils.dpToPx(activity, 60));
        // The lambdas capture this intent, so showing again with another intent replaces both
        // actions.
        floatingDialogImageView.setOnClickListener(v -> onFloatingImageClick(intent, v));
        floatingDialogCloseView.setOnClickListener(v -> onFloatingCloseClick(intent, v));
        startCountDown(intent);

        // 自动上报一次浮窗展示
        {
            java.util.Map<String, Object> m = new java.util.HashMap<>();
            m.put("type", "welfare");
            if (intent instanceof com.dalsato.story.model.PopDialogBean) {
                m.put("id", ((com.dalsato.story.model.PopDialogBean) intent).pop_info_id);
            }
            AnalyticsTracker.logEvent2(activity, "floating_pop_dialog_show", m);
        }
    }

    /**
     * Opens the intent's target, then logs the click with the same payload shape as the show
     * event.
     */
    private void onFloatingImageClick(PublicIntent intent, View v) {
        intent.intentBannerTo(activity);
        {
            java.util.Map<String, Object> m = new java.util.HashMap<>();
            m.put("type", "welfare");
            if (intent instanceof com.dalsato.story.model.PopDialogBean) {
                m.put("id", ((com.dalsato.story.model.PopDialogBean) intent).pop_info_id);
            }
            AnalyticsTracker.logEvent2(activity, "floating_pop_dialog_click", m);
        }
    }

    /**
     * Hides all three pop-up views and, for a PopDialogBean, removes it through
     * PopDialogHelper.removeTypeTwoDialog, as the countdown does when it expires.
     */
    private void onFloatingCloseClick(PublicIntent intent, View v) {
        floatingDialogImageView.setVisibility(View.GONE);
        floatingDialogCloseView.setVisibility(View.GONE);
        floatingDialogCountDownTv.setVisibility(View.GONE);
        if (intent instanceof PopDialogBean) {
            PopDialogHelper.removeTypeTwoDialog((PopDialogBean) intent);
        }

    }


    public boolean isFloatingDialogShown() {
        return floatingDialogShown;
    }

    private void startCountDown(PublicIntent intent) {
        // A positive new_user_end_time means the pop-up has a deadline to count down to; otherwise
        // the countdown text stays hidden.
        if (intent.new_user_end_time > 0) {
            floatingDialogCountDownTv.setVisibility(View.VISIBLE);
            countDownEndTime = intent.new_user_end_time;
            floatingIntent = intent;
            // Runs one tick at once so the text is right immediately. removeCallbacks then drops
            // any earlier chain as well as the tick that run() just posted, and a single new tick
            // is queued, so only one countdown chain is ever pending.
            countDownRunnable.run();
            floatingDialogCountDownTv.removeCallbacks(countDownRunnable);
            floatingDialogCountDownTv.postDelayed(countDownRunnable, 1000);
        } else {
            // Cancels a countdown left over from a previous intent.
            floatingDialogCountDownTv.removeCallbacks(countDownRunnable);
            floatingDialogCountDownTv.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the remaining time as HH:MM:SS and reposts itself every second until the time
     * reaches zero. At zero it hides the pop-up and removes it from PopDialogHelper. It reads
     * countDownEndTime and floatingIntent, both set by startCountDown.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Fragment可能已被销毁，保护操作
            if (!isAdded() || getContext() == null) {
                return;
            }

            long currentTime = System.currentTimeMillis() / 1000;
            long remainingTime = countDownEndTime - currentTime;
            // Clamps to zero, so a deadline already in the past shows 00:00:00 and ends the
            // countdown on the first tick.
            if (remainingTime < 0) {
                remainingTime = 0;
            }
            // Splits the seconds into fields. For example, 3725 s gives hour 1 with 125 left, then
            // minute 2 and second 5, shown as 01:02:05.
            int hour = (int) (remainingTime / 60 / 60);
            remainingTime -= hour * 60 * 60;
            int minute = (int) (remainingTime / 60);
            remainingTime -= minute * 60;
            int second = (int) remainingTime;
            floatingDialogCountDownTv.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
            // The chain stops only when all three fields are zero; otherwise another tick is
            // posted on the text view.
            if (hour <= 0 && minute <= 0 && second <= 0) {
                floatingDialogCountDownTv.setVisibility(View.GONE);
                floatingDialogImageView.setVisibility(View.GONE);
                floatingDialogCloseView.setVisibility(View.GONE);
                // 移除浮窗队列中的该项
                if (floatingIntent instanceof PopDialogBean) {
                    PopDialogHelper.removeTypeTwoDialog((PopDialogBean) floatingIntent);
                }
            } else {
                floatingDialogCountDownTv.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Adds each vertical scroll step to scrollY and passes the running total to
     * updateToolbarAlpha; the state-change override only calls super.
     */
    private void bindScrollListener() {
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A running sum of dy deltas rather than an offset read from the list, so it
                // depends on every scroll step passing through here.
                scrollY += dy;
                updateToolbarAlpha(scrollY);
            }
        });
    }

    private int scrollY = 0;// 滑动距离

    /**
     * Below scrollThreshold, the toolbar is fully transparent with white title and icon at scrollY
     * 0. Between 0 and the threshold it gets an alpha proportional to scrollY: white background
     * with black text by day, black with white at night. At or beyond the threshold it switches to
     * the theme's card and text colours.
     */
    private void updateToolbarAlpha(int scrollY) {
        if (scrollY < scrollThreshold) {
            // 恢复状态图标色
            if (toolbarOpaque) {
                StatusBarUtils.setLightStatusIcons(activity);
            }
            if (scrollY == 0) {
                // fully transparent at top
                title.setTextColor(ContextCompat.getColor(activity, R.color.white));
                ThemeColors.setTint(backImg, ContextCompat.getColor(activity, R.color.white));
                toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Linear fade: with scrollThreshold 300 px and scrollY 150, the alpha is 150 × 255
                // / 300 = 127; Math.max keeps a negative sum at alpha 0.
                int alpha = Math.max(scrollY, 0) * 255 / scrollThreshold;
                if (ThemeUtils.isNightMode(activity)) {
                    toolbarLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                    title.setTextColor(Color.argb(alpha, 255, 255, 255));
                    ThemeColors.setTint(backImg, Color.argb(alpha, 255, 255, 255));
                } else {
                    toolbarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    title.setTextColor(Color.argb(alpha, 0, 0, 0));
                    ThemeColors.setTint(backImg, Color.argb(alpha, 0, 0, 0));
                }
            }
            toolbarOpaque = false;
        } else {
            // 不是白字
            if (!toolbarOpaque) {
                // 适配状态栏
                StatusBarUtils.adaptStatusIcons(activity);
                title.setTextColor(ThemeColors.getPrimaryTextColor(activity));
                ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(activity));
                toolbarLayout.setBackgroundColor(ThemeColors.getCardColor(activity));
            }
            // Because of the check above, the opaque styling is applied once on crossing the
            // threshold, not on every later scroll step.
            toolbarOpaque = true;
        }
    }

    /**
     * Clears the join state, then starts the three requests. Their callbacks may arrive in any
     * order, and the view refresh waits for all three. The task-center request tells the server
     * through has_ad whether an interstitial ad is available.
     */
    @Override
    public void loadData() {
        // 重置状态
        centerResponseReceived = false;
        centerSuccess = false;
        adResponseReceived = false;
        adSuccess = false;
        recommendResponseReceived = false;
        recommendSuccess = false;
        centerResponse = null;
        adResponse = null;
        recommendResponse = null;


        // 特殊处理，通过并行请求，必须等到全部接收到，反馈后才刷新视图控件
        requestParams = new ReaderParams(activity);
        requestParams.put("has_ad", AdsHelper.hasInterstitialAd() ? "1" : "0");
        ApiClient.getInstance().sendRequest(activity, "/task/center", requestParams.build(), centerCallback);

        // The shared requestParams is reassigned only after the previous request's parameters were
        // built and sent.
        requestParams = new ReaderParams(activity);
        ApiClient.getInstance().sendRequest(activity, "/book/recommend-free", requestParams.build(), recommendCallback);

        // 广告
        ReaderParams params = new ReaderParams(activity);
        params.put("position", "18");

        ApiClient.getInstance().sendRequest(activity, "/advert/video-check", params.build(), adCallback);
    }

    /**
     * 所有数据接收完毕后，刷新所有视图
     */
    private synchronized void refreshViews() {
        // 刷新广告数据
        if (adSuccess) {
            // The ad banner and recommendation label are rebuilt before onResponse2 runs, because
            // onResponse2 appends labelList to the task panels.
            if (headerHolder != null && headerHolder.advertLayout != null) {
                headerHolder.advertLayout.setVisibility(View.VISIBLE);
                List<ExtraAdBean> adList = null;

                try {
                    // The ad payload may be a JSON array or a single object; if parsing it as a
                    // list throws, it is parsed again as one ExtraAdBean and wrapped in a
                    // one-element list.
                    adList = gson.fromJson(adResponse, new TypeToken<List<ExtraAdBean>>() {
                    }.getType());

                } catch (Exception e) {
                    adList = new ArrayList<>();

                    ExtraAdBean bean = gson.fromJson(adResponse, new TypeToken<ExtraAdBean>() {
                    }.getType());
                    adList.add(bean);
                }

                if (adList != null && !adList.isEmpty()) {
                    for (ExtraAdBean adBean : adList) {
                        if (!TextUtils.isEmpty(adBean.ad_image)) {
                            // Copies a non-empty ad_image into the generic image field through
                            // setImage.
                            adBean.setImage(adBean.ad_image);
                        }
                    }
                }

                // A null parse result becomes an empty list, so setupStoreBanner always receives a
                // list.
                List<?> displayList = adList == null ? new ArrayList<Object>() : adList;
                ConvenientBanner.setupStoreBanner(activity, 3, (List) displayList,
                        headerHolder.advertImageBannerView, 0);
                headerHolder.advertImageBannerView.welfareStatEnabled = true;
            }
        } else {
            // 广告请求失败，隐藏广告区域
            if (headerHolder != null && headerHolder.advertLayout != null) {
                headerHolder.advertLayout.setVisibility(View.GONE);
            }
        }

        // 刷新推荐数据
        if (recommendSuccess) {
            // labelList is reused and cleared rather than replaced, so after this block it holds
            // at most the one parsed recommendation and no label from an earlier load survives.
            if (labelList != null) {
                labelList.clear();
            } else {
                labelList = new ArrayList<>();
            }

            try {
                BaseLabelBean bean = gson.fromJson(recommendResponse, new TypeToken<BaseLabelBean>() {
                }.getType());
                labelList.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 清空推荐数据
            if (labelList != null) {
                labelList.clear();
            }
        }

        // 刷新中心任务数据（会触发适配器更新）
        if (centerSuccess) {
            // Runs after labelList was rebuilt above, so the fresh recommendation becomes a panel;
            // on failure, the stored error text goes to onError2.
            onResponse2(centerResponse);
        } else {
            onError2(centerResponse);
        }

        // 结束刷新或加载更多
        if (isRefreshing && recyclerView != null) {
            recyclerView.refreshComplete();
            if (recyclerView.notifyOnRefresh) {
                TipUtils.postDelayedTask(180, new TipUtils.TaskCallback() {
                    @Override
                    public void handle() {
                        EventBus.getDefault().post(new ViewHolderInfo(recyclerView.eventTag,
                                false, 0));
                    }
                });
            }
            isRefreshing = false;
        } else if (isLoadingMore && recyclerView != null) {
            recyclerView.loadMoreComplete();
            isLoadingMore = false;
        }
    }

    /**
     * Styles the sign button from signInfo.sign_status, which must not be null. At 0 or below, it
     * shows the sign-in title and stays clickable. At 1, it shows tomorrow_award on a gradient and
     * stays clickable, so getEvent shows an interstitial ad. Above 1, it shows the award on a
     * rounded main_color_alpha_80 background and is not clickable.
     */
    private void updateSignButton() {
        if (signInfo.sign_status >= 1) {
            headerHolder.activity_taskcenter_sign.setText(signInfo.tomorrow_award);//第二天可以领取的金币
            if (signInfo.sign_status == 1) {
                headerHolder.activity_taskcenter_sign.setClickable(true);
                headerHolder.activity_taskcenter_sign.setBackground(DrawableFactory.createGradient(Color.parseColor("#EA905B"), Color.parseColor("#EA764F"), ImageUtils.dpToPx(activity, 50), 0));
                // check_in_ad_show is logged once per stretch of status 1; any other status resets
                // signAdShown, so the next change to 1 logs again.
                if (!signAdShown) {
                    Map<String, Object> params = new HashMap<>();
                    AnalyticsTracker.logEvent2(activity, "check_in_ad_show", params);
                }
                signAdShown = true;
            } else {
                headerHolder.activity_taskcenter_sign.setClickable(false);
                headerHolder.activity_taskcenter_sign.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(activity, 50), ContextCompat.getColor(activity, R.color.main_color_alpha_80)));
                signAdShown = false;
            }
        } else {
            headerHolder.activity_taskcenter_sign.setClickable(true);
            headerHolder.activity_taskcenter_sign.setText(R.string.SigninActivity_title);
            headerHolder.activity_taskcenter_sign.setBackground(DrawableFactory.createGradient(Color.parseColor("#EA905B"), Color.parseColor("#EA764F"), ImageUtils.dpToPx(activity, 50), 0));
            signAdShown = false;
        }
    }

    // 任务中心数据回调
    @Override
    public void onResponse2(String response) {
        // A null parse leaves every view unchanged. Otherwise the rest of the method updates the
        // sign button, balance texts, calendar and panel list, notifies both adapters and
        // schedules an exposure report.
        TaskCenter taskCenter = gson.fromJson(response, TaskCenter.class);
        if (taskCenter == null) return;

        // 更新签到信息和按钮状态
        signInfo = taskCenter.sign_info;
        updateSignButton();
        // 数据填充----------------------------------------------------start
        //设置总份数
        headerHolder.head_task_center_list_all.setText(TextUtils.isEmpty(signInfo.silverRemain) ? "" : "" + signInfo.silverRemain);
        //设置每份单位
        headerHolder.head_task_center_list_unit.setText(TextUtils.isEmpty(signInfo.title) ? "" : "" + signInfo.title);

        taskItems.clear();
        // 签到日历
        if (!signCalendar.isEmpty()) {
            signCalendar.clear();
        }
        if (taskCenter.getSign_calendar() != null) {
            signCalendar.addAll(taskCenter.getSign_calendar());
        }
        signInfoBean.sign_info = taskCenter.sign_info;
        signInfoBean.sign_calendar = signCalendar;

        // 签到天数显示
        if (headerHolder.taskCenterHeadTitle != null && taskCenter.sign_info != null) {
            // 0 days uses the empty text, 2 or more use the plural format, and 1 (or a negative
            // count) uses the singular format.
            if (taskCenter.sign_info.sign_days == 0) {
                headerHolder.taskCenterHeadTitle.setText(DalsatoApplication.instance.getResources2().getString(R.string.task_sign_day_empty_text));
            } else if (taskCenter.sign_info.sign_days > 1) {
                headerHolder.taskCenterHeadTitle.setText(String.format(DalsatoApplication.instance.getResources2().getString(R.string.task_sign_days_num_text), taskCenter.sign_info.sign_days));
            } else {
                headerHolder.taskCenterHeadTitle.setText(String.format(DalsatoApplication.instance.getResources2().getString(R.string.task_sign_day_num_text), taskCenter.sign_info.sign_days));
            }
        }

        // 构建任务面板列表
        List<TaskCenter.TaskCenter2> tasks = taskCenter.getTask_menu();
        // Each recommendation label becomes an extra TaskCenter2 appended to the server's
        // task_menu list, so it shows as a panel after the task panels.
        if (labelList != null && !labelList.isEmpty()) {
            for (BaseLabelBean bean : labelList) {
                TaskCenter.TaskCenter2 c = new TaskCenter.TaskCenter2();
                c.label = bean;
                tasks.add(c);
            }
        }

        taskItems.addAll(tasks);

        // 数据填充----------------------------------------------------end
        outAdapter.notifyDataSetChanged();// 通知外部适配
        dayAdapter.notifyDataSetChanged();// 通知日期适配
        // 列表布局完成后执行 曝光上报
        listView.post(this::onListLaidOut);
    }

    private void onListLaidOut() {
        // 此时外层与内层RecyclerView都已布局，可直接上报
        reportVisibleOutLists(listView);
    }

    /**
     * Reapplies the activity theme and repaints the themed parts. The toolbar is repainted here
     * only when opaque, because updateToolbarAlpha recomputes the transparent and fading states on
     * the next scroll.
     */
    public void onThemeChanged() {
        activity.setTheme(ThemeUtils.getThemeResId(activity));
        if (toolbarOpaque) {
            // 适配状态栏
            StatusBarUtils.adaptStatusIcons(activity);
            title.setTextColor(ThemeColors.getPrimaryTextColor(activity));
            ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(activity));
            toolbarLayout.setBackgroundColor(ThemeColors.getCardColor(activity));
        }
        layout.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
        ShadowDrawable.setShadowDrawable(headerHolder.taskCenterHeadList, ThemeColors.getCardColor(activity),
                ImageUtils.dpToPx(activity, 10), ContextCompat.getColor(activity, R.color.gray_9_alpha_20), 10,
                0, 0);// 设置阴影
        headerHolder.taskCenterHeadTitle.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        dayAdapter.notifyDataSetChanged();// 通知日期适配刷新
        outAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(IndexFlagEvent event) {
        loadData();
    }

    /**
     * Holds the list header's views; as an inner class, its click handler reads the fragment's
     * signInfo and activity.
     */
    public class ViewHolder {
        @BindView(R.id.activity_taskcenter_days)//签到时间列表
                GridView activity_taskcenter_days;
        @BindView(R.id.activity_taskcenter_sign)//签到按钮
                TextView activity_taskcenter_sign;
        @BindView(R.id.head_task_center_money_img)//金币图标
                ImageView head_task_center_money_img;
        @BindView(R.id.head_task_center_list_all)//显示的总份数
                TextView head_task_center_list_all;
        @BindView(R.id.head_task_center_list_unit)//显示的份数单位
                TextView head_task_center_list_unit;

        @BindView(R.id.head_task_center_list_head)
                LinearLayout taskCenterHeadList;
        @BindView(R.id.head_task_center_list_title)
                TextView taskCenterHeadTitle;

        @BindView(R.id.task_center_ad_layout)
        View advertLayout;
        @BindView(R.id.task_center_ad_image_banner)
        ConvenientBanner<ExtraAdBean> advertImageBannerView;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        /**
         * Requires login first. With status 1, it shows an interstitial ad; with status 0, it
         * sends the sign request. Any other status, or a null signInfo, does nothing.
         */
        @OnClick({R.id.activity_taskcenter_sign})
        public void getEvent(View v) {
            //点击监听
            switch (v.getId()) {
                case R.id.activity_taskcenter_sign://签到
                    if (!LoginManager.ensureLoggedIn(activity)) return;
                    if (signInfo != null && signInfo.sign_status == 1) {
                        // 展示插屏广告
                        AdsHelper.showInterstitialAd(activity, 1, 2);
                    } else if (signInfo != null && signInfo.sign_status == 0) {
                        signIn(activity);
                        AnalyticsTracker.logEvent3(activity, "check_in_click");
                    }
                    break;
            }
        }
    }

    /**
     * Each of the three callbacks follows the same pattern: it marks its request received, stores
     * success and the payload or error text, and calls refreshViews only if the other two were
     * already received, so the refresh comes from whichever callback completes the set.
     */
    protected ApiClient.ResponseCallback recommendCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String response) {
            recommendResponseReceived = true;
            recommendSuccess = true;
            recommendResponse = response;

            // 检查是否所有接口都接收完成，如果是则刷新视图
            if (adResponseReceived && centerResponseReceived) {
                refreshViews();
            }
        }

        @Override
        public void onErrorResponse(String error) {
            recommendResponseReceived = true;
            recommendSuccess = false;
            recommendResponse = error;

            // 检查是否所有接口都接收完成，如果是则刷新视图
            if (adResponseReceived && centerResponseReceived) {
                refreshViews();
            }
        }
    };

    /**
     * Task-center callback; refreshViews hands its payload to onResponse2 on success and to
     * onError2 on failure.
     */
    protected ApiClient.ResponseCallback centerCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String response) {
            centerResponseReceived = true;
            centerSuccess = true;
            centerResponse = response;

            // 检查是否所有接口都接收完成，如果是则刷新视图
            if (adResponseReceived && recommendResponseReceived) {
                refreshViews();
            }
        }

        @Override
        public void onErrorResponse(String error) {
            centerResponseReceived = true;
            centerSuccess = false;
            centerResponse = error;

            // 检查是否所有接口都接收完成，如果是则刷新视图
            if (adResponseReceived && recommendResponseReceived) {
                refreshViews();
            }
        }
    };

    /**
     * Ad-check callback; a failure makes refreshViews hide the ad area, while the rest of the page
     * still loads.
     */
    protected ApiClient.ResponseCallback adCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String response) {
            adResponseReceived = true;
            adSuccess = true;
            adResponse = response;

            // 检查是否所有接口都接收完成，如果是则刷新视图
            if (centerResponseReceived && recommendResponseReceived) {
                refreshViews();
            }
        }

        @Override
        public void onErrorResponse(String error) {
            adResponseReceived = true;
            adSuccess = false;
            adResponse = error;

            // 检查是否所有接口都接收完成，如果是则刷新视图
            if (centerResponseReceived && recommendResponseReceived) {
                refreshViews();
            }
        }
    };

    /**
     * Whether check_in_ad_show has been logged for the current status-1 state; updateSignButton
     * sets and resets it.
     */
    private boolean signAdShown = false;

    /**
     * Sends the sign request unless signInfo is missing or its status is already 1, showing a
     * waiting dialog until the reply. On success it sets status 1 locally and restyles the button,
     * shows the response in TaskCenterSignDialogFragment when it is non-empty, then reloads the
     * page. The "sign" event is logged whenever the request is sent.
     */
    public void signIn(final Activity activity) {
        if (signInfo == null) return;
        if (signInfo.sign_status == 1) return;

        LoadingDialogManager.showWaiting(activity);
        requestParams = new ReaderParams(activity);
        requestParams.put("has_ad", AdsHelper.hasInterstitialAd() ? "1" : "0");
        ApiClient.getInstance().sendRequest(activity, "/welfare/sign", requestParams.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // If the activity is gone, only the waiting dialog is dismissed and no state or
                // view is touched.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    LoadingDialogManager.dismissCurrent();
                    return;
                }
                signInfo.sign_status = 1;
                PopDialogHelper.refreshCurrentDay();
                updateSignButton();

                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Needs the activity to be a FragmentActivity; an exception from the cast
                        // or from show is swallowed, and the reload below still runs.
                        TaskCenterSignDialogFragment signDialogFragment = new TaskCenterSignDialogFragment((FragmentActivity) activity, true, response);
                        signDialogFragment.show(getChildFragmentManager(), "TaskCenterSignDialogFragment");
                    } catch (Exception e) {
                    }
                }
                // The reload comes after the local status change, so the button shows the signed
                // state at once and is then refreshed from server data.
                loadData();
                LoadingDialogManager.dismissCurrent();
            }

            @Override
            public void onErrorResponse(String error) {
                LoadingDialogManager.dismissCurrent();
            }
        });
        AnalyticsTracker.logEvent3(activity, "sign");
    }

}
