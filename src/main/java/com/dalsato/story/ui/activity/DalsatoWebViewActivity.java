/*
 * Shows a URL in a WebView under the base activity's top bar and connects the page to the app
 * through a WebBridge. initView reads the launch extras and may hand the URL to an external
 * browser instead. Otherwise it adds reader parameters to non-payment URLs, builds the bridge with
 * the purchase and tip flags, and loads the page. Back presses step through WebView history,
 * except in payment mode, where they close the screen. Theme refreshes, EmptyEvent posts and the
 * public initViews all reload the page. Activity results go to the bridge's chrome client.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.EmptyEvent;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.dalsato.story.utils.web.WebBridge;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoWebViewActivity extends BaseActivity {
    private WebBridge webViewHelper;
    /**
     * When true, the URL is loaded exactly as passed, and back always finishes the activity
     * instead of walking page history.
     */
    private boolean isPay;
    private String fromPage;

    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;

    @BindView(R.id.activity_webview)
    WebView mWebView;

    /**
     * These test_bit_book extras are only passed through to the bridge's campaign fields in
     * initView; nothing else here reads them.
     */
    private boolean isTestBitBookRecharge = false;
    private String testBitBookId = null;
    private String testBitBookChapterPrice = null;
    private String testBitBookChapterId = null;
    private String testBitBookGoodsId = null;

    private boolean closeNewUserTip = false;

    /**
     * The public flags below are copied from launch extras in initView and are readable by other
     * code holding this activity.
     */
    public boolean closeOldUserTip = false;

    public boolean weekCardItemBuy = false;

    public boolean fromRechargePage = false;

    public boolean fromReadPage = false;

    public boolean isDown;
    public int novelType, payGateway;
    public long novelId;

    @Override
    public int getLayoutId() {
        // Sets the base activity's top-bar flags before it inflates the returned layout.
        showTopBar = true;
        hideTitle = true;
        return R.layout.activity_webview;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResponse2(String response) {

    }

    @Override
    public void initView() {
        // cachedUrl is an inherited field and has not yet been read from the intent at this point.
        // This branch therefore fires only when it already holds a non-empty value. It returns
        // before the bridge is created and before any page loads.
        if (launchIntent.getBooleanExtra("is_otherBrowser", false) && cachedUrl != null && !TextUtils.isEmpty(cachedUrl)) {
            WebBridge.openExternalUrl(hostActivity, cachedUrl, true);
            return;
        }

        isPay = launchIntent.getBooleanExtra("isPay", false);

        cachedUrl = launchIntent.getStringExtra("url");
        fromPage = launchIntent.getStringExtra("fromPage");
        isTestBitBookRecharge = launchIntent.getBooleanExtra("is_test_bit_book_recharge", false);
        testBitBookId = launchIntent.getStringExtra("test_bit_book_book_id");
        testBitBookChapterPrice = launchIntent.getStringExtra("test_bit_book_chapter_price");
        testBitBookChapterId = launchIntent.getStringExtra("test_bit_book_chapter_id");
        testBitBookGoodsId = launchIntent.getStringExtra("test_bit_book_goods_id");
        closeNewUserTip = launchIntent.getBooleanExtra("is_close_tip_new_user_go_click", false);
        closeOldUserTip = launchIntent.getBooleanExtra("is_close_tip_old_user_pay", false);
        weekCardItemBuy = launchIntent.getBooleanExtra("is_week_card_item_buy", false);
        fromRechargePage = launchIntent.getBooleanExtra("isFromRechargePage", false);
        fromReadPage = launchIntent.getBooleanExtra("isFromReadPage", false);
        // Payment URLs skip ReaderParams.appendToUrl and load untouched; every other URL is passed
        // through it first.
        if (!isPay) {

            cachedUrl = new ReaderParams(this).appendToUrl(cachedUrl);
        }
        payGateway = launchIntent.getIntExtra("pay_gateway", 0);
        novelType = launchIntent.getIntExtra("novel_type", 0);
        novelId = launchIntent.getLongExtra("novel_id", 0);

        isDown = launchIntent.getBooleanExtra("isdown", false);

        TipUtils.consumeMessage("http_URL", cachedUrl);

        // Created only after all extras are read, because the constructor takes isDown, novelType,
        // payGateway and novelId directly.
        webViewHelper = new WebBridge(hostActivity, mWebView, isDown, novelType, payGateway, novelId);

        // The remaining flags are set before loadUrl so they are in place when the page starts
        // loading. The extras map to differently named fields: the test_bit_book book id, chapter
        // price, chapter id and goods id go to campaignId, campaignSource, campaignName and
        // campaignTag. isFromRechargePage goes to firstVipPurchase and isFromReadPage to
        // renewalVipPurchase.
        webViewHelper.pageSource = fromPage;
        webViewHelper.trackingEnabled = isTestBitBookRecharge;
        webViewHelper.campaignId = testBitBookId;
        webViewHelper.campaignSource = testBitBookChapterPrice;
        webViewHelper.campaignName = testBitBookChapterId;
        webViewHelper.campaignTag = testBitBookGoodsId;
        webViewHelper.newUserTipClosed = closeNewUserTip;
        webViewHelper.oldUserTipClosed = closeOldUserTip;
        webViewHelper.weekCardPurchase = weekCardItemBuy;
        webViewHelper.firstVipPurchase = fromRechargePage;
        webViewHelper.renewalVipPurchase = fromReadPage;

        mWebView.loadUrl(cachedUrl);
        initTopBar();
    }

    @Override
    public void onFinished() {
        // Reapplies the current theme to the status bar, top bar, title and back icon, then
        // reloads cachedUrl so the page matches. The status-bar call receives true in day mode and
        // false in night mode.
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));

        mWebView.loadUrl(cachedUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(EmptyEvent event) {
        // Skips the reload once the host activity is gone or finishing.
        if (hostActivity == null || hostActivity.isFinishing()) return;
        mWebView.loadUrl(cachedUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the back key's down action is consumed here; every other key or action
                // falls through to the base handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initTopBar() {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View v) {
        goBack();
    }

    private void goBack() {
        // Example: a non-payment page reached after two link clicks takes two back presses to
        // return to the first page and a third to close. In payment mode the first press closes.
        if (!isPay && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from forwarding is swallowed, including the case where webViewHelper was
        // never built because initView returned early.
        try {
            webViewHelper.chromeClient.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    public void initViews() {
        if (mWebView != null) {
            // Reloads whatever page the WebView currently shows, not cachedUrl; it does nothing if
            // the view is not bound.
            mWebView.reload();
        }
    }
}
