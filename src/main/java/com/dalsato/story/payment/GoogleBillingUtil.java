/*
 * Wraps one Play Billing client held in static fields: init builds it once with a purchase-update
 * listener, ensureConnected checks or starts the connection, startPurchase looks up the product
 * and launches the billing flow, and PurchaseUpdateListener passes results to the registered
 * PurchaseListener and then consumes or acknowledges the purchase. The listeners are static and
 * getInstance clears them through reset, so callers must call getInstance first, then the setters,
 * then init, as PayHelper2.onConnected does. Consume and acknowledge retry once, and if the retry
 * also fails the token is stored through BookDbHelper so it can be replayed after the next
 * connection.
 */
package com.dalsato.story.payment;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.ImmutableList;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.utils.BookDbHelper;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingUtil {
    /**
     * Product types used by both query paths and by purchase history; purchase picks TYPE_SUBS
     * when item.is_sub is 1.
     */
    public static final String TYPE_INAPP = BillingClient.SkuType.INAPP;
    public static final String TYPE_SUBS = BillingClient.SkuType.SUBS;
    /**
     * Public static flags set when startPurchase begins a flow; PayHelper2 clears purchasing after
     * an empty history or when the server does not ask for a retry.
     */
    public static boolean purchasing = false;
    public static boolean subPurchasing = false;
    public static long timestamp;
    private static final String TAG = "GoogleBillingUtil";

    /**
     * Eager singleton, also used as the lock object for client creation in init.
     */
    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();
    private String lastGoodsId;

    private static final boolean DEBUG = false;

    /**
     * The builder is kept after build so reset and later init calls can replace or clear its
     * listener.
     */
    private static BillingClient.Builder billingClientBuilder;
    /**
     * Static so the static consumePurchase and acknowledgePurchase can reach it; both need init to
     * have run first.
     */
    private static BillingClient billingClient;

    private static SkuListener skuListener;
    private static PurchaseListener purchaseListener;
    private static BillingStateListener billingStateListener;
    /**
     * Cleared at the start of each purchase and set to the first updated purchase, then passed to
     * onFailed as the cached purchase.
     */
    private Purchase pendingPurchase = null;
    private static ErrorListener errorListener;
    private boolean enabled = true;
    /**
     * Set by purchase and read by startPurchase, launchBillingFlow and PurchaseUpdateListener, so
     * it must describe the purchase in progress before any of them runs.
     */
    public PayBeen.ItemsBean currentItem;

    public interface SkuListener {
        void onSkuDetails(String productId, List<SkuDetails> details);

        void onFailed(int errorCode);

        void onEmpty();
    }

    public interface PurchaseHistoryListener {
        void onHistory(List<PurchaseHistoryRecord> history);

        void onEmpty();
    }

    public interface BillingStateListener {
        void onConnected();

        void onSetupFailed(int errorCode);

        void onDisconnected();
    }

    public interface PurchaseListener {
        void onSuccess(Purchase purchase);

        void onFailed(int code, Purchase currentCache);

        void onCancel2();
    }

    /**
     * Calling this drops every registered listener, so register listeners after it and not before.
     */
    public static GoogleBillingUtil getInstance() {
        reset();
        return INSTANCE;
    }

    private GoogleBillingUtil() {
    }

    /**
     * Double-checked creation: only the first call builds a client, with pending purchases enabled
     * and a fresh update listener. Later calls keep the existing client and only set a new
     * listener on the stored builder.
     */
    public GoogleBillingUtil init(Context context) {
        if (billingClient == null) {
            synchronized (INSTANCE) {
                if (billingClient == null) {
                    billingClientBuilder = BillingClient.newBuilder(context);
                    // Play Billing requires enablePendingPurchases before build.
                    billingClient = billingClientBuilder.enablePendingPurchases().setListener(new PurchaseUpdateListener()).build();
                } else {
                    billingClientBuilder.setListener(new PurchaseUpdateListener());
                }
            }
        } else {
            billingClientBuilder.setListener(new PurchaseUpdateListener());
        }

        return INSTANCE;
    }

    /**
     * Returns true only when the client is already ready. Otherwise it starts an asynchronous
     * connection and returns false at once. The outcome arrives later through
     * billingStateListener, which PayHelper2 uses to mark billing as ready.
     */
    public boolean ensureConnected() {
        if (billingClient == null) {
            logError("初始化失败:mBillingClient==null");
            return false;
        }

        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Any code other than OK is passed to onSetupFailed unchanged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (billingStateListener != null) {
                            billingStateListener.onConnected();
                        }
                    } else {
                        if (billingStateListener != null) {
                            billingStateListener.onSetupFailed(billingResult.getResponseCode());
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    if (billingStateListener != null) {
                        billingStateListener.onDisconnected();
                    }
                    logError("初始化失败:onBillingServiceDisconnected");
                }
            });
            // False even though a connection was just started, so callers treat false as "not yet"
            // rather than as a failure.
            return false;
        }

        return true;
    }

    public static void handleArrays(String[] skus, String[] ids) {
    }

    public String describeError(int error) {
        return null;
    }

    private static void logError(String error) {
    }

    public String describeToken(String token) {
        return null;
    }

    // 支付成功后，或从历史恢复后，消耗商品
    public void handlePurchase(Purchase purchase, boolean isSub) {
        // A null purchase is ignored silently.
        if (purchase == null) {
            return;
        }
        // One-time items are consumed so they can be bought again. Subscriptions are only
        // acknowledged.
        if (!isSub) {
            consumePurchase(purchase.getPurchaseToken(), true);
        } else {
            acknowledgePurchase(purchase.getPurchaseToken(), true);
        }
    }

    /**
     * Treats OK and ITEM_NOT_OWNED as done, so a token that is already consumed does not count as
     * a failure. For other codes, a call with recover=true retries once with recover=false. If the
     * retry fails, the token is saved with the subscription flag false, unless it is already
     * stored. Example: consumePurchase(t, true) gets ERROR, then consumePurchase(t, false) gets
     * ERROR, then PayPurchaseToken(t, false) is saved.
     */
    public static void consumePurchase(final String purchaseToken, final boolean recover) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                    if (recover) {
                        // 再试一次
                        consumePurchase(purchaseToken, false);
                    } else {
                        // 消耗失败，记录本地Token
                        if (BookDbHelper.findPurchaseToken(purchaseToken) == null) {
                            // The duplicate check keeps one stored row per token across repeated
                            // failures.
                            BookDbHelper.save(new PayPurchaseToken(purchaseToken, false), PayPurchaseToken.class);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same retry-then-store rule as consumePurchase. The stored token is flagged true, which
     * PayHelper2 reads as isSubscription and replays through acknowledgement.
     */
    public static void acknowledgePurchase(final String purchaseToken, final boolean recover) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                    if (recover) {
                        // 再试一次
                        acknowledgePurchase(purchaseToken, false);
                    } else {
                        // 确认失败，记录本地Token
                        if (BookDbHelper.findPurchaseToken(purchaseToken) == null) {
                            BookDbHelper.save(new PayPurchaseToken(purchaseToken, true), PayPurchaseToken.class);
                        }
                    }
                }
            }
        });
    }

    /**
     * Queries only on an already-ready connection. If not connected, it reports onEmpty at once
     * and does not retry after the connection comes up.
     */
    public void queryPurchaseHistory(final boolean subscription, final PurchaseHistoryListener listener) {
        if (ensureConnected()) {
            billingClient.queryPurchaseHistoryAsync(subscription ? TYPE_SUBS : TYPE_INAPP, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> history) {
                    // The response code is not checked, so a failed query that returns a null or
                    // empty list is reported as onEmpty.
                    if (history == null || history.isEmpty()) {
                        if (listener != null) {
                            listener.onEmpty();
                        }
                    } else {
                        if (listener != null) {
                            listener.onHistory(history);
                        }
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onEmpty();
            }
        }
    }

    public void restoreInapp() {
        restorePurchases(TYPE_INAPP);
    }

    public void restoreSubs() {
        restorePurchases(TYPE_SUBS);
    }

    private void restorePurchases(final String type) {
    }

    /**
     * Takes the SKU from google_id, chooses the type from is_sub, and stores the item in
     * currentItem before startPurchase reads it.
     */
    public void purchase(Activity activity, PayBeen.ItemsBean item) {
        final String sku = item.google_id;
        String type = item.is_sub == 1 ? TYPE_SUBS : TYPE_INAPP;

        lastGoodsId = lastGoodsId;
        currentItem = item;

        startPurchase(activity, sku, type);
    }

    /**
     * Leaves currentItem unchanged, and startPurchase reads currentItem.is_sub, so an earlier
     * purchase call must have set it.
     */
    public void purchaseSubs(Activity activity, String sku) {
        startPurchase(activity, sku, BillingClient.SkuType.SUBS);
    }


    /**
     * Ends with onCancel2 if there is no client or it is not connected yet. Otherwise it marks the
     * matching purchasing flag, clears pendingPurchase, and queries the product through either
     * ProductDetails or legacy SkuDetails before launching the flow.
     */
    private void startPurchase(Activity activity, String sku, String type) {
        if (billingClient == null) {
            if (purchaseListener != null) {
                purchaseListener.onCancel2();
            }

            return;
        }

        if (ensureConnected()) {
            // The flag follows currentItem.is_sub, not the type argument.
            if (currentItem.is_sub != 1) {
                purchasing = true;
            } else {
                subPurchasing = true;
            }

            // Cleared so a failure in this attempt does not report the previous purchase.
            pendingPurchase = null;

            // The feature check decides between the ProductDetails path and the legacy SkuDetails
            // path.
            if (billingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(type).build());

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // Every entry whose id equals the SKU launches a flow. If none matches,
                        // the caller gets onCancel2, which only dismisses loading.
                        boolean find = false;
                        for (ProductDetails productDetails : productDetailsList) {
                            if (sku.equals(productDetails.getProductId())) {
                                find = true;

                                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailList = productDetails.getSubscriptionOfferDetails();

                                BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);

                                // One-time products usually have no offer list, so no offer token
                                // is set for them.
                                if (subscriptionOfferDetailList != null && !subscriptionOfferDetailList.isEmpty()) {
                                    // 使用最后一个带价格阶段的优惠的Token
                                    String offerToken = "";
                                    ProductDetails.PricingPhases pricingPhases;
                                    // Each offer with at least one pricing phase overwrites
                                    // offerToken, so the last such offer wins. Offers A (2
                                    // phases), B (0), C (1) give C's token. A (1), B (0) gives A's
                                    // token.
                                    for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetls : subscriptionOfferDetailList) {
                                        pricingPhases = subscriptionOfferDetls.getPricingPhases();
                                        for (ProductDetails.PricingPhase pricingPhase : pricingPhases.getPricingPhaseList()) {
                                            pricingPhase.getFormattedPrice();
                                            offerToken = subscriptionOfferDetls.getOfferToken();
                                        }
                                    }
                                    productBuilder.setOfferToken(offerToken);
                                }

                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsOffer = ImmutableList.of(productBuilder.build());

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsOffer).build();

                                launchBillingFlow(billingResult, billingFlowParams, activity);
                            }
                        }
                        if (!find) {
                            if (purchaseListener != null) {
                                purchaseListener.onCancel2();
                            }
                        }
                    }
                });
            } else {
                List<String> skuList = new ArrayList<>();

                skuList.add(sku);
                skuList.add("gas");

                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(skuList).setType(type);
                billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // A non-OK result or an empty or null list goes to onFailed with
                        // pendingPurchase, which is null here because it was just cleared.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String productId = skuDetails.getSku();
                                if (sku.equals(productId)) {
                                    BillingFlowParams params = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    launchBillingFlow(billingResult, params, activity);
                                }
                            }
                        } else {
                            if (purchaseListener != null) {
                                purchaseListener.onFailed(billingResult.getResponseCode(), pendingPurchase);
                            }
                        }
                    }
                });
            }

        } else {
            if (purchaseListener != null) {
                purchaseListener.onCancel2();
            }
        }
    }

    /**
     * Launches the flow and reports the launch event with currentItem.goods_id before checking the
     * result. If the launch result is not OK, the listener gets onFailed.
     */
    private void launchBillingFlow(BillingResult billingResult, BillingFlowParams params, Activity activity) {
        BillingResult resultCode = billingClient.launchBillingFlow(activity, params);

        GooglePayActivity.reportEvent(activity, "launchBillingFlow", currentItem.goods_id);

        if (resultCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (purchaseListener != null) {
                purchaseListener.onFailed(billingResult.getResponseCode(), pendingPurchase);
            }
        }
    }

    /**
     * Unlike consumePurchase, this reports the outcome to purchaseListener and does not retry or
     * store the token. With no client it does nothing and calls no listener.
     */
    public void consumeAsync(ConsumeParams consumeParams, final Purchase purchase) {
        if (billingClient == null) {
            return;
        }

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchaseListener != null) {
                        purchaseListener.onSuccess(purchase);
                    }
                } else {
                    if (purchaseListener != null) {
                        purchaseListener.onFailed(billingResult.getResponseCode(), purchase);
                    }
                }
            }
        });
    }

    public List<Purchase> getInappPurchases() {
        return queryPurchases(TYPE_INAPP);
    }

    public List<Purchase> getSubsPurchases() {
        return queryPurchases(TYPE_SUBS);
    }

    /**
     * Returns -1 when the purchase list is null, which tells "unavailable" apart from zero
     * subscriptions.
     */
    public int getSubsCount() {
        List<Purchase> list = getSubsPurchases();
        if (list != null) {
            return list.size();
        } else {
            return -1;
        }
    }

    private List<Purchase> queryPurchases(final String type) {
        return null;
    }

    public int getSubsState(String productId) {
        return queryState(productId, TYPE_SUBS);
    }

    public int getInappState(String productId) {
        return queryState(productId, TYPE_INAPP);
    }

    private int queryState(final String productId, String type) {
        return -1;
    }

    /**
     * Runs the action only if already connected. Otherwise the action is dropped, not queued,
     * while the connection starts.
     */
    private void runWhenReady(final Runnable action) {
        if (ensureConnected()) {
            action.run();
        }
    }

    /**
     * True only when Play services reports ConnectionResult.SUCCESS.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        return googleAPI != null && googleAPI.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The setters return the singleton so they can be chained after getInstance.
     */
    public GoogleBillingUtil setSkuListener(SkuListener listener) {
        skuListener = listener;
        return INSTANCE;
    }

    public GoogleBillingUtil setPurchaseListener(PurchaseListener listener) {
        purchaseListener = listener;
        return INSTANCE;
    }

    public BillingStateListener getBillingStateListener() {
        return billingStateListener;
    }

    public GoogleBillingUtil setBillingStateListener(BillingStateListener listener) {
        billingStateListener = listener;
        return INSTANCE;
    }

    public static ErrorListener getErrorListener() {
        return errorListener;
    }

    public GoogleBillingUtil setErrorListener(ErrorListener listener) {
        errorListener = listener;
        return INSTANCE;
    }

    /**
     * Unlike ensureConnected, this only checks the state and never starts a connection.
     */
    public boolean isConnected() {
        return billingClient != null
                && billingClient.isReady();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Clears every static listener and the builder's listener, but keeps the client and its
     * connection.
     */
    public static void reset() {
        purchaseListener = null;
        skuListener = null;
        billingStateListener = null;
        errorListener = null;
        if (billingClientBuilder != null) {
            billingClientBuilder.setListener(null);
        }
    }

    /**
     * Ends and drops the client only if it is ready. A client that is not ready is kept, and the
     * next init reuses it.
     */
    public static void release() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public String describeCode(int code) {
        return null;
    }

    /**
     * Receives purchase results for the client built in init and forwards them to the static
     * purchaseListener.
     */
    private class PurchaseUpdateListener implements PurchasesUpdatedListener {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // A null or empty list, which includes user cancel, is reported as onFailed with the
            // result code. The try also absorbs the call when no purchaseListener is registered.
            if (purchases == null || purchases.isEmpty()) {
                try {
                    purchaseListener.onFailed(billingResult.getResponseCode(), null);
                } catch (Exception e) {
                }
                return;
            }

            // Only the first purchase is used. The listener hears onSuccess before the purchase is
            // consumed or acknowledged. A later second consume of the same token that answers
            // ITEM_NOT_OWNED counts as done.
            pendingPurchase = purchases.get(0);
            if (purchaseListener != null) {
                purchaseListener.onSuccess(pendingPurchase);
            }

            // Consume versus acknowledge depends on currentItem, so it must still hold the item of
            // this purchase.
            handlePurchase(pendingPurchase, currentItem.is_sub == 1);
        }
    }

    /**
     * Forwards SKU detail results to skuListener with the product id given at construction. An OK
     * result with an empty list still counts as success.
     */
    private class SkuDetailsCallback implements SkuDetailsResponseListener {
        private String productId;

        public SkuDetailsCallback(String productId) {
            this.productId = productId;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            if (skuListener == null) {
                return;
            }

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                skuListener.onSkuDetails(productId, skuDetailsList);
            } else {
                skuListener.onFailed(billingResult.getResponseCode());
            }
        }
    }

    public interface ErrorListener {
        void onErrorMessage(String message);

        void onErrorCode(int errorCode);
    }

    /**
     * Null before init and after release.
     */
    public static BillingClient getBillingClient() {
        return billingClient;
    }
}
