/*
 * Receives deep links from the Facebook SDK, both deferred install links fetched at startup and
 * links carried in the splash intent. Each target URL goes to DeepLinkParser, and it is routed at
 * once through DeepLinkRouter when the app is in the foreground and the current screen is not
 * ReadActivity. A deferred link also records a media source string in preferences, but only while
 * that preference is still empty. The second half wires the online customer service entry: it is
 * hidden when no service URL is stored in preferences, and otherwise a click opens that URL
 * through a VIEW intent behind a waiting dialog.
 */
package com.dalsato.story.ui.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.bolts.AppLinks;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.activity.SplashActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ThemeUtils;

public class DeepLinkManager
{
    /**
     * Call this with the Application before any link is handled. The SDK is initialized and
     * activation logged before the deferred link request is made, and the request's callback then
     * hands its result to handleDeferredLink.
     */
    public static void init(Application application)
    {
        FacebookSdk.sdkInitialize(application);
        AppEventsLogger.activateApp(application);

//         Get deferred app link
        AppLinkData.fetchDeferredAppLinkData(application,
                (appLinkData) -> handleDeferredLink(application, appLinkData));
    }

    /**
     * Nothing happens for a null link, a null target URI or an empty URI string. The media source
     * value joins the target URL with ref and promotionCode. For example, target x?book_id=5 with
     * ref r and code p gives x?book_id=5&ref=r&promotionCode=p.
     */
    private static void handleDeferredLink(Application application, AppLinkData appLinkData)
    {
        if (appLinkData != null && appLinkData.getTargetUri() != null && !TextUtils.isEmpty(appLinkData.getTargetUri().toString()))
        {
            String targetUrl = appLinkData.getTargetUri().toString();
            String mediaSource = PrefsUtils.getString(application, "media_source", "");
            if (TextUtils.isEmpty(mediaSource))
            {
                PrefsUtils.putString(application, "media_source",
                        targetUrl + "&ref=" + appLinkData.getRef() + "&promotionCode=" + appLinkData.getPromotionCode());
            }
            openTargetUrl(application, targetUrl);
        }
    }

    /**
     * Reads the app link bundle from the splash intent, and acts only on a bundle that holds
     * target_url.
     */
    public static void handleAppLinkIntent(SplashActivity details)
    {
        final Bundle data = AppLinks.getAppLinkData(details.getIntent());
        if (data != null && data.containsKey("target_url"))
        {
            openTargetUrl(details, data.getString("target_url"));
        }
    }

    /**
     * Parsing runs for every non-empty URL, so the parsed link stays in the DeepLinkParser
     * singleton even when routing is skipped. Routing needs three things: the app is in the
     * foreground, parsing produced a link, and the current activity is not ReadActivity. The last
     * check keeps an open reader from being interrupted.
     */
    public static void openTargetUrl(Context context, String targetUrl)
    {
        if (!TextUtils.isEmpty(targetUrl))
        {
            DeepLinkParser.getInstance().handleUrl(context, targetUrl);
            if (DalsatoApplication.instance.isForeground() && DeepLinkParser.getInstance().getLinkBean() != null &&
                    !(DalsatoApplication.instance.getCurrentActivity() instanceof ReadActivity))
            {
                DeepLinkRouter.routeLink(DalsatoApplication.instance.getCurrentActivity(), DeepLinkParser.getInstance().getLinkBean());
            }
        }
    }


    /**
     * 初始化线上客服入口
     * 后台没有配置客服链接时隐藏
     *
     * @param act               为空时使用 textLinkColorView 中的入口
     * @param textLinkColorView act 为空时入口所在的 View
     * @param systemThemeState  入口文字颜色
     */
    public static void setupOnlineEntry(final Activity act, View textLinkColorView, int systemThemeState) {
        View onlineEntry;
        ImageView onlineEntryImg;
        // With an activity, the entry and its icon are looked up in that activity's layout.
        // Without one, the entry comes from textLinkColorView and is restyled as an underlined
        // text link, and the icon is a new ImageView that is not attached to any layout.
        if (act != null) {
            onlineEntry = act.findViewById(R.id.into_online);
            onlineEntryImg = onlineEntry.findViewById(R.id.into_online_img);
        } else {
            onlineEntry = textLinkColorView.findViewById(R.id.into_online);

            // The cast requires the entry's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) onlineEntry.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            //设置竖直间距
            params.topMargin = ImageUtils.dpToPx(DalsatoApplication.instance.getCurrentActivity(), 10.0F);
            //设置文字颜色及下划线
            TextView onlineEntryText = textLinkColorView.findViewById(R.id.into_online_text);
            onlineEntryText.setTextColor(systemThemeState);

            // setFlags replaces every paint flag with the underline flag alone, which is why
            // anti-aliasing is switched back on in the next line.
            onlineEntryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            onlineEntryText.getPaint().setAntiAlias(true);

            onlineEntryImg = new ImageView(textLinkColorView.getContext());
        }


        // The entry is hidden when the online_service preference is empty. The night and day icon
        // and border are applied only in the activity branch, so the text-link variant keeps the
        // color and underline set above.
        if (onlineEntry != null) {
            if (isOnlineServiceUnset()) {
                onlineEntry.setVisibility(View.GONE);
            } else {
                if (act != null) {
                    // Night mode draws only a white rounded stroke. Day mode draws a
                    // black_alpha_20 stroke filled with white.
                    if (ThemeUtils.isNightMode(act)) {
                        onlineEntryImg.setImageResource(R.mipmap.online_d);
                        onlineEntry.setBackground(DrawableFactory.createRoundedStrokeColor(act, 6, 1, ContextCompat.getColor(act, R.color.white)));
                    } else {
                        onlineEntryImg.setImageResource(R.mipmap.online_n);
                        onlineEntry.setBackground(DrawableFactory.createRoundedStrokeFill(act, 6, 1, ContextCompat.getColor(act, R.color.black_alpha_20),
                                ContextCompat.getColor(act, R.color.white)));
                    }
                }
                onlineEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOnlineService();
                    }
                });
            }
        }
    }

    //是否没有配置线上客服
    public static boolean isOnlineServiceUnset() {
        // Uses the application instance, so it works without an activity. A missing key reads as
        // empty and counts as unset.
        return TextUtils.isEmpty(PrefsUtils.getString(DalsatoApplication.instance, "online_service", ""));
    }

    //开启在线客服界面
    public static void openOnlineService() {

        // Works on whichever activity is current. The fallback URL is used only when the
        // preference is missing.
        FragmentActivity act = DalsatoApplication.instance.getCurrentActivity();
        String url = PrefsUtils.getString(act, "online_service", "https://m.me/");

        // The waiting dialog is shown before leaving for the external handler. It is closed by a
        // fixed 3000 ms timer, not by any result from the opened screen.
        LoadingDialogManager.showWaiting(act);
        openUrl(act, url);

        //3秒后关闭等待框
        TipUtils.postDelayedTask(3000, new TipUtils.TaskCallback() {
            @Override
            public void handle() {
                LoadingDialogManager.dismissCurrent();
            }
        });

    }

    //跳转
    public static void openUrl(Activity activity, String url) {
        // Sends an implicit VIEW intent so the system picks a handler for the URI. If no app can
        // handle it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);

        // When the call comes from the in-app web view, that screen is finished after the handler
        // starts.
        if (activity instanceof DalsatoWebViewActivity) {
            activity.finish();
        }
    }
}
