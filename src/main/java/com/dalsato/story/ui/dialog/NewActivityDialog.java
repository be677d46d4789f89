/*
 * Shows a promotional pop-up whose image comes from a PublicIntent. The image is sized from the
 * screen width, and an optional countdown runs to the intent's new_user_end_time. initView sizes
 * the image and countdown strip, loads the image, wires the banner and close taps, posts
 * startCountDown and logs a show event whose name depends on source. Tapping the banner follows
 * the intent, logs a matching click event and dismisses. The countdown re-posts countDownRunnable
 * on countDownLayout every second until the time is up, then dismisses, and onDismiss passes every
 * dismissal on to the optional DismissListener.
 */
package com.dalsato.story.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.dalsato.story.AppContext;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.model.PopDialogBean;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import android.text.TextUtils;

/**
 * 浮动弹窗
 */
public class NewActivityDialog extends BaseDialogFragment {

    /**
     * These fields are assigned from the inflated layout by NewActivityDialog_ViewBinding and
     * nulled again by its unbind.
     */
    @BindView(R.id.dialog_iv_background_new_activity)
    RoundImageView dialogIvBackgroundNewActivity;
    /**
     * 关闭
     */
    @BindView(R.id.dialog_iv_close_new_activity)
    ImageView dialogIvCloseNewActivity;
    @BindView(R.id.dialog_constraint_background_new_activity)
    ConstraintLayout dialogConstraintBackgroundNewActivity;

    // 倒计时
    @BindView(R.id.dialog_new_activity_count_down_layout)
    View countDownLayout;
    @BindView(R.id.dialog_new_activity_count_down_title)
    View countDownTitle;
    @BindView(R.id.dialog_new_activity_count_down_hour)
    TextView firstRechargeCountDownHourTv;
    @BindView(R.id.dialog_new_activity_count_down_minute)
    TextView firstRechargeCountDownMinuteTv;
    @BindView(R.id.dialog_new_activity_count_down_second)
    TextView firstRechargeCountDownSecondTv;

    /**
     * Compared against "1" to "4" to choose the analytics event names; any other value, including
     * null, logs nothing.
     */
    private String source;
    /**
     * Supplies the type that picks the gravity, the image URL, the navigation target and the
     * countdown end time.
     */
    private PublicIntent publicIntent;

    /**
     * End of the countdown in seconds, since it is compared with System.currentTimeMillis() /
     * 1000; copied from new_user_end_time when the countdown starts.
     */
    private long countDownEndTime = 0;

    /**
     * Only one listener is held; setting another replaces it.
     */
    private DismissListener dismissListener;

    public interface DismissListener {
        /**
         * 浮动窗关闭监听
         */
        void onDismissed();
    }


    /**
     * With this constructor publicIntent stays null, so initView takes the no-image branch.
     */
    public NewActivityDialog() {
    }

    public NewActivityDialog(FragmentActivity activity, PublicIntent publicIntent, String source) {
        // Types 0 and 1 center the dialog; every other type pins it to the bottom-right corner.
        super(publicIntent.getType() == 1 || publicIntent.getType() == 0 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.RIGHT, activity);
        this.publicIntent = publicIntent;
        this.source = source;
    }

    @Override
    public void initView() {
        // Both the back key and a touch outside the window cancel the dialog; getDialog can return
        // null, hence the check.
        setCancelable(true);
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Without an image URL none of the sizing, click listeners, countdown or show event below
        // is set up; only a toast in test environments.
        if (publicIntent != null && !TextUtils.isEmpty(publicIntent.getImage())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialogIvBackgroundNewActivity.getLayoutParams();
            // The image takes three quarters of the screen width at a 3:4 width-to-height ratio,
            // e.g. a 1080 px wide screen gives 810 × 1080.
            int width = (int) ((ScreenUtils.getInstance(activity).getScreenWidth()) * 0.75f);

            int height = (int) (width * (4.0 / 3));
            layoutParams.bottomMargin = ImageUtils.dpToPx(activity, 10);
            layoutParams.width = width;
            layoutParams.height = height;
            dialogIvBackgroundNewActivity.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParamsLayout = (ConstraintLayout.LayoutParams) countDownLayout.getLayoutParams();
            // The countdown strip starts 65% of the way down the image, so with height 1080 its
            // top margin is 702 px.
            layoutParamsLayout.topMargin = (int) (0.65 * height);
            countDownLayout.setLayoutParams(layoutParamsLayout);

            if (!TextUtils.isEmpty(publicIntent.getImage())) {
                ImageLoader.loadImageWithSize(activity, publicIntent.getImage(), dialogIvBackgroundNewActivity, width, height);
            }

            dialogIvBackgroundNewActivity.setOnClickListener(this::onBannerClicked);
            dialogIvCloseNewActivity.setOnClickListener(this::onCloseClicked);

            // Posted so the first tick runs from the close button's message queue after initView
            // has finished.
            dialogIvCloseNewActivity.post(this::startCountDown);


            // 活动浮动弹窗统计
            Map<String, Object> params = new HashMap<>();
            // Only a PopDialogBean carries pop_info_id; other intents log with an empty parameter
            // map.
            if (publicIntent instanceof PopDialogBean) {
                params.put("id", ((PopDialogBean) publicIntent).pop_info_id);

            }
            if("1".equals(source)){
                AnalyticsTracker.logEvent2(activity, "activity_pop_dialog_show", params);
            } else  if("3".equals(source)){
                AnalyticsTracker.logEvent2(activity, "activity_shelf_pop_dialog_show", params);
            } else  if("4".equals(source)){
                AnalyticsTracker.logEvent2(activity, "activity_task_pop_dialog_show", params);
            } else  if("2".equals(source)){
                AnalyticsTracker.logEvent2(activity, "activity_profile_pop_dialog_show", params);
            }
        } else {
            try {
                if (AppContext.isTestEnvironment()) {
                    Toast.makeText(AppContext.getContext(), "Debug:悬浮弹窗没有配置图片!!!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private  void onBannerClicked(View v) {
        // Navigation happens before logging and dismissal, using the host activity.
        publicIntent.intentBannerTo(activity);

        // 活动浮动点击统计
        Map<String, Object> params = new HashMap<>();
        if (publicIntent instanceof PopDialogBean) {
            params.put("id", ((PopDialogBean) publicIntent).pop_info_id);

        }
        if("1".equals(source)){
            AnalyticsTracker.logEvent2(activity, "activity_pop_dialog_click", params);
        } else  if("3".equals(source)){
            AnalyticsTracker.logEvent2(activity, "activity_shelf_pop_dialog_click", params);
        } else  if("4".equals(source)){
            AnalyticsTracker.logEvent2(activity, "activity_task_pop_dialog_click", params);
        } else  if("2".equals(source)){
            AnalyticsTracker.logEvent2(activity, "activity_profile_pop_dialog_click", params);
        }


        // 关闭窗口
        dismissAllowingStateLoss();
    }

    /**
     * 点击关闭
     */
    private void onCloseClicked(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // A zero or negative end time hides the strip and schedules nothing. A positive time
        // already in the past still shows the strip, and the first tick dismisses the dialog.
        if (publicIntent.new_user_end_time > 0) {
            countDownLayout.setVisibility(View.VISIBLE);
            countDownEndTime = publicIntent.new_user_end_time;
            // The direct run paints the digits at once but also posts a tick; removing callbacks
            // and then posting again leaves exactly one pending tick.
            countDownRunnable.run();
            countDownLayout.removeCallbacks(countDownRunnable);
            countDownLayout.postDelayed(countDownRunnable, 1000);
        } else {
            countDownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each tick recomputes the remaining time from the wall clock instead of decrementing a
     * counter, so a late tick does not drift.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            //判断当前fragment是否已添加且仍有上下文
            if (!isAdded() || getContext() == null) {
                // Returning without re-posting ends the tick chain once the fragment is detached.
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            long remainTime = countDownEndTime - now;
            // Clamping keeps the digits at 00 rather than negative once the end time has passed.
            if (remainTime < 0) {
                remainTime = 0;
            }
            // Example: 3725 s left gives h = 1, leaving 125; then m = 2, leaving 5; then s = 5,
            // shown as 01:02:05.
            int h = (int) (remainTime / 60 / 60);//时
            remainTime -= h * 60 * 60;
            int m = (int) (remainTime / 60);//分
            remainTime -= m * 60;
            int s = (int) remainTime;//秒
            firstRechargeCountDownHourTv.setText(String.format(Locale.getDefault(), "%02d", h));
            firstRechargeCountDownMinuteTv.setText(String.format(Locale.getDefault(), "%02d", m));
            firstRechargeCountDownSecondTv.setText(String.format(Locale.getDefault(), "%02d", s));

            // 当前到了结束时间，关闭当前窗口并且退出
            if (h <= 0 && m <= 0 && s <= 0) {
                dismissAllowingStateLoss();
            } else {
                countDownLayout.postDelayed(countDownRunnable, 1000);
            }
        }
    };

    @Override
    public void onResponse2(String results) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the base class has handled the dismissal.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_activity;
    }


}
