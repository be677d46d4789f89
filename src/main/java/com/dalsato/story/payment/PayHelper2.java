/*
 * Runs purchases and restores for one screen on top of GoogleBillingUtil. onConnected registers
 * this helper's listeners and starts connecting. pay launches the purchase once billing is ready,
 * and before that retries every 300 ms. PurchaseResultListener records each purchase with the
 * server, reports events, and then consumes or acknowledges it. restorePurchases reads the
 * purchase history, consumes or acknowledges each record and uploads the receipts. When the
 * connection comes up, BillingStateListener runs a silent restore and replays tokens that were
 * stored after failures. The restoring and billingReady flags are shared between these paths.
 */
package com.dalsato.story.payment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.dalsato.story.R;
import com.dalsato.story.event.EmptyMessage;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.dialog.UserCancelPayDialog;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper2 {
    private FragmentActivity activity;
    public PayBeen.ItemsBean currentItem;
    /**
     * silent, type and startTime are only passed through to reportPayEvent.
     */
    public boolean silent;
    public int type;
    public long startTime;
    public GoogleBillingUtil billingUtil = null;
    public PurchaseResultListener purchaseResultListener = new PurchaseResultListener();
    public NoopSkuListener noopSkuListener = new NoopSkuListener();
    public BillingStateListener billingStateListener = new BillingStateListener();
    /**
     * Blocks overlapping restores. It is cleared when the history query answers or when a restore
     * cannot start.
     */
    private boolean restoring = false;
    /**
     * Set true by every billing state callback (connected, setup failed, disconnected) or when
     * already connected, so it means "connection attempt finished", not "connected".
     */
    private boolean billingReady = false;
    private PaySuccessCallback payCallback;
    private UserCancelPayDialog cancelDialog;

    public PayHelper2(FragmentActivity activity, int type, long startTime, PaySuccessCallback callback) {
        this.activity = activity;
        this.type = type;
        this.startTime = startTime;
        this.payCallback = callback;
    }

    /**
     * getInstance clears all listeners, so the setters must follow it. If the client is not ready
     * yet, BillingStateListener.onConnected sets billingReady later.
     */
    public void onConnected() {
        billingUtil = GoogleBillingUtil.getInstance()
                .setPurchaseListener(purchaseResultListener)
                .setSkuListener(noopSkuListener)
                .setBillingStateListener(billingStateListener)
                .init(activity);

        if (billingUtil.ensureConnected()) {
            billingReady = true;
        }
    }

    public void pay(boolean showLoading, PayBeen.ItemsBean item) {
        this.currentItem = item;

        if (showLoading) {
            LoadingDialogManager.showLoading(activity, 1);
        }

        // Polls every 300 ms through payItem, which calls pay with showLoading false so the dialog
        // is not shown twice, until billingReady is set.
        if (!billingReady) {
            final PayBeen.ItemsBean finalItem = item;
            activity.getWindow().getDecorView().postDelayed(() -> payItem(finalItem), 300);
            return;
        }

        GooglePayActivity.reportEvent(activity, "clickGoods", currentItem.goods_id);

        // Limited items are checked with the server first. Any answer, whatever its content,
        // proceeds to purchase. An error only dismisses loading.
        if (!currentItem.is_limit) {
            billingUtil.purchase(activity, currentItem);
        } else {
            ReaderParams params = new ReaderParams(activity);
            params.put("goods_id", currentItem.goods_id);
            ApiClient.getInstance().sendRequest(activity, "/pay/limit-check", params.build(), new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    String isLimit = PrefsUtils.getString(activity, "is_limit", "");
                    String uid = LoginUtils.getUid(activity);
                    String goodsLimit = uid + "#" + currentItem.goods_id;
                    // Appends "uid#goods_id" to the stored value with "@". For uid 42: "" becomes
                    // "@42#7", then "@42#7@42#8".
                    String current = isLimit + "@" + goodsLimit;
                    PrefsUtils.putString(activity, "is_limit", current);
                    billingUtil.purchase(activity, currentItem);
                }

                @Override
                public void onErrorResponse(String err) {
                    LoadingDialogManager.dismissCurrent();
                }
            });
        }
    }

    private void payItem(PayBeen.ItemsBean item) {
        pay(false, item);
    }

    /**
     * Guards in order: network, a login prompt only when showResult is true, a logged-in user, no
     * restore already running, then Play services and billingUtil. showResult turns on the loading
     * dialog, the tips and a 20 s timeout.
     */
    public void restorePurchases(boolean onlySubs, boolean showResult) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }

        if (showResult && !LoginManager.ensureLoggedIn(activity)) {
            return;
        }

        if (!LoginUtils.isLoggedIn(activity)) {
            return;
        }

        if (restoring) {
            return;
        }

        restoring = true;

        // restoring is reset here because no query will run to clear it.
        if (!ThemeUtils.isGooglePlayAvailable(activity) || billingUtil == null) {
            restoring = false;
            if (showResult) {
                TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.app_google_login_error));
            }
            return;
        }

        if (showResult) {
            LoadingDialogManager.showLoading(activity, 1);
            // Timeout: after 20 seconds the loading is dismissed and the "no restore" tip is
            // shown, even if the restore has already finished.
            TipUtils.postDelayedTask(20000, () -> restoreSilently());
        }
        queryPurchaseHistory(onlySubs, showResult);
    }

    private void restoreSilently() {
        onRestoreDone(true, true);
    }

    /**
     * Always dismisses loading. The tip is shown only when showResult is true and the activity is
     * alive, directly when showToast is true, otherwise posted to the UI thread. Both branches
     * show the same message.
     */
    public void onRestoreDone(boolean showToast, boolean showResult) {
        LoadingDialogManager.dismissCurrent();
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !showResult) {
            return;
        }

        if (showToast) {
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.Recharge_no_restore_list));
        } else {
            activity.runOnUiThread(() -> onDisconnected());
        }
    }

    private void onDisconnected() {
        TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, R.string.Recharge_no_restore_list));
    }


    private void queryPurchaseHistory(final boolean onlySubs, boolean showResult) {
        billingUtil.queryPurchaseHistory(onlySubs, new GoogleBillingUtil.PurchaseHistoryListener() {
            @Override
            public void onHistory(List<PurchaseHistoryRecord> history) {
                restoring = false;
                // 1. 调接口更新权益
                // 2. 消耗
                if (history == null || history.isEmpty()) {
                    // 空
                    onRestoreDone(false, showResult);
                    // An empty history clears the purchasing flag so a new purchase is not treated
                    // as in progress.
                    GoogleBillingUtil.purchasing = false;
                } else {
                    JSONArray receipts = new JSONArray();
                    for (PurchaseHistoryRecord record : history) {
                        try {

                            // Rebuilds a Purchase from the history JSON and signature to read its
                            // fields and to pass it to handlePurchase.
                            Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                            String purchaseTime = "";
                            try {
                                // Formats in the device time zone. If this fails, pay_time is sent
                                // as an empty string.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = new Date();
                                date.setTime(purchase.getPurchaseTime());
                                purchaseTime = simpleDateFormat.format(date);
                            } catch (Exception unused) {

                            }

                            JSONObject item = new JSONObject();

                            item.put("pay_time", purchaseTime);
                            // Only the first product of each record is sent.
                            item.put("productId", record.getProducts().get(0));
                            item.put("pay_json", purchase.getOriginalJson());
                            item.put("productToken", purchase.getPurchaseToken());

                            receipts.put(item);

                            // Records of the subs query are acknowledged and records of the in-app
                            // query are consumed, before the server has answered.
                            billingUtil.handlePurchase(purchase, onlySubs);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // 服务端验证、更新权益
                    uploadReceipts(showResult, receipts.toString());
                }
            }

            @Override
            public void onEmpty() {
                restoring = false;
                onRestoreDone(false, showResult);
            }
        });
    }

    /**
     * need_retry other than 1 clears purchasing. need_refresh 1 posts refresh events, otherwise
     * the restore ends with a tip. A response missing either key is caught silently, leaving only
     * the 20 s timeout to close loading.
     */
    private void uploadReceipts(boolean showResult, String receipts) {
        if (!TextUtils.isEmpty(receipts)) {
            ReaderParams params = new ReaderParams(activity);
            params.put("receipts", receipts);
            ApiClient.getInstance().sendRequest(activity, "/pay/google-pay-renew", params.build(), new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int need_refresh = object.getInt("need_refresh");
                        int need_retry = object.getInt("need_retry");
                        if (need_retry != 1) {
                            GoogleBillingUtil.purchasing = false;
                        }
                        if (need_refresh == 1) {
                            EventBus.getDefault().post(new IndexFlagEvent(1));
                            EventBus.getDefault().post(new EmptyMessage());
                        } else {
                            onRestoreDone(false, showResult);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onErrorResponse(String err) {
                    onRestoreDone(false, showResult);
                }
            });
        }
    }

    /**
     * Receives the results of GoogleBillingUtil's purchase flow for this screen.
     */
    private class PurchaseResultListener implements GoogleBillingUtil.PurchaseListener {

        @Override
        public void onSuccess(Purchase purchase) {
            // With no purchase or no item, nothing is recorded. The fail event and dismissal
            // happen only when an item is known.
            if (purchase == null || currentItem == null) {
                if (currentItem != null) {
                    GooglePayActivity.reportEvent(activity, "onPurchaseFail", currentItem.goods_id);
                    LoadingDialogManager.dismissCurrent();
                }

                return;
            }
            LoadingDialogManager.showWaiting(activity);
            // Records the purchase with the server. In both outcomes the purchase is then consumed
            // or acknowledged, chosen by the current item's is_sub.
            PayHelper.recordPurchase(activity, purchase, currentItem, new PayHelper.PayResultCallback() {
                @Override
                public void payResult(String errorMsg, boolean success) {
                    LoadingDialogManager.dismissCurrent();
                    if (success) {
                        GooglePayActivity.reportEvent(activity, "writeoff_successed", currentItem.goods_id);
                        GooglePayActivity.reportPayEvent("writeoff_successed", purchase, activity, currentItem, null, silent, type, startTime);
                        TipUtils.showSuccessTip(activity, errorMsg);

                        if (payCallback != null) {
                            payCallback.onPaySuccess();
                        }
                    } else {
                        GooglePayActivity.reportEvent(activity, "recharge_failed", currentItem.goods_id);
                        onPayFailed(500, purchase);
                        GooglePayActivity.reportPayEvent("recharge_failed", purchase, activity, currentItem, null, silent, type, startTime);
                        TipUtils.showErrorTip(activity, errorMsg);
                    }

                    // 消耗，确认商品
                    billingUtil.handlePurchase(purchase, currentItem.is_sub == 1);
                }
            });

            // Reported right after the record request is sent, before the server answers.
            GooglePayActivity.reportEvent(activity, "recharge_succeeded", currentItem.goods_id);
            GooglePayActivity.reportPayEvent("recharge_succeeded", purchase, activity, currentItem, null, silent, type, startTime);
        }

        @Override
        public void onFailed(int code, Purchase purchase) {
            // The try covers a null currentItem, for example a failure reported before any item
            // was chosen.
            try {
                GooglePayActivity.reportEvent(activity, "onPurchaseFail", currentItem.goods_id);
            } catch (Exception e) {
            }
            onPayFailed(code, purchase);

            GooglePayActivity.reportPayEvent("recharge_failed", purchase, activity, currentItem, null, silent, type, startTime);
        }

        @Override
        public void onCancel2() {
            LoadingDialogManager.dismissCurrent();
        }
    }

    /**
     * Code 7 is BillingResponseCode.ITEM_ALREADY_OWNED. It triggers a silent restore and shows no
     * cancel dialog. Other codes, including 500 from a failed server record, show the cancel
     * dialog when UserCancelPayDialog.cachedModel and an item are present.
     */
    protected void onPayFailed(final int code, final Purchase purchase) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Runs on the UI thread because billing callbacks may arrive on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.dismissCurrent();
                if (code == 7) {
                    // 已经失败，再调用下恢复购买历史
                    if (currentItem != null) {
                        restorePurchases(false, false);
                    }
                }
                if (UserCancelPayDialog.cachedModel != null && currentItem != null) {
                    if (code == 7) {
                        return;
                    }
                    cancelDialog = new UserCancelPayDialog(false, code, activity, purchase, currentItem);
                    cancelDialog.setAnimationStyle(R.style.AnimBottom);
                    cancelDialog.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    private class NoopSkuListener implements GoogleBillingUtil.SkuListener {

        @Override
        public void onSkuDetails(String productId, List<SkuDetails> details) {

        }

        @Override
        public void onFailed(int errorCode) {

        }

        @Override
        public void onEmpty() {

        }
    }

    public interface PaySuccessCallback {
        void onPaySuccess();
    }

    /**
     * All three callbacks set billingReady, so pay stops waiting even if setup failed, and
     * startPurchase then ends in onCancel2.
     */
    private class BillingStateListener implements GoogleBillingUtil.BillingStateListener {

        @Override
        public void onConnected() {
            billingReady = true;

            // Silent in-app restore: no tips, no loading dialog, no timeout.
            restorePurchases(false, false);

            // 重新处理本地记录的未消耗/未确认Token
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
        public void onSetupFailed(int errorCode) {
            billingReady = true;
        }

        @Override
        public void onDisconnected() {
            billingReady = true;
        }
    }
}
