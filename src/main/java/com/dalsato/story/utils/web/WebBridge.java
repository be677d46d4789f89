/*
 * Prepares a WebView for the app's web and payment pages and exposes a JavaScript object named
 * decoObject, through which the pages call back into the app. The constructor configures the view
 * first, installing PayWebViewClient and a FileChooserClient kept in chromeClient, and then
 * registers the bridge. Bridge handlers read the novel and payment values given to the constructor
 * and the public flags a caller sets afterwards. upPaid turns a completed payment into analytics
 * events, EventBus events, an optional campaign event and a pixel report.
 */
package com.dalsato.story.utils.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.DefaultFlagsHolder;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.event.MaterialEvent;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.JsBridge;
import com.dalsato.story.ui.activity.DalsatoRechargeActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.ui.analytics.AppsFlyerUtils;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.push.PushSkipManager;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.network.ByteDecoder;
import com.dalsato.story.utils.FileUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.RecommendQueue;
import com.dalsato.story.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WebBridge {

    /**
     * Campaign details are sent with the purchase event in upPaid, and only when trackingEnabled
     * is true.
     */
    public boolean trackingEnabled = false;
    public String campaignId = null;
    public String campaignSource = null;
    public String campaignName = null;
    public String campaignTag = null;

    /**
     * Set by the caller before a purchase: the two tip flags add properties to the recharge event,
     * weekCardPurchase picks its name, and the VIP flags pick which DefaultFlagsHolder field is
     * posted, with firstVipPurchase winning when both are set.
     */
    public boolean newUserTipClosed = false;
    public boolean oldUserTipClosed = false;
    public boolean weekCardPurchase = false;
    public boolean firstVipPurchase = false;
    public boolean renewalVipPurchase = false;

    public FragmentActivity activity;
    public WebView webView;
    /**
     * Kept so the host activity can forward onActivityResult to the file chooser.
     */
    public FileChooserClient chromeClient;
    /**
     * When this equals book_read_recharge, upPaid uses the book_read event names.
     */
    public String pageSource;

    public boolean isSpecialSource;
    public int novelType;
    public int payGateway;
    public long novelId;

    public WebBridge(FragmentActivity activity, WebView mWebView, boolean isSpecialSource, int novelType, int payGateway, long novelId) {
        this.activity = activity;
        this.webView = mWebView;
        this.isSpecialSource = isSpecialSource;
        this.novelType = novelType;
        this.payGateway = payGateway;
        this.novelId = novelId;
        setupWebView();
        addJavascriptBridge();
    }

    private void setupWebView() {
        // Third-party cookies are allowed for this view, and mixed content compatibility mode lets
        // an https page load some http resources.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setDownloadListener(new WebDownloadListener(activity));
        webView.setWebViewClient(new PayWebViewClient(activity));
        webView.setWebChromeClient(chromeClient = new FileChooserClient(activity));

    }

    private void addJavascriptBridge() {
        // Methods marked JavascriptInterface run on a WebView background thread rather than the UI
        // thread, which is why webview and copy post their work with runOnUiThread.
        webView.addJavascriptInterface(new JsBridge() {

            @Override
            @JavascriptInterface
            public void share(String msg) {
                try {
                    TipUtils.consumeMessage("JavascriptInterface share", msg);
                    // Expects JSON with an image string; everything after its first comma, as in a
                    // data URL, is handed to ByteDecoder and written as a timestamped .jpg in the
                    // image directory. With no comma, indexOf gives -1 and the whole string is
                    // used; a missing key throws and is only printed.
                    JSONObject jsonObject = new JSONObject(msg);
                    String image = jsonObject.getString("image");
                    if (!TextUtils.isEmpty(image)) {
                        String outFile = FileUtils.getImageDir() + System.currentTimeMillis() + ".jpg";
                        ByteDecoder.decodeToFile(image.substring(image.indexOf(",") + 1), outFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            @JavascriptInterface
            public void gohome(String msg) {
                TipUtils.consumeMessage("JavascriptInterface ", "gohome");

            }

            @Override
            @JavascriptInterface
            public void mine(String msg) {
                TipUtils.consumeMessage("JavascriptInterface ", "mine");

            }

            @Override
            @JavascriptInterface
            public void gotoPage(String msg) {
                try {
                    // The message is parsed with ApiClient's Gson into a PublicIntent, which is
                    // handed to PushSkipManager before performSkip runs with this activity.
                    PublicIntent intent = ApiClient.getGson().fromJson(msg, PublicIntent.class);
                    PushSkipManager.getInstance().setPublicIntent(intent);
                    PushSkipManager.getInstance().performSkip(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            @JavascriptInterface
            public void login(String msg) {
                TipUtils.consumeMessage("JavascriptInterface ", "login");
            }

            @Override
            @JavascriptInterface
            public void webview(String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipUtils.consumeMessage("JavascriptInterface webview", msg);
                        try {
                            // Both url and title are required; getString throws on a missing key,
                            // and then no page is opened.
                            JSONObject jsonObject = new JSONObject(msg);
                            Intent intent = new Intent();
                            intent.putExtra("url", jsonObject.getString("url"));
                            intent.putExtra("title", jsonObject.getString("title"));
                            intent.setClass(activity, DalsatoWebViewActivity.class);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            @JavascriptInterface
            public void copy(String msg) {
                TipUtils.consumeMessage("JavascriptInterface copy", msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Copies the copy field to the clipboard and shows a success tip; a
                            // message without that field only prints a stack trace.
                            JSONObject jsonObject = new JSONObject(msg);
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(jsonObject.getString("copy"));
                            TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.AboutActivity_copy));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            @JavascriptInterface
            public void gopubfeedback(String msg) {

            }

            @Override
            @JavascriptInterface
            public void material(String msg) {
                // Closes this page and then broadcasts a MaterialEvent on the default EventBus.
                activity.finish();
                EventBus.getDefault().post(new MaterialEvent());
            }


            @Override
            @JavascriptInterface
            public void upPaid(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Nothing is reported unless the message has both price and orderId.
                    if (jsonObject.has("price") && jsonObject.has("orderId")) {
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("novel_type", novelType);
                        properties.put("novel_id", novelId);
                        // Example: a non-special source with novelId 0 gives source 1, the same
                        // with novelId 57 gives 2, and any special source gives 3 whatever the
                        // novelId.
                        properties.put("source", isSpecialSource ? 3 : (novelId != 0 ? 2 : 1));
                        // Product type is 1 when the page runs inside DalsatoRechargeActivity,
                        // otherwise 2.
                        properties.put("product_type", activity instanceof DalsatoRechargeActivity ? 1 : 2);
                        properties.put("product_id", jsonObject.has("orderId"));
                        properties.put("pay_gateway", payGateway);
                        properties.put("price", jsonObject.getDouble("price"));
                        // writeoff_successed is logged before the tip flags are added to the same
                        // map, which then goes to one of four recharge events chosen by pageSource
                        // and weekCardPurchase.
                        AnalyticsTracker.logEvent2(activity, "writeoff_successed", properties);
                        if (TextUtils.equals(pageSource, "book_read_recharge")) {
                            if (newUserTipClosed) {
                                properties.put("closeTipNewUserGoClick", "1");
                            }
                            if (oldUserTipClosed) {
                                properties.put("closeTipOldUserPay", "1");
                            }
                            if (weekCardPurchase) {
                                AnalyticsTracker.logEvent2(activity, "book_read_week_card_recharge_succeeded", properties);
                            } else {
                                AnalyticsTracker.logEvent2(activity, "book_read_recharge_succeeded", properties);
                            }
                        } else {
                            if (newUserTipClosed) {
                                properties.put("closeTipNewUserGoClick", "1");
                            }
                            if (oldUserTipClosed) {
                                properties.put("closeTipOldUserPay", "1");
                            }
                            if (weekCardPurchase) {
                                AnalyticsTracker.logEvent2(activity, "recharge_week_card_succeeded", properties);
                            } else {
                                AnalyticsTracker.logEvent2(activity, "recharge_succeeded", properties);
                            }
                        }
                        // Posted after every reported purchase, before the VIP flag event below.
                        IndexFlagEvent event = new IndexFlagEvent(1);
                        event.enabled = true;
                        EventBus.getDefault().post(event);
                        if (firstVipPurchase) {
                            DefaultFlagsHolder defaultFlagsHolder = new DefaultFlagsHolder();
                            defaultFlagsHolder.first = true;
                            EventBus.getDefault().post(defaultFlagsHolder);
                        } else if (renewalVipPurchase) {
                            DefaultFlagsHolder defaultFlagsHolder = new DefaultFlagsHolder();
                            defaultFlagsHolder.second = true;
                            EventBus.getDefault().post(defaultFlagsHolder);
                        }
                        // The campaign event is sent with the fixed code 4 and the campaign fields
                        // as they stand, only when trackingEnabled is set.
                        if (trackingEnabled) {
                            RecommendQueue.postTestBitEvent(activity, "4",
                                    campaignId, campaignName, campaignTag, campaignSource);
                        }
                        // The pixel report needs a stored afClientId: with none saved, the empty
                        // default skips it, and the price is passed as the text of the parsed
                        // double, such as 4.99.
                        String afClientId = PrefsUtils.getString(DalsatoApplication.instance, "afClientId", "");
                        if (!TextUtils.isEmpty(afClientId)) {
                            String orderId = jsonObject.getString("orderId");
                            String price = String.valueOf(jsonObject.getDouble("price"));
                            AppsFlyerUtils.reportPixel(activity, afClientId, orderId, price);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or reporting failure is passed on as a message through TipUtils
                    // instead of being thrown back to the page.
                    TipUtils.consumeMessage("JavascriptInterface webview", e.getMessage());
                }
            }
        }, "decoObject");
    }

    /**
     * Opens url with a VIEW intent started from the application's current activity rather than
     * from context; context is cast to Activity only when isFinish is true, so in that case it
     * must be an Activity.
     */
    public static void openExternalUrl(Context context, String url, boolean isFinish) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content = Uri.parse(url);
        intent.setData(content);
        DalsatoApplication.instance.getCurrentActivity().startActivity(intent);
        if (isFinish) {
            Activity activity = (Activity)context;
            activity.finish();
        }
    }
}
