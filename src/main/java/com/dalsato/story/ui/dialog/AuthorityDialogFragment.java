/*
 * Shows a centred, non-cancellable terms dialog whose text carries two tappable, orange bracketed
 * titles, and makes the user accept or leave. initView sizes the panel and gives it a rounded
 * white background. loadData fills the title and builds the styled text. The cancel button
 * finishes the host activity, while the OK button tells the listener and closes the dialog. The
 * layout fields used by these methods are filled by the matching ViewBinding class before they
 * run.
 */
package com.dalsato.story.ui.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.ui.utils.ClickableLinkSpan;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

public class AuthorityDialogFragment extends BaseDialogFragment {

    private OnAuthorityConfirmedListener confirmListener;

    public interface OnAuthorityConfirmedListener {
        void success();
    }

    /**
     * With this constructor confirmListener stays null, so OK only dismisses the dialog.
     */
    public AuthorityDialogFragment() {
    }

    public AuthorityDialogFragment(FragmentActivity activity, OnAuthorityConfirmedListener confirmListener) {
        super(Gravity.CENTER, activity);
        // Back presses and outside touches don't close it, so one of the two buttons must be used.
        setCancelable(false);
        this.confirmListener = confirmListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.diaolog_privte;
    }

    @Override
    public void initView() {
        // The panel is the screen width minus 50dp. For example, if dpToPx returns 150 on a
        // 1080-pixel-wide screen, the panel is 930 pixels wide.
        int width = ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 50.0F);
        ViewGroup.LayoutParams layoutParams = authorityLayout.getLayoutParams();
        layoutParams.width = width;
        authorityLayout.setLayoutParams(layoutParams);
        authorityLayout.setBackground(DrawableFactory.createRoundedColor(ImageUtils.dpToPx(activity, 10.0F), ContextCompat.getColor(activity, R.color.white)));
    }

    @Override
    public void loadData() {

        authorityTitle.setText(ResourceUtils.getString(activity, R.string.AboutActivity_user_private_tips));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String appName = ResourceUtils.getString(activity, R.string.appName);
        // The format string gets the app name twice, once for each placeholder.
        String content = String.format(ResourceUtils.getString(activity, R.string.AboutActivity_user_private_content), appName, appName);
        builder.append(content);

        //协议开始位置
        ClickableLinkSpan privateSpan = new ClickableLinkSpan(activity, 1, false);
        ClickableLinkSpan useSpan = new ClickableLinkSpan(activity, 2, false);

        // The +1 makes the exclusive end cover the closing bracket. For "read 《A》 and 《B》", the
        // first pair is 5 to 8 and the last is 13 to 16. With only one pair, both spans cover the
        // same range. With none, the start is -1 and setSpan throws.
        int useStart = content.indexOf("《");
        int useEnd = content.indexOf("》") + 1;

        int privateStart = content.lastIndexOf("《");
        int privateEnd = content.lastIndexOf("》") + 1;

        builder.setSpan(useSpan,
                useStart, useEnd,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(privateSpan,
                privateStart, privateEnd,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each range needs its own span object, because setting one span instance again moves it
        // instead of copying it.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(255,153,102));
        builder.setSpan(span,
                useStart, useEnd,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(255,153,102));
        builder.setSpan(span2,
                privateStart, privateEnd,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the clickable spans are not delivered. The
        // transparent highlight hides the press colour.
        authorityContent.setMovementMethod(LinkMovementMethod.getInstance());
        authorityContent.setHighlightColor(ContextCompat.getColor(activity, R.color.transparent));
        authorityContent.setText(builder);
    }

    @Override
    public void onResponse2(String str) {

    }

    @OnClick({R.id.dialog_authority_cancel, R.id.dialog_authority_ok})
    public void authorityClick(View view) {
        switch (view.getId()) {
            // This closes the whole host activity, not just the dialog.
            case R.id.dialog_authority_cancel:
                // 取消
                activity.finish();
                break;
            case R.id.dialog_authority_ok:
                // The listener runs before the dialog is dismissed. dismissAllowingStateLoss
                // avoids an exception if the activity state has already been saved.
                if (confirmListener != null) {
                    confirmListener.success();
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * These fields are package-private so the binding class can assign them. They are null before
     * binding and after unbind.
     */
    @BindView(R.id.dialog_authority_layout)
    LinearLayout authorityLayout;
    @BindView(R.id.dialog_authority_title)
    TextView authorityTitle;
    @BindView(R.id.dialog_authority_content)
    TextView authorityContent;
}
