/*
 * Shows a toast-like dialog pinned to the top of the screen with an optional icon and a text,
 * themed by night mode and closed by a tap. Callers set the icon and text through chained setters,
 * then call showSafely or show. show creates the views on first use and only then copies the
 * stored values into them. The banner height covers the status bar plus a fixed band, and
 * showSafely and dismissSafely pair ImmersionBar setup and teardown with showing and dismissing
 * while the activity is alive.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.dalsato.story.R;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.ThemeUtils;

public class ToastDialog extends Dialog {

    @BindView(R.id.dialog_toast_layout) RelativeLayout toast_layout;
    @BindView(R.id.iv_icon) ImageView toast_icon;
    @BindView(R.id.tv_content) TextView toast_content;

    /**
     * Zero means no icon; refreshViews hides the image in that case.
     */
    private int iconRes;
    private String content;

    public ToastDialog(Context context) {
        super(context, R.style.ToastDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP;
            // Assigning rather than OR-ing replaces any flags the window already had; being not
            // focusable leaves key focus and the soft keyboard with the window underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode picks the dark or light layout; both must carry the three ids bound below.
        if (ThemeUtils.isNightMode(getContext())) {
            setContentView(R.layout.dialog_toast_black);
        } else {
            setContentView(R.layout.dialog_toast_white);
        }
        setCanceledOnTouchOutside(false);
        // Binding has to follow setContentView, because the lookups search the window's views and
        // fail on a missing id.
        ButterKnife.bind(this);
        ViewGroup.LayoutParams params = toast_layout.getLayoutParams();
        // Extends the banner under the status bar: with a 72-pixel status bar and 60dp converted
        // to 180 pixels on a 3x screen, the height is 252 pixels.
        params.height = AppConfig.cachedStatusBarHeight + ImageUtils.dpToPx(getContext(), 60.0F);
        toast_layout.setLayoutParams(params);

        toast_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the dialog with an immersion bar while the activity is alive;
     * errors thrown by show() are reported instead of propagated.
     *
     * @param activity
     * @param dialog
     */
    public ToastDialog showSafely(Activity activity, ToastDialog dialog) {
        // Showing on a finishing or destroyed activity is skipped, and the dialog is then returned
        // unshown.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ImmersionBar.with(activity, dialog).init();
            try {
                show();
            } catch (Exception e) {
                // Only exceptions from show are caught and passed to TipUtils under a fixed key;
                // the ImmersionBar call above is outside the try.
                TipUtils.consumeMessage("toastDialog_show_error", e.getMessage());
            }
        }

        return this;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, which binds the views, so refreshViews must
        // come after it or the fields would still be null.
        super.show();
        refreshViews();
    }

    private void refreshViews() {
        if (iconRes != 0) {
            toast_icon.setVisibility(View.VISIBLE);
            toast_icon.setImageResource(iconRes);
        } else {
            toast_icon.setVisibility(View.GONE);
        }
        // A null content leaves the text view empty.
        toast_content.setText(content);
    }

    /**
     * Values set while the dialog is showing are not displayed until the next show.
     */
    public ToastDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ToastDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    /**
     * Skips teardown when the activity is finishing and swallows any exception from the
     * ImmersionBar cleanup or dismiss.
     */
    public void dismissSafely(Activity activity, ToastDialog dialog) {
        try {
            if (activity != null && !activity.isFinishing()) {
                ImmersionBar.destroy(activity, dialog);
                dismiss();
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
