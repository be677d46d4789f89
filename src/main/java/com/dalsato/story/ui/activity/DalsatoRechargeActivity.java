/*
 * Shows a recharge page that loads the pay-center offers and an optional advert in parallel,
 * renders gold packages and week cards, logs item exposure, and can show a retention dialog when
 * the user leaves or comes back from a payment gateway. loadData sends both requests, and each
 * callback stores a loaded flag, a success flag and the response body. Whichever callback finishes
 * second calls onRequestsFinished, which passes the pay body to onPayCenterResponse and then shows
 * or hides the advert. onPayCenterResponse re-renders only when the response hash changes, starts
 * the first-recharge countdown and posts exposure checks, which the scroll listeners also run
 * whenever scrolling stops. finish(), onResume and onDialogDismiss go through requestCloseTips,
 * and the server's answer decides whether the page closes at once or shows the new-user or
 * old-user dialog.
 */
package com.dalsato.story.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.lihang.ShadowLayout;
import com.dalsato.story.R;
import com.dalsato.story.event.DefaultFlagsHolder;
import com.dalsato.story.model.CloseRechargeTipsBean;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.payment.GooglePayActivity;
import com.dalsato.story.ui.ad.ExtraAdBean;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.RechargeGoldAdapter;
import com.dalsato.story.ui.bookadapter.RechargeWeekCardAdapter;
import com.dalsato.story.ui.dialog.CloseRechargePageTipsDialogFragment;
import com.dalsato.story.ui.dialog.CloseRechargePageTipsOldUserDialogFragment;
import com.dalsato.story.ui.dialog.DialogActionListener;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.utils.ClickableLinkSpan;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.SkeletonView;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoRechargeActivity extends GooglePayActivity {

    /**
     * Both divider views; onFinished indexes them as 0 and 1, so the order of the ids here
     * matters.
     */
    @BindViews({R.id.view_10, R.id.view_10_1})
    List<View> line;
    /**
     * Index 0 shows the remaining gold balance and index 1 the currency unit label; parsePayData
     * and onFinished both depend on this order.
     */
    @BindViews({R.id.fragment_recharge_gold, R.id.fragment_recharge_gold_name})
    List<TextView> rechargeTexts;
    /**
     * Placeholder views handed to the skeleton builder, filled once by initSkeletonViews before
     * loadData needs them.
     */
    private List<View> skeletonViews;
    @BindView(R.id.activity_recharge_gold_recyclerView)
    RecyclerView goldRecyclerView;
    @BindView(R.id.activity_recharge_botton_layout)
    ShadowLayout activityRechargeBottonLayout;
    @BindView(R.id.activity_recharge_instructions)
    LinearLayout activity_recharge_instructions;
    @BindView(R.id.activity_pay_tv)
    TextView activityPayTv;
    @BindView(R.id.activity_recharge_root)
    LinearLayout activityRechargeRoot;
    @BindView(R.id.activity_recharge_linear)
    LinearLayout activityRechargeLinear;
    @BindView(R.id.activity_recharge_instructions_tips)
    TextView tips;
    @BindView(R.id.activity_recharge_layout)
    FrameLayout layout;
    @BindView(R.id.pay_recharge_tv)
    TextView payRechargeTv;
    @BindView(R.id.activity_vip_recharge_method_title)
    TextView methodTv;
    @BindView(R.id.activity_recharge_ad_layout)
    View advertLayout;
    @BindView(R.id.activity_recharge_ad_image)
    ImageView adImageView;
    /**
     * Holds the skeleton shown during the first load; it stays null on later loads, so
     * onPayCenterResponse only hides a skeleton that this load created.
     */
    private SkeletonView.Builder skeletonBuilder;
    /**
     * Hash of the last rendered pay-center body. It is null until the first successful render,
     * which is how loadData decides whether a skeleton is needed.
     */
    private String lastPayContent;
    /**
     * The three gold fields and the three advert fields below are reset together in loadData and
     * record the outcome of the current pair of requests.
     */
    private boolean goldLoaded = false;
    private boolean goldLoadSuccess = false;
    private String goldResponse = null;
    private boolean advertLoaded = false;
    private boolean advertLoadSuccess = false;
    private String advertResponse = null;

    // The page is rendered only once both the pay center and the advert request have finished
    protected ApiClient.ResponseCallback goldRequestCallback = new ApiClient.ResponseCallback() {
        // Marks this request as done before checking the advert flag, so whichever of the two
        // callbacks runs last triggers onRequestsFinished exactly once.
        @Override
        public void onResponse(String result) {
            goldLoaded = true;
            goldLoadSuccess = true;
            goldResponse = result;
            if (advertLoaded) {
                onRequestsFinished();
            }
        }

        @Override
        public void onErrorResponse(String result) {
            // A failed request still counts as finished, so an error does not block the advert
            // from being handled; the error body is kept for onError2.
            goldLoaded = true;
            goldLoadSuccess = false;
            goldResponse = result;
            if (advertLoaded) {
                onRequestsFinished();
            }
        }
    };

    /**
     * Mirrors goldRequestCallback for the advert request. Rendering waits on goldLoaded, so the
     * advert is never shown before the pay data has been handled.
     */
    protected ApiClient.ResponseCallback advertRequestCallback = new ApiClient.ResponseCallback() {
        @Override
        public void onResponse(String result) {
            advertLoaded = true;
            advertLoadSuccess = true;
            advertResponse = result;
            if (goldLoaded) {
                onRequestsFinished();
            }
        }

        @Override
        public void onErrorResponse(String result) {
            // An advert failure only hides the advert slot in onRequestsFinished; the pay data is
            // still rendered.
            advertLoaded = true;
            advertLoadSuccess = false;
            advertResponse = result;
            if (goldLoaded) {
                onRequestsFinished();
            }
        }
    };

    private void adjustBannerPadding(Banner banner) {
        RecyclerView recyclerView = (RecyclerView) banner.getViewPager2().getChildAt(0);
        if (recyclerView != null) {
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(
                    ImageUtils.dpToPx(hostActivity, 15.0F),
                    banner.getPaddingTop(),
                    (int) Math.round(ScreenUtils.getInstance(hostActivity).getScreenWidth() * 0.268),
                    banner.getPaddingBottom()
            );
        }
    }

    /**
     * Runs on the main thread for each posted DefaultFlagsHolder. Only a holder whose first flag
     * is true counts as a finished purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypalPurchaseSuccess(DefaultFlagsHolder defaultFlagsHolder) {
        if (defaultFlagsHolder != null && defaultFlagsHolder.first) {
            // Clearing gatewayOpened before onPurchaseStarted stops the next onResume from
            // resetting the old-user dialog's countdown or asking for close tips again.
            gatewayOpened = false;
            onPurchaseStarted();
        }
    }

    /**
     * Dismisses the old-user retention dialog if it is currently attached. The state-loss variant
     * lets this run even after the activity state has been saved.
     */
    @Override
    public void onPurchaseStarted() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment f = null;
        if (manager != null) {
            f = manager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
        }
        if (f instanceof CloseRechargePageTipsOldUserDialogFragment && f.isAdded()) {
            ((CloseRechargePageTipsOldUserDialogFragment) f).dismissAllowingStateLoss();
        }
    }

    /**
     * Besides returning the layout, this sets the header flags and the title string resource as a
     * side effect.
     */
    @Override
    public int getLayoutId() {
        hideTitle = true;
        showTopBar = true;
        titleResId = R.string.BaoyueActivity_pay;
        return R.layout.activity_new_recharge;
    }

    /**
     * The scroll listeners are removed before they are added, so calling initView more than once
     * never registers a listener twice.
     */
    @Override
    public void initView() {
        super.initView(); // 调用父类初始化方法
        activityPayTv.setText(ResourceUtils.getString(hostActivity, R.string.BaoyueActivity_now_pay));
        initSkeletonViews();
        initRecyclerViews();
        initViews();
        goldRecyclerView.removeOnScrollListener(goldScrollListener);
        goldRecyclerView.addOnScrollListener(goldScrollListener);
        weekCardRecycler.removeOnScrollListener(weekCardScrollListener);
        weekCardRecycler.addOnScrollListener(weekCardScrollListener);
    }

    /**
     * Collects the views the skeleton placeholder covers: the bottom pay bar, the tips text, the
     * instructions container and both dividers.
     */
    private void initSkeletonViews() {
        skeletonViews = new ArrayList<>();
        skeletonViews.add(activityRechargeBottonLayout);
        skeletonViews.add(tips);
        skeletonViews.add(activity_recharge_instructions);
        skeletonViews.addAll(line);
    }

    /**
     * Gold items wrap in a flexbox grid and week cards scroll in one horizontal row. Each adapter
     * reports taps back to selectItemAt through the handlers set at the end.
     */
    public void initRecyclerViews() {
        FlexboxLayoutManager gl = new FlexboxLayoutManager(hostActivity);
        gl.setJustifyContent(3); // space between
        goldRecyclerView.setLayoutManager(gl);
        goldAdapter = new RechargeGoldAdapter(false, goldItems, hostActivity);
        goldRecyclerView.setAdapter(goldAdapter);

        if (weekCardRecycler != null) {
            // Adds a 10 dp left gap before every week card except the first. For example,
            // positions 1 and 2 get the gap and position 0 stays flush with the edge.
            weekCardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                private final int spacing = ImageUtils.dpToPxApp(10.0F);

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed,
                    // so this check also keeps such views at zero offset.
                    if (position > 0) {
                        outRect.left = spacing;
                    }
                }
            });

            LinearLayoutManager llm = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
            weekCardRecycler.setLayoutManager(llm);

            weekCardAdapter = new RechargeWeekCardAdapter(false, weekCardItems, hostActivity);
            weekCardRecycler.setAdapter(weekCardAdapter);

            // Week-card taps call selectItemAt with the second flag set to true, and gold taps
            // with it false; that flag is the only difference between the two handlers.
            weekCardAdapter.setOnRechargeListener(this::onWeekCardSelected);
        }

        goldAdapter.setRechargeListener(this::onGoldItemSelected);
    }

    private void onWeekCardSelected(int position) {
        selectItemAt(position, true, false, false);
    }

    private void onGoldItemSelected(int position) {
        selectItemAt(position, false, false, false);
    }


    /**
     * Sends the pay-center and advert requests, resetting the shared completion flags first so a
     * new pair of responses is judged on its own.
     */
    @Override
    public void loadData() {
        // The skeleton is built only while nothing has been rendered yet (lastPayContent is null);
        // refreshes keep the current content on screen.
        skeletonBuilder = null;
        if (lastPayContent == null) {
            View skeletonView = LayoutInflater.from(hostActivity).inflate(R.layout.skeleton_activity_recharge, layout, false);
            skeletonBuilder = SkeletonView.Builder.with(hostActivity).rootView(activityRechargeLinear).realRootView(activityRechargeRoot).skeletonView(skeletonView).placeholderViews(skeletonViews).show();
        }
        goldLoaded = false;
        goldLoadSuccess = false;
        goldResponse = null;
        
        advertLoaded = false;
        advertLoadSuccess = false;
        advertResponse = null;
        requestParams = new ReaderParams(hostActivity);
        // When a pay channel is already selected, a waiting dialog is shown and the channel id is
        // sent, so the server returns offers for that channel.
        if (selectedChannel != null) {
            LoadingDialogManager.showWaiting(hostActivity);
            requestParams.put("channel_id", selectedChannel.channel_id);
        }
        requestParams.put("is_refresh", needRefresh ? "1" : "0");

        // The pay button stays disabled until onPayCenterResponse runs and enables it again.
        payButton.setClickable(false);
        ApiClient.getInstance().sendRequest(hostActivity, "/pay/center", requestParams.build(), goldRequestCallback);

        ReaderParams advertParams = new ReaderParams(hostActivity);
        // The advert request asks for position "17" on the /advert/video-check endpoint.
        advertParams.put("position", "17");
        ApiClient.getInstance().sendRequest(hostActivity, "/advert/video-check", advertParams.build(), advertRequestCallback);

        AnalyticsTracker.logEvent(hostActivity, "recharge_page_show");
    }

    /**
     * Exposure is reported only when a fling or drag comes to rest, not for every scroll frame.
     */
    private final RecyclerView.OnScrollListener weekCardScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportWeekCardItemsShown(recyclerView);
            }
        }
    };

    private final RecyclerView.OnScrollListener goldScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportGoldItemsShown(recyclerView);
            }
        }
    };

    /**
     * 统计可见且在屏幕内的周卡商品曝光
     */
    private void reportWeekCardItemsShown(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || recyclerView.getChildCount() <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when nothing is visible, and these guards end
        // the method in that case.
        if (last < first || first < 0) {
            return;
        }
        for (int position = first; position <= last; position++) {
            View child = llm.findViewByPosition(position);
            if (child == null) {
                continue;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (!(adapter instanceof RechargeWeekCardAdapter)) {
                continue;
            }
            RechargeWeekCardAdapter weekCardAdapterItem = (RechargeWeekCardAdapter) adapter;
            // Skips positions past the end of the adapter's data, which can happen while the list
            // is being updated.
            if (weekCardAdapterItem.data == null || weekCardAdapterItem.data.size() <= position) {
                continue;
            }
            PayBeen.ItemsBean itemsBean = weekCardAdapterItem.data.get(position);
            if (itemsBean == null) {
                continue;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("goods_id", itemsBean.getGoods_id());
            params.put("google_id", itemsBean.getGoogle_id());
            params.put("price", itemsBean.getPrice());
            AnalyticsTracker.logEventWithParams(hostActivity, "recharge_week_card_item_show", params);
        }
    }

    /**
     * 统计可见且在屏幕内的金币商品曝光
     */
    private void reportGoldItemsShown(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || recyclerView.getChildCount() <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof FlexboxLayoutManager)) {
            return;
        }
        FlexboxLayoutManager llm = (FlexboxLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        if (last < first || first < 0) {
            return;
        }
        for (int position = first; position <= last; position++) {
            View child = llm.findViewByPosition(position);
            if (child == null) {
                continue;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (!(adapter instanceof RechargeGoldAdapter)) {
                continue;
            }
            RechargeGoldAdapter goldAdapterItem = (RechargeGoldAdapter) adapter;
            if (goldAdapterItem.data == null || goldAdapterItem.data.size() <= position) {
                continue;
            }
            PayBeen.ItemsBean itemsBean = goldAdapterItem.data.get(position);
            if (itemsBean == null) {
                continue;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("goods_id", itemsBean.getGoods_id());
            params.put("google_id", itemsBean.getGoogle_id());
            params.put("price", itemsBean.getPrice());
            AnalyticsTracker.logEventWithParams(hostActivity, "recharge_item_show", params);
        }
    }

    /**
     * Returning from a payment gateway (gatewayOpened) either restarts the old-user dialog's
     * countdown at 60 seconds or, if that dialog is not present, asks the server whether to show
     * one. Otherwise, an attached old-user dialog that is pending payment is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager manager = getSupportFragmentManager();
        Fragment rechargeFragment = null;
        if (manager != null) {
            rechargeFragment = manager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
        }
        if (gatewayOpened) {
            if (rechargeFragment instanceof CloseRechargePageTipsOldUserDialogFragment) {
                CloseRechargePageTipsOldUserDialogFragment dialogF
                        = ((CloseRechargePageTipsOldUserDialogFragment) rechargeFragment);
                // The countdown is stored in epoch seconds; for example, if now is 1000 s, the
                // dialog counts down to 1060 s.
                dialogF.countDownTime = System.currentTimeMillis() / 1000 + 60;
                dialogF.updateCountDown();
            } else {
                requestCloseTips(false, null);
            }
            // Cleared after handling so that only the first resume after the gateway opened takes
            // this branch.
            gatewayOpened = false;
        } else {
            if (rechargeFragment instanceof CloseRechargePageTipsOldUserDialogFragment && rechargeFragment.isAdded()) {
                CloseRechargePageTipsOldUserDialogFragment dialogF
                        = ((CloseRechargePageTipsOldUserDialogFragment) rechargeFragment);
                if (dialogF.isPendingPayment) {
                    dialogF.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Called once both requests have finished. It renders the pay data or its error first, then
     * the advert, then ends any pull-to-refresh or load-more in progress.
     */
    private void onRequestsFinished() {
        if (goldLoadSuccess) {
            onPayCenterResponse(goldResponse);
        } else {
            onError2(goldResponse);
        }

        // The advert is shown only when the request succeeded, the body is non-empty, and it
        // parses to a non-null bean; every other case hides the slot.
        if (advertLoadSuccess && !TextUtils.isEmpty(advertResponse)) {
            ExtraAdBean advertisement = gson.fromJson(advertResponse, ExtraAdBean.class);
            if (advertisement != null) {
                advertLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(DalsatoRechargeActivity.this, advertisement.ad_image, adImageView);
                adImageView.setOnClickListener(view -> {
                    onAdvertClick(advertisement, view);
                });
            } else {
                advertLayout.setVisibility(View.GONE);
            }
        } else {
            advertLayout.setVisibility(View.GONE);
        }

        // At most one of the two completion calls runs; refresh is checked first.
        if (refreshing && recyclerView != null) {
            recyclerView.refreshComplete();
            refreshing = false;
        } else
            if (loadingMore && recyclerView != null) {
                recyclerView.loadMoreComplete();
                loadingMore = false;
            }
    }

    /**
     * Opens the advert's target through the bean, then logs the click with the advert id.
     */
    private void onAdvertClick(ExtraAdBean advertisement, View view) {
        advertisement.intentBannerTo(hostActivity);
        Map<String, Object> params = new HashMap<>();
        params.put("advert_id", advertisement.advert_id);
        AnalyticsTracker.logEventWithParams(hostActivity, "recharge_ad_click", params);
    }

    /**
     * Rebuilds the page only when the hash of the body differs from the last rendered one, so an
     * identical refresh leaves selections and scroll positions alone. The dialog dismissal, the
     * button re-enable and the exposure checks run in every case.
     */
    public void onPayCenterResponse(String result) {
        String newResult = LoginUtils.hash(result);
        if (!Objects.equals(newResult, lastPayContent)) {
            // True on the first render, when lastPayContent is still null or empty.
            boolean first = TextUtils.isEmpty(lastPayContent);
            lastPayContent = newResult;
            parsePayData(result);

            // pay must be parsed before the parent handler and the branches below, because both
            // read pay.items and pay.week_card.
            super.onResponse2(result);
            // When week cards exist and this is the first render, or gold's viewType is already
            // negative, gold's viewType is set to -1 and setItems gets the week-card adapter's
            // viewType with true. Otherwise gold's viewType is set to 0 and the week-card viewType
            // to -1.
            if ((first || goldAdapter.viewType < 0) && pay.week_card != null && !pay.week_card.isEmpty()) {
                goldAdapter.viewType = -1;
                setItems(pay.items, weekCardAdapter.viewType, true, pay.week_card);
            } else {
                goldAdapter.viewType = 0;
                if (weekCardAdapter != null) {
                    weekCardAdapter.viewType = -1;
                }
                setItems(pay.items, goldAdapter.viewType, false, pay.week_card);
            }
            renderTipsText(hostActivity, pay.about, activity_recharge_instructions, tips);

            showFirstRechargeCountDown();
            // delay(0) hides the skeleton as soon as the first real content is in place.
            if (this.skeletonBuilder != null) {
                this.skeletonBuilder.delay(0);
            }
        }
        LoadingDialogManager.dismissCurrent();
        payButton.setClickable(true);

        // Report the items that are already visible once the layout has been updated
        goldRecyclerView.removeCallbacks(goldScrollCheckTask);
        // Posting runs the check after the pending layout pass, so the visible positions describe
        // the new items; removing first drops any check still queued from an earlier response.
        goldRecyclerView.post(goldScrollCheckTask);
        weekCardRecycler.removeCallbacks(weekCardScrollCheckTask);
        weekCardRecycler.post(weekCardScrollCheckTask);
    }

    /**
     * These are kept as fields so removeCallbacks can match the exact instance that was posted
     * earlier.
     */
    private final Runnable goldScrollCheckTask = () -> reportGoldVisible();
    private final Runnable weekCardScrollCheckTask = () -> reportWeekCardVisible();

    private void reportGoldVisible() {
        reportGoldItemsShown(goldRecyclerView);
    }

    private void reportWeekCardVisible() {
        reportWeekCardItemsShown(weekCardRecycler);
    }

    /**
     * End of the first-recharge offer, in epoch seconds, copied from pay.user.
     */
    private long firstRechargeEndTime = 0;

    @BindView(R.id.activity_vip_recharge_first_recharge_count_down_title)
    TextView firstRechargeCountDownTitleTv;
    @BindView(R.id.activity_vip_recharge_first_recharge_count_down_hour)
    TextView firstRechargeCountDownHourTv;
    @BindView(R.id.activity_vip_recharge_first_recharge_count_down_hour_split)
    TextView firstRechargeCountDownHourSplitTv;
    @BindView(R.id.activity_vip_recharge_first_recharge_count_down_minute)
    TextView firstRechargeCountDownMinuteTv;
    @BindView(R.id.activity_vip_recharge_first_recharge_count_down_minute_split)
    TextView firstRechargeCountDownMinuteSplitTv;
    @BindView(R.id.activity_vip_recharge_first_recharge_count_down_second)
    TextView firstRechargeCountDownSecondTv;
    @BindView(R.id.activity_vip_recharge_first_recharge_count_down)
    View firstRechargeCountDownView;
    /**
     * Ticks once a second, splitting the seconds left into hours, minutes and seconds. For
     * example, 3725 s left gives hour 1 and 125 s, then minute 2 and second 5, shown as 01:02:05.
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the activity is going away, so no labels are updated on a
            // closing page.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            long remain = firstRechargeEndTime - System.currentTimeMillis() / 1000;
            int hour = (int) (remain / 60 / 60);
            remain -= hour * 60 * 60;
            int minute = (int) (remain / 60);
            remain -= minute * 60;
            int second = (int) remain;
            firstRechargeCountDownHourTv.setText(String.format(Locale.getDefault(), "%02d", hour));
            firstRechargeCountDownMinuteTv.setText(String.format(Locale.getDefault(), "%02d", minute));
            firstRechargeCountDownSecondTv.setText(String.format(Locale.getDefault(), "%02d", second));

            // Schedules the next tick only while some part is positive. At zero, or after the end
            // time has passed (negative parts), the chain stops and the last values stay on
            // screen.
            if (hour > 0 || minute > 0 || second > 0) {
                firstRechargeCountDownView
                        .postDelayed(DalsatoRechargeActivity.this.countDownTask, 1000);
            }
        }
    };

    /**
     * The countdown is shown only for users with a positive end time who do not have is_all_buy
     * equal to 1.
     */
    private void showFirstRechargeCountDown() {
        if (pay != null && pay.user != null && pay.user.first_recharge_end_time > 0 && pay.user.is_all_buy != 1) {
            firstRechargeCountDownView.setVisibility(View.VISIBLE);
            firstRechargeEndTime = pay.user.first_recharge_end_time;
            // Running the task now fills the labels immediately. Its own postDelayed call is then
            // removed and posted again, so exactly one tick chain exists even if this method runs
            // on every new response.
            countDownTask.run();
            firstRechargeCountDownView
                    .removeCallbacks(countDownTask);
            firstRechargeCountDownView
                    .postDelayed(countDownTask, 1000);
        } else {
            firstRechargeCountDownView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the pay-center body into pay and fills the balance row. Logged-out users see "- -"
     * instead of a balance, and the unit label is changed only when the server sends a unit tag.
     */
    private void parsePayData(String payJson) {
        pay = gson.fromJson(payJson, PayBeen.class);
        if (pay.getUnit_tag() != null) {
            // The colon is added here, so a unit of "Coins" is shown as "Coins:".
            rechargeTexts.get(1).setText(pay.getUnit_tag().getCurrencyUnit() + ":");
        }
        if (LoginUtils.isLoggedIn(hostActivity)) {
            rechargeTexts.get(0).setText(pay.goldRemain);
        } else {
            rechargeTexts.get(0).setText("- -");
        }
    }

    /**
     * Reapplies the current day or night theme to the page, the status bar and the text colours.
     * The adapters are then notified so their rows are bound again with the new colours.
     */
    @Override
    public void onFinished() {
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        layout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        line.get(0).setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        line.get(1).setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        rechargeTexts.get(0).setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        rechargeTexts.get(1).setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        tips.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        methodTv.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));

        goldAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Removes any pending countdown tick, so the runnable does not stay queued after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (firstRechargeCountDownView != null) {
            firstRechargeCountDownView
                    .removeCallbacks(countDownTask);
        }
    }

    /**
     * Dismissing a dialog triggers the close-tips check with closeRechargeAlert false, which can
     * only lead to the old-user dialog.
     */
    @Override
    public void onDialogDismiss() {
        requestCloseTips(false, null);
    }

    /**
     * The first exit attempt is held back until the close-tips request answers; once
     * closeTipsChecked is set, finish() closes the page directly.
     */
    @Override
    public void finish() {
        if (closeTipsChecked) {
            finishActivity();
        } else {
            // The primary action closes the page, and the tertiary and quinary actions call
            // finish() again, which now closes it because the response set closeTipsChecked. The
            // secondary and quaternary actions follow showing a dialog, so the page stays open.
            requestCloseTips(true, new DialogActionListener() {
                @Override
                public void onPrimaryAction() {
                    finishActivity();
                }

                @Override
                public void onSecondaryAction() {

                }

                @Override
                public void onTertiaryAction() {
                    finish();
                }

                @Override
                public void onQuaternaryAction() {

                }

                @Override
                public void onQuinaryAction() {
                    finish();
                }
            });
        }
    }

    /**
     * Calls the real Activity finish and skips the close-tips check in the override above.
     */
    private void finishActivity() {
        super.finish();
    }

    /**
     * Set after the close-tips request succeeds or fails, so the server is asked at most once
     * before finish() stops intercepting.
     */
    private boolean closeTipsChecked = false;
    /**
     * Asks /pay/close-tip whether to show a retention dialog. closeRechargeAlert is true when the
     * call comes from finish(); in that case only new users can get a dialog, and when it is false
     * only old users can. Every path that shows no dialog calls onPrimaryAction.
     */
    public void requestCloseTips(boolean closeRechargeAlert, DialogActionListener dialogActionListener) {
        ReaderParams params = new ReaderParams(this);
        if (novelId > 0) {
            params.put("book_id", novelId);
        }
        params.put("is_pop", "0");
        StringBuilder builder = new StringBuilder();
        // Joins the ids of all current offer items with commas; for items 11 and 12 it sends
        // "11,12", and with no items it sends an empty string.
        if (pay != null && pay.items != null && !pay.items.isEmpty()) {
            for (PayBeen.ItemsBean item : pay.items) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item.goods_id);
            }
        }
        params.put("goods_id", builder.toString());

        LoadingDialogManager.showWaiting(this);
        ApiClient.getInstance().sendRequest(this, "/pay/close-tip",
                params.build(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String result) {
                        LoadingDialogManager.dismissCurrent();
                        closeTipsChecked = true;
                        CloseRechargeTipsBean bean = null;
                        // A body that cannot be parsed leaves bean null and is treated like alert
                        // off, so the page can still close.
                        try {
                            bean = new Gson().fromJson(result, CloseRechargeTipsBean.class);
                        } catch (Exception ignore) {
                        }
                        if (bean != null && bean.alert == 1) {
                            if (bean.is_new_user == 1 && closeRechargeAlert) {
                                CloseRechargePageTipsDialogFragment fragment = new CloseRechargePageTipsDialogFragment(hostActivity);
                                Bundle bundle = new Bundle();
                                // The new-user dialog counts down to the end_time sent by the
                                // server, not to a local deadline.
                                bundle.putLong("count_down_time", bean.end_time);
                                fragment.setArguments(bundle);
                                fragment.setListener(new CloseRechargePageTipsDialogFragment.OnDialogActionListener() {
                                    @Override
                                    public void onCancel(View view) {
                                        if (dialogActionListener != null) {
                                            dialogActionListener.onTertiaryAction();
                                        }
                                    }

                                    // Confirming only sets closeTipNewUserGo; the page stays open.
                                    @Override
                                    public void onConfirm(View view) {
                                        closeTipNewUserGo = true;
                                    }
                                });
                                fragment.show(getSupportFragmentManager(), "CloseRechargePageTipsDialogFragment");
                                if (dialogActionListener != null) {
                                    dialogActionListener.onSecondaryAction();
                                }
                            } else if (bean.is_new_user != 1 && !closeRechargeAlert) {
                                CloseRechargePageTipsOldUserDialogFragment rechargeFragment = new CloseRechargePageTipsOldUserDialogFragment(hostActivity);
                                Bundle bundle = new Bundle();
                                bundle.putLong("count_down_time", System.currentTimeMillis() / 1000 + 60); // 60秒
                                // 使用当前选中的支付渠道索引
                                bundle.putInt("default_selected_pay_method", channelAdapter.viewType);
                                rechargeFragment.setArguments(bundle);
                                // rechargeItem is static, so when the server sends no goods the
                                // dialog reuses whatever item an earlier response stored.
                                if (bean.goods != null) {
                                    CloseRechargePageTipsOldUserDialogFragment.rechargeItem = bean.goods;
                                }
                                rechargeFragment.setCloseListener(new CloseRechargePageTipsOldUserDialogFragment.CloseRechargeListener() {
                                    @Override
                                    public void onCloseClicked(View view) {
                                        if (dialogActionListener != null) {
                                            dialogActionListener.onQuinaryAction();
                                        }
                                    }

                                    @Override
                                    public void onPurchaseClicked(View view, int selectedPosition) {
                                        // 根据选择的支付方式位置，获取对应的 pal_channel
                                        selectedItem = CloseRechargePageTipsOldUserDialogFragment.rechargeItem;
                                        if (selectedPosition < CloseRechargePageTipsOldUserDialogFragment.rechargeItem.pal_channel.size()) {
                                            selectedChannel = CloseRechargePageTipsOldUserDialogFragment.rechargeItem.pal_channel.get(selectedPosition);
                                        } else {
                                            selectedChannel = CloseRechargePageTipsOldUserDialogFragment.rechargeItem.pal_channel.get(0);
                                        }
                                        startPay(true);
                                    }
                                });
                                rechargeFragment.show(getSupportFragmentManager(), "CloseRechargePageTipsOldUserDialogFragment");
                                if (dialogActionListener != null) {
                                    dialogActionListener.onQuaternaryAction();
                                }
                            } else {
                                if (dialogActionListener != null) {
                                    dialogActionListener.onPrimaryAction();
                                }
                            }
                        } else {
                            if (dialogActionListener != null) {
                                dialogActionListener.onPrimaryAction();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String result) {
                        LoadingDialogManager.dismissCurrent();
                        closeTipsChecked = true;
                        if (dialogActionListener != null) {
                            dialogActionListener.onPrimaryAction();
                        }
                    }
                });
    }

    /**
     * Replaces the instructions container with one TextView per tip. An empty list hides both the
     * container and the title text view instead.
     */
    static public void renderTipsText(Activity context, List<String> tips, LinearLayout divView, TextView textView) {
        if (!tips.isEmpty()) {
            // 清空旧的子view
            if (divView.getChildCount() > 0) {
                divView.removeAllViews();
            }

            int padding = ImageUtils.dpToPx(context, 5.0F);
            for (String tipString : tips) {
                // Each tip is split on "###". A segment that starts with one of the listed
                // characters is replaced by a localized link title and given a link index from 2
                // to 5; any other segment stays as plain text under key 0.
                String[] split = tipString.split("###");
                TextView tipTv = new TextView(context);
                tipTv.setLineSpacing(padding, 1);
                tipTv.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
                tipTv.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
                tipTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
                StringBuilder sb = new StringBuilder();
                // 下标标识 标题索引 值索引
                Map<Integer, int[]> indexMap = new HashMap<>();
                for (String s : split) {
                    String title = "";
                    int index = 0;
                    if (s.startsWith("隐") || s.startsWith("隱")) {
                        index = 2;
                        title = ResourceUtils.getString(context, R.string.pay_tips_yinsi);
                    } else if (s.startsWith("意")) {
                        index = 3;
                        title = ResourceUtils.getString(context, R.string.pay_tips_yijian);
                    } else if (s.startsWith("会") || s.startsWith("會")) {
                        index = 4;
                        title = ResourceUtils.getString(context, R.string.pay_tips_vip);
                    } else if (s.startsWith("用")) {
                        index = 5;
                        title = ResourceUtils.getString(context, R.string.pay_tips_user);
                    }
                    // For example, with "Read the " (9 chars) followed by a link segment whose
                    // title is 7 chars, key 0 maps to [9, 9] and the link key to [9, 16]. A kind
                    // that appears twice keeps only its last range.
                    indexMap.put(index, new int[]{sb.length(), sb.length() + title.length()});
                    if (!TextUtils.isEmpty(title)) {
                        sb.append(title);
                    } else {
                        sb.append(s);
                    }
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(sb.toString());
                // Spans are added only when the map holds more than one key, so a tip made of a
                // single link segment and no plain text stays unstyled.
                if (indexMap.size() > 1) {
                    for (Map.Entry<Integer, int[]> entry : indexMap.entrySet()) {
                        if (entry.getKey() != 0) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color));
                            // Each link range gets a click span carrying its index and the main
                            // colour. The LinkMovementMethod set below is what lets the taps reach
                            // the span.
                            builder.setSpan(new ClickableLinkSpan(context, entry.getKey()), entry.getValue()[0], entry.getValue()[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            builder.setSpan(colorSpan, entry.getValue()[0], entry.getValue()[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tipTv.setMovementMethod(LinkMovementMethod.getInstance());
                tipTv.setText(builder);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = padding * 2;
                divView.addView(tipTv, params);
            }
        } else {
            divView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }
}
