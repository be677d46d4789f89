/*
 * Builds a screen that lists task menus from /task/center under a header holding a sign-in
 * calendar grid, a sign button, a balance line and an ad banner. It can also show a floating pop
 * image with a countdown. loadData fires three requests in parallel: task center, free
 * recommendations and an ad check. Each callback records its result in paired received/success
 * flags, and updateViews runs once after the last of the three returns, in any order. The sign
 * button posts /welfare/sign and then reloads. A scroll listener fades the toolbar from
 * transparent to the theme's card color over the first 100dp of scrolling.
 */
package com.dalsato.story.ui.activity;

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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.dalsato.story.R;
import com.dalsato.story.ads.AdsHelper;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.event.ViewHolderInfo;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.PopDialogBean;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.model.TaskCenter;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.popdialog.PopDialogHelper;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.ad.ExtraAdBean;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.SignCalendarAdapter;
import com.dalsato.story.ui.bookadapter.TaskCenterOutAdapter;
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

public class DalsatoTaskCenterActivity extends BaseActivity {

    private TaskCenterOutAdapter taskAdapter;
    private SignCalendarAdapter signCalendarAdapter;
    private ViewHolder headViewHolder;

    private final SparseArray sparseArray = new SparseArray(0);

    /**
     * These list instances are handed to the adapters in initView and are never reassigned;
     * onResponse2 clears and refills them in place, so notifyDataSetChanged shows the new rows.
     */
    private final List<TaskCenter.TaskCenter2> taskMenus = new ArrayList<>();
    private final List<TaskCenter.Sign_calendar> signCalendars = new ArrayList<>();

    /**
     * Sign state from the last parsed task response; it stays null until then, and doSign returns
     * early while it is null.
     */
    private TaskCenter.Sign_info signInfo;
    private List<BaseLabelBean> labelBeans;
    /**
     * Static, so the rotation through floating pops carries over to the next instance of this
     * activity; initView reads it, wraps it and advances it.
     */
    private static int popIndex = 0;

    @BindView(R.id.activity_task_center_layout)
    FrameLayout layout;
    @BindView(R.id.activity_task_center_listView)
    SCRecyclerView listView;
    @BindView(R.id.activity_task_center_toolbar_layout)
    FrameLayout toolbarLayout;
    @BindView(R.id.activity_task_center_toolbar_title)
    TextView title;
    @BindView(R.id.activity_task_center_toolbar_back_img)
    ImageView backImg;
    @BindView(R.id.bottom_floating_dialog_image)
    RoundImageView floatingDialogImageView;
    @BindView(R.id.bottom_floating_dialog_close)
    View floatingDialogCloseView;
    @BindView(R.id.dialog_new_activity_count_down_time)
    TextView floatingDialogCountDownTv;

    /**
     * Scroll distance in px (100dp) at which the toolbar reaches its opaque themed look; it is set
     * in initView before the scroll listener is attached.
     */
    private int toolbarScrollThreshold;
    /**
     * True while the toolbar shows its opaque themed colors. updateToolbarAlpha uses it to change
     * status bar icons only when crossing the threshold, and onFinished uses it to recolor only in
     * that state.
     */
    private boolean toolbarTinted = false;
    /**
     * Countdown end in epoch seconds, compared with System.currentTimeMillis()/1000 on each tick.
     */
    private long countDownEndTime = 0;
    private boolean floatingDialogShown = false;
    private PublicIntent floatingIntent;
    /**
     * Sets the base flags hideTitle and fullScreen as a side effect, so they are in place whenever
     * the layout id is requested.
     */
    @Override
    public int getLayoutId() {
        hideTitle = true;
        fullScreen = true;
        return R.layout.activity_task_center;
    }

    /**初始化界面**/
    @Override
    public void initView() {
        listView.setLoadingMoreEnabled(false);
        setupRecyclerView(listView, 1, 0);
        title.setText(super.title != null ? super.title : ResourceUtils.getString(hostActivity, R.string.MineNewFragment_fuli));

        // The toolbar height is the status bar height plus 40dp, so in full screen the title row
        // sits below the status bar.
        toolbarScrollThreshold = ImageUtils.dpToPx(hostActivity, 100);
        ViewGroup.LayoutParams lp = toolbarLayout.getLayoutParams();
        lp.height = AppConfig.getStatusBarHeight(hostActivity) + ImageUtils.dpToPx(hostActivity, 40);
        toolbarLayout.setLayoutParams(lp);

        View view = LayoutInflater.from(this).inflate(R.layout.head_task_center_list, null);
        headViewHolder = new ViewHolder(view);
        if (AppConfig.isUnitSwitchEnabled()) {
            headViewHolder.head_task_center_money_img.setImageResource(R.mipmap.task3);
        } else {
            headViewHolder.head_task_center_money_img.setImageResource(R.mipmap.icon_currency);
        }

        // The sign button keeps a 315:47.5 aspect against the screen width minus 60dp. For
        // example, 1080px wide at 3x density gives 1080-180=900, and 900*47.5/315≈135.7, truncated
        // to a height of 135px.
        ViewGroup.LayoutParams params = headViewHolder.activity_taskcenter_sign.getLayoutParams();
        int headerWidth = ScreenUtils.getInstance(hostActivity).getScreenWidth() - ImageUtils.dpToPx(hostActivity, 60);
        params.height = (int) (headerWidth * 47.5 / 315);
        headViewHolder.activity_taskcenter_sign.setLayoutParams(params);
        signCalendarAdapter = new SignCalendarAdapter(hostActivity, signCalendars);
        headViewHolder.activity_taskcenter_days.setAdapter(signCalendarAdapter);

        // The header is added as the list's first row before the task adapter is set, so it
        // scrolls together with the task menus.
        listView.addHeaderView(view);

        taskAdapter = new TaskCenterOutAdapter(taskMenus, hostActivity);
        listView.setAdapter(taskAdapter);

        ShadowDrawable.setShadowDrawable(headViewHolder.taskCenterHeadList, ThemeColors.getCardColor(hostActivity),
                ImageUtils.dpToPx(hostActivity, 10),
                ContextCompat.getColor(hostActivity, R.color.gray_9_alpha_20), 1, 0, 0);

        initScrollListener();
        // The floating pops are stored under key "4" and rotate per visit. With 3 pops and
        // popIndex 4, popIndex%=3 stores 1 and shows pop 1, and popIndex then becomes 2 for the
        // next open. With none, null is passed, which hides the floating views.
        int popCount = PopDialogHelper.countTypeTwoDialogs("4");
        if(popCount > 0){
            showFloatingDialog(PopDialogHelper.findTypeTwoDialog("4",(popIndex%= popCount)));
            popIndex ++;
        }else {
            showFloatingDialog((PopDialogBean)null);
        }
    }

    @OnClick({R.id.activity_task_center_toolbar_back_layout})
    public void onClick(View v) {
        if (v.getId() == R.id.activity_task_center_toolbar_back_layout) {
            finish();
        }
    }

    /**
     * Returns the static rotation position popIndex, despite the name.
     */
    public int initTopBar() {
        return popIndex;
    }

    public void setPopIndex(int popIndex) {
        DalsatoTaskCenterActivity.popIndex = popIndex;
    }

    /**
     * A null intent hides the image, close button and countdown and logs nothing. Otherwise it
     * loads a 60dp image, wires click and close handlers, starts the countdown and logs a show
     * event, adding the pop id when the intent is a PopDialogBean.
     */
    public void showFloatingDialog(PublicIntent publicIntent) {
        if (publicIntent == null) {
            if (floatingDialogImageView != null) {
                floatingDialogImageView.setVisibility(View.GONE);
                floatingDialogCloseView.setVisibility(View.GONE);
                floatingDialogCountDownTv.setVisibility(View.GONE);
            }
            return;
        }
        // Skips everything, including the shown flag, if the bound views are not available.
        if(floatingDialogImageView == null || floatingDialogCloseView == null)
            return;
        floatingDialogShown = true;
        floatingDialogImageView.setVisibility(View.VISIBLE);
        floatingDialogCloseView.setVisibility(View.VISIBLE);
        ImageLoader.loadImageWithSize(hostActivity,
                publicIntent.getImage(),
                floatingDialogImageView,
                ImageUtils.dpToPx(hostActivity, 60f),
                ImageUtils.dpToPx(hostActivity, 60f));
        floatingDialogImageView.setOnClickListener(v -> onFloatingDialogClick(publicIntent, v));
        floatingDialogCloseView.setOnClickListener(v -> onFloatingDialogClose(publicIntent, v));

        // The countdown text is shown only when the intent carries a positive new_user_end_time.
        startCountDown(publicIntent, false);

        Map<String, Object> params = new HashMap<>();
        params.put("type", "welfare_full");
        if (publicIntent instanceof PopDialogBean) {
            params.put("id", ((PopDialogBean) publicIntent).pop_info_id);
        }
        AnalyticsTracker.logEvent2(hostActivity, "floating_pop_dialog_show", params);
    }

    /**
     * Navigates with the intent's own banner target and logs a click event using the same type and
     * id params as the show event.
     */
    private void onFloatingDialogClick(PublicIntent publicIntent, View v) {
        publicIntent.intentBannerTo(hostActivity);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "welfare_full");
        if (publicIntent instanceof PopDialogBean) {
            params.put("id", ((PopDialogBean) publicIntent).pop_info_id);
        }
        AnalyticsTracker.logEvent2(hostActivity, "floating_pop_dialog_click", params);
    }

    /**
     * Hides the floating views and removes this pop from PopDialogHelper's store, so it drops out
     * of the key "4" rotation.
     */
    private void onFloatingDialogClose(PublicIntent publicIntent, View v) {
        floatingDialogImageView.setVisibility(View.GONE);
        floatingDialogCloseView.setVisibility(View.GONE);
        floatingDialogCountDownTv.setVisibility(View.GONE);
        PopDialogHelper.removeTypeTwoDialog((PopDialogBean) publicIntent);
    }
    /**
     * Reports whether showFloatingDialog has displayed a pop since this activity was created; it
     * is never reset to false.
     */
    public boolean initViews() {
        return floatingDialogShown;
    }

    /**
     * A non-positive new_user_end_time hides the countdown text and starts no ticking. Otherwise
     * the end time and intent are stored in fields for countDownRunnable to read.
     */
    private void startCountDown(PublicIntent publicIntent, Boolean fromCountdown) {
        if (publicIntent.new_user_end_time > 0) {
            floatingDialogCountDownTv.setVisibility(View.VISIBLE);
        } else {
            floatingDialogCountDownTv.setVisibility(View.GONE);
            return;
        }
        countDownEndTime = publicIntent.new_user_end_time;
        floatingIntent = publicIntent;
        // The first run updates the text at once and may post its own next tick. removeCallbacks
        // then drops that tick and any earlier ones, so exactly one tick is pending one second
        // later.
        countDownRunnable.run();
        floatingDialogCountDownTv.removeCallbacks(countDownRunnable);
        floatingDialogCountDownTv.postDelayed(countDownRunnable, 1000);
    }

    /**
     * Each tick splits the remaining seconds into hours, minutes and seconds. For example, 3725
     * left gives hour 1, then 125 left gives minute 2, and second 5, shown as "01:02:05". Overdue
     * times clamp to 0.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the tick chain once the activity is finishing or destroyed, so no further tick
            // is posted against its views.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            long lastTime = countDownEndTime - System.currentTimeMillis() / 1000;
            if (lastTime < 0) {
                lastTime = 0;
            }
            int hour = (int) (lastTime / 60 / 60);
            lastTime = lastTime - (hour * 60 * 60);
            int minute = (int) (lastTime / 60);
            lastTime = lastTime - (minute * 60);
            int second = (int) lastTime;
            floatingDialogCountDownTv.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
            // At zero the pop is hidden and, if it is a PopDialogBean, removed from the store; no
            // further tick is posted.
            if (hour <= 0 && minute <= 0 && second <= 0) {
                floatingDialogCountDownTv.setVisibility(View.GONE);
                floatingDialogImageView.setVisibility(View.GONE);
                floatingDialogCloseView.setVisibility(View.GONE);
                if(floatingIntent instanceof PopDialogBean){
                    PopDialogHelper.removeTypeTwoDialog((PopDialogBean) floatingIntent);
                }
            } else {
                floatingDialogCountDownTv.postDelayed(countDownRunnable, 1000);
            }
        }
    };

    private void initScrollListener() {
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports only scroll deltas, so the absolute offset is accumulated
                // here and passed to updateToolbarAlpha.
                scrollOffset += dy;
                updateToolbarAlpha(scrollOffset);
            }
        });
    }

    private int scrollOffset = 0;

    /**
     * At offset 0 the toolbar is transparent with white title and back icon. Between 0 and the
     * threshold, alpha grows linearly over a white background with black text, or a black
     * background with white text in night mode. At or past the threshold, the themed card color
     * and primary text color are applied once.
     */
    private void updateToolbarAlpha(int scrollY) {
        if (scrollY < toolbarScrollThreshold) {
            if (toolbarTinted) {
                // Restores light status bar icons only on the way back below the threshold, not on
                // every scroll event.
                StatusBarUtils.setLightStatusIcons(hostActivity);
            }
            if (scrollY == 0) {
                title.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));
                ThemeColors.setTint(backImg, ContextCompat.getColor(hostActivity, R.color.white));
                toolbarLayout.setBackgroundColor(0);
            } else {
                // For example, with a threshold of 300px and scrollY 150, alpha is 150*255/300 =
                // 127, about half opacity.
                int alpha = scrollY * 255 / toolbarScrollThreshold;
                if (ThemeUtils.isNightMode(hostActivity)) {
                    toolbarLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                    title.setTextColor(Color.argb(alpha, 255, 255, 255));
                    ThemeColors.setTint(backImg, Color.argb(alpha, 255, 255, 255));
                } else {
                    toolbarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    title.setTextColor(Color.argb(alpha, 0, 0, 0));
                    ThemeColors.setTint(backImg, Color.argb(alpha, 0, 0, 0));
                }
            }
            toolbarTinted = false;
        } else {
            if (!toolbarTinted) {
                StatusBarUtils.adaptStatusIcons(hostActivity);
                title.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
                ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
                toolbarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
            }
            toolbarTinted = true;
        }
    }

    /**
     * Every flag and stored response is reset first, so a reload never joins with results from a
     * previous round.
     */
    @Override
    public void loadData() {
        taskResponseReceived = false;
        taskResponseSuccess = false;
        advertResponseReceived = false;
        advertResponseSuccess = false;
        recommendResponseReceived = false;
        recommendResponseSuccess = false;
        taskResponse = null;
        advertResponse = null;
        recommendResponse = null;
        // The task and recommend requests both reuse the requestParams field; after doSign
        // replaces it, later task and recommend requests also carry has_ad.
        ApiClient.getInstance().sendRequest(hostActivity, "/task/center", requestParams.build(), taskCallback);
        ApiClient.getInstance().sendRequest(hostActivity, "/book/recommend-free", requestParams.build(), recommendCallback);
        ReaderParams params = new ReaderParams(hostActivity);
        params.put("position", "18");
        ApiClient.getInstance().sendRequest(hostActivity, "/advert/video-check", params.build(), advertCallback);
    }

    private boolean taskResponseReceived = false;
    private boolean taskResponseSuccess = false;
    private String taskResponse = null;

    private boolean advertResponseReceived = false;
    private boolean advertResponseSuccess = false;

    private boolean recommendResponseReceived = false;
    private boolean recommendResponseSuccess = false;
    private String recommendResponse = null;
    private String advertResponse = null;

    /**
     * Each callback marks its own request as received, whether it succeeded or failed, and calls
     * updateViews only if the other two have already arrived. This way updateViews runs exactly
     * once per loadData, after the last response.
     */
    protected ApiClient.ResponseCallback recommendCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String result) {
            recommendResponseReceived = true;
            recommendResponseSuccess = true;
            recommendResponse = result;
            if (advertResponseReceived && taskResponseReceived) {
                updateViews();
            }
        }

        @Override
        public void onErrorResponse(String message) {
            recommendResponseReceived = true;
            recommendResponseSuccess = false;
            recommendResponse = message;
            if (advertResponseReceived && taskResponseReceived) {
                updateViews();
            }
        }
    };

    protected ApiClient.ResponseCallback taskCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String result) {
            taskResponseReceived = true;
            taskResponseSuccess = true;
            taskResponse = result;
            if (advertResponseReceived && recommendResponseReceived) {
                updateViews();
            }
        }

        @Override
        public void onErrorResponse(String message) {
            taskResponseReceived = true;
            taskResponseSuccess = false;
            taskResponse = message;
            if (advertResponseReceived && recommendResponseReceived) {
                updateViews();
            }
        }
    };

    protected ApiClient.ResponseCallback advertCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String result) {
            advertResponseReceived = true;
            advertResponseSuccess = true;
            advertResponse = result;
            if (taskResponseReceived && recommendResponseReceived) {
                updateViews();
            }
        }

        @Override
        public void onErrorResponse(String message) {
            advertResponseReceived = true;
            advertResponseSuccess = false;
            advertResponse = message;
            if (taskResponseReceived && recommendResponseReceived) {
                updateViews();
            }
        }
    };

    /**
     * Runs after all three responses are in. It fills or hides the ad banner, rebuilds labelBeans
     * from the recommendation, passes the task result to onResponse2 or onError2, then ends any
     * pull-to-refresh or load-more state.
     */
    private void updateViews() {
        if (advertResponseSuccess && headViewHolder != null && headViewHolder.advertLayout != null) {
            headViewHolder.advertLayout.setVisibility(View.VISIBLE);
            List<ExtraAdBean> beans;
            // The ad response may be a JSON array or a single object. If parsing as a list fails,
            // it is parsed as one ExtraAdBean and wrapped in a one-item list.
            try {
                beans = gson.fromJson(advertResponse, new TypeToken<List<ExtraAdBean>>() {
                }.getType());
            } catch (Exception e) {
                beans = new ArrayList<ExtraAdBean>();
                ExtraAdBean adBean = gson.fromJson(advertResponse, new TypeToken<ExtraAdBean>() {
                }.getType());
                beans.add(adBean);
            }
            if (beans != null && !beans.isEmpty()) {
                // Copies a non-empty ad_image into the bean's image field before the banner is set
                // up.
                for (ExtraAdBean bean : beans) {
                    if (!TextUtils.isEmpty(bean.ad_image)) {
                        bean.setImage(bean.ad_image);
                    }
                }
            }
            // A null parse result becomes an empty list, so the banner setup always receives a
            // list.
            if (beans == null) {
                beans = new ArrayList<>();
            }
            ConvenientBanner.setupStoreBanner(hostActivity, 3, beans, headViewHolder.advertImageBannerView, 0);
            headViewHolder.advertImageBannerView.welfareStatEnabled = true;
        } else if (headViewHolder != null && headViewHolder.advertLayout != null) {
            headViewHolder.advertLayout.setVisibility(View.GONE);
        }

        // On success labelBeans becomes a new one-item list; on a parse failure or request error
        // the existing list is emptied.
        if (recommendResponseSuccess) {
            try {
                BaseLabelBean baseLabelBean = gson.fromJson(recommendResponse, new TypeToken<BaseLabelBean>() {
                }.getType());
                if (labelBeans != null) {
                    labelBeans.clear();
                }
                labelBeans = new ArrayList<>();
                labelBeans.add(baseLabelBean);
            } catch (Exception e) {
                e.printStackTrace();
                if (labelBeans != null) {
                    labelBeans.clear();
                }
            }
        } else if (labelBeans != null) {
            labelBeans.clear();
        }

        if (taskResponseSuccess) {
            onResponse2(taskResponse);
        } else {
            onError2(taskResponse);
        }

        // When a pull-to-refresh ends and the list has notifyOnRefresh set, a ViewHolderInfo event
        // with the list's eventTag is posted 180ms later.
        if (refreshing && recyclerView != null) {
            recyclerView.refreshComplete();
            if (recyclerView.notifyOnRefresh) {
                TipUtils.postDelayedTask(180, new TipUtils.TaskCallback() {

                    @Override
                    public void handle() {
                        EventBus.getDefault().post(new ViewHolderInfo(recyclerView.eventTag, false, 0));
                    }
                });
            }
            refreshing = false;
        } else if (loadingMore && recyclerView != null) {
            recyclerView.loadMoreComplete();
            loadingMore = false;
        }
    }

    /**
     * A null parse result leaves the header and lists untouched. When sign_status is 1 the button
     * is disabled and shows tomorrow_award on an 80% alpha rounded background; otherwise it gets a
     * gradient background.
     */
    @Override
    public void onResponse2(String result) {
        TaskCenter taskCenter = gson.fromJson(result, TaskCenter.class);
        if (taskCenter == null) {
            return;
        }
        signInfo = taskCenter.sign_info;
        if (signInfo.sign_status == 1) {
            headViewHolder.activity_taskcenter_sign.setClickable(false);
            headViewHolder.activity_taskcenter_sign.setText(signInfo.tomorrow_award);
            headViewHolder.activity_taskcenter_sign.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(hostActivity, 50), ContextCompat.getColor(hostActivity, R.color.main_color_alpha_80)));
            headViewHolder.activity_taskcenter_sign.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));
        } else {
            headViewHolder.activity_taskcenter_sign.setBackground(DrawableFactory.createGradient(
                    ContextCompat.getColor(hostActivity, R.color.main_color_s),
                    ContextCompat.getColor(hostActivity, R.color.main_color_e),
                    ImageUtils.dpToPx(hostActivity, 50),
                    0));
        }
        // An empty silverRemain or title shows as blank text instead of stale text.
        headViewHolder.head_task_center_list_all.setText(TextUtils.isEmpty(signInfo.silverRemain) ? ""
                : "" + signInfo.silverRemain);
        headViewHolder.head_task_center_list_unit.setText(TextUtils.isEmpty(signInfo.title) ? ""
                : "" + signInfo.title);
        // Both lists are cleared before refilling, so a reload replaces the rows instead of
        // appending to them; the calendar refill is skipped when the response has no calendar.
        if (!taskMenus.isEmpty()) {
            taskMenus.clear();
        }
        if (!signCalendars.isEmpty()) {
            signCalendars.clear();
        }
        if (taskCenter.getSign_calendar() != null)
            signCalendars.addAll(taskCenter.getSign_calendar());

        taskMenus.addAll(taskCenter.getTask_menu());

        taskAdapter.notifyDataSetChanged();
        signCalendarAdapter.notifyDataSetChanged();

    }

    /**
     * Holds the views of the inflated list header; the constructor binds them through the
     * generated binding, which also routes sign taps to getEvent.
     */
    public class ViewHolder {
        @BindView(R.id.activity_taskcenter_days)
        GridView activity_taskcenter_days;
        @BindView(R.id.activity_taskcenter_sign)
        TextView activity_taskcenter_sign;
        @BindView(R.id.head_task_center_money_img)
        ImageView head_task_center_money_img;
        @BindView(R.id.head_task_center_list_all)
        TextView head_task_center_list_all;
        @BindView(R.id.head_task_center_list_unit)
        TextView head_task_center_list_unit;
        @BindView(R.id.head_task_center_list_head)
        LinearLayout taskCenterHeadList;
        @BindView(R.id.head_task_center_list_title)
        TextView taskCenterHeadTitle;
        @BindView(R.id.task_center_ad_layout)
        View advertLayout;
        @BindView(R.id.task_center_ad_image_banner)
        ConvenientBanner advertImageBannerView;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        /**
         * A logged-out tap that ensureLoggedIn does not resolve finishes this activity instead of
         * signing.
         */
        @OnClick({R.id.activity_taskcenter_sign})
        public void getEvent(View v) {
            switch (v.getId()) {
                case R.id.activity_taskcenter_sign:
                    if (LoginManager.ensureLoggedIn(hostActivity)) {
                        doSign(hostActivity);
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread, so loadData and the view updates that follow run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(IndexFlagEvent event) {
        loadData();
    }

    /**
     * Returns early when sign info has not loaded yet or the user has already signed, so repeated
     * taps send no request.
     */
    public void doSign(final Activity context) {
        if (signInfo == null || signInfo.sign_status == 1) {
            return;
        }
        LoadingDialogManager.showWaiting(context);
        // Replaces the shared requestParams field with fresh params that carry has_ad, 1 or 0
        // depending on whether an interstitial ad is available.
        requestParams = new ReaderParams(context);
        requestParams.put("has_ad", AdsHelper.hasInterstitialAd() ? "1" : "0");
        ApiClient.getInstance().sendRequest(context, "/welfare/sign", requestParams.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The local sign state is updated before the reload, so taps made while loadData
                // is still pending hit the early return in doSign.
                signInfo.sign_status = 1;
                headViewHolder.activity_taskcenter_sign.setClickable(false);
                headViewHolder.activity_taskcenter_sign.setText(signInfo.tomorrow_award);
                if (!TextUtils.isEmpty(response)) {
                    // The result dialog appears only for a non-empty response body; the reload and
                    // the dismissal of the waiting dialog happen either way.
                    TaskCenterSignDialogFragment fd = new TaskCenterSignDialogFragment((FragmentActivity) context, true, response);
                    fd.show(getSupportFragmentManager(), "TaskCenterSignDialogFragment");
                }
                loadData();
                LoadingDialogManager.dismissCurrent();
            }

            @Override
            public void onErrorResponse(String message) {
                LoadingDialogManager.dismissCurrent();
            }
        });
        // This event is logged when the request is sent, not when it succeeds.
        AnalyticsTracker.logEvent3(context, "sign");
    }

    /**
     * Re-applies the current theme's colors to the page, the header card shadow and the header
     * title, then redraws both adapters.
     */
    @Override
    public void onFinished() {
        hostActivity.setTheme(ThemeUtils.getThemeResId(hostActivity));
        // Only the opaque toolbar state uses theme colors, so it is recolored only when tinted;
        // the transparent and fading states use fixed colors and are redrawn on the next scroll.
        if (toolbarTinted) {
            StatusBarUtils.adaptStatusIcons(hostActivity);
            title.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
            ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
            toolbarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        }
        layout.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        ShadowDrawable.setShadowDrawable(headViewHolder.taskCenterHeadList,
                ThemeColors.getCardColor(hostActivity),
                ImageUtils.dpToPx(hostActivity, 10),
                ContextCompat.getColor(hostActivity, R.color.gray_9_alpha_20),
                10, 0, 0);
        headViewHolder.taskCenterHeadTitle.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        signCalendarAdapter.notifyDataSetChanged();
        taskAdapter.notifyDataSetChanged();
    }
}
