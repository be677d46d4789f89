/*
 * Centered prompt that asks the user to turn on notifications. initView sizes a top illustration
 * and card to the screen width less 40 dp, places the close button relative to that illustration,
 * paints rounded backgrounds and wires the close and OK buttons. OK either requests the runtime
 * notification permission or opens a permission settings screen, then dismisses. refreshTheme is
 * called separately to match the title color and illustration to night mode.
 */
package com.dalsato.story.ui.dialog;

import android.Manifest;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.hjq.permissions.XXPermissions;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.DrawableTextView;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;

public class NotificationDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_iv_close_notication)
    ImageView dialogIvCloseNotication;
    @BindView(R.id.dialog_tv_title_notication)
    DrawableTextView dialogTvTitleNotication;
    @BindView(R.id.dialog_iv_top_notication)
    ImageView dialogIvTopNotication;
    @BindView(R.id.dialog_tv_content_notication)
    DrawableTextView dialogTvContentNotication;
    @BindView(R.id.dialog_tv_ok_notication)
    TextView dialogTvOkNotication;
    @BindView(R.id.dialog_layout_notication)
    LinearLayout dialogLayoutNotication;

    public NotificationDialog() {
    }

    public NotificationDialog(FragmentActivity activity) {
        super(Gravity.CENTER, activity);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        dialogTvTitleNotication.setTextColor(ThemeColors.getPrimaryTextColor(activity));

        // Example: if 40 dp is 120 px on a 1080 px screen, the width is 960 and the height is 960
        // × 468 / 1164 = 385 after integer division.
        int screenWidth = ScreenUtils.getInstance(activity).getScreenWidth() - ImageUtils.dpToPx(activity, 40);
        int imageWidth = 1164;
        int imageHeight = 468;
        // Multiplying before dividing keeps integer precision; 1164 × 468 is the illustration's
        // fixed aspect ratio.
        int iconHeight = screenWidth * imageHeight / imageWidth;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialogIvTopNotication.getLayoutParams();
        layoutParams.height = iconHeight;
        layoutParams.width = screenWidth;
        dialogIvTopNotication.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) (dialogIvCloseNotication.getLayoutParams());
        // The close button sits one and a half illustration heights plus 4 dp below the
        // illustration's top, aligned to the card's right edge.
        lp2.topMargin = (int) (iconHeight * 1.5) + ImageUtils.dpToPx(activity, 4);
        lp2.topToTop = R.id.dialog_iv_top_notication;
        lp2.rightToRight = R.id.dialog_layout_notication;
        dialogIvCloseNotication.setLayoutParams(lp2);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) (dialogLayoutNotication.getLayoutParams());
        // The card matches the illustration's width so the two line up.
        layoutParams1.width = screenWidth;
        dialogLayoutNotication.setLayoutParams(layoutParams1);

        dialogLayoutNotication.setBackground(DrawableFactory.createCornerRadiiDp(activity, 0, 0, 8, 8, androidx.core.content.ContextCompat.getColor(activity, R.color.white)));

        dialogTvOkNotication.setBackground(DrawableFactory.createRoundedWithColor(activity, 8, androidx.core.content.ContextCompat.getColor(activity, R.color.red_notication)));

        dialogIvCloseNotication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        dialogTvOkNotication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 the runtime POST_NOTIFICATIONS request goes through the host
                // activity with request code 30003; older versions open a settings screen through
                // XXPermissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String[] permissionList = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                    ActivityCompat.requestPermissions(activity, permissionList, 30003);

                } else {
                    XXPermissions.startPermissionActivity(activity, new String[]{"android.permission.NOTIFICATION_SERVICE"});
                }
                // Dismissed at once in both branches, without waiting for the user's choice.
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_notication;
    }

    @Override
    public void onResponse2(String results) {

    }

    /**
     * initView does not call this, so callers invoke it to swap the illustration and title color
     * for the current night-mode state.
     */
    public void refreshTheme() {
        boolean isDarkMode = ThemeUtils.isNightMode(activity);
        dialogTvTitleNotication.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        if(isDarkMode) {
            dialogIvTopNotication.setImageResource(R.mipmap.icon_notication_dark);

        } else {
            dialogIvTopNotication.setImageResource(R.mipmap.icon_notication);
        }
    }

}
