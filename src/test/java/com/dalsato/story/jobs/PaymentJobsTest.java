/*
 * Drives the app's payment screens end to end under Robolectric, checking each purchase three
 * ways: the coin text on screen, the balance the server reports through /pay/center, and the
 * Google orders kept by BookDbHelper. Most tests follow the same steps. They log a guest in with
 * guest(), open a GooglePayActivity subclass with open(), which waits for its goods, and then push
 * a purchase built by paid() into the page's purchase listener. That listener hands the order to
 * the server for verification. The PlayStore billing client, set in by reflection, and the
 * PlayServices shadow are used only by the restore test, where the app's own restore path calls
 * the listeners.
 */
package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.payment.GoogleBillingUtil;
import com.dalsato.story.payment.GooglePayActivity;
import com.dalsato.story.payment.PayHelper;
import com.dalsato.story.payment.PayHelper2;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoLoginActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoMonthCardInfoActivity;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.activity.DalsatoVipRechargeActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.ui.dialog.CloseRechargePageTipsDialogFragment;
import com.dalsato.story.ui.dialog.ToastDialog;
import com.dalsato.story.ui.utils.DeepLinkHelper;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device has neither Play services nor the Play Store, so no purchase is ever paid on its own; a paid
 * purchase comes only from the test, handed to the app's purchase listener as Play would hand it.
 */
@RunWith(AppTestRunner.class)
public class PaymentJobsTest {
    /**
     * Counter behind the order ids; paid() increments it before use, so the first purchase gets
     * "GPA.1", the next "GPA.2", and so on.
     */
    private static int tokens;

    /**
     * Starts the test server, builds a bare Activity, logs in a device account and blocks until
     * LoginUtils reports a login. It returns that activity so callers can use it as the context
     * for server requests, as in gold(guest()).
     */
    private static Activity guest() {
        AppDriver.server();
        // setup() takes the activity through create, start and resume, so it is a live context
        // before the login call uses it.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginManager(first).loginDevice(true, false, null);
        AppDriver.waitFor("guest login", () -> LoginUtils.isLoggedIn(first));
        return first;
    }

    /**
     * Builds the given payment page from an explicit intent and waits until goldItems is filled
     * from the server. Tests that tap a goods row depend on this wait: with no goods the list has
     * no view holder to click.
     */
    private static <T extends GooglePayActivity> T open(Class<T> type) {
        AppDriver.server();
        T page = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        AppDriver.waitFor("the goods", () -> !page.goldItems.isEmpty());
        return page;
    }

    /** A purchase as Play hands it over once paid. */
    private static Purchase paid(String productId) throws JSONException {
        // The token ends in System.nanoTime(), so two calls for the same product give different
        // tokens. Only a test that reuses one Purchase object sends the same token twice.
        String json = "{\"orderId\":\"GPA." + (++tokens) + "\",\"packageName\":\"com.dalsato.story\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-" + productId + "-" + System.nanoTime() + "\"}";
        // The constructor parses the JSON and can throw JSONException, which is why every caller
        // declares it.
        return new Purchase(json, "signature");
    }

    /**
     * Calls the page's success callback directly, as billing would after a completed flow, so
     * everything the page does on success starts here without launchBillingFlow.
     */
    private static void payWithPlay(GooglePayActivity page, Purchase purchase) {
        GoogleBillingUtil.PurchaseListener listener = page.purchaseListener;
        listener.onSuccess(purchase);
    }

    /**
     * ShadowDialog.getShownDialogs() lists every dialog shown since the test began, so a
     * ToastDialog that has already closed still contributes its text.
     */
    private static List<String> tips() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Assumes each ToastDialog holds a TextView with id tv_content; a dialog without it
            // would throw here instead of being skipped.
            if (d instanceof ToastDialog) texts.add(((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Under Robolectric a RecyclerView lays out no rows until it is measured. A 1000 by 2000 pass
     * binds the rows that fit, so findViewHolderForAdapterPosition returns a holder; a position
     * outside that area returns null and the click throws.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The user's coins as the server keeps them. */
    private static long gold(Activity activity) throws JSONException {
        // AppDriver.ask returns a pair: element 0 is the reply body, parsed here for goldRemain,
        // and element 1 is the error code that other tests compare against "1".
        return new JSONObject(AppDriver.ask(activity, "/pay/center")[0]).getLong("goldRemain");
    }

    @Test
    public void rechargeRunsToBillingAndAPaidPurchaseCreditsTheCoins() throws JSONException {
        // Logging in first makes the balance the guest's own; the same account is still logged in
        // when the page opens.
        long before = gold(guest());
        DalsatoRechargeActivity recharge = open(DalsatoRechargeActivity.class);
        // Before any purchase the page shows exactly the server's balance as plain digits.
        assertEquals(String.valueOf(before), text(recharge, R.id.fragment_recharge_gold));
        tap(recharge.findViewById(R.id.activity_recharge_gold_recyclerView), 0);
        // Row 0 of the goods list must be the g100 goods, the one that coins_100 pays for.
        assertEquals("g100", recharge.selectedItem.goods_id);
        recharge.findViewById(R.id.activity_pay_tv).performClick();
        // Pressing pay cannot reach billing on this device, so the flow ends with the
        // app_google_login_error tip. Waiting for it shows the pay button ran before the paid
        // purchase arrives.
        AppDriver.waitFor("the unpaid end", () -> tips().contains(recharge.getString(R.string.app_google_login_error)));
        payWithPlay(recharge, paid("coins_100"));
        // The credited coins show without reopening the page; with 50 coins before, the text must
        // become "150".
        AppDriver.waitFor("the coins", () -> text(recharge, R.id.fragment_recharge_gold).equals(String.valueOf(before + 100)));
        // Once the server accepts the order, no copy is kept locally for a retry.
        assertTrue(BookDbHelper.getGoogleOrders().isEmpty());
    }

    @Test
    public void rechargeAsksToLogInThenOpensTheWebGateway() {
        AppDriver.server();
        DalsatoRechargeActivity recharge = open(DalsatoRechargeActivity.class);
        // A logged-out page shows the "- -" placeholder instead of a balance, and pay leads to the
        // login screen rather than to billing.
        assertEquals("- -", text(recharge, R.id.fragment_recharge_gold));
        recharge.findViewById(R.id.activity_pay_tv).performClick();
        assertEquals(DalsatoLoginActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        new LoginManager(recharge).loginDevice(true, false, null);
        AppDriver.waitFor("guest login", () -> LoginUtils.isLoggedIn(recharge));
        // Row 1 of the method list chooses the web payment, so pay opens DalsatoWebViewActivity
        // instead of starting billing.
        tap(recharge.findViewById(R.id.activity_vip_recharge_method_recyclerView), 1);
        // Gives the selection a second of simulated time to settle before pay is pressed.
        AppDriver.run(1);
        recharge.findViewById(R.id.activity_pay_tv).performClick();
        Intent web = shadowOf(recharge).getNextStartedActivity();
        assertEquals(DalsatoWebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The gateway URL must carry both the goods id, here gweek, and the current login token;
        // the URL is the assertion message so a failure prints it.
        assertTrue(url, url.contains("/page/pay?goods_id=gweek&") && url.contains("&token=" + LoginUtils.getToken(recharge)));
    }

    @Test
    public void vipSubscriptionTurnsAdsOffAndTheMeTabShowsVip() throws JSONException {
        // MeJobsTest.me() returns the main screen already showing the Me tab, which the mark is
        // read from.
        FragmentActivity main = MeJobsTest.me();
        ImageView mark = main.findViewById(R.id.fragment_mine_head_user_info_vip_mark);
        // The mark is compared by the resource it was created from, since drawables cannot be
        // compared directly.
        assertEquals(R.mipmap.icon_novip, shadowOf(mark.getDrawable()).getCreatedFromResId());
        DalsatoVipRechargeActivity vip = open(DalsatoVipRechargeActivity.class);
        // vip_month bought on the VIP page; the page itself shows the new state in its header
        // text.
        payWithPlay(vip, paid("vip_month"));
        AppDriver.waitFor("VIP", () -> text(vip, R.id.activity_vip_recharge_head_user_desc).startsWith("VIP until"));
        // Back on the main screen, the Me tab shows VIP when it shows again.
        vip.finish();
        // Switching to the shelf and back makes the Me tab show again, and it reloads the user's
        // VIP state then.
        AppDriver.click(main.findViewById(R.id.activity_main_Bookshelf));
        AppDriver.click(main.findViewById(R.id.activity_main_mine));
        AppDriver.waitFor("the Me tab's VIP mark", () -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.icon_isvip);
        // DISABLE_ADS is a static flag that the VIP purchase turns on for the whole app.
        assertTrue(AppConfig.DISABLE_ADS);
    }

    @Test
    public void monthCardGivesDailyCoinsOncePerDay() throws JSONException {
        long before = gold(guest());
        // The month card page opens for the same guest whose balance was read just above.
        DalsatoMonthCardInfoActivity card = open(DalsatoMonthCardInfoActivity.class);
        payWithPlay(card, paid("month_card"));
        AppDriver.waitFor("the card", () -> tips().contains(card.getString(R.string.PayActivity_zhifuok)));
        // The card credits 300 coins at once; with 50 before, the server must report 350.
        assertEquals(before + 300, gold(card));
        // Building the card-coin deep link with task id 2 is enough to claim the day's coins; the
        // returned intent is never started.
        DeepLinkHelper.buildIntent(card, DeepLinkHelper.TYPE_CARD_COIN, "", 2, "");
        // The claim shows its own tip, and the balance rises by exactly 30 more, to before + 330.
        AppDriver.waitFor("the daily coins", () -> tips().contains("+30 Coins"));
        assertEquals(before + 330, gold(card));
        // A second claim the same day is refused.
        assertEquals("1", AppDriver.ask(card, "/task/receive-card-coin", "task_id", 2)[1]);
    }

    @Test
    public void unverifiedOrdersAreSentAgainAtTheNextStartAndHandledOnesDropped() throws JSONException {
        // A cold launch through the first-start screens gives the activity used as context for the
        // balance.
        AppDriver.launch();
        long before = gold(AppDriver.skipFirstStart());
        DalsatoRechargeActivity recharge = open(DalsatoRechargeActivity.class);
        tap(recharge.findViewById(R.id.activity_recharge_gold_recyclerView), 0);
        Purchase purchase = paid("coins_100");
        // The next /pay/google-pay call fails once, so the server cannot verify this order.
        AppDriver.server().failNext("/pay/google-pay", 1);
        payWithPlay(recharge, purchase);
        // The failed verification shows a tip reading "1"; the order is then kept in the database
        // for a later retry.
        AppDriver.waitFor("the kept order", () -> tips().contains("1"));
        assertEquals(1, BookDbHelper.getGoogleOrders().size());
        // Seeds a limit marker of "@uid#goods" entries, one for this user's gfirst and a trailing
        // "@1#g500". The resend at the next start must remove only this user's entry, leaving
        // "@1#g500".
        PrefsUtils.putString(recharge, "is_limit", "@" + LoginUtils.getUid(recharge) + "#gfirst@1#g500");
        // Closing everything and launching again goes through app start, which resends the kept
        // orders.
        AppDriver.closeAll();
        AppDriver.launch();
        AppDriver.followUntil(DalsatoMainActivity.class);
        AppDriver.waitFor("the sent order", () -> BookDbHelper.getGoogleOrders().isEmpty());
        AppDriver.waitFor("the limit freed", () -> PrefsUtils.getString(recharge, "is_limit", "").equals("@1#g500"));
        // The resent order is credited once, 100 coins over the balance before the purchase.
        assertEquals(before + 100, gold(recharge));
        // The same purchase again: the server answers 811 and the kept copy is dropped.
        AppDriver.server().failNext("/pay/google-pay", 1);
        // Paying with the same Purchase object sends the same token; the forced failure keeps one
        // copy again.
        payWithPlay(recharge, purchase);
        AppDriver.waitFor("the kept order", () -> BookDbHelper.getGoogleOrders().size() == 1);
        // Resending the kept orders by hand: for a token already credited the kept copy is removed
        // and nothing is credited.
        PayHelper.retryHistoryOrders(recharge);
        AppDriver.waitFor("the dropped order", () -> BookDbHelper.getGoogleOrders().isEmpty());
        // The balance has not moved since the first credit, so the token counted once.
        assertEquals(before + 100, gold(recharge));
    }

    @Test
    public void cancelledPaymentAsksWhyAndFreesTheLimitedOffer() {
        guest();
        DalsatoRechargeActivity recharge = open(DalsatoRechargeActivity.class);
        // What a limit check leaves before billing starts.
        PrefsUtils.putString(recharge, "is_limit", "@" + LoginUtils.getUid(recharge) + "#" + recharge.selectedItem.goods_id);
        // Reports a cancelled payment straight to the page's failure callback, with no purchase
        // list, as billing does when the user backs out.
        GoogleBillingUtil.PurchaseListener listener = recharge.purchaseListener;
        listener.onFailed(BillingClient.BillingResponseCode.USER_CANCELED, null);
        // The cancel survey appears as a popup window after a second of simulated time.
        AppDriver.run(1);
        PopupWindow survey = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(survey.isShowing());
        assertEquals("Why did you stop paying?", ((TextView) survey.getContentView().findViewById(R.id.dialog_user_cancel_pay_title)).getText().toString());
        // Submitting closes the survey; the limit marker seeded above is then cleared to an empty
        // string.
        survey.getContentView().findViewById(R.id.dialog_user_cancel_pay_submit).performClick();
        assertFalse(survey.isShowing());
        AppDriver.waitFor("the limit freed", () -> PrefsUtils.getString(recharge, "is_limit", "").isEmpty());
    }

    @Test
    public void firstTopUpOfferSellsOnlyOnce() throws JSONException {
        Activity home = guest();
        // Before buying, the limit check for gfirst returns an empty body, meaning the offer is
        // still open.
        assertEquals("", AppDriver.ask(home, "/pay/limit-check", "goods_id", "gfirst")[0]);
        DalsatoRechargeActivity recharge = open(DalsatoRechargeActivity.class);
        // Row 2 is the first top-up offer, paid for by coins_first_300.
        tap(recharge.findViewById(R.id.activity_recharge_gold_recyclerView), 2);
        assertEquals("gfirst", recharge.selectedItem.goods_id);
        payWithPlay(recharge, paid("coins_first_300"));
        AppDriver.waitFor("the offer bought", () -> tips().contains(recharge.getString(R.string.PayActivity_zhifuok)));
        // After the purchase the same check returns error code "1", so the offer cannot be bought
        // again.
        assertEquals("1", AppDriver.ask(home, "/pay/limit-check", "goods_id", "gfirst")[1]);
        // The pay center no longer lists gfirst among its goods.
        assertFalse(AppDriver.ask(home, "/pay/center")[0].contains("gfirst"));
    }

    @Test
    public void leavingTheRechargePageOffersACountdownToANewUser() {
        guest();
        // The offer counts down the hour the server gives; "go" closes it and keeps the page, to recharge.
        DalsatoRechargeActivity recharge = open(DalsatoRechargeActivity.class);
        // finish() on a new user's recharge page is held back: the countdown offer shows and the
        // page stays open.
        recharge.finish();
        View offer = offer(recharge);
        assertFalse(recharge.isFinishing());
        TextView second = offer.findViewById(R.id.close_recharge_page_tips_count_down_second);
        String shown = second.getText().toString();
        // Seconds left = hours × 3600 + minutes × 60 + seconds, so 0:59:58 gives 3598. The
        // assertion wants more than 3500 and at most 3600, an hour started moments ago.
        int left = Integer.parseInt(ShelfJobsTest.text(offer, R.id.close_recharge_page_tips_count_down_hour)) * 3600
                + Integer.parseInt(ShelfJobsTest.text(offer, R.id.close_recharge_page_tips_count_down_minute)) * 60 + Integer.parseInt(shown);
        assertTrue(String.valueOf(left), left > 3500 && left <= 3600);
        // The seconds text must change, which shows the countdown is ticking rather than frozen.
        AppDriver.waitFor("the countdown", () -> !second.getText().toString().equals(shown));
        offer.findViewById(R.id.close_recharge_page_tips_new_user_go).performClick();
        // The click's result settles within half a second of simulated time before the dialog is
        // looked up.
        AppDriver.run(0.5);
        assertNull(recharge.getSupportFragmentManager().findFragmentByTag("CloseRechargePageTipsDialogFragment"));
        // closeTipNewUserGo records that the user chose to stay and recharge.
        assertTrue(recharge.closeTipNewUserGo);
        assertFalse(recharge.isFinishing());
        // "Close" closes the offer and leaves the page.
        DalsatoRechargeActivity again = open(DalsatoRechargeActivity.class);
        again.finish();
        offer(again).findViewById(R.id.close_recharge_page_tips_new_user_close).performClick();
        // With "close" the page really finishes this time.
        AppDriver.waitFor("the page closed", again::isFinishing);
    }

    /** The new user's countdown offer that leaving the page shows. */
    private static View offer(DalsatoRechargeActivity page) {
        // Waits until the fragment under the tag is the countdown dialog; the view returned is
        // that fragment's root, where the countdown and button ids are looked up.
        AppDriver.waitFor("the offer", () -> page.getSupportFragmentManager().findFragmentByTag("CloseRechargePageTipsDialogFragment") instanceof CloseRechargePageTipsDialogFragment);
        return page.getSupportFragmentManager().findFragmentByTag("CloseRechargePageTipsDialogFragment").getView();
    }

    @Test
    public void recordsListRechargesAndAskALoggedOutUserToLogIn() throws JSONException {
        AppDriver.server();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // One deep-link intent for the records screen, built from a bare activity, opens the
        // screen both before and after the login.
        Intent intent = DeepLinkHelper.buildIntent(home, DeepLinkHelper.TYPE_28, "", 2, "Records");
        DalsatoBaseOptionActivity loggedOut = Robolectric.buildActivity(DalsatoBaseOptionActivity.class, intent).setup().get();
        // Logged out, the screen shows its no-result retry button, used here as the login prompt;
        // the lookup allows for the view not existing yet.
        AppDriver.waitFor("the login prompt", () -> loggedOut.findViewById(R.id.fragment_option_noresult_try) != null
                && loggedOut.findViewById(R.id.fragment_option_noresult_try).getVisibility() == View.VISIBLE);
        guest();
        DalsatoRechargeActivity recharge = open(DalsatoRechargeActivity.class);
        // Row 1 of the goods list is the goods that coins_500 pays for.
        tap(recharge.findViewById(R.id.activity_recharge_gold_recyclerView), 1);
        payWithPlay(recharge, paid("coins_500"));
        AppDriver.waitFor("the coins", () -> tips().contains(recharge.getString(R.string.PayActivity_zhifuok)));
        DalsatoBaseOptionActivity records = Robolectric.buildActivity(DalsatoBaseOptionActivity.class, intent).setup().get();
        RecyclerView list = records.findViewById(R.id.public_recycleview);
        // More than two rows must load before row 1 is read; the 1000 by 2000 layout then binds
        // it.
        AppDriver.waitFor("the records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Row 1 holds the 500-coin recharge, with its name and a signed amount.
        assertEquals("500 Coins", ((TextView) row.findViewById(R.id.item_pay_gold_detail_article)).getText().toString());
        assertEquals("+500", ((TextView) row.findViewById(R.id.item_pay_gold_detail_detail)).getText().toString());
    }

    @Test
    public void singleItemFromALinkIsBoughtThroughPayHelper2() throws JSONException {
        Activity home = guest();
        long before = gold(home);
        boolean[] paidBack = new boolean[1];
        // PayHelper2 works on the opened recharge page; its callback only sets paidBack, which the
        // test waits on.
        PayHelper2 helper = new PayHelper2((androidx.fragment.app.FragmentActivity) open(DalsatoRechargeActivity.class), 0, 0L, () -> paidBack[0] = true);
        // The helper is told billing has connected before pay is called, as the connection
        // callback would do.
        helper.onConnected();
        com.dalsato.story.model.PayBeen.ItemsBean item = new com.dalsato.story.model.PayBeen.ItemsBean();
        item.google_id = "coins_500";
        item.price = "4.99";
        // A bare goods item with only the Play product id and a price is enough for pay().
        helper.pay(true, item);
        AppDriver.run(1);
        // The paid purchase goes to the helper's own listener, not the page's, so the helper does
        // the verifying and crediting.
        GoogleBillingUtil.PurchaseListener listener = helper.purchaseResultListener;
        listener.onSuccess(paid("coins_500"));
        AppDriver.waitFor("the paid item", () -> paidBack[0]);
        // Checked against the server: 500 coins over the balance read before the helper was made.
        assertEquals(before + 500, gold(home));
    }

    /** Play services are present, as on a phone with the Play Store. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Reports Play services as available, so the app takes its billing path instead of
            // giving up before billing starts.
            return ConnectionResult.SUCCESS;
        }
    }

    /** The Play Store's side of billing: connected, its purchase history is what the test bought, it keeps what the app consumes. */
    private static class PlayStore extends BillingClient {
        /**
         * One OK result shared by every answer below.
         */
        static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        final List<PurchaseHistoryRecord> history = new ArrayList<>();
        final List<String> consumed = new ArrayList<>();

        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(OK); }
        @Override public void endConnection() { }
        /**
         * Only in-app queries see the test's purchases; any other type gets an empty list.
         */
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(OK, type.equals(SkuType.INAPP) ? history : new ArrayList<>()); }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { consumed.add(p.getPurchaseToken()); l.onConsumeResponse(OK, p.getPurchaseToken()); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { consumed.add(p.getPurchaseToken()); l.onAcknowledgePurchaseResponse(OK); }
        @Override public BillingResult isFeatureSupported(String feature) { return OK; }
        /**
         * Starting a purchase flow fails the test, so a restore that tried to buy again would be
         * caught.
         */
        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { throw new AssertionError("nothing is bought here"); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return OK; }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        /**
         * The remaining queries never call their listeners, so any code waiting on them gets no
         * answer.
         */
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { }
    }

    @Test
    @Config(shadows = PlayServices.class)
    public void restoreCreditsAPaidPurchaseOnceAndConsumesIt() throws Exception {
        long before = gold(guest());
        DalsatoRechargeActivity recharge = open(DalsatoRechargeActivity.class);
        PlayStore store = new PlayStore();
        Purchase bought = paid("coins_100");
        // The history record reuses the purchase's JSON and signature, so its token is the one the
        // assertion below looks for.
        store.history.add(new PurchaseHistoryRecord(bought.getOriginalJson(), bought.getSignature()));
        // billingClient is a static field (set on null below), so the PlayStore replaces the
        // client for the whole app until another value is set.
        Field client = GoogleBillingUtil.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        client.set(null, store);
        // The top bar's right-hand button starts the restore, which reads the purchase history and
        // sends each purchase to the server.
        AppDriver.click(recharge.topbarRightOther);
        // The restored 100 coins must show on the page without reopening it.
        AppDriver.waitFor("the restored coins", () -> text(recharge, R.id.fragment_recharge_gold).equals(String.valueOf(before + 100)));
        // The restored purchase must be finished with Play, by consume or acknowledge, after it is
        // credited.
        assertTrue(store.consumed.contains(bought.getPurchaseToken()));
        // Restoring the same purchase again sends it again, but the server credits a token once.
        int renewals = AppDriver.server().calls("/pay/google-pay-renew");
        AppDriver.click(recharge.topbarRightOther);
        // A second restore sends one more renewal request; waiting on the call count shows it was
        // sent.
        AppDriver.waitFor("the second restore", () -> AppDriver.server().calls("/pay/google-pay-renew") == renewals + 1);
        // Gives the reply a second to be handled before the balance is read.
        AppDriver.run(1);
        // Still just 100 over the starting balance: the second sending of the same token credited
        // nothing.
        assertEquals(before + 100, gold(recharge));
    }
}
