/*
 * Base screen for recharge pages that sell coin packs, week cards, VIP and month cards through
 * Google Play billing or a web pay gateway. setItems fills the shared product lists, and
 * selectItemAt picks the current item and rebuilds its pay channels, so that selectedItem and
 * selectedChannel hold the user's choice. The pay button runs syncSelectedItem and then startPay,
 * which sends pay_type 1 to payWithBilling and pay_type 2 or 4 to openPayGateway. Billing results
 * return through PurchaseListener: it verifies with the backend, handles the purchase, and sends
 * failures to a cancel-pay dialog. Restores run restorePurchases, then queryPurchases, then
 * renewReceipts, with the isRestoring flag blocking overlapping runs. Static helpers send pay
 * analytics that other screens can reuse.
 */
package com.dalsato.story.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.lihang.ShadowLayout;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.EmptyMessage;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.model.MonthCardBean;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.model.VipPayBeen;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.activity.DalsatoVipRechargeActivity;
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
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.read.readviewholder.ViewHolderRecharge;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.SpannableTextBuilder;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.SizeAnmotionTextview;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four adapter fields start null and are checked in a fixed order (vip, then gold, then month
 * card, with week card handled apart), so whichever ones are assigned decide which list a viewType
 * index points into.
 */
public abstract class GooglePayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //底部layout
    protected ShadowLayout bottomLayout;
    //头部layout
    public View topbarLayout;
    /**
     * 返回按钮
     */
    public ImageView backImage;

    //topbar 右侧按钮，点击恢复订单
    public View topbarRightOther;
    public TextView topbarRightText;
    //周卡产品列表
    public RecyclerView weekCardRecycler;
    //用于是否刷新数据
    protected boolean needRefresh = false;
    /**
     * onResponse2 reads monthCard, pay and vipPay only to decide whether the pay-channel panel is
     * shown; any one with getThirdOn() == 1 shows it.
     */
    protected MonthCardBean monthCard;
    /**
     * Holds the pay channel buttons in a two-column grid whose adapter is built over the shared
     * channels list.
     */
    public RecyclerView methodRecycler;

    public ConstraintLayout methodLayout;
    protected VipPayBeen vipPay;
    public PayBeen pay;
    /**
     * When false, onRestart and RefreshPay reload data; nothing in this class sets it.
     */
    public boolean resumed;

    // Made once: the subclasses build their adapters on these lists between two initViews calls.
    public List<PayBeen.ItemsBean> goldItems = new ArrayList<>();
    /**
     * Indexed by weekCardAdapter.viewType; a viewType of -1 or out of range means no week card is
     * selected and the gold list is used instead.
     */
    public List<PayBeen.ItemsBean> weekCardItems = new ArrayList<>();
    /**
     * Written by selectItemAt and syncSelectedItem; startPay returns silently while it is null,
     * and the purchase callbacks read it to name the goods being reported.
     */
    public PayBeen.ItemsBean selectedItem;
    /**
     * Set only by selectChannel, and null when the selected item has no channels; startPay then
     * does nothing.
     */
    public PayBeen.ItemsBean.PalChannelBean selectedChannel;

    /**
     * The same list object is handed to channelAdapter, so selectItemAt refills it with clear and
     * addAll rather than replacing it, and the adapter sees the change after notifyDataSetChanged.
     */
    public List<PayBeen.ItemsBean.PalChannelBean> channels = new ArrayList<>();

    /**
     * For the gold and week card adapters, viewType holds the selected row and -1 means none;
     * selecting in one list sets the other to -1.
     */
    public RechargeGoldAdapter goldAdapter;
    public RechargeWeekCardAdapter weekCardAdapter;
    public RechargeVipAdapter vipAdapter;
    public MonthCardAdapter monthCardAdapter;

    public RechargeChannelNewAdapter channelAdapter;
    /**
     * Set to true just before the web gateway activity starts; it is never cleared in this class.
     */
    public boolean gatewayOpened = false;
    /**
     * Makes a manual restore query subscription history as well as one-time purchases.
     */
    public boolean hasWeekCard;
    /**
     * Comes from the "isdown" intent extra and ranks highest when the analytics source is worked
     * out (value 3).
     */
    public boolean isDown;
    public int novelType;
    public long novelId;
    /**
     * When true, syncSelectedItem reads the selection from vipAdapter instead of the gold and week
     * card adapters.
     */
    public boolean isVipRecharge;


    /**
     * 是否关闭提示弹窗后点击了go按钮
     */

    public boolean closeTipNewUserGo = false;
    /**
     * 是否关闭新用户提示弹窗后点击了pay按钮
     */
    public boolean closeTipNewUserPay = false;
    /**
     * 是否关闭老用户提示弹窗后点击了pay按钮
     */
    public boolean closeTipOldUserPay = false;
    public TextView payButton;
    public TextView payRechargeText;
    /**
     * While this dialog is showing, dispatchTouchEvent drops touches and onKeyDown consumes the
     * back key.
     */
    private UserCancelPayDialog cancelPayDialog;

    /**
     * Shared billing helper configured in initTopBar; restorePurchases bails out while it is still
     * null.
     */
    public GoogleBillingUtil billingManager = null;
    public PurchaseListener purchaseListener = new PurchaseListener();
    public NoOpListener noOpListener = new NoOpListener();
    public RestoreListener restoreListener = new RestoreListener();
    /**
     * Set before the async history query and cleared in each query callback or on the early exit,
     * so only one restore runs at a time.
     */
    private boolean isRestoring = false;

    public int pendingCode;

    /**
     * The order matters: initViews must run first because everything after relies on the views it
     * binds. reportOpenRecharge also copies the novel intent extras into novelType, novelId and
     * isDown, which selectItemAt and every later pay report read.
     */
    @Override
    public void initView() {
        initViews();
        initTopBar();
        UserCancelPayDialog.fetchCancelPopup(this);

        //打开充值页 内购
        reportOpenRecharge();
    }

    /**
     * The beans are checked in order: month card, then pay, then VIP. The first with getThirdOn()
     * == 1 shows the pay-channel panel. For example, if monthCard is null and pay.getThirdOn() is
     * 1, the panel becomes visible. If none qualifies, the panel is hidden and the "Resume order"
     * button is forced visible.
     */
    @Override
    public void onResponse2(String json) {
        if (monthCard != null && monthCard.getThirdOn() == 1) {
            if (this.methodLayout != null) {
                this.methodLayout.setVisibility(View.VISIBLE);
            }
        } else if (pay != null && pay.getThirdOn() == 1) {
            if (this.methodLayout != null) {
                this.methodLayout.setVisibility(View.VISIBLE);
            }
        } else if (vipPay != null && vipPay.getThirdOn() == 1) {
            if (this.methodLayout != null) {
                this.methodLayout.setVisibility(View.VISIBLE);
            }
        } else {
            /**
             * 显示右上角的“Resume Order”，隐藏支付方式
             */
            topbarRightOther.setVisibility(View.VISIBLE);
            if (this.methodLayout != null) {
                this.methodLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Source is worked out by priority: a download entry gives 3, otherwise a nonzero novel id
     * gives 2, otherwise 1. For example, opening from novel 42 without "isdown" logs source 2.
     * product_type is 1 when the host is the plain recharge activity and 2 otherwise.
     */
    public void reportOpenRecharge() {
        Intent intent = getIntent();
        novelType = intent.getIntExtra("novel_type", 0);
        novelId = intent.getLongExtra("novel_id", 0);
        isDown = intent.getBooleanExtra("isdown", false);
        Map<String, Object> data = new HashMap<>();
        data.put("novel_type", novelType);
        data.put("novel_id", novelId);
        int source;
        if (isDown) {
            source = 3;
        } else if (novelId != 0) {
            source = 2;
        } else {
            source = 1;
        }
        data.put("source", source);
        data.put("product_type", hostActivity instanceof DalsatoRechargeActivity ? 1 : 2);
        AnalyticsTracker.logEvent2(hostActivity, "open_recharge", data);
    }

    /**
     * Binds the shared bottom-bar views, wires the pay button, and builds the channel grid over
     * the channels list. It ends by setting up the top bar's restore button through initTopBar2.
     */
    public void initViews() {

        weekCardRecycler = findViewById(R.id.activity_recharge_week_card_recyclerView);

        methodRecycler = findViewById(R.id.activity_vip_recharge_method_recyclerView);
        methodLayout = findViewById(R.id.activity_vip_recharge_method_layout);

        payButton = findViewById(R.id.activity_pay_tv);

        payRechargeText = findViewById(R.id.pay_recharge_tv);

        bottomLayout = findViewById(R.id.activity_recharge_botton_layout);


        payButton.setText(ResourceUtils.getString(hostActivity, R.string.BaoyueActivity_now_pay));

        payButton.setOnClickListener(this::onPayClick);
        // Removes existing decorations first, so calling initViews again does not stack a second
        // 15dp offset on every cell.
        while (methodRecycler.getItemDecorationCount() > 0) {
            methodRecycler.removeItemDecorationAt(methodRecycler.getItemDecorationCount() - 1);
        }
        methodRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every adapter position above 0 gets a 15dp left inset. With two columns this
                // puts a gap between cells 0 and 1, but position 2, the first cell of row two, is
                // also inset.
                int position = parent.getChildAdapterPosition(view);
                if (position > 0) {
                    outRect.left = ImageUtils.dpToPx(parent.getContext(), 15);
                }
            }
        });
        methodRecycler.setLayoutManager(new GridLayoutManager(hostActivity, 2));

        channelAdapter = new RechargeChannelNewAdapter(channels, hostActivity);
        methodRecycler.setAdapter(channelAdapter);
        channelAdapter.setOnRechargeListener(this::onChannelClick);

        // The panel gets the card color, a 10dp corner radius and a 2dp shadow. The shadow is 50%
        // white in night mode and 20% black otherwise.
        ShadowDrawable.setShadowDrawable(methodLayout,
                ThemeColors.getCardColor(hostActivity),
                ImageUtils.dpToPx(hostActivity, 10),
                ThemeUtils.isNightMode(hostActivity) ? ContextCompat.getColor(hostActivity,
                  R.color.white_alpha_50) : ContextCompat.getColor(hostActivity, R.color.black_alpha_20),
                ImageUtils.dpToPx(hostActivity, 2), 0, 0);
        initTopBar2();
    }

    /**
     * The selection is re-read from the adapters first, because taps on adapter rows can change
     * viewType without going through selectItemAt.
     */
    private void onPayClick(View view) {
        syncSelectedItem();
        onPayButtonClick();
    }

    /**
     * sync true makes selectChannel reload data when the host is the coin recharge activity.
     */
    private void onChannelClick(int position) {
        selectChannel(position, true);

    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar2() {
        topbarLayout = findViewById(R.id.public_sns_topbar_layout);
        topbarRightOther = findViewById(R.id.public_sns_topbar_right_other);

        // Shown by default; onResponse2 can only force it visible again, never hide it.
        topbarRightOther.setVisibility(View.VISIBLE);
        //右侧文字
        topbarRightText = findViewById(R.id.public_sns_topbar_right_tv);
        topbarRightText.setText(ResourceUtils.getString(hostActivity,R.string.RechargeActivity_Resume_order));
        topbarRightText.setVisibility(View.VISIBLE);
        //返回按钮
        backImage = findViewById(R.id.public_sns_topbar_back_img);


        //隐藏右侧图标
        findViewById(R.id.public_sns_topbar_right_img).setVisibility(View.GONE);

        topbarRightOther.setOnClickListener(this::onRestoreClick);
    }

    /**
     * With a week card, subscription history is queried first and then one-time purchases. Both
     * calls pass showTips false, so no loading dialog or timeout is shown. The second call is
     * subject to the isRestoring guard that the first one sets.
     */
    private void onRestoreClick(View view) {
        if (hasWeekCard) {
            restorePurchases(true, false);
        }
        restorePurchases(false, false);
    }

    /**
     * An out-of-range gold or VIP index is reset to 0 before lookup. A week card index inside the
     * adapter's range wins over the gold selection. For hosts other than the coin recharge
     * activity, and outside VIP mode, selectedItem is left as selectItemAt set it.
     */
    private void syncSelectedItem() {
        if (isVipRecharge) {
            if (vipAdapter.viewType >= goldItems.size()) {
                vipAdapter.viewType = 0;
            }
            selectedItem = goldItems.get(vipAdapter.viewType);
        } else {
            if (this instanceof DalsatoRechargeActivity) {
                if (weekCardAdapter.viewType >= 0 && weekCardAdapter.viewType < weekCardAdapter.getItemCount()) {
                    selectedItem = weekCardItems.get(weekCardAdapter.viewType);
                } else {
                    if (goldAdapter.viewType >= goldItems.size()) {
                        goldAdapter.viewType = 0;
                    }
                    selectedItem = goldItems.get(goldAdapter.viewType);
                }
            }
        }
    }


    /**
     * Configures the shared billing helper with the purchase, SKU and connection listeners and
     * starts the connection. Once connected, RestoreListener runs a silent restore and finishes
     * stored purchase tokens.
     */
    public void initTopBar() {
        billingManager = GoogleBillingUtil.getInstance()
          .setPurchaseListener(purchaseListener)
          .setSkuListener(noOpListener)
          .setBillingStateListener(restoreListener)
          .init(hostActivity);
        billingManager.ensureConnected();
    }

    public void onPayButtonClick() {
        startPay(false);
    }

    /**
     * The old-user flag is stored first because openPayGateway reads it while building the URL.
     * The method exits quietly if login fails or no item or channel is chosen. pay_type 1 goes to
     * Play billing and 2 or 4 go to the web gateway. Any other type skips both but still sends the
     * reports at the end.
     */
    public void startPay(boolean isCloseTipOldUserPay) {
        closeTipOldUserPay = isCloseTipOldUserPay;
        if (!LoginManager.ensureLoggedIn(hostActivity))
            return;
        if (selectedItem == null)
            return;
        if (selectedChannel == null)
            return;

        // The gateway is keyed by goods_id, not google_id.
        String skuName = selectedItem.goods_id;
        switch (selectedChannel.getPay_type()) {
            case 1:
                //google play
                payWithBilling(billingManager, hostActivity, selectedItem);
                Map<String, Object> data = new HashMap<>();
                data.put("method", "google_pay");
                data.put("goods_id", selectedItem.goods_id);
                data.put("google_id", selectedItem.google_id);
                data.put("price", selectedItem.price);
                AnalyticsTracker.logEvent2(hostActivity, "recharge_pay_click", data);
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment replaceFragment = null;
                if (fragmentManager != null) {
                    replaceFragment = fragmentManager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
                }
                // A showing old-user tip dialog is told whether a payment is pending: false for
                // Play billing here, true for the gateway branch below.
                if (replaceFragment instanceof CloseRechargePageTipsOldUserDialogFragment) {
                    if (replaceFragment.isAdded()) {
                        ((CloseRechargePageTipsOldUserDialogFragment) replaceFragment).isPendingPayment = false;
                    }
                }

                break;
            case 2:
            case 4:
                openPayGateway(skuName);
                data = new HashMap<>();
                data.put("method", "google_pay");
                data.put("goods_id", selectedItem.goods_id);
                data.put("google_id", selectedItem.google_id);
                data.put("price", selectedItem.price);
                AnalyticsTracker.logEvent2(hostActivity, "recharge_pay_click", data);
                fragmentManager = getSupportFragmentManager();
                replaceFragment = null;
                if (fragmentManager != null) {
                    replaceFragment = fragmentManager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
                }
                if (replaceFragment instanceof CloseRechargePageTipsOldUserDialogFragment) {
                    if (replaceFragment.isAdded()) {
                        ((CloseRechargePageTipsOldUserDialogFragment) replaceFragment).isPendingPayment = true;
                    }
                }

                break;
        }
        // Runs for every pay_type, including ones the switch did not match.
        reportPayEvent("action_recharge", null, hostActivity, selectedItem, selectedChannel, isDown, novelType, novelId);

        reportClick(hostActivity, selectedItem.goods_id);

    }

    /**
     * Returns without navigating when the channel has no gateway. goods_id is appended with "?" or
     * "&" depending on whether the gateway already has a query. Then every ReaderParams entry
     * follows as "&key=value". For example, "pay?a=1" with goods G1 becomes
     * "pay?a=1&goods_id=G1&..."
     */
    public void openPayGateway(String skuName) {
        if (selectedChannel.getGateway() == null || TextUtils.isEmpty(selectedChannel.getGateway()))
            return;

        Intent intent = new Intent();
        intent.setClass(hostActivity, DalsatoWebViewActivity.class);

        intent.putExtra("title", selectedChannel.getTitle());
        /**
         * 是否关闭提示弹窗后点击了go按钮
         */
        intent.putExtra("is_close_tip_new_user_go_click", closeTipNewUserGo);
        /**
         * 是否关闭老用户提示弹窗后点击了pay按钮
         */
        intent.putExtra("is_close_tip_old_user_pay", closeTipOldUserPay);

        //week_card_item_buy 是否选择了周卡支付
        boolean is_week_card_item_buy = weekCardAdapter != null && weekCardAdapter.getItemCount() > 0 && weekCardAdapter.viewType >= 0 && (weekCardAdapter.viewType < weekCardAdapter.getItemCount());
        // True only when the week card adapter has rows and its viewType points at one of them.
        intent.putExtra("is_week_card_item_buy", is_week_card_item_buy);

        //拼接gateway 增加goods_id参数
        StringBuilder url = new StringBuilder(selectedChannel.getGateway());
        if (selectedChannel.getGateway().contains("?")) {
            url.append("&goods_id=").append(skuName);
        } else {
            url.append("?goods_id=").append(skuName);
        }
        ReaderParams params = new ReaderParams(hostActivity);
        // old_user=1 is added only when payment was started from the old-user close tip.
        if (closeTipOldUserPay) {
            params.put("old_user", "1");
        }
        Map<String, String> param = params.getParams();
        if (param != null && !param.isEmpty()) {
            for (String key : param.keySet()) {
                url.append("&").append(key).append("=").append(param.get(key));
            }
        }

        //跳转到支付
        intent.putExtra("url", url.toString());
        intent.putExtra("isPay", true);
        // Only pay_type 2 asks the web screen to use an external browser; pay_type 4 stays in-app.
        if (selectedChannel.getPay_type() == 2) {
            intent.putExtra("is_otherBrowser", true);
        }
        intent.putExtra("pay_gateway", selectedChannel.getPay_type()).putExtra("isdown", isDown).putExtra("novel_id", novelId).putExtra("novel_type", novelType);
        intent.putExtra("isFromRechargePage", true);
        gatewayOpened = true;
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * 购买结果回调
     */
    private class PurchaseListener implements GoogleBillingUtil.PurchaseListener {

        /**
         * With a null purchase or no selected item, the method only reports onPurchaseFail and
         * dismisses loading, and only when an item exists. Otherwise it shows a waiting dialog and
         * has PayHelper record the purchase with the backend. The verification result is reported
         * in the callback. The "recharge_succeeded" reports below are sent right away, without
         * waiting for that callback.
         */
        @Override
        public void onSuccess(final Purchase purchase) {
            if (purchase == null || selectedItem == null) {
                if (selectedItem != null) {
                    reportEvent(hostActivity, "onPurchaseFail", selectedItem.goods_id);
                    LoadingDialogManager.dismissCurrent();
                }
                return;
            }
            closeTipNewUserPay = false;
            onPurchaseStarted();

            //校验过程中显示进度框
            LoadingDialogManager.showWaiting(hostActivity);
            //请求后台校验
            PayHelper.recordPurchase(hostActivity, purchase, selectedItem, new PayHelper.PayResultCallback() {
                @Override
                public void payResult(String json, boolean isSuccess) {
                    LoadingDialogManager.dismissCurrent();
                    if (isSuccess) {
                        reportEvent(hostActivity, "writeoff_successed", selectedItem.goods_id);
                        reportPayEvent("writeoff_successed", purchase, hostActivity, selectedItem, selectedChannel, isDown, novelType, novelId);
                        TipUtils.showSuccessTip(hostActivity, json);
                    } else {
                        reportEvent(hostActivity, "recharge_failed", selectedItem.goods_id);
                        onPurchaseResult(500, purchase);
                        reportPayEvent("recharge_failed", purchase, hostActivity, selectedItem, selectedChannel, isDown, novelType, novelId);
                        TipUtils.showErrorTip(hostActivity, json);

                    }
                    //无论成功失败都要处理订单
                    billingManager.handlePurchase(purchase, selectedItem.is_sub == 1);
                }
            });

            //上报充值成功
            reportEvent(hostActivity, "recharge_succeeded", selectedItem.goods_id);
            // When a week card row is selected, the success is logged as a week card event and
            // isDown is passed as false.
            if (weekCardAdapter != null && weekCardAdapter.getItemCount() > 0 && (weekCardAdapter.viewType >= 0 && weekCardAdapter.viewType < weekCardAdapter.getItemCount())) {
                //周卡充值成功
                reportPayEvent("recharge_week_card_succeeded", purchase, hostActivity, selectedItem, selectedChannel, false, novelType, novelId);
            } else {
                reportPayEvent("recharge_succeeded", purchase, hostActivity, selectedItem, selectedChannel, isDown, novelType, novelId);
            }

            //appsflyer统计
            String clientId = PrefsUtils.getString(DalsatoApplication.instance, "afClientId", "");
            if (!TextUtils.isEmpty(clientId) && selectedItem != null) {
                AppsFlyerUtils.reportPixel(hostActivity, clientId, selectedItem.goods_id, selectedItem.price);
            }
        }

        /**
         * The try block swallows the exception thrown when selectedItem is null, so
         * onPurchaseResult still runs.
         */
        @Override
        public void onFailed(int errorCode, Purchase purchase) {
            try {
                reportEvent(hostActivity, "onPurchaseFail", selectedItem.goods_id);
            } catch (Exception e) {
            }
            onPurchaseResult(errorCode, purchase);

            reportPayEvent("recharge_failed", purchase, hostActivity, selectedItem, selectedChannel, isDown, novelType, novelId);
        }

        /**
         * Loading is dismissed directly, but the error tip is posted to the UI thread.
         */
        @Override
        public void onCancel2() {
            LoadingDialogManager.dismissCurrent();
            runOnUiThread(this::showPurchaseError);
        }

        private void showPurchaseError() {
            TipUtils.showErrorTip(GooglePayActivity.this, "error...");
        }
    }


    //支付失败后处理
    protected void onPurchaseResult(int errorCode, Purchase purchase) {
        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed())
            return;
        hostActivity.runOnUiThread(() -> {
            handlePurchaseResult(errorCode, purchase);
        });
    }

    /**
     * Code 7 is Play Billing's ITEM_ALREADY_OWNED. It triggers a silent restore, with
     * subscriptions queried when the user has a week card.
     */
    private void handlePurchaseResult(int errorCode, Purchase purchase) {

        LoadingDialogManager.dismissCurrent();
        if (errorCode == 7 && selectedItem != null) {
            //已拥有该商品，恢复订单
            restorePurchases(hasWeekCard, false);
        }
        // The cancel-pay dialog is used only when the popup model fetched in initView is cached.
        // Already-owned errors never show it.
        if (UserCancelPayDialog.cachedModel != null && selectedItem != null) {
            if (errorCode == 7) {
                return;
            }
            Fragment replaceFragment = null;
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                replaceFragment = fragmentManager.findFragmentByTag("CloseRechargePageTipsOldUserDialogFragment");
            }
            // If the old-user tip dialog is on screen, its countdown is restarted instead of
            // opening a second dialog. At epoch second 1000, for example, countDownTime becomes
            // 1060, which is 60 seconds ahead.
            if (replaceFragment instanceof CloseRechargePageTipsOldUserDialogFragment && replaceFragment.isAdded()) {
                ((CloseRechargePageTipsOldUserDialogFragment) replaceFragment).countDownTime = System.currentTimeMillis() / 1000L + 60L;
                ((CloseRechargePageTipsOldUserDialogFragment) replaceFragment).updateCountDown();
            } else {

                /*弹窗*/
                cancelPayDialog = new UserCancelPayDialog(false, errorCode, hostActivity, purchase, selectedItem);

                cancelPayDialog.setAnimationStyle(R.style.AnimBottom);
                // The dismiss callback goes to onDialogDismiss, which subclasses may override; it
                // is empty here.
                cancelPayDialog.cancelListener = this::onDialogDismiss;
                cancelPayDialog.showAtLocation(new View(hostActivity), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    public void onDialogDismiss() {
    }

    //弹窗显示时 不处理触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (cancelPayDialog != null && cancelPayDialog.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key while the cancel dialog is showing keeps the activity from
        // closing underneath it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelPayDialog != null && cancelPayDialog.isShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog the activity still holds, so it does not outlive the
        // activity.
        LoadingDialogManager.dismissCurrent();
    }

    @Override
    public void onBackPressed() {
        // The shared billing helper is reset before the activity finishes.
        GoogleBillingUtil.reset();
        super.onBackPressed();
    }

    /**
     * The checks run in order: network, then an interactive login prompt when showTips is set,
     * then a silent login check, then the isRestoring guard, then Play availability and a non-null
     * billing manager. Only the interactive path shows a loading dialog and a 20-second timeout.
     * That timeout fires its tip whether or not the query has finished. isSub picks subscription
     * history over one-time purchase history.
     */
    public void restorePurchases(boolean isSub, boolean showTips) {
        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            return;
        }
        if (showTips && !LoginManager.ensureLoggedIn(hostActivity)) {
            return;
        }
        if (!LoginUtils.isLoggedIn(hostActivity)) {
            return;
        }

        if (isRestoring) {
            return;
        }
        // The flag is set before the availability check, so the failure branch must clear it
        // again.
        isRestoring = true;
        if (!ThemeUtils.isGooglePlayAvailable(this) || billingManager == null) {
            isRestoring = false;
            if (showTips)
                TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.app_google_login_error));
            return;
        }
        if (showTips) {
            LoadingDialogManager.showLoading(hostActivity, 1);
            TipUtils.postDelayedTask(20000, this::restoreOnTimeout);
        }
        queryPurchases(isSub, showTips);
    }

    private void restoreOnTimeout() {
        onRestoreFinished(true, true);
    }

    /**
     * Loading is always dismissed first. The tip appears only when showTip is set. A timeout shows
     * it directly, while other results post it to the UI thread; both show the same "nothing to
     * restore" message.
     */
    public void onRestoreFinished(boolean isTimeout, boolean showTip) {
        LoadingDialogManager.dismissCurrent();
        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed())
            return;
        if (!showTip)
            return;
        if (isTimeout) {
            TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.Recharge_no_restore_list));
        } else {
            hostActivity.runOnUiThread(this::showNoRestoreTip);
        }
    }

    private void showNoRestoreTip() {
        TipUtils.showErrorTip(hostActivity, ResourceUtils.getString(hostActivity, R.string.Recharge_no_restore_list));
    }

    /**
     * Both callbacks clear isRestoring, which lets the next restore run.
     */
    private void queryPurchases(final boolean isSub, boolean showTips) {
        billingManager.queryPurchaseHistory(isSub, new GoogleBillingUtil.PurchaseHistoryListener() {
            @Override
            public void onEmpty() {
                isRestoring = false;
                onRestoreFinished(false, showTips);
            }

            @Override
            public void onHistory(List<PurchaseHistoryRecord> history) {
                isRestoring = false;
                if (history != null && !history.isEmpty()) {
                    JSONArray processes = new JSONArray();
                    for (PurchaseHistoryRecord record : history) {
                        try {
                            // Each record becomes a Purchase. Its purchase time is formatted as
                            // "yyyy-MM-dd HH:mm:ss" in the device's default time zone, and a
                            // formatting failure leaves pay_time empty. Any record whose JSON
                            // fails is skipped, and the rest are still sent.
                            final Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                            String ptime = "";
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = new Date();
                                date.setTime(purchase.getPurchaseTime());
                                ptime = sdf.format(date);
                            } catch (Exception e) {
                            }
                            JSONObject process = new JSONObject();
                            process.put("pay_time", ptime);
                            // Only the first product id of each record is sent.
                            process.put("productId", record.getProducts().get(0));
                            process.put("pay_json", purchase.getOriginalJson());
                            process.put("productToken", purchase.getPurchaseToken());
                            processes.put(process);
                            // Each restored purchase is also handed back to the billing helper,
                            // whatever the backend later answers.
                            billingManager.handlePurchase(purchase, isSub);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    renewReceipts(showTips, processes.toString());
                } else {
                    //未找到需要恢复的订单
                    onRestoreFinished(false, showTips);
                    // Clears the helper's purchasing flag when there was nothing to restore.
                    GoogleBillingUtil.purchasing = false;
                }
            }
        });
    }

    /**
     * Posts the receipts array to /pay/google-pay-renew. need_retry other than 1 clears the
     * purchasing flag. need_refresh 1 posts IndexFlagEvent(1) and EmptyMessage; this class
     * receives the first through RefreshPay. Any other value ends with the "nothing to restore"
     * tip. If a key is missing, the JSON exception is swallowed and no tip is shown.
     */
    private void renewReceipts(final boolean showTips, final String receipts) {
        if (!TextUtils.isEmpty(receipts)) {
            ReaderParams params = new ReaderParams(hostActivity);
            params.put("receipts", receipts);
            ApiClient.getInstance().sendRequest(hostActivity, "/pay/google-pay-renew", params.build(),
              new ApiClient.ResponseCallback() {
                  @Override
                  public void onResponse(String json) {
                      try {
                          JSONObject jsonObject = new JSONObject(json);
                          int need_refresh = jsonObject.getInt("need_refresh");
                          int need_retry = jsonObject.getInt("need_retry");
                          if (need_retry != 1) {
                              GoogleBillingUtil.purchasing = false;
                          }
                          if (need_refresh == 1) {
                              EventBus.getDefault().post(new IndexFlagEvent(1));
                              EventBus.getDefault().post(new EmptyMessage());
                          } else {
                              onRestoreFinished(false, showTips);
                          }

                      } catch (Exception e) {
                      }
                  }

                  @Override
                  public void onErrorResponse(String message) {
                      //后台返回失败
                      onRestoreFinished(false, showTips);
                  }
              });
        }
    }

    /**
     * The lists are copied into the existing objects so adapters built on them stay valid. A null
     * argument leaves that list empty. The selection is then rebuilt without starting a payment.
     */
    public void setItems(List<PayBeen.ItemsBean> items, int defIndex, boolean weekCardHighlight, List<PayBeen.ItemsBean> weekCardItems) {
        this.goldItems.clear();
        if (items != null)
            this.goldItems.addAll(items);

        this.weekCardItems.clear();
        if (weekCardItems != null)
            this.weekCardItems.addAll(weekCardItems);
        refreshAdapters(defIndex, weekCardHighlight, false);
    }

    /**
     * The selection is applied before adapters are notified. Only the first non-null adapter among
     * vip, gold and month card refreshes, and the month card adapter receives goldItems through
     * setDatas.
     */
    public void refreshAdapters(int defIndex, boolean weekCardHighlight, boolean doPayment) {
        selectItemAt(defIndex, weekCardHighlight, doPayment, true);
        if (vipAdapter != null) {
            vipAdapter.notifyDataSetChanged();
        } else if (goldAdapter != null) {
            goldAdapter.notifyDataSetChanged();
        } else if (monthCardAdapter != null) {
            monthCardAdapter.setDatas(goldItems);
        }

        if (weekCardAdapter != null) {
            weekCardAdapter.notifyDataSetChanged();
        }


    }

    /**
     * A position past the end falls back to 0; for example, position 5 with 3 channels selects
     * channel 0. Each selection logs recharge_pay_method with the channel title. No channels
     * clears selectedChannel. channelAdapter must already exist, so initViews has to run first.
     */
    public void selectChannel(int position, boolean sync) {
        if (channels.isEmpty()) {
            selectedChannel = null;
        } else {
            if (position < channels.size()) {
                channelAdapter.viewType = position;
            } else {
                channelAdapter.viewType = 0;
            }
            selectedChannel = channels.get(channelAdapter.viewType);

            Map<String, Object> data = new HashMap<>();
            data.put("method", selectedChannel.getTitle());
            AnalyticsTracker.logEvent2(hostActivity, "recharge_pay_method", data);
        }
        channelAdapter.notifyDataSetChanged();

        if (sync && hostActivity instanceof DalsatoRechargeActivity) {
            loadData();
        }
    }

    /**
     * Nothing happens when goldItems is empty, even for a week card highlight. The index is
     * clamped against goldItems only, and with weekCardHighlight it is then used on weekCardItems.
     * firstLoad suppresses the click analytics. doPayment starts a payment at once; otherwise only
     * the price label is refreshed.
     */
    public void selectItemAt(int index, boolean weekCardHighlight, boolean doPayment, boolean firstLoad) {
        if (goldItems.isEmpty()) {
            return;
        }
        if (index >= goldItems.size()) {
            index = 0;
        }
        if (weekCardHighlight && weekCardAdapter != null) {
            weekCardAdapter.viewType = index;
            if (goldAdapter != null) {
                goldAdapter.viewType = -1;
            }
        } else {
            if (vipAdapter != null) {
                vipAdapter.viewType = index;
            } else if (goldAdapter != null) {
                goldAdapter.viewType = index;
            } else if (monthCardAdapter != null) {
                monthCardAdapter.position = index;
            }
        }
        if (weekCardHighlight && weekCardAdapter != null) {
            selectedItem = weekCardItems.get(index);
            weekCardAdapter.notifyDataSetChanged();
            if (goldAdapter != null) {
                goldAdapter.notifyDataSetChanged();
            }
        } else {
            selectedItem = goldItems.get(index);
            if (weekCardAdapter != null && weekCardAdapter.getItemCount() > 0) {
                weekCardAdapter.viewType = -1;
                weekCardAdapter.notifyDataSetChanged();
            }
        }
        // 小说id、类型设置回去
        selectedItem.novel_id = novelId;
        selectedItem.novel_type = novelType;

        if (!firstLoad) {
            if (weekCardHighlight) {
                Map<String, Object> data = new HashMap<>();
                data.put("goods_id", selectedItem.goods_id);
                data.put("google_id", selectedItem.google_id);
                data.put("price", selectedItem.price);
                AnalyticsTracker.logEvent2(hostActivity, "recharge_week_card_item_click", data);
            } else {
                Map<String, Object> data = new HashMap<>();
                data.put("goods_id", selectedItem.goods_id);
                data.put("google_id", selectedItem.google_id);
                data.put("price", selectedItem.price);
                AnalyticsTracker.logEvent2(hostActivity, "recharge_sku_item_click", data);
            }
        }
        channels.clear();
        if (selectedItem.pal_channel != null && !selectedItem.pal_channel.isEmpty()) {
            channels.addAll(selectedItem.pal_channel);
        }
        // Passing the old channelAdapter.viewType keeps the same channel position across items,
        // and selectChannel falls back to 0 if the new item has fewer channels.
        selectChannel(channelAdapter.viewType, false);

        if (doPayment) {
            onPayButtonClick();
        } else {
            String priceText = selectedItem.getFat_price();
            if (monthCardAdapter != null) {
                // Month card prices drop everything from the last "/", so "$9.99/month" becomes
                // "$9.99".
                priceText = priceText.substring(0, priceText.lastIndexOf("/"));
            }
            priceText = SizeAnmotionTextview.formatDollarPrefix(priceText);
            // The first character of the formatted price is drawn at 90% size.
            new SpannableTextBuilder(hostActivity, priceText, payRechargeText)
              .setRelativeSize(0.9f, 0, 1)
              .apply();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when returning to the activity unless resumed is set.
        if (!resumed) {
            loadData();
        }
    }

    /**
     * An enabled event sets needRefresh even when the activity is finishing. A reload happens only
     * while the host is alive and resumed is false.
     */
    @Subscribe(
      threadMode = ThreadMode.MAIN
    )
    public void RefreshPay(IndexFlagEvent mMessageEvent) {
        if (mMessageEvent.enabled) {
            needRefresh = true;
        }
        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed())
            return;
        if (!resumed) {
            loadData();
        }
    }

    /**
     * Static so other screens can start a Play purchase. An unavailable Play service and an item
     * without goods_id or google_id both show the same error tip. Before purchasing, it marks a
     * purchase in progress: on the coin recharge activity through closeTipNewUserPay, or on the
     * reader's recharge holder.
     */
    public static void payWithBilling(GoogleBillingUtil billingUtil, Activity fromActivity, PayBeen.ItemsBean item) {
        if (!GoogleBillingUtil.isGooglePlayAvailable(fromActivity)) {
            TipUtils.showErrorTip(fromActivity, ResourceUtils.getString(fromActivity, R.string.app_google_login_error));
        } else {
            if (item == null || TextUtils.isEmpty(item.goods_id) || TextUtils.isEmpty(item.google_id)) {
                TipUtils.showErrorTip(fromActivity, ResourceUtils.getString(fromActivity, R.string.app_google_login_error));
            } else {
                /*标记正在进行google支付*/
                if (fromActivity instanceof DalsatoRechargeActivity) {
                    ((DalsatoRechargeActivity) fromActivity).closeTipNewUserPay = true;
                }
                if (fromActivity instanceof ReadActivity) {
                    ReadActivity dalsatoReadActivity2 = (ReadActivity) fromActivity;
                    // Scroll mode uses the recharge holder currently visible in the list; the
                    // paged mode uses the renderer's single holder.
                    if (dalsatoReadActivity2.pageController != null && dalsatoReadActivity2.pageController.pageMode == PageMode.SCROLL) {
                        ViewHolderRecharge holderRecharge = dalsatoReadActivity2.findVisibleRechargeHolder();
                        if (holderRecharge != null) {
                            holderRecharge.purchaseInProgress = true;
                        }
                    } else {
                        if (dalsatoReadActivity2.pageView != null && dalsatoReadActivity2.pageView.renderer != null
                          && dalsatoReadActivity2.pageView.renderer.rechargeHolder != null) {
                            dalsatoReadActivity2.pageView.renderer.rechargeHolder.purchaseInProgress = true;
                        }
                    }
                }
                //购买
                purchaseItem(billingUtil, fromActivity, item);
            }
        }
    }

    public static void purchaseItem(final GoogleBillingUtil billingUtil, final Activity fromActivity, final PayBeen.ItemsBean item) {
        LoadingDialogManager.showLoading(fromActivity, 1);
        reportEvent(fromActivity, "clickGoods", item.goods_id);
        if (!item.is_limit) {
            billingUtil.purchase(fromActivity, item);
        } else {
            ReaderParams params = new ReaderParams(fromActivity);
            params.put("goods_id", item.goods_id);
            ApiClient.getInstance().sendRequest(fromActivity, "/pay/limit-check", params.build(), new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(String str) {
                    /*保存限购校验记录*/
                    String localLog = PrefsUtils.getString(fromActivity, "is_limit", "");
                    String newLog = LoginUtils.getUid(fromActivity) + "#" + item.goods_id;
                    localLog = localLog + "@" + newLog;
                    PrefsUtils.putString(fromActivity, "is_limit", localLog);
                    billingUtil.purchase(fromActivity, item);
                }

                @Override
                public void onErrorResponse(String message) {
                    LoadingDialogManager.dismissCurrent();
                }
            });
        }
    }

    /**
     * 上报支付行为
     */
    public static void reportEvent(Activity fromActivity, String action, String goodsId) {
        // clickGoods stores its trigger time as the shared start time, and every later report
        // carries both values. A click at T followed by a write-off at T+5000 sends start_time T
        // and trigger_time T+5000. The request has no callback.
        ReaderParams params = new ReaderParams(fromActivity);
        long triggerTime = System.currentTimeMillis();
        if (action.equals("clickGoods")) {
            GoogleBillingUtil.timestamp = triggerTime;
        }
        params.put("action", action);
        params.put("trigger_time", triggerTime);
        params.put("start_time", GoogleBillingUtil.timestamp);
        params.put("content", goodsId);
        ApiClient.getInstance().sendRequest(fromActivity, "/report/pay", params.build(), null);
    }

    public static void reportClick(Activity fromActivity, String goodsId) {
        ReaderParams params = new ReaderParams(fromActivity);
        params.put("goods_id", goodsId);
        // Sent without a callback, so its result is ignored.
        ApiClient.getInstance().sendRequest(fromActivity, "/pay/click", params.build(), null);
    }

    /**
     * Source follows the same priority as reportOpenRecharge. product_type is 1, 2 or 3 by host
     * type. pay_gateway is 1 for a missing channel or Play billing and otherwise the channel's
     * pay_type. Tip-click flags are added only for the recharge and reader success events.
     */
    public static void reportPayEvent(String event, Purchase purchase, Activity fromActivity, PayBeen.ItemsBean item, PayBeen.ItemsBean.PalChannelBean channelBean, boolean isdown, int novel_type, long novel_id) {
        Map<String, Object> data = new HashMap<>();
        data.put("novel_type", novel_type);
        data.put("novel_id", novel_id);
        int source;
        if (isdown) {
            source = 3;
        } else if (novel_id != 0) {
            source = 2;
        } else {
            source = 1;
        }
        data.put("source", source);
        if (fromActivity instanceof DalsatoRechargeActivity) {
            data.put("product_type", 1);
        } else if (fromActivity instanceof DalsatoVipRechargeActivity) {
            data.put("product_type", 2);
        } else {
            data.put("product_type", 3);
        }
        data.put("product_id", item.google_id);
        int payGateway;
        if (channelBean == null) {
            payGateway = 1;
        } else {
            if (channelBean.getPay_type() != 1) {
                payGateway = channelBean.getPay_type();
            } else {
                payGateway = 1;
            }
        }
        data.put("pay_gateway", payGateway);
        try {
            // A price such as "4.99" is logged as 4.99; one that cannot be parsed is left out of
            // the event.
            data.put("price", Double.parseDouble(item.getPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (purchase != null) {
            // Order id and raw purchase JSON are attached only when a Purchase is available, as in
            // the billing callbacks.
            data.put("CONTENT_ID", purchase.getOrderId());
            data.put("CONTENT", purchase.getOriginalJson());
        }
        if ((TextUtils.equals(event, "recharge_succeeded")
          || TextUtils.equals(event, "recharge_week_card_succeeded")) && fromActivity instanceof DalsatoRechargeActivity) {
            if (((DalsatoRechargeActivity) fromActivity).closeTipNewUserGo) {
                data.put("closeTipNewUserGoClick", "1");
            }
            if (((DalsatoRechargeActivity) fromActivity).closeTipOldUserPay) {
                data.put("closeTipOldUserPay", "1");
            }
        } else if ((TextUtils.equals(event, "book_read_recharge_succeeded")
          || TextUtils.equals(event, "book_read_week_card_recharge_succeeded")) && fromActivity instanceof ReadActivity) {
            ReadActivity dalsatoReadActivity2 = (ReadActivity) fromActivity;
            if (dalsatoReadActivity2.pageController != null && dalsatoReadActivity2.pageController.pageMode == PageMode.SCROLL) {
                ViewHolderRecharge holderRecharge = dalsatoReadActivity2.findVisibleRechargeHolder();
                if (holderRecharge != null && holderRecharge.closeTipNewUserGo) {
                    data.put("closeTipNewUserGoClick", "1");
                }
                if (holderRecharge != null && holderRecharge.oldUserPay) {
                    data.put("closeTipOldUserPay", "1");
                }
            } else {
                if (dalsatoReadActivity2.pageView != null && dalsatoReadActivity2.pageView.renderer != null
                  && dalsatoReadActivity2.pageView.renderer.rechargeHolder != null && dalsatoReadActivity2.pageView.renderer.rechargeHolder.closeTipNewUserGo) {
                    data.put("closeTipNewUserGoClick", "1");
                }
                if (dalsatoReadActivity2.pageView != null && dalsatoReadActivity2.pageView.renderer != null
                  && dalsatoReadActivity2.pageView.renderer.rechargeHolder != null && dalsatoReadActivity2.pageView.renderer.rechargeHolder.oldUserPay) {
                    data.put("closeTipOldUserPay", "1");
                }
            }
        }
        AnalyticsTracker.logEvent2(fromActivity, event, data);
    }

    /**
     * Called by PurchaseListener.onSuccess before backend verification starts; empty here.
     */
    public void onPurchaseStarted() {
        /*nothing*/
    }

    /**
     * GoogleBillingUtil.SkuListener 的默认实现
     */
    public static class NoOpListener implements GoogleBillingUtil.SkuListener {
        /**
         * SKU detail results are ignored; this listener only satisfies the helper's SKU callback.
         */
        @Override
        public void onSkuDetails(String skuType, List<SkuDetails> skuDetailsList) {
            /*nothing*/

        }

        @Override
        public void onEmpty() {
            /*nothing*/

        }

        @Override
        public void onFailed(int currentCode) {
            /*nothing*/

        }
    }

    private class RestoreListener implements GoogleBillingUtil.BillingStateListener {
        /**
         * On connection, first runs a silent restore of one-time purchases. Then it finishes each
         * purchase token saved in the local database: non-subscriptions are consumed and
         * subscriptions are acknowledged.
         */
        @Override
        public void onConnected() {
            /*查询需要恢复的订单*/
            restorePurchases(false, false);
            /*再处理本地保存的未消耗的谷歌订单*/
            List<PayPurchaseToken> list = BookDbHelper.getPurchaseTokens();
            if (!list.isEmpty()) {
                for (PayPurchaseToken token : list) {
                    if (!token.isSubscription) {
                        GoogleBillingUtil.consumePurchase(token.purchaseToken, true);
                    } else {

                        GoogleBillingUtil.acknowledgePurchase(token.purchaseToken, true);
                    }

                }
            }
        }

        @Override
        public void onDisconnected() {
            /*nothing*/

        }

        @Override
        public void onSetupFailed(int currentCode) {
            /*nothing*/

        }
    }
}
