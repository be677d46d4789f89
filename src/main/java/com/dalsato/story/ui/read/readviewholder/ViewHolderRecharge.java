/*
 * Drives the recharge panel that the reader shows when a chapter needs coins. It binds the panel's
 * views and fetches popup data from "/pay/pop-center". It fills the gold-item, week-card and
 * payment-channel lists, then starts a purchase either through Play Billing or by opening a web
 * gateway page. Selection state lives in the adapters' viewType fields plus selectedItem and
 * selectedChannel; selectItem and selectChannel keep these in step, and picking a channel
 * re-requests the popup. Billing callbacks record each purchase and then ask the reader to buy the
 * chapter. The host forwards resume, show, hide, destroy, key and touch events.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.DefaultFlagsHolder;
import com.dalsato.story.event.EmptyMessage;
import com.dalsato.story.event.EmptyTick;
import com.dalsato.story.event.FlagHolder;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.model.MonthCardBean;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.model.VipPayBeen;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.payment.GoogleBillingUtil;
import com.dalsato.story.payment.GooglePayActivity;
import com.dalsato.story.payment.PayHelper;
import com.dalsato.story.payment.PayPurchaseToken;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoSettingActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.analytics.AppsFlyerUtils;
import com.dalsato.story.ui.bookadapter.MonthCardAdapter;
import com.dalsato.story.ui.bookadapter.RechargeChannelNewAdapter;
import com.dalsato.story.ui.bookadapter.RechargeGoldAdapter;
import com.dalsato.story.ui.bookadapter.RechargeVipAdapter;
import com.dalsato.story.ui.bookadapter.RechargeWeekCardAdapter;
import com.dalsato.story.ui.dialog.CloseRechargePageTipsOldUserDialogFragment;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.dialog.UserCancelPayDialog;
import com.dalsato.story.ui.read.manager.ReadTouchListener;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.adapter.ReadBookVerAdapter;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.SpannableTextBuilder;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.ReadBuyRechargeFrameLayout;
import com.dalsato.story.ui.view.SkeletonView;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.RecommendQueue;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.dalsato.story.utils.LoginUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not a RecyclerView holder subclass: it wraps an already inflated root view, which must be a
 * ReadBuyRechargeFrameLayout because setupViews casts it to hook EventBus registration to attach
 * state.
 */
public class ViewHolderRecharge{

    /**
     * When set, this callback takes priority over readCallback whenever a chapter purchase is
     * triggered after a recharge, and it receives chapterIndex along with the current chapter.
     */
    public ReadBookVerAdapter.OnChapterActionListener chapterBuyCallback;
    public int chapterIndex;
    public String extraTag;
    /**
     * Written only by selectChannel. It is null when the selected item has no channels, and
     * startPay then returns without paying; requestPayPopup adds channel_id only while it is
     * non-null.
     */
    public PayBeen.ItemsBean.PalChannelBean selectedChannel;
    /**
     * The gold and week-card adapters are built on these exact list instances, so setItems clears
     * and refills them in place rather than assigning new lists.
     */
    public List<PayBeen.ItemsBean> itemList;
    public List<PayBeen.ItemsBean> weekCardItems;
    /**
     * Rebuilt from the selected item's pal_channel list on every selectItem call; channelAdapter
     * shares this instance.
     */
    public List<PayBeen.ItemsBean.PalChannelBean> channels;
    public BasePageLoader readPage;

    public long novelId;
    public int novelType;
    /**
     * While this dialog is showing, onKeyDown swallows Back and handleTouchEvent returns false.
     */
    private UserCancelPayDialog cancelDialog;

    public FragmentActivity activity;
    /**
     * Created once by initBilling from the GoogleBillingUtil singleton, with the three listener
     * fields below wired into it.
     */
    public GoogleBillingUtil billingManager = null;
    public View rootView;
    public PayBeen payInfo;
    protected MonthCardBean monthCardInfo;
    protected VipPayBeen vipPayInfo;
    public boolean rechargeVisible;
    public ReadTouchListener readCallback;
    public RechargeGoldAdapter goldAdapter;
    public RechargeWeekCardAdapter weekCardAdapter;
    public RechargeChannelNewAdapter channelAdapter;
    public RechargeVipAdapter vipAdapter;
    public MonthCardAdapter monthCardAdapter;
    public PayBeen.ItemsBean selectedItem;
    /**
     * The in-flight popup request; requestPayPopup cancels an executed call before starting a new
     * one, so only the latest request stays tracked here.
     */
    private Call payCall;
    /**
     * Before being replaced, the old callback has its listener cleared, so it no longer points at
     * requestListener.
     */
    private ApiClient.RequestCallback payRequest;
    private ReaderParams readerParams;
    private SkeletonView.Builder skeletonBuilder;

    /**
     * Holds LoginUtils.hash of the last applied response, not the raw JSON. Empty means nothing
     * has loaded yet, which makes loadPayInfo show the skeleton and fetch from the network.
     */
    public String lastPayResponse;

    /**
     * Set by queryPurchases and cleared in the history callbacks, or at once when Play services
     * are unavailable, so only one history query runs at a time.
     */
    private boolean checking = false;          //一般指正在向谷歌查询之前的订单
    /**
     * Set after a web gateway page opens. onResume then reloads the popup, and parsePayInfo buys
     * the chapter if the returned balance now covers its price.
     */
    private boolean needsChapterRetry = false;
    public boolean purchaseInProgress = false;
    /**
     * Raised when a web payment page is opened; onResume and the PayPal-success subscriber read it
     * and reset it to false.
     */
    public boolean payStarted = false;
    public boolean needRefresh;
    public boolean closeTipNewUserGo = false;
    public boolean oldUserPay = false;

    /**
     * These three listeners are passed to the billing builder in initBilling; each is created with
     * the holder, so callbacks can reach its fields.
     */
    public PurchaseResultListener purchaseListener = new PurchaseResultListener();
    public GooglePayActivity.NoOpListener payResultHandler = new GooglePayActivity.NoOpListener();
    public PayStateListener restoreListener = new PayStateListener();

    // 滑动停止时上报金币项曝光
    private final RecyclerView.OnScrollListener goldScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportGoldExposure(recyclerView);
            }
        }
    };

    // 滑动停止时上报周卡项曝光
    private final RecyclerView.OnScrollListener weekCardScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportWeekCardExposure(recyclerView);
            }
        }
    };

    /**
     * Epoch seconds, because countDownTask subtracts it from currentTimeMillis() / 1000.
     */
    private long firstRechargeEndTime = 0;
    /**
     * Splits the remaining seconds into hours, minutes and seconds. For example, 3725 s gives hh =
     * 1, leaving 125; mm = 2, leaving 5; ss = 5, shown as "01:02:05".
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // onDestroy nulls activity, so a tick that was already posted stops here instead of
            // touching views.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            long curTime = System.currentTimeMillis() / 1000 ;
            long time = firstRechargeEndTime - curTime;
            int hh = (int) ((time / 60) / 60);
            time -= hh * 60 * 60;
            int mm = (int) (time / 60);
            time -= mm * 60;
            int ss = (int) time;

            firstRechargeCountDownHourTv.setText(String.format(Locale.getDefault(), "%02d", hh));
            firstRechargeCountDownMinuteTv.setText(String.format(Locale.getDefault(), "%02d", mm));
            firstRechargeCountDownSecondTv.setText(String.format(Locale.getDefault(), "%02d", ss));

            // The task re-posts itself every second while any part is above zero, so the chain
            // ends once the display reaches 00:00:00.
            if (hh > 0 || mm > 0 || ss > 0) {
                firstRechargeCountDownView.postDelayed(countDownTask, 1000);
            }
        }
    };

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
    @BindView(R.id.read_recharge_root_layout)
    FrameLayout readRechargeRootLayout;
    @BindView(R.id.read_recharge_content_layout)
    View readRechargeContentView;
    @BindView(R.id.read_recharge_top_title_layout)
    View readRechargeTopTitleLayout;
    @BindView(R.id.activity_vip_recharge_method_title)
    TextView methodTv;
    @BindView(R.id.read_recharge_top_title)
    View readRechargeTopTitleTv;
    @BindView(R.id.read_recharge_chapter_price_layout)
    View readRechargeChapterPriceLayout;
    @BindView(R.id.read_recharge_chapter_price_title)
    TextView readRechargeChapterPriceTitleTv;
    @BindView(R.id.read_recharge_chapter_price_coin)
    TextView readRechargeChapterPriceCoinTv;
    @BindView(R.id.read_recharge_chapter_price_balance_layout)
    View readRechargeChapterBalanceView;
    @BindView(R.id.read_recharge_balance_layout)
    View readRechargeBalanceLayout;
    @BindView(R.id.read_recharge_balance_title)
    TextView readRechargeBalanceTitleTv;
    @BindView(R.id.read_recharge_balance_coin)
    TextView readRechargeBalanceCoinTv;
    @BindView(R.id.activity_recharge_week_card_recyclerView)
    RecyclerView weekCardRecyclerView;
    @BindView(R.id.activity_recharge_gold_recyclerView)
    RecyclerView goldRecyclerView;
    @BindView(R.id.activity_vip_recharge_method_recyclerView)
    RecyclerView MethodRecyclerView;
    @BindView(R.id.read_recharge_total_coin)
    TextView pay_recharge_tv;
    @BindView(R.id.dialog_tv_autopurchase_new_chapter)
    public TextView autoPurchaseTv;
    @BindView(R.id.read_recharge_action_btn)
    TextView activityPayTv;

    /**
     * EventBus throws if the same subscriber is registered twice; the catch swallows that and any
     * unregister error, so attach and detach can repeat.
     */
    private void registerEventBus(boolean registerType) {
        try {
            if (registerType) {
                EventBus.getDefault().register(this);
            } else {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 自动购买按钮设置
    private void onAutoPurchaseClick(View v) {
        boolean isAutoPurchase = PrefsUtils.getBoolean(autoPurchaseTv.getContext(), "AUTOBUY", true);
        updateAutoPurchaseIcon(!isAutoPurchase);
        PrefsUtils.putBoolean(autoPurchaseTv.getContext(), "AUTOBUY", !isAutoPurchase);
        DalsatoSettingActivity.fetchAutoBuyState(activity, autoBuyState -> saveAutoPurchase(autoBuyState));
    }

    /**
     * The order matters. Views are bound first because every later step uses the bound fields.
     * Lists and adapters come next, then billing. loadPayInfo(false) then finds lastPayResponse
     * empty on a new holder, so it shows the skeleton and sends the first request.
     */
    public ViewHolderRecharge(FragmentActivity activity, View view, BasePageLoader basePageLoader, ReadTouchListener readTouchListener) {
        rootView = view;
        readPage = basePageLoader;
        readCallback = readTouchListener;
        this.activity = activity;
        //绑定上面的控件到view对象
        ButterKnife.bind(this,rootView);

        setupViews();
        setupRecyclerViews();
        initBilling();
        loadPayInfo(false);
    }

    /**
     * Runs from the constructor before a caller can set novelId or novelType, so this
     * open_recharge event always logs both as 0 and source as 1; source is 2 only for a non-zero
     * novelId.
     */
    private void setupViews() {
        ((ReadBuyRechargeFrameLayout) rootView).attachListener = state -> registerEventBus(state); // 关联阅读页面EventBus
        applyTheme();
        itemList = new ArrayList<>();
        weekCardItems = new ArrayList<>();
        channels = new ArrayList<>();

        activityPayTv.setOnClickListener(v -> onPayClick(v));

        // 移除已有的ItemDecoration
        while (MethodRecyclerView.getItemDecorationCount() > 0) {
            MethodRecyclerView.removeItemDecorationAt(MethodRecyclerView.getItemDecorationCount() - 1);
        }

        MethodRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Items after the first column get a 15dp left gap; adapter position 0 keeps its
                // natural edge.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = ImageUtils.dpToPx(parent.getContext(), 15f);
                }
            }
        });
        // Channels are laid out two per row.
        MethodRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        channelAdapter = new RechargeChannelNewAdapter(channels, activity);
        channelAdapter.nightMode = true;
        MethodRecyclerView.setAdapter(channelAdapter);
        // A user tap refreshes the popup: onChannelSelected passes needRefresh = true, so the
        // server prices for the new channel.
        channelAdapter.setOnRechargeListener(p -> onChannelSelected(p));

        autoPurchaseTv.setOnClickListener(v -> onAutoPurchaseClick(v));

        // 强弹 提前拉取
        UserCancelPayDialog.fetchCancelPopup(activity);

        Map<String, Object> rechargePageShowMap = new HashMap<>();
        rechargePageShowMap.put("novel_type", novelType);
        rechargePageShowMap.put("novel_id", novelId);
        rechargePageShowMap.put("source", novelId != 0 ? 2 : 1);
        rechargePageShowMap.put("product_type", 2);
        AnalyticsTracker.logEvent(activity, "open_recharge", rechargePageShowMap);

        // Removing before adding keeps exactly one instance of each listener even if this runs
        // more than once.
        goldRecyclerView.removeOnScrollListener(goldScrollListener);
        goldRecyclerView.addOnScrollListener(goldScrollListener);
        weekCardRecyclerView.removeOnScrollListener(weekCardScrollListener);
        weekCardRecyclerView.addOnScrollListener(weekCardScrollListener);
    }

    /**
     * Re-derives selectedItem from the adapters' highlighted positions before paying, so the
     * button pays for whatever is highlighted now.
     */
    private void onPayClick(View view) {
        resolveSelectedItem();
        pay();
    }

    private void onChannelSelected(int p) {
        selectChannel(p, true);
    }

    private void saveAutoPurchase(boolean isAutoPurchase) {
        // 设置配置
        PrefsUtils.putBoolean(autoPurchaseTv.getContext(), "AUTOBUY", isAutoPurchase);
    }

    /**
     * Hidden when AppConfig reports recharge disabled; otherwise shown with an icon that matches
     * the stored AUTOBUY flag. The FlagHolder and EmptyTick subscribers call this again.
     */
    public void updateAutoPurchaseVisibility() {
        // 控制自动购买入口显示状态
        if (!AppConfig.isRechargeEnabled()) {
            autoPurchaseTv.setVisibility(View.GONE);
        } else {
            autoPurchaseTv.setVisibility(View.VISIBLE);
            updateAutoPurchaseIcon(PrefsUtils.getBoolean(autoPurchaseTv.getContext(), "AUTOBUY", true));
        }
    }

    /**
     * Picks one of four icons from night mode and the checked state, sizes it to a 16dp square and
     * places it on the left. The reader's page view is then invalidated so the change is redrawn.
     */
    private void updateAutoPurchaseIcon(boolean isAutoPurchase) {
        Drawable drawable;
        if (DalsatoApplication.instance.isNightMode()) {
            if (!isAutoPurchase) {
                drawable =
                        ContextCompat.getDrawable(autoPurchaseTv.getContext(), R.mipmap.read_buy_lock_auto_buy_unchecked_dark);
            } else {
                drawable =
                        ContextCompat.getDrawable(autoPurchaseTv.getContext(), R.mipmap.read_buy_lock_auto_buy_checked_dark);
            }
        } else {
            if (!isAutoPurchase) {
                drawable = ContextCompat.getDrawable(autoPurchaseTv.getContext(), R.mipmap.read_buy_lock_auto_buy_unchecked);
            } else {
                drawable = ContextCompat.getDrawable(autoPurchaseTv.getContext(), R.mipmap.read_buy_lock_auto_buy_checked);
            }
        }

        int iconSize = ImageUtils.dpToPx(autoPurchaseTv.getContext(), 16f);
        drawable.setBounds(0, 0, iconSize, iconSize);
        autoPurchaseTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (readPage != null && readPage.pageView != null) {
            readPage.pageView.invalidate();
        }
    }

    public void setupRecyclerViews() {
        // 金币充值项
        LinearLayoutManager llm = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        // Prefetches two items ahead while the horizontal list scrolls.
        llm.setInitialPrefetchItemCount(2);
        goldRecyclerView.setLayoutManager(llm);
        // Removing at index 0 until the count is zero drops every existing decoration before
        // EdgeSpacingDecoration is added.
        while (goldRecyclerView.getItemDecorationCount() > 0) {
            goldRecyclerView.removeItemDecorationAt(0);
        }
        goldRecyclerView.addItemDecoration(new EdgeSpacingDecoration());

        // Built on itemList, so setItems' in-place refill plus notifyDataSetChanged is enough to
        // show new goods.
        goldAdapter = new RechargeGoldAdapter(false, itemList, activity, true);
        goldAdapter.isVipUser = true;
        goldRecyclerView.setAdapter(goldAdapter);

        // 周卡充值项
        weekCardRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int innerSpacing = ImageUtils.dpToPxApp(10f);
            private final int basePadding = ImageUtils.dpToPxApp(15f);

            // 拉开Item间距
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position > 0) {
                    outRect.left = innerSpacing;
                } else {
                    outRect.left = basePadding;
                }
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter != null && position == adapter.getItemCount() - 1) {
                    outRect.right = basePadding;
                }
            }
        });
        weekCardRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        weekCardAdapter = new RechargeWeekCardAdapter(false, weekCardItems, activity, true);
        weekCardRecyclerView.setAdapter(weekCardAdapter);

        // Taps pass through selectItem non-silently, so each one logs a click event; gold and
        // week-card taps differ only in the isWeekCard flag.
        goldAdapter.setRechargeListener(p -> onGoldItemSelected(p));
        weekCardAdapter.setOnRechargeListener(p -> onWeekCardItemSelected(p));
    }

    private void onGoldItemSelected(int p) {
        selectItem(p, false, false, false);
    }

    private void onWeekCardItemSelected(int p) {
        selectItem(p, true, false, false);
    }

    /**
     * Runs its body only while billingManager is null. It chains the purchase, SKU and
     * connection-state listeners into the singleton before init.
     */
    public void initBilling() {
        if (billingManager == null) {
            // 初始化交易工具
            billingManager = GoogleBillingUtil.getInstance()
                    .setPurchaseListener(purchaseListener) // 交易信息回调
                    .setSkuListener(payResultHandler).setBillingStateListener(restoreListener)
                    .init(activity);
            // Once connected, PayStateListener.onConnected replays purchase history and settles
            // the stored tokens.
            billingManager.ensureConnected();
        }
    }

    /**
     * 加载弹窗信息 倒计时等
     *
     * @param needReused 是否需要重新加载弹窗信息
     */
    public void loadPayInfo(boolean needReused) {
        // A skeleton is shown only when nothing has loaded yet. Later reloads keep the real
        // content visible and rely on the loading dialog instead.
        skeletonBuilder = null;
        if (TextUtils.isEmpty(lastPayResponse)) {
            // 如果第一次加载数据
            View inflate = LayoutInflater.from(activity).inflate(R.layout.skeleton_activity_recharge, readRechargeRootLayout, false);
            skeletonBuilder =
                    SkeletonView.Builder.with(activity).rootView(readRechargeContentView).realRootView(readRechargeRootLayout).skeletonView(inflate)
                            .show();
        }

        // Goes to the network when a reload is forced or nothing is cached. Otherwise it
        // re-applies the stored value through onPayInfoLoaded, whose hash comparison then decides
        // whether anything is re-parsed.
        if (needReused || TextUtils.isEmpty(lastPayResponse)) {
            // 如果需要重新加载数据 禁止点击支付按钮
            activityPayTv.setClickable(false);
            requestPayPopup();

        } else {
            onPayInfoLoaded(lastPayResponse);
        }
    }

    /**
     * 请求支付弹窗信息
     */
    private void requestPayPopup() {
        // With no current chapter nothing is sent, so a button disabled by loadPayInfo stays
        // disabled until a later load completes.
        if (readPage == null || readPage.currentChapter == null) {
            return;
        }
        if (payCall != null && payCall.isExecuted()) {
            payCall.cancel();
            payCall = null;
        }
        if (payRequest != null) {
            payRequest.listener = null;
        }
        payRequest = new ApiClient.RequestCallback(requestListener);
        readerParams = new ReaderParams(activity);

        // The waiting dialog appears only for a channel-driven refresh; onPayInfoLoaded dismisses
        // it.
        if (selectedChannel != null) {
            // 显示loading
            LoadingDialogManager.showWaiting(activity);
            readerParams.put("channel_id", selectedChannel.channel_id);
        }

        if (readPage != null && readPage.currentChapter != null) {
            readerParams.put("book_id", readPage.currentChapter.book_id);
        }
        if (readPage != null && readPage.currentChapter != null) {
            readerParams.put("chapter_id", readPage.currentChapter.chapter_id);
        }
        payCall = ApiClient.getInstance().sendRequest(activity, "/pay/pop-center",
                readerParams.build(), payRequest);
    }

    /**
     * Errors are ignored here. Each successful body goes to onPayInfoLoaded, which also ends the
     * loading state.
     */
    protected ApiClient.ResponseCallback requestListener = new ApiClient.ResponseCallback() {
        @Override
        public void onErrorResponse(String information) {
        }

        @Override
        public void onResponse(String response) {
            //收到响应信息
            onPayInfoLoaded(response);
        }
    };

    // 解析支付弹窗信息
    private void parsePayInfo(String response) {
        payInfo = ApiClient.getGson().fromJson(response, PayBeen.class);
        StringBuilder sb = new StringBuilder();
        if (LoginUtils.isLoggedIn(activity)) {
            sb.append(payInfo.goldRemain);
        } else {
            sb.append("- -");
        }
        if (payInfo.getUnit_tag() != null) {
            sb.append(payInfo.getUnit_tag().getCurrencyUnit());
        }
        readRechargeBalanceCoinTv.setText(sb);
        if (payInfo.chapter_price == null) {
            readRechargeChapterPriceCoinTv.setText(R.string.read_recharge_chapter_unknown_price);
        } else {
            readRechargeChapterPriceCoinTv
                    .setText(String.format(DalsatoApplication.instance.getAppResources()
                            .getString(R.string.read_recharge_chapter_price), payInfo.chapter_price));
        }
        if (needsChapterRetry && payInfo.getGoldRemainValue() >= payInfo.getChapterCoinValue()) {
            if (this.chapterBuyCallback != null && readPage != null) {
                this.chapterBuyCallback.onPurchase(1, this.chapterIndex, readPage.currentChapter);
            } else if (this.readCallback != null && readPage != null) {
                this.readCallback.onPurchase(1, readPage.currentChapter);
            } else if (readPage != null && readPage.pageView != null) {
                readPage.userWallet = null;
                readPage.pageView.onPageLoaded(true);
            }
        }
    }

    // 周卡项曝光埋点
    private void reportWeekCardExposure(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || recyclerView.getChildCount() <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        final int firstItemPosition = llm.findFirstVisibleItemPosition();
        final int lastItemPosition = llm.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is laid out; this
        // also rejects an inverted range.
        if (lastItemPosition < firstItemPosition || firstItemPosition < 0) {
            return;
        }
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            View firstItemView = llm.findViewByPosition(i);
            if (firstItemView == null) {
                continue;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof RechargeWeekCardAdapter) {
                RechargeWeekCardAdapter recAdapter = (RechargeWeekCardAdapter) adapter;
                // The bound check keeps a stale visible position from indexing past the adapter's
                // current data.
                if (recAdapter.data != null && recAdapter.data.size() > i) {
                    PayBeen.ItemsBean item = recAdapter.data.get(i);
                    if (item != null) {
                        HashMap<String, Object> produceMap = new HashMap<>();
                        produceMap.put("goods_id", item.getGoods_id()); // 商品id
                        produceMap.put("google_id", item.getGoogle_id()); // google商品id
                        produceMap.put("price", item.getPrice()); // 价格

                        if (readPage != null && readPage.currentChapter != null) {
                            produceMap.put("book_id", readPage.currentChapter.book_id);
                        }
                        if (readPage != null && readPage.currentChapter != null) {
                            produceMap.put("chapter_id", readPage.currentChapter.chapter_id);
                        }
                        AnalyticsTracker.logEvent(activity,
                                "book_read_recharge_week_card_item_show", produceMap);
                    }
                }
            }
        }
    }

    // 金币项曝光埋点
    private void reportGoldExposure(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || recyclerView.getChildCount() <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        final int firstItemPosition = llm.findFirstVisibleItemPosition();
        final int lastItemPosition = llm.findLastVisibleItemPosition();
        if (lastItemPosition < firstItemPosition || firstItemPosition < 0) {
            return;
        }
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            View firstItemView = llm.findViewByPosition(i);
            if (firstItemView == null) {
                continue;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof RechargeGoldAdapter) {
                RechargeGoldAdapter goldAdapter = (RechargeGoldAdapter) adapter;
                if (goldAdapter.data != null && goldAdapter.data.size() > i) {
                    PayBeen.ItemsBean item = goldAdapter.data.get(i);
                    if (item != null) {
                        HashMap<String, Object> produceMap = new HashMap<>();
                        produceMap.put("goods_id", item.getGoods_id()); // 商品id
                        produceMap.put("google_id", item.getGoogle_id()); // google商品id
                        produceMap.put("price", item.getPrice()); // 价格

                        if (readPage != null && readPage.currentChapter != null) {
                            produceMap.put("book_id", readPage.currentChapter.book_id);
                        }
                        if (readPage != null && readPage.currentChapter != null) {
                            produceMap.put("chapter_id", readPage.currentChapter.chapter_id);
                        }
                        AnalyticsTracker.logEvent(activity, "book_read_recharge_item_show",
                                produceMap);
                    }
                }
            }
        }
    }

    // 充值项选中
    public void selectItem(int viewType, boolean isWeekCard, boolean isRechargeNow, boolean isSilent) {
        if (itemList.isEmpty()) {
            return;
        }
        if (viewType >= itemList.size()) {
            viewType = 0;
        }

        // A week-card pick sets the gold highlight to -1 (none). Any other pick goes to the first
        // non-null of the VIP, gold or month-card adapters.
        if (isWeekCard && weekCardAdapter != null) {
            weekCardAdapter.viewType = viewType;
            if (goldAdapter != null) {
                goldAdapter.viewType = -1;
            }
        } else {
            if (vipAdapter != null) {
                vipAdapter.viewType = viewType;
            } else if (goldAdapter != null) {
                goldAdapter.viewType = viewType;
            } else if (monthCardAdapter != null) {
                monthCardAdapter.position = viewType;
            }
        }

        if (isWeekCard && weekCardAdapter != null) {
            selectedItem = weekCardItems.get(viewType);
            weekCardAdapter.notifyDataSetChanged();
            if (goldAdapter != null) {
                goldAdapter.notifyDataSetChanged();
            }

        } else {
            // Choosing a gold item clears the week-card highlight, so at most one of the two lists
            // shows a selection.
            selectedItem = itemList.get(viewType);

            // 点击金币Item重置周卡状态
            if (weekCardAdapter != null && weekCardAdapter.getItemCount() > 0) {
                weekCardAdapter.viewType = -1;
                weekCardAdapter.notifyDataSetChanged();
            }

        }

        // Stamped onto the item object because startPay and the billing call receive selectedItem
        // itself.
        selectedItem.novel_id = novelId;
        selectedItem.novel_type = novelType;
        // refreshAdapters passes isSilent = true, so only user taps produce click events.
        if (!isSilent) {
            // 静默刷新为false时 回调点击事件埋点
            if (isWeekCard) {
                // 周卡项点击事件统计
                Map<String, Object> produceMap = new HashMap<>();
                produceMap.put("goods_id", selectedItem.goods_id); // 商品id
                produceMap.put("google_id", selectedItem.google_id); // google商品id
                produceMap.put("price", selectedItem.price); // 价格

                if (readPage != null && readPage.currentChapter != null) {
                    produceMap.put("book_id", readPage.currentChapter.book_id);
                }
                if (readPage != null && readPage.currentChapter != null) {
                    produceMap.put("chapter_id", readPage.currentChapter.chapter_id);
                }
                AnalyticsTracker.logEvent(activity, "book_read_recharge_week_card_item_click", produceMap);
            } else {
                // 商品项点击事件统计
                Map<String, Object> produceMap = new HashMap<>();
                produceMap.put("goods_id", selectedItem.goods_id); // 商品id
                produceMap.put("google_id", selectedItem.google_id); // google商品id
                produceMap.put("price", selectedItem.price); // 价格

                if (readPage != null && readPage.currentChapter != null) {
                    produceMap.put("book_id", readPage.currentChapter.book_id);
                }
                if (readPage != null && readPage.currentChapter != null) {
                    produceMap.put("chapter_id", readPage.currentChapter.chapter_id);
                }
                AnalyticsTracker.logEvent(activity, "book_read_recharge_sku_item_click", produceMap);
            }
        }

        // 刷新选中项的支付通道
        channels.clear();
        if (selectedItem.pal_channel != null && !selectedItem.pal_channel.isEmpty()) {
            channels.addAll(selectedItem.pal_channel);
        }

        // Keeps the previously chosen channel index where the new item still has it; selectChannel
        // clamps it to 0 otherwise. needRefresh is false here, so no reload loop starts.
        selectChannel(this.channelAdapter.viewType, false);

        // refreshAdapters can pass isRechargeNow = true to pay in one step; otherwise only the
        // label is refreshed.
        if (isRechargeNow) {
            pay();
        } else {
            String fatPrice = selectedItem.getFat_price();
            if (monthCardAdapter != null) {
                fatPrice = fatPrice.substring(0, fatPrice.lastIndexOf("/"));
            }
            // Shows the item's total coins, with characters 0 to 1 at 0.9 relative size; an item
            // without gold_silver_num clears the label.
            if (!TextUtils.isEmpty(selectedItem.gold_silver_num)) {
                new SpannableTextBuilder(activity,
                        String.format(DalsatoApplication.instance.getAppResources()
                                .getString(R.string.read_recharge_item_total_coins), selectedItem.gold_silver_num), pay_recharge_tv)
                        .setRelativeSize(.9f, 0, 1).apply();
            } else {
                pay_recharge_tv.setText("");
            }
        }

    }

    /**
     * A valid week-card highlight wins. Otherwise the gold highlight is used, reset to 0 when it
     * points past the end of itemList.
     */
    private void resolveSelectedItem() {
        if (weekCardAdapter.viewType >= 0 && weekCardAdapter.viewType < weekCardAdapter.getItemCount()) {
            selectedItem = weekCardItems.get(weekCardAdapter.viewType);
        } else {
            if (goldAdapter.viewType >= itemList.size()) {
                goldAdapter.viewType = 0;
            }
            selectedItem = itemList.get(goldAdapter.viewType);
        }
    }

    public void pay() {
        startPay(false);
    }

    /**
     * Returns early unless LoginManager.ensureLoggedIn passes and both an item and a channel are
     * selected. oldUserPay is stored first, because openWebPay reads it to add old_user=1.
     */
    public void startPay(boolean oldUserPay) {
        this.oldUserPay = oldUserPay;
        if (!LoginManager.ensureLoggedIn(activity)) {
            return;
        }
        if (selectedItem == null) {
            return;
        }
        if (selectedChannel == null) {
            return;
        }
        final String goodsId = selectedItem.goods_id;
        // Pay types 2 and 4 open the channel's web gateway; type 1 launches Play Billing. Any
        // other type only reaches the reporting calls after the switch.
        switch (selectedChannel.getPay_type()) {
            case 4:
            case 2:
                openWebPay(goodsId);
                Map<String, Object> webPayMap = new HashMap<>();
                webPayMap.put("method", "google_pay");
                webPayMap.put("goods_id", selectedItem.goods_id);
                webPayMap.put("google_id", selectedItem.google_id);
                webPayMap.put("price", selectedItem.price);
                AnalyticsTracker.logEvent(activity, "recharge_pay_click", webPayMap);
                FragmentManager fragmentManager = null;
                if (activity != null) {
                    fragmentManager = activity.getSupportFragmentManager();
                }
                Fragment oldUserTipsDialog = null;
                if (fragmentManager != null) {
                    oldUserTipsDialog = fragmentManager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
                }
                // On the web route the old-user retention dialog is marked as waiting for payment,
                // so onResume dismisses it on return. The billing route clears that mark.
                if (oldUserTipsDialog instanceof CloseRechargePageTipsOldUserDialogFragment) {
                    if (oldUserTipsDialog.isAdded()) {
                        ((CloseRechargePageTipsOldUserDialogFragment) oldUserTipsDialog).isPendingPayment = true;
                    }
                }

                break;
            case 1:
                GooglePayActivity.payWithBilling(billingManager, activity, selectedItem);
                Map<String, Object> googlePayMap = new HashMap<>();
                googlePayMap.put("method", "google_pay");
                googlePayMap.put("goods_id", selectedItem.goods_id);
                googlePayMap.put("google_id", selectedItem.google_id);
                googlePayMap.put("price", selectedItem.price);
                AnalyticsTracker.logEvent(activity, "recharge_pay_click", googlePayMap);
                FragmentManager supportFragmentManager = null;
                if (activity != null) {
                    supportFragmentManager = activity.getSupportFragmentManager();
                }
                Fragment fragment = null;
                if (supportFragmentManager != null) {
                    fragment = supportFragmentManager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
                }
                if (fragment instanceof CloseRechargePageTipsOldUserDialogFragment) {
                    if (fragment.isAdded()) {
                        ((CloseRechargePageTipsOldUserDialogFragment) fragment).isPendingPayment = false;
                    }
                }
                break;
        }
        // Runs for every pay type that got this far, including types the switch does not handle.
        GooglePayActivity.reportPayEvent("action_recharge", null, activity, selectedItem,
                selectedChannel, false, novelType, novelId);
        GooglePayActivity.reportClick(activity, selectedItem.goods_id);
    }

    // 支付方式选择
    public void selectChannel(int p, boolean needRefresh) {
        if (!channels.isEmpty()) {
            if (p < channels.size()) {
                channelAdapter.viewType = p;
            } else {
                channelAdapter.viewType = 0;
            }
            selectedChannel = channels.get(channelAdapter.viewType);
            Map<String, Object> produceMap = new HashMap<>();
            produceMap.put("method", selectedChannel.getTitle());

            if (readPage != null && readPage.currentChapter != null) {
                produceMap.put("book_id", readPage.currentChapter.book_id);
            }
            if (readPage != null && readPage.currentChapter != null) {
                produceMap.put("chapter_id", readPage.currentChapter.chapter_id);
            }
            AnalyticsTracker.logEvent(activity, "book_read_recharge_pay_method", produceMap);
        } else {
            selectedChannel = null;
        }
        channelAdapter.notifyDataSetChanged();

        if (needRefresh) {
            // 选择通道后 必须刷新一下接口
            loadPayInfo(true);
        }

    }

    /**
     * Opens DalsatoWebViewActivity on the channel gateway, or does nothing if the gateway is
     * empty. Test-bit books also pass book, chapter, price, goods and flow flags.
     */
    public void openWebPay(String goodsId) {
        if (selectedChannel.getGateway() == null || TextUtils.isEmpty(selectedChannel.getGateway())) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, DalsatoWebViewActivity.class);
        intent.putExtra("title", selectedChannel.getTitle());
        intent.putExtra("fromPage","book_read_recharge");
        if (readPage != null && readPage.currentChapter != null && readPage.book.getFrom_test_bit() == 1) {
            intent.putExtra("is_test_bit_book_recharge", true);
            intent.putExtra("test_bit_book_book_id", String.valueOf(readPage.currentChapter.book_id));
            intent.putExtra("test_bit_book_chapter_id", String.valueOf(readPage.currentChapter.chapter_id));
            intent.putExtra("test_bit_book_chapter_price", readPage.currentChapter.chapter_coin_price_new);
            intent.putExtra("test_bit_book_goods_id",
                    selectedItem == null ? "" : selectedItem.getGoods_id());
            intent.putExtra("is_close_tip_new_user_go_click", closeTipNewUserGo);
            intent.putExtra("is_close_tip_old_user_pay",oldUserPay);
            intent.putExtra("is_week_card_item_buy", (weekCardAdapter != null
                    && weekCardAdapter.getItemCount() > 0 && weekCardAdapter.viewType >= 0
                    && weekCardAdapter.viewType < weekCardAdapter.getItemCount()));
        }

        //拼接url
        StringBuilder sb = new StringBuilder(selectedChannel.getGateway());
        if (selectedChannel.getGateway().contains("?")) {
            sb.append("&goods_id=").append(goodsId);
        } else {
            sb.append("?goods_id=").append(goodsId);
        }
        ReaderParams params = new ReaderParams(activity);
        // old_user=1 is added only for a payment started with startPay(true).
        if (oldUserPay) {
            params.put("old_user", "1");
        }

        Map<String, String> parms = params.getParams();
        if (parms != null && !parms.isEmpty()) {
            for (String k : parms.keySet()) {
                sb.append("&").append(k).append("=").append(parms.get(k));
            }
        }
        intent.putExtra("url", sb.toString());
        intent.putExtra("isPay", true);

        // Type 2 also asks the web page to open in another browser; pay_gateway passes the raw
        // type along.
        if (selectedChannel.getPay_type() == 2) {
            intent.putExtra("is_otherBrowser", true);
        }
        intent.putExtra("pay_gateway",selectedChannel.getPay_type());

        intent.putExtra("isdown", false).putExtra("novel_id", novelId).putExtra("novel_type", novelType);
        intent.putExtra("isFromReadPage", true);
        // Both flags drive onResume after the web page closes: payStarted brings up the retention
        // flow, and needsChapterRetry reloads the popup to retry the chapter purchase.
        payStarted = true;

        activity.startActivity(intent);
        // 返回时需要刷新弹窗接口
        needsChapterRetry = true;
    }

    // 支付界面信息加载完成，显示界面信息
    public void onPayInfoLoaded(String response) {

        // skeletonBuilder is non-null only for a load that started with nothing cached, and the
        // child-count check ensures a second child is present to remove.
        if (skeletonBuilder != null && readRechargeRootLayout.getChildCount() >= 2) {
            View rechargeView = readRechargeRootLayout.getChildAt(0);
            rechargeView.setVisibility(View.VISIBLE);
            readRechargeRootLayout.removeViewAt(1);
        }

        String payResponse = LoginUtils.hash(response);
        // An identical response is not re-parsed, which keeps the user's current highlight instead
        // of resetting it.
        if (!Objects.equals(payResponse, lastPayResponse)) {
            // dataChanged
            boolean firstLoad = TextUtils.isEmpty(lastPayResponse);
            lastPayResponse = payResponse;

            parsePayInfo(response);

            // 显示或隐藏第三方支付
            if ((monthCardInfo != null && monthCardInfo.getThirdOn() == 1) || (payInfo != null && payInfo.getThirdOn() == 1) || (vipPayInfo != null && vipPayInfo.getThirdOn() == 1)) {
                methodTv.setVisibility(View.VISIBLE);
                MethodRecyclerView.setVisibility(View.VISIBLE);
            } else {
                methodTv.setVisibility(View.GONE);
                MethodRecyclerView.setVisibility(View.GONE);
            }

            // 非首次加载且已选中金币项、或无周卡时 默认选中金币项
            if (!firstLoad && goldAdapter.viewType >= 0 || payInfo.week_card == null || payInfo.week_card.isEmpty()) {
                // 刷新适配器
                goldAdapter.viewType = 0;
                if (weekCardAdapter != null) {
                    weekCardAdapter.viewType = -1;
                }
                setItems(payInfo.items, goldAdapter.viewType, false, payInfo.week_card);
            } else {
                goldAdapter.viewType = -1;
                // The week-card branch selects with the week-card adapter's current viewType as
                // the index.
                setItems(payInfo.items, weekCardAdapter.viewType, true, payInfo.week_card);
            }

            // 首充倒计时
            updateFirstRechargeCountdown();
        }

        // Runs for changed and unchanged responses alike, ending the loading state that
        // loadPayInfo or requestPayPopup began.
        LoadingDialogManager.dismissCurrent();
        activityPayTv.setClickable(true);

        // Posting runs the exposure checks after the lists lay out new data; removing first keeps
        // at most one pending check per list.
        goldRecyclerView.removeCallbacks(goldExposureTask);
        goldRecyclerView.post(goldExposureTask);
        weekCardRecyclerView.removeCallbacks(weekCardExposureTask);
        weekCardRecyclerView.post(weekCardExposureTask);
    }

    private final Runnable goldExposureTask = this::checkGoldExposure;

    private final Runnable weekCardExposureTask = this::checkWeekCardExposure;

    private void checkGoldExposure() {
        reportGoldExposure(goldRecyclerView);
    }

    private void checkWeekCardExposure() {
        reportWeekCardExposure(weekCardRecyclerView);
    }

    /**
     * Shown only for a positive end time when is_all_buy is not 1. run() paints the display at
     * once and posts the next tick; that tick is then removed and re-posted, so repeated loads
     * leave a single ticking chain.
     */
    private void updateFirstRechargeCountdown() {
        if (payInfo == null || payInfo.user == null || payInfo.user.first_recharge_end_time <= 0 || payInfo.user.is_all_buy == 1) {
            firstRechargeCountDownView.setVisibility(View.GONE);
        } else {

            firstRechargeCountDownView.setVisibility(View.VISIBLE);
            firstRechargeEndTime = payInfo.user.first_recharge_end_time;
            countDownTask.run();
            firstRechargeCountDownView.removeCallbacks(countDownTask);
            firstRechargeCountDownView.postDelayed(countDownTask, 1000);
        }
    }

    /**
     * Refills both shared lists in place, then re-selects the given index silently through
     * refreshAdapters.
     */
    public void setItems(List<PayBeen.ItemsBean> items, int viewType, boolean isWeekCardType, List<PayBeen.ItemsBean> weekCard) {
        itemList.clear();
        if (items != null) {
            itemList.addAll(items);
        }
        if (weekCardItems == null) {
            weekCardItems = new ArrayList<>();
        } else {
            weekCardItems.clear();
        }
        if (weekCard != null) {
            weekCardItems.addAll(weekCard);
        }
        refreshAdapters(viewType, isWeekCardType, false);
    }

    // 刷新适配器
    public void refreshAdapters(int index, boolean isWeekCardType, boolean isRechargeNow) {
        selectItem(index, isWeekCardType, isRechargeNow, true);

        if (vipAdapter != null) {
            vipAdapter.notifyDataSetChanged();
        } else if (goldAdapter != null) {
            goldAdapter.notifyDataSetChanged();
        } else if (monthCardAdapter != null) {
            monthCardAdapter.notifyDataSetChanged();
        }

        if (weekCardAdapter != null) {
            weekCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts to the UI thread after checking the activity is alive. Code 7 with a selected item
     * starts a history query and shows nothing. Other codes show a cancel dialog only when the
     * dialog's model was prefetched and an item is selected. If the retention dialog is already
     * up, its countdown is pushed 60 seconds ahead instead.
     */
    protected void onPurchaseFailed(final int code, final Purchase purchase) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.dismissCurrent();
                if (code == 7 && selectedItem != null) {
                    // needRefresh becomes the restore argument; showRestoreDialog is false, so
                    // this query runs without tips or loading.
                    queryPurchases(needRefresh, false);
                }
                if (UserCancelPayDialog.cachedModel == null || selectedItem == null) {
                    return;
                }
                if (code == 7) {
                    return;
                }
                FragmentManager fragmentManager = null;
                if (activity != null) {
                    fragmentManager = activity.getSupportFragmentManager();
                }
                Fragment oldUserTipsDialog = null;
                if (fragmentManager != null) {
                    oldUserTipsDialog = fragmentManager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
                }

                if (oldUserTipsDialog instanceof CloseRechargePageTipsOldUserDialogFragment) {
                    if ((oldUserTipsDialog.isAdded())) {
                        //如果已经弹出了挽留弹窗，则再次延迟一分钟
                        CloseRechargePageTipsOldUserDialogFragment dialog = ((CloseRechargePageTipsOldUserDialogFragment) oldUserTipsDialog);
                        dialog.countDownTime = System.currentTimeMillis() / 1000 + 60;
                        dialog.updateCountDown();
                        return;
                    }
                }
                //如果没有弹出挽留弹窗，则弹出取消支付弹窗
                cancelDialog = new UserCancelPayDialog(false,
                        code, activity, purchase, selectedItem);
                cancelDialog.setAnimationStyle(R.style.AnimBottom);
                cancelDialog.cancelListener = new UserCancelPayDialog.CancelListener() {

                    @Override
                    public void onCancel() {
                        closeReadPage();
                    }
                };
                // A throwaway View serves as the anchor; the dialog rises from the bottom of the
                // window.
                cancelDialog.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    public void closeReadPage() {
        if (activity instanceof ReadActivity) {
            ((ReadActivity) activity).showCloseRechargeTips(false, null);
        }
    }

    /**
     * Checks run in order: network, then a login prompt only when restoring with dialogs, then a
     * logged-in user, then no query already running. With Play services and billing ready it
     * queries history, showing a loading dialog and a 20 s timeout when restoring with dialogs.
     */
    public void queryPurchases(final boolean restore, final boolean showRestoreDialog) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        if (showRestoreDialog && !LoginManager.ensureLoggedIn(activity)) {
            return;
        }

        if (!LoginUtils.isLoggedIn(activity)) {
            // 用户未登录不执行补发流程
            return;
        }

        if (checking) {
            return;
        }

        checking = true;
        if (ThemeUtils.isGooglePlayAvailable(activity) && billingManager != null) {
            if (showRestoreDialog) {
                // 恢复二次弹窗时接口loading
                LoadingDialogManager.showLoading(activity, 1);
                // After 20000 ms, onRestoreTimeout dismisses the loading dialog and shows the
                // no-restore tip.
                TipUtils.postDelayedTask(20000, () -> onRestoreTimeout());
            }
            // The callee's parameter names differ: restore arrives as its showRestoreDialog, and
            // showRestoreDialog arrives as its retryWhenEmpty.
            queryPurchaseHistory(restore, showRestoreDialog);
        } else {
            // 提示错误
            checking = false;
            if (showRestoreDialog) {
                TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.app_google_login_error));
            }
        }
    }

    private void onRestoreTimeout() {
        onRestoreResult(true, true);
    }

    /**
     * Always dismisses the loading dialog. Tips appear only when showRestoreDialog is true, and
     * both branches show the same "no restore list" text; the non-empty branch posts it to the UI
     * thread.
     */
    public void onRestoreResult(boolean empty, boolean showRestoreDialog) {
        LoadingDialogManager.dismissCurrent();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (showRestoreDialog) {
            if (empty) {
                TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.Recharge_no_restore_list));
            } else {
                activity.runOnUiThread(() -> showRestoreEmpty());
            }
        }
    }

    private void showRestoreEmpty() {
        TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.Recharge_no_restore_list));
    }

    /**
     * Each history record becomes a Purchase and a JSON entry holding local time as "yyyy-MM-dd
     * HH:mm:ss", the first product id, the raw JSON and the token. Each Purchase is handed to
     * billingManager and all entries are sent in one request. A record that fails JSON parsing is
     * skipped.
     */
    private void queryPurchaseHistory(final boolean showRestoreDialog, boolean retryWhenEmpty) {
        billingManager.queryPurchaseHistory(showRestoreDialog, new GoogleBillingUtil.PurchaseHistoryListener() {
            @Override
            public void onEmpty() {
                checking = false;
                onRestoreResult(false, retryWhenEmpty);
            }

            @Override
            public void onHistory(List<PurchaseHistoryRecord> history) {
                checking = false;
                if (history == null || history.isEmpty()) {
                    onRestoreResult(false, retryWhenEmpty);
                    // The shared purchasing flag is cleared when history is empty, because nothing
                    // will be sent for renewal.
                    GoogleBillingUtil.purchasing = false;
                    return;
                }
                JSONArray array = new JSONArray();
                for (PurchaseHistoryRecord historyRecord : history) {
                    try {
                        Purchase purchase =
                                new Purchase(historyRecord.getOriginalJson(), historyRecord.getSignature());
                        String pay_time = "";
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date curDate = new Date();
                            curDate.setTime(purchase.getPurchaseTime());
                            pay_time = sdf.format(curDate);
                        } catch (Exception e) {
                        }

                        JSONObject newObject = new JSONObject();
                        newObject.put("pay_time", pay_time);
                        newObject.put("productId", historyRecord.getProducts().get(0));
                        newObject.put("pay_json", purchase.getOriginalJson());
                        newObject.put("productToken", purchase.getPurchaseToken());

                        array.put(newObject);
                        billingManager.handlePurchase(purchase, showRestoreDialog);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendReceipts(retryWhenEmpty, array.toString());
            }
        });
    }

    /**
     * The server reply drives cleanup. need_retry other than 1 clears
     * GoogleBillingUtil.purchasing. need_refresh 1 posts IndexFlagEvent(1) and EmptyMessage; any
     * other value, or an error response, goes to onRestoreResult. A missing key throws and is only
     * logged.
     */
    private void sendReceipts(final boolean retryWhenEmpty, String receipts) {
        if (!TextUtils.isEmpty(receipts)) {
            ReaderParams params = new ReaderParams(activity);
            params.put("receipts", receipts);
            ApiClient.getInstance().sendRequest(activity,
                    "/pay/google-pay-renew", params.build(),
                    new ApiClient.ResponseCallback() {

                        @Override
                        public void onResponse(String response) {
                            //收到响应信息
                            try {
                                JSONObject object = new JSONObject(response);
                                int needRefresh = object.getInt("need_refresh");


                                int needRetry = object.getInt("need_retry");
                                if (needRetry != 1) {
                                    // 明确不做重试 才取消标志
                                    GoogleBillingUtil.purchasing = false;

                                }
                                if (needRefresh == 1) {
                                    EventBus.getDefault().post(new IndexFlagEvent(1));
                                    EventBus.getDefault().post(new EmptyMessage());
                                } else {
                                    onRestoreResult(false, retryWhenEmpty);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onErrorResponse(String error) {
                            onRestoreResult(false, retryWhenEmpty);
                        }
                    });

        }

    }

    /**
     * A true second flag marks a finished web payment: payStarted is cleared so onResume skips the
     * retention flow, and the retention dialog is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypalPurchaseSuccess(DefaultFlagsHolder eventObj) {
        if (eventObj != null && eventObj.second) {
            payStarted = false;
            dismissCloseTipDialog();
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after the activity has saved its state without
     * throwing.
     */
    public void dismissCloseTipDialog() {
        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
        Fragment fragment = null;
        if (fragmentManager != null) {
            fragment = fragmentManager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
        }
        if (fragment instanceof CloseRechargePageTipsOldUserDialogFragment) {
            if (fragment.isAdded()) {
                ((CloseRechargePageTipsOldUserDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * First it reloads the popup if a web payment may have changed the balance. Without
     * payStarted, a retention dialog waiting for payment is closed. With payStarted in
     * ReadActivity, an open retention dialog gets 60 more seconds, else the close-recharge tips
     * are shown. payStarted is then cleared so this happens once per payment.
     */
    public void onResume() {
        if (needsChapterRetry && readPage != null && (readPage.pageView != null)) {
            loadPayInfo(true);
        }
        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
        Fragment fragment = null;
        if (fragmentManager != null) {
            fragment = fragmentManager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
        }
        if (!payStarted && fragment instanceof CloseRechargePageTipsOldUserDialogFragment) {
            if (fragment.isAdded()) {
                if (((CloseRechargePageTipsOldUserDialogFragment) fragment).isPendingPayment) {
                    // 从支付页返回后关闭弹窗
                    ((CloseRechargePageTipsOldUserDialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
        if (payStarted && (activity instanceof ReadActivity)) {

            if (fragment instanceof CloseRechargePageTipsOldUserDialogFragment) {
                //如果已经弹出了挽留弹窗，则再次延迟一分钟
                CloseRechargePageTipsOldUserDialogFragment dialog = ((CloseRechargePageTipsOldUserDialogFragment) fragment);
                dialog.countDownTime = System.currentTimeMillis() / 1000 + 60;
                dialog.updateCountDown();
            } else {
                ((ReadActivity) activity).showCloseRechargeTips(false, null);
            }
            payStarted = false;
        }
    }

    /**
     * Returns true to consume Back only while the cancel dialog is showing, so the host does not
     * close the page underneath it.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelDialog != null && cancelDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * The host receives false while the cancel dialog is showing and true otherwise.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return cancelDialog == null || !cancelDialog.isShowing();
    }

    /**
     * Resets GoogleBillingUtil's shared state whenever the panel is hidden.
     */
    public void onPageHide() {
        GoogleBillingUtil.reset();
    }

    /**
     * Drops the references to the activity, page and callbacks; countDownTask sees the null
     * activity and stops re-posting.
     */
    public void onDestroy() {
        LoadingDialogManager.dismissCurrent();
        readPage  = null;
        activity  = null;
        readCallback = null;
        chapterBuyCallback = null;

    }

    /**
     * Both subscribers refresh the auto-buy entry, and they fire only while attachListener keeps
     * the holder registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FlagHolder event) {
        updateAutoPurchaseVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAutoSub(EmptyTick event) {
        updateAutoPurchaseVisibility();
    }

    /**
     * Receives billing results for the item that is selected when the callback arrives.
     */
    public class PurchaseResultListener implements GoogleBillingUtil.PurchaseListener {

        @Override
        public void onSuccess(final Purchase purchase) {
            // A null purchase or no selected item ends here; a failure is reported only if an item
            // exists.
            if (purchase == null || selectedItem == null) {
                if (selectedItem != null) {
                    GooglePayActivity.reportEvent(activity, "onPurchaseFail", selectedItem.goods_id);
                    LoadingDialogManager.dismissCurrent();
                }
                return;
            }

            purchaseInProgress = false;
            dismissCloseTipDialog();
            LoadingDialogManager.showWaiting(activity);
            // The purchase is recorded through PayHelper behind a waiting dialog;
            // onPurchaseVerified handles the verdict.
            PayHelper.recordPurchase(activity, purchase, selectedItem,
                    (message, success) -> onPurchaseVerified(purchase, message, success));
            final String goods_id = selectedItem.goods_id;
            GooglePayActivity.reportEvent(activity, "book_read_recharge_succeeded", goods_id);

            // A valid week-card highlight marks this as a week-card success; otherwise the generic
            // success event is sent.
            if ((weekCardAdapter != null && weekCardAdapter.getItemCount() > 0)
                    && (weekCardAdapter.viewType >= 0 && weekCardAdapter.viewType < weekCardAdapter.getItemCount())) {
                GooglePayActivity.reportPayEvent("book_read_week_card_recharge_succeeded", purchase,
                        activity, selectedItem, selectedChannel, false, novelType, novelId);
            } else {
                GooglePayActivity.reportPayEvent("book_read_recharge_succeeded", purchase, activity,
                        selectedItem, selectedChannel, false, novelType, novelId);
            }

            if (readPage != null && readPage.book != null && readPage.book.getFrom_test_bit() == 1) {
                RecommendQueue.postTestBitEvent(activity, "4", String.valueOf(readPage.book.book_id), readPage.currentChapter == null ? "" : String.valueOf(readPage.currentChapter.chapter_id), selectedItem == null ? "" : selectedItem.goods_id, "");
            }

            // The pixel is reported only when a non-empty client id is stored and an item is
            // selected.
            String rechargeAfClientId = PrefsUtils.getString(DalsatoApplication.instance, "afClientId", "");
            if (!TextUtils.isEmpty(rechargeAfClientId) && selectedItem != null) {
                AppsFlyerUtils.reportPixel(activity, rechargeAfClientId, selectedItem.goods_id, selectedItem.price);
            }

        }

        /**
         * On success it shows the server message and asks the reader to buy the chapter,
         * chapterBuyCallback first. On failure it treats the result as code 500 in
         * onPurchaseFailed, which can show the cancel dialog. Either way the purchase is then
         * handed to billingManager, flagged as a subscription when is_sub is 1.
         */
        private void onPurchaseVerified(Purchase purchase, String message, boolean success) {
            LoadingDialogManager.dismissCurrent();
            if (success) {// 核销成功，尝试自动购买
                final String goods_id = selectedItem.goods_id;
                GooglePayActivity.reportEvent(activity, "writeoff_successed", goods_id);
                GooglePayActivity.reportPayEvent("writeoff_successed", purchase, activity, selectedItem,
                        selectedChannel, false, novelType, novelId);
                TipUtils.showSuccessTip(activity, message);
                if (chapterBuyCallback != null && readPage != null) {
                    chapterBuyCallback.onPurchase(1, chapterIndex, readPage.currentChapter);
                } else if (readCallback != null && readPage != null) {
                    readCallback.onPurchase(1, readPage.currentChapter);
                }
            } else {
                final String goods_id = selectedItem.goods_id;
                GooglePayActivity.reportEvent(activity, "recharge_failed", goods_id);
                onPurchaseFailed(500, purchase);
                //支付失败相关埋点
                GooglePayActivity.reportPayEvent("recharge_failed", purchase, activity, selectedItem,
                        selectedChannel, false, novelType, novelId);
                TipUtils.showErrorTip(activity, message);
            }
            billingManager.handlePurchase(purchase, selectedItem.is_sub == 1);
        }

        @Override
        public void onFailed(int code, Purchase purchase) {
            // The catch covers a null selectedItem, so failure handling below still runs.
            try {
                GooglePayActivity.reportEvent(activity, "onPurchaseFail", selectedItem.goods_id);
            } catch (Exception err) {
            }
            onPurchaseFailed(code, purchase);
            //支付失败相关埋点
            GooglePayActivity.reportPayEvent("recharge_failed", purchase, activity, selectedItem,
                    selectedChannel, false, novelType, novelId);
        }

        @Override
        public void onCancel2() {
            LoadingDialogManager.dismissCurrent();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.runOnUiThread(() -> showError());
        }

        private void showError() {
            TipUtils.showErrorTip(activity, "error...");
        }
    }

    private class PayStateListener implements GoogleBillingUtil.BillingStateListener {

        /**
         * On connect it first runs a silent history query. It then settles each stored token:
         * consumed for one-time goods, acknowledged for subscriptions.
         */
        @Override
        public void onConnected() {
            queryPurchases(false, false);

            // 查询token
            List<PayPurchaseToken> purchaseTokens = BookDbHelper.getPurchaseTokens();
            if (!purchaseTokens.isEmpty()) {
                for (final PayPurchaseToken purchaseToken : purchaseTokens) {
                    if (!purchaseToken.isSubscription) {
                        // consume order
                        GoogleBillingUtil.consumePurchase(purchaseToken.purchaseToken, true);
                    } else {
                        // acknowledge orders
                        GoogleBillingUtil.acknowledgePurchase(purchaseToken.purchaseToken, true);
                    }
                }
            }
        }

        @Override
        public void onSetupFailed(int decodeInt) {

        }

        @Override
        public void onDisconnected() {
        }
    }

    /**
     * 左右边距15dp item间距12dp
     */
    public static class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Sizes come from the application context when the decoration is constructed.
         */
        private final int edgeSpacing = ImageUtils.dpToPx(DalsatoApplication.instance, 15f);
        private final int itemSpacing = ImageUtils.dpToPx(DalsatoApplication.instance, 12f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = edgeSpacing;
            } else {
                outRect.left = itemSpacing;
            }
            //最后一项 右边距与左边距一致
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && position == adapter.getItemCount() - 1) {
                outRect.right = edgeSpacing;
            }
        }
    }

    /**
     * Logs the page show with book and chapter ids, then requests the popup directly. Unlike
     * loadPayInfo, this shows no skeleton and leaves the pay button's clickable state as it is.
     */
    public void onPageShow() {

        Map<String, Object> rechargePageShowMap = new HashMap<>();
        if (readPage != null && readPage.currentChapter != null) {
            rechargePageShowMap.put("book_id", readPage.currentChapter.book_id);
        }
        if (readPage != null && readPage.currentChapter != null) {
            rechargePageShowMap.put("chapter_id", readPage.currentChapter.chapter_id);
        }
        AnalyticsTracker.logEvent(activity, "book_read_recharge_page_show", rechargePageShowMap);

        requestPayPopup();
    }

    /**
     * Night mode takes colors from resources and gives the button solid 22dp rounded corners; day
     * mode uses fixed hex colors and a gradient button. Both refresh the auto-buy icon. When
     * called from setupViews, goldAdapter and channelAdapter are still null, so the trailing
     * notifies are skipped.
     */
    private void applyTheme() {

        if (DalsatoApplication.instance.isNightMode()) {
            rootView.setBackgroundColor(DalsatoApplication.instance.getAppResources().getColor(R.color.black_1b));
            readRechargeTopTitleLayout.setBackgroundColor(DalsatoApplication.instance.getAppResources().getColor(R.color.black_1b));
            readRechargeChapterBalanceView.setBackgroundColor(DalsatoApplication.instance.getAppResources().getColor(R.color.black_1b));
            readRechargeChapterPriceTitleTv.setTextColor(DalsatoApplication.instance.getAppResources().getColor(R.color.white));
            readRechargeChapterPriceCoinTv.setTextColor(DalsatoApplication.instance.getAppResources().getColor(R.color.white));
            readRechargeBalanceTitleTv.setTextColor(DalsatoApplication.instance.getAppResources().getColor(R.color.white));
            readRechargeBalanceCoinTv.setTextColor(DalsatoApplication.instance.getAppResources().getColor(R.color.white));
            firstRechargeCountDownTitleTv.setTextColor(DalsatoApplication.instance.getAppResources().getColor(R.color.white));
            methodTv.setTextColor(DalsatoApplication.instance.getAppResources().getColor(R.color.white));
            pay_recharge_tv.setTextColor(DalsatoApplication.instance.getAppResources().getColor(R.color.white_dd));
            autoPurchaseTv.setTextColor(DalsatoApplication.instance.getAppResources().getColor(R.color.white_dd));
            activityPayTv.setBackground(DrawableFactory.createCustomCorners(ImageUtils.dpToPx(activity, 22f), ImageUtils.dpToPx(activity, 22f), ImageUtils.dpToPx(activity, 22f), ImageUtils.dpToPx(activity, 22f), ContextCompat.getColor(activity, R.color.recharge_gold_top_tag_bg_color)));
            updateAutoPurchaseIcon(PrefsUtils.getBoolean(autoPurchaseTv.getContext(), "AUTOBUY", true));
        } else {
            rootView.setBackgroundColor(Color.WHITE);
            readRechargeTopTitleLayout.setBackgroundColor(Color.parseColor("#FBF2EB"));
            readRechargeChapterBalanceView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            readRechargeChapterPriceTitleTv.setTextColor(Color.parseColor("#222222"));
            readRechargeChapterPriceCoinTv.setTextColor(Color.parseColor("#222222"));
            readRechargeBalanceTitleTv.setTextColor(Color.parseColor("#222222"));
            readRechargeBalanceCoinTv.setTextColor(Color.parseColor("#222222"));
            firstRechargeCountDownTitleTv.setTextColor(Color.parseColor("#222222"));
            methodTv.setTextColor(Color.parseColor("#222222"));
            pay_recharge_tv.setTextColor(Color.parseColor("#222222"));
            autoPurchaseTv.setTextColor(Color.parseColor("#222222"));
            activityPayTv.setBackground(DrawableFactory.createGradientCorners(activity, Color.parseColor("#EA905B"), Color.parseColor("#EA764F"), ImageUtils.dpToPx(activity, 22f), ImageUtils.dpToPx(activity, 22f), ImageUtils.dpToPx(activity, 22f), ImageUtils.dpToPx(activity, 22f), 0));
            updateAutoPurchaseIcon(PrefsUtils.getBoolean(autoPurchaseTv.getContext(), "AUTOBUY", true));
        }

        if (goldAdapter != null) {
            goldAdapter.notifyDataSetChanged();
        }

        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }

    }

}
