package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalsato.story.R;
import com.dalsato.story.ui.activity.DalsatoFeedBackActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;

/**
 * Link to one of the agreement pages whose addresses check-setting stores in preferences, opened
 * in DalsatoWebViewActivity. Page types (getAgreementUrl): 2 privacy policy, 3 and 5 user
 * agreement, 4 membership agreement, 7 account deletion agreement, any other the notice page.
 * The link keeps the colour of the text around it.
 */
public class ClickableLinkSpan extends ClickableSpan {
    private static final int FEEDBACK = 0;
    private final int type;
    private final String title;
    private final boolean underline;

    /**
     * Consent dialog and price texts: 1 privacy policy, 2 user agreement, 6 membership agreement.
     */
    public ClickableLinkSpan(Activity activity, int type, boolean underline) {
        this(type == 1 ? 2 : type == 2 ? 3 : 4, null, underline);
    }

    /**
     * Recharge tips: 2 privacy policy, 3 the feedback screen, 4 membership agreement, 5 user
     * agreement.
     */
    public ClickableLinkSpan(Context context, Integer key) {
        this(key == 3 ? FEEDBACK : key, null, false);
    }

    /**
     * A page type with the title its screen shows (7 on the account deletion screen).
     */
    public ClickableLinkSpan(Activity activity, int type, String title) {
        this(type, title, false);
    }

    private ClickableLinkSpan(int type, String title, boolean underline) {
        this.type = type;
        this.title = title;
        this.underline = underline;
    }

    public static String getAgreementUrl(Context context, int type) {
        String key;
        switch (type) {
            case 2:
                key = "app_privacy";
                break;
            case 3:
            case 5:
                key = "app_user";
                break;
            case 4:
                key = "app_vip_service";
                break;
            case 7:
                key = "app_logoff";
                break;
            default:
                key = "app_notify";
        }
        return PrefsUtils.getString(context, key, "");
    }

    /**
     * Opens the notice page, under its title.
     */
    public static void openLink(Activity activity) {
        activity.startActivity(agreementIntent(activity, 1, ResourceUtils.getString(activity, R.string.app_notice)));
    }

    private static Intent agreementIntent(Context context, int type, String title) {
        return new Intent(context, DalsatoWebViewActivity.class).putExtra("url", getAgreementUrl(context, type))
                .putExtra("isCanUseDarkMode", true).putExtra("title", title);
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        context.startActivity(type == FEEDBACK ? new Intent(context, DalsatoFeedBackActivity.class)
                : agreementIntent(context, type, title));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(underline);
    }
}
