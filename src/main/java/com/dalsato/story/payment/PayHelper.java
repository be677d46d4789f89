/*
 * Sends Google Play purchases to the backend and keeps local state in step with the reply.
 * recordPurchase stores a GoogleOrder first, then postGooglePay posts it to /pay/google-pay; on
 * success the stored copy is deleted, so retryHistoryOrders later resends only what the server
 * never accepted. A preference string "is_limit" holds entries of the form @uid#goodsId;
 * removeLimit drops one after a confirmed payment or data report, and retryHistoryOrders clears
 * the current user's entries through /pay/destroy-limit. Results reach callers through
 * PayResultCallback, and implementers supply the two instance methods.
 */
package com.dalsato.story.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public interface PayHelper {

    /**
     * result holds either a resource message or the raw error text from the server; succes is true
     * only after the google-pay request succeeded.
     */
    interface PayResultCallback {
        void payResult(String result, boolean succes);
    }

    /**
     * Does nothing without network or a logged-in uid; orders stored under another uid are left
     * untouched for that user.
     */
    static void retryHistoryOrders(Activity context) {
        String userId = LoginUtils.getUid(context);
        if (!NetworkUtils.isNetworkAvailable(context) ||
                TextUtils.isEmpty(userId)) {
            return;
        }
        List<GoogleOrder> orders = BookDbHelper.getGoogleOrders();
        if (!orders.isEmpty()) {
            for (GoogleOrder order : orders) {
                if (userId.equals(order.uid)) {
                    if (!TextUtils.isEmpty(order.productToken)) {
                        order.httpHisOrder = true;
                        // Posting is asynchronous: each stored order gets its own request and the
                        // loop does not wait, so the limit handling below runs before any reply.
                        postGooglePay(context, order, new PayResultCallback() {
                            @Override
                            public void payResult(String result, boolean succes) {
                                if (succes) {
                                    BookDbHelper.deleteGoogleOrder(order.order_id);
                                } else if ("811".equals(result)) {
                                    BookDbHelper.deleteGoogleOrder(order.order_id);
                                }
                            }
                        });
                    } else {
                        BookDbHelper.deleteGoogleOrder(order.order_id);
                    }
                }
            }
        }
        // Runs whether or not any orders were found.
        String is_limit = PrefsUtils.getString(context, "is_limit", "");
        if (!TextUtils.isEmpty(is_limit)) {
            // Example: "@u1#g1@u2#g2@u1#g3" with uid u1 gives goods_ids ",g1,g3" and leaves
            // "@u2#g2"; the empty piece before the first @ has no # and is skipped.
            String[] limitList = is_limit.split("@");
            StringBuilder goods_ids = new StringBuilder();
            for (int i = 0; i < limitList.length; i++) {
                String limit = limitList[i];
                if (limit.contains("#")) {
                    String[] split = limit.split("#");
                    // Entries with more than one # fail the length check and are kept.
                    if (split.length == 2 && split[0].equals(userId)) {
                        goods_ids.append(",").append(split[1]);
                        // replace removes every copy of the entry, so duplicates go together.
                        is_limit = is_limit.replace("@" + limit, "");
                    }
                }
            }
            if (goods_ids.length() > 0) {
                ReaderParams rp = new ReaderParams(context);
                // substring(1) drops the leading comma, sending "g1,g3" in the example above.
                rp.put("goods_id", goods_ids.substring(1));
                final String finalIs_limit = is_limit;
                ApiClient.getInstance().sendRequest(context, "/pay/destroy-limit", rp.build(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String json) {
                        // The trimmed string is saved only after the server replies; on error the
                        // entries stay and are sent again next time.
                        PrefsUtils.putString(context, "is_limit", finalIs_limit);
                    }

                    @Override
                    public void onErrorResponse(String msg) {

                    }
                });
            }
        }
    }


    static void removeLimit(Activity context, String goodsId) {
        String is_limit = PrefsUtils.getString(context, "is_limit", "");
        String limit = "@" + LoginUtils.getUid(context) + "#" + goodsId;
        is_limit = is_limit.replace(limit, "");
        PrefsUtils.putString(context, "is_limit", is_limit);
    }

    static void recordPurchase(Activity context, Purchase order, PayBeen.ItemsBean bean, PayResultCallback callback) {
        try {
            // If the price does not parse, the time formatting is skipped too, and the order is
            // stored with price 0 and an empty pay_time.
            double price = 0;
            String pay_time = "";
            try {
                price = Double.parseDouble(bean.getPrice());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                date.setTime(order.getPurchaseTime());
                pay_time = dateFormat.format(date);
            } catch (Exception ignored) {
            }
            // The current time in milliseconds becomes the key, and the record is saved before
            // posting, so a failed or interrupted request leaves it for retryHistoryOrders.
            GoogleOrder dc = new GoogleOrder(LoginUtils.getUid(context), System.currentTimeMillis(), bean.google_id, order.getPurchaseToken(), bean.goods_id, order.getOriginalJson(), price, pay_time);
            dc.novel_id = bean.novel_id;
            dc.novel_type = bean.novel_type;
            BookDbHelper.save(dc, GoogleOrder.class);
            PayHelper.postGooglePay(context, dc, new PayHelper.PayResultCallback() {
                @Override
                public void payResult(String result, boolean succes) {
                    if (succes) {
                        // The server accepted the order, so the local copy is no longer needed
                        BookDbHelper.deleteGoogleOrder(dc.order_id);
                    }
                    callback.payResult(result, succes);
                }
            });
        } catch (Exception e) {
            // Any exception while building, saving or posting is reported with the
            // PayActivity_zhifucuowu string and false.
            if (callback != null) {
                callback.payResult(ResourceUtils.getString(context, R.string.PayActivity_zhifucuowu), false);
            }
        }
    }


    static void postGooglePay(Activity context, GoogleOrder order, PayResultCallback callback) {
        ReaderParams rp = new ReaderParams(context);
        rp.put("productId", order.productId);
        rp.put("productToken", order.productToken);
        rp.put("goods_id", order.goods_id);
        rp.put("pay_json", order.getOriginalJson());
        rp.put("pay_time", order.getPayTime());
        rp.put("book_id", order.novel_id);
        rp.put("content_type", order.novel_type);
        // Orders resent by retryHistoryOrders carry autocommit=1.
        if (order.httpHisOrder) {
            rp.put("autocommit", "1"); //历史订单
        }
        // old_user=1 is sent when the screen is the recharge activity with closeTipOldUserPay set,
        // or the reader with its recharge view visible; any other Activity omits it.
        boolean old_user = false;
        if (context instanceof DalsatoRechargeActivity && ((DalsatoRechargeActivity) context).closeTipOldUserPay) {
            old_user = true;
        }
        if (context instanceof ReadActivity && ((ReadActivity) context).isRechargeVisible()) {
            old_user = true;
        }
        if (old_user) {
            rp.put("old_user", "1"); //老用户
        }
        String body = rp.build();
        ApiClient.getInstance().sendRequest(context, "/pay/google-pay", body, new ApiClient.ResponseCallback() {

            @Override
            public void onResponse(String json) {
                onPaySuccess(true, context, order, callback);
                removeLimit(DalsatoApplication.instance.getCurrentActivity(), order.goods_id);
            }

            @Override
            public void onErrorResponse(String s) {
                if (callback != null) {
                    // The raw server text is passed on; retryHistoryOrders compares it to 811.
                    callback.payResult(s, false);
                }
            }
        });
    }

    /**
     * Posts IndexFlagEvent(1) with enabled set on the default EventBus; the callback receives the
     * PayActivity_zhifuok string only when refresh is true.
     */
    static void onPaySuccess(boolean refresh, Activity context, GoogleOrder order, PayResultCallback callback) {
        IndexFlagEvent event = new IndexFlagEvent(1);
        event.enabled = true;
        EventBus.getDefault().post(event);
        if (refresh && callback != null) {
            callback.payResult(ResourceUtils.getString(context, R.string.PayActivity_zhifuok), true);
        }
    }


    /**
     * Reports a payment outcome to /pay/pay-data-return with the application's current activity as
     * context; skipped when logged out or offline, and only non-empty values, plus a non-null
     * order's id and token, are added.
     */
    static void reportPayData(String goodsId, String payCode, String payStatus, String reasonType, Purchase order) {
        if (!LoginUtils.isLoggedIn(DalsatoApplication.instance.getCurrentActivity()) ||
                !NetworkUtils.isNetworkAvailable(DalsatoApplication.instance.getCurrentActivity())) {
            return;
        }
        ReaderParams rp = new ReaderParams(DalsatoApplication.instance.getCurrentActivity());
        if (!TextUtils.isEmpty(goodsId)) {
            rp.put("goods_id", goodsId);
        }
        if (!TextUtils.isEmpty(reasonType)) {
            rp.put("reason_type", reasonType);
        }
        if (!TextUtils.isEmpty(payCode)) {
            rp.put("pay_code", payCode);
        }
        if (!TextUtils.isEmpty(payStatus)) {
            rp.put("pay_status", payStatus);
        }
        if (order != null) {
            if (!TextUtils.isEmpty(order.getOrderId())) {
                rp.put("pay_order_id", order.getOrderId());
            }
            if (!TextUtils.isEmpty(order.getPurchaseToken())) {
                rp.put("productToken", order.getPurchaseToken());
            }
        }
        ApiClient.getInstance().sendRequest(DalsatoApplication.instance.getCurrentActivity(), "/pay/pay-data-return", rp.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String s) {
                // A successful report also clears the is_limit entry for goodsId.
                removeLimit(DalsatoApplication.instance.getCurrentActivity(), goodsId);
            }

            @Override
            public void onErrorResponse(String s) {
            }
        });
    }

    void onWarning(String warning);

    void onNotice(String notice);
}
