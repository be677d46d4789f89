/*
 * Shows a centered sign-in pop-up whose check-in card is drawn from the static taskSignInfo. The
 * card holds a title with the streak length, ten day slots with coin awards, two progress bars,
 * and stars and dots that dim in night mode. After the login check, tapping the button either
 * starts a sign-in or, when the user has already signed, posts FlagEvent(true) and closes. A
 * sign-in runs as two chained requests: /welfare/sign, whose reply arrives in onResponse2, and
 * then /task/center, whose reply replaces taskSignInfo before the card is redrawn and an award
 * toast is shown. taskSignInfo must hold a non-null sign_info before the view is built, because
 * refreshView reads it without a check.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.dalsato.story.AppContext;
import com.dalsato.story.R;
import com.dalsato.story.ads.AdsHelper;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.FlagEvent;
import com.dalsato.story.model.SigninSuccess;
import com.dalsato.story.model.TaskCenter;
import com.dalsato.story.model.TaskSignInfo;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WelfareSignInTipsDialog extends BaseDialogFragment {

    /**
     * Shared by every instance and kept after dismissal. Callers fill it before showing the
     * dialog, and the task-center reply in signInCallback overwrites it. refreshView and
     * updateSignButton read sign_info from it without a null check.
     */
    public static TaskSignInfo taskSignInfo;

    // Views
    @BindView(R.id.dialog_constraint_background_new_activity) View dialogRootView;
    @BindView(R.id.welfare_sign_in_tips_card_layout) View cardView;
    @BindView(R.id.welfare_sign_in_tips_card_title) TextView titleTv;
    @BindView(R.id.welfare_sign_in_tips_card_btn) TextView signBtnTv;
    @BindView(R.id.dialog_iv_close_new_activity) ImageView closeImageView;

    //Data
    private ApiClient.RequestCallback taskCenterCallback;

    /**
     * Parsed from the sign response in onResponse2. It supplies the toast award and the finish
     * text copied into the refreshed taskSignInfo.
     */
    private SigninSuccess signinSuccess;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_welfare_sign_in_tips;
    }

    @Override
    public void initView() {
        // A tap on the root outside the card and a tap on the close icon both dismiss the dialog,
        // but they log different event names.
        dialogRootView.setOnClickListener(this::onOutCloseClicked);
        closeImageView.setOnClickListener(this::onCloseClicked);
        signBtnTv.setOnClickListener(this::onSignButtonClicked);

        // Draws the card straight away from the static taskSignInfo, so that field must already be
        // set when initView runs.
        refreshView(cardView);
        AnalyticsTracker.logEvent(activity, "sign_in_pop_show");
    }

    /**
     * Left empty: the card's data comes from the static taskSignInfo, not from a request made
     * here.
     */
    @Override
    public void loadData() {

    }

    private void onOutCloseClicked(View v) {
        dismissAllowingStateLoss();

        Map<String, Object> attr = new HashMap<>();
        // Reports "1" only when sign_status is exactly 1; a missing taskSignInfo or sign_info, or
        // any other status, reports "0".
        attr.put("sign_status", (taskSignInfo != null && taskSignInfo.sign_info != null
                && taskSignInfo.sign_info.sign_status == 1) ? "1" : "0");
        AnalyticsTracker.logEventWithParams(activity, "sign_in_pop_out_close", attr);
    }

    private void onCloseClicked(View v) {
        // The dialog is dismissed before logging, and the status is still readable because the
        // static field outlives the dialog.
        dismissAllowingStateLoss();

        Map<String, Object> attr = new HashMap<>();
        attr.put("sign_status", (taskSignInfo != null && taskSignInfo.sign_info != null
                && taskSignInfo.sign_info.sign_status == 1) ? "1" : "0");
        AnalyticsTracker.logEventWithParams(activity, "sign_in_pop_close", attr);
    }

    private void onSignButtonClicked(View v) {
        // Nothing happens when ensureLoggedIn returns false; what a logged-out user sees is
        // decided inside LoginManager.
        if (LoginManager.ensureLoggedIn(activity)) {
            // 如果未签到 执行签到
            if (taskSignInfo != null && taskSignInfo.sign_info != null && taskSignInfo.sign_info.sign_status == 0) {
                // Only a status of exactly 0 starts a sign-in; any other value goes to the else
                // branch.
                requestSignIn(activity);
                AnalyticsTracker.logEvent(activity, "sign_in_pop_click");
            } else {
                // 如果已签到 执行 【SHOW MORE】功能
                EventBus.getDefault().post(new FlagEvent(true));
                dismissAllowingStateLoss();
                AnalyticsTracker.logEvent(activity, "sign_in_more_click");
            }
        }
    }

    /**-------------------------------------- Sign In -------------------------------------------**/

    private final ApiClient.ResponseCallback signInCallback = new ApiClient.ResponseCallback() {

        // Receives the task center result that onResponse2 requests after signing, so the card
        // redraws with fresh data.
        @Override
        public void onResponse(String response) {
            taskSignInfo = ApiClient.getGson().fromJson(response, TaskSignInfo.class);
            // signinSuccess still holds the sign reply from onResponse2, so its finish text
            // overwrites the field of the same name in the new sign_info and becomes the button
            // label.
            if (taskSignInfo != null && taskSignInfo.sign_info != null && signinSuccess != null) {
                taskSignInfo.sign_info.sign_finish_txt = signinSuccess.getSign_finish_txt();
            }

            refreshView(cardView);

            // The waiting dialog from requestSignIn closes only here, after the second request, so
            // it covers both requests.
            LoadingDialogManager.dismissCurrent();

            // The toast uses the application context and a custom layout, so it does not depend on
            // this dialog's views.
            Toast toast = new Toast(AppContext.getContext());
            View layout = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.sign_success_tip_toast, null);
            TextView text = (TextView) layout.findViewById(R.id.sign_in_success_coins);
            // Shows "+0" when the sign reply could not be parsed into signinSuccess.
            text.setText("+" +  ((signinSuccess == null) ? 0 : signinSuccess.getAward_num()));
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        @Override
        public void onErrorResponse(String response) {
            // A failed task-center request still marks the sign-in as done on the old
            // taskSignInfo: status 1 and the finish text switch the button to its signed look,
            // while sign_days and the calendar keep their earlier values. Nothing is marked when
            // signinSuccess is null.
            if (taskSignInfo != null && taskSignInfo.sign_info != null && signinSuccess != null) {
                taskSignInfo.sign_info.sign_finish_txt = signinSuccess.getSign_finish_txt();
                taskSignInfo.sign_info.sign_status = 1;
            }

            refreshView(cardView);

            LoadingDialogManager.dismissCurrent();

            // The same award toast as in onResponse is shown on this path.
            Toast toast = new Toast(AppContext.getContext());
            View layout = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.sign_success_tip_toast, null);
            TextView text = (TextView) layout.findViewById(R.id.sign_in_success_coins);
            text.setText("+" +  ((signinSuccess == null) ? 0 : signinSuccess.getAward_num()));
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };

    /**
     * Does nothing unless sign_info exists and its status is not 1. The response is handled in
     * onResponse2.
     */
    public void requestSignIn(final Activity activity) {

        if (taskSignInfo == null || taskSignInfo.sign_info == null || taskSignInfo.sign_info.sign_status == 1) {
            return;
        }

        // The waiting dialog stays up until signInCallback dismisses it after the task-center
        // reply.
        LoadingDialogManager.showWaiting(activity);

        requestParams = new ReaderParams(activity);
        // has_ad sends "1" or "0" depending on whether AdsHelper has an interstitial ad;
        // requestParams is inherited from the base class.
        requestParams.put("has_ad", AdsHelper.hasInterstitialAd() ? "1" : "0");
        requestParams.put("is_pop", "1");
        // The reply goes to responseCallback, which comes from the base class, not from this
        // class.
        ApiClient.getInstance().sendRequest(activity, "/welfare/sign", requestParams.build(), responseCallback);

        // "sign" is logged as soon as the request is sent, whatever its outcome.
        AnalyticsTracker.logEvent(activity, "sign");
    }

    @Override
    public void onResponse2(String response) {
        // Ignores the reply if the host activity is gone or closing; in that case no task-center
        // request is made.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Gson returns null for an empty body. The toast then shows "+0", and the finish text is
        // left unchanged.
        this.signinSuccess = ApiClient.getGson().fromJson(response, SigninSuccess.class);

        // Only one task-center callback is kept: the listener of the previous one is cleared
        // before a new one replaces it.
        if (taskCenterCallback != null) {
            taskCenterCallback.listener = null;
        }
        // Wraps signInCallback, so the task-center reply lands in its onResponse or
        // onErrorResponse.
        taskCenterCallback = new ApiClient.RequestCallback(signInCallback);
        ReaderParams params = new ReaderParams(activity);
        params.put("has_ad", AdsHelper.hasInterstitialAd() ? "1" : "0");
        // has_ad is sent again here, but is_pop is not.
        ApiClient.getInstance().sendRequest(activity, "/task/center", params.build(), taskCenterCallback);
    }

    /**-------------------------------------- Ui Refresh -------------------------------------------**/

    private void updateSignButton() {
        // Any status of 1 or more counts as signed here, while onSignButtonClicked starts a
        // sign-in only for status 0; a negative status shows the sign-in title.
        if (taskSignInfo.sign_info.sign_status >= 1) {
            signBtnTv.setText(taskSignInfo.sign_info.sign_finish_txt);
            signBtnTv.setClickable(true);
            // This gradient replaces the day or night button drawable that refreshView set just
            // before calling here, so the button looks the same in both modes.
            signBtnTv.setBackground(DrawableFactory.createGradient(
                    Color.parseColor("#EA905B"), Color.parseColor("#EA764F"),
                    ImageUtils.dpToPx(activity, 50), 0));
            // Logged on every redraw in the signed state, so both the first draw and the redraw
            // after signing log it.
            AnalyticsTracker.logEvent(activity, "sign_in_more_show");
        } else {
            signBtnTv.setText(R.string.SigninActivity_title);
            signBtnTv.setClickable(true);
            signBtnTv.setBackground(DrawableFactory.createGradient(
                    Color.parseColor("#EA905B"), Color.parseColor("#EA764F"),
                    ImageUtils.dpToPx(activity, 50), 0));
        }
    }

    private void refreshView(View view) {

        // cardView is styled here, while the day slots are looked up in the passed view. Every
        // call in this class passes cardView, so the two refer to the same view.
        if (ThemeUtils.isNightMode(activity)) {
            cardView.setBackgroundResource(R.drawable.sign_new_progress_vertical_unreach_dark);
            signBtnTv.setBackgroundResource(R.drawable.welfare_sign_in_btn_dark_bg);
        } else {
            cardView.setBackgroundResource(R.drawable.welfare_sign_in_tips_bg);
            signBtnTv.setBackgroundResource(R.drawable.welfare_sign_in_btn_bg);
        }
        titleTv.setTextColor(ThemeColors.getPrimaryTextColor(activity));

        // A sign_days of 0 uses the empty text, a value above 1 the plural format, and 1 (or a
        // negative count) the singular format; for example, 5 fills the plural string with 5.
        if (taskSignInfo.sign_info.sign_days == 0) {
            titleTv.setText(AppContext.getResources().getString(R.string.task_sign_day_empty_text));
        } else if (taskSignInfo.sign_info.sign_days > 1) {
            titleTv.setText(String.format(DalsatoApplication.instance.getApplicationContext().getString(R.string.task_sign_days_num_text), taskSignInfo.sign_info.sign_days));
        } else {
            titleTv.setText(String.format(DalsatoApplication.instance.getApplicationContext().getString(R.string.task_sign_day_num_text), taskSignInfo.sign_info.sign_days));
        }

        updateSignButton();

        // 存在 10 个Item
        ImageView day1CoinImageImv = view.findViewById(R.id.sign_new_day_1_coin_image);
        // Ten fixed slots map calendar indexes 0 to 6 to days 1 to 7, then indexes 7, 8 and 9 to
        // days 14, 21 and 30. A short or null sign_calendar leaves the later slots with
        // placeholder values.
        TextView day1CoinValueTv = view.findViewById(R.id.sign_new_day_1_coin_value);
        TextView day1BottomTitleTv = view.findViewById(R.id.sign_new_day_1_bottom_title);
        TaskCenter.Sign_calendar day1Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 0)
                ? taskSignInfo.sign_calendar.get(0) : null;
        bindDayItem(day1CoinImageImv, day1CoinValueTv, day1BottomTitleTv, day1Calendar, 1);

        ImageView day2CoinImageImv = view.findViewById(R.id.sign_new_day_2_coin_image);
        TextView day2CoinValueTv = view.findViewById(R.id.sign_new_day_2_coin_value);
        TextView day2BottomTitleTv = view.findViewById(R.id.sign_new_day_2_bottom_title);
        TaskCenter.Sign_calendar day2Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 1)
                ? taskSignInfo.sign_calendar.get(1) : null;
        bindDayItem(day2CoinImageImv, day2CoinValueTv, day2BottomTitleTv, day2Calendar, 2);

        ImageView day3CoinImageImv = view.findViewById(R.id.sign_new_day_3_coin_image);
        TextView day3CoinValueTv = view.findViewById(R.id.sign_new_day_3_coin_value);
        TextView day3BottomTitleTv = view.findViewById(R.id.sign_new_day_3_bottom_title);
        TaskCenter.Sign_calendar day3Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 2)
                ? taskSignInfo.sign_calendar.get(2) : null;
        bindDayItem(day3CoinImageImv, day3CoinValueTv, day3BottomTitleTv, day3Calendar, 3);

        ImageView day4CoinImageImv = view.findViewById(R.id.sign_new_day_4_coin_image);
        TextView day4CoinValueTv = view.findViewById(R.id.sign_new_day_4_coin_value);
        TextView day4BottomTitleTv = view.findViewById(R.id.sign_new_day_4_bottom_title);
        TaskCenter.Sign_calendar day4Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 3)
                ? taskSignInfo.sign_calendar.get(3) : null;
        bindDayItem(day4CoinImageImv, day4CoinValueTv, day4BottomTitleTv, day4Calendar, 4);

        ImageView day5CoinImageImv = view.findViewById(R.id.sign_new_day_5_coin_image);
        TextView day5CoinValueTv = view.findViewById(R.id.sign_new_day_5_coin_value);
        TextView day5BottomTitleTv = view.findViewById(R.id.sign_new_day_5_bottom_title);
        TaskCenter.Sign_calendar day5Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 4)
                ? taskSignInfo.sign_calendar.get(4) : null;
        bindDayItem(day5CoinImageImv, day5CoinValueTv, day5BottomTitleTv, day5Calendar, 5);

        ImageView day6CoinImageImv = view.findViewById(R.id.sign_new_day_6_coin_image);
        TextView day6CoinValueTv = view.findViewById(R.id.sign_new_day_6_coin_value);
        TextView day6BottomTitleTv = view.findViewById(R.id.sign_new_day_6_bottom_title);
        TaskCenter.Sign_calendar day6Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 5)
                ? taskSignInfo.sign_calendar.get(5) : null;
        bindDayItem(day6CoinImageImv, day6CoinValueTv, day6BottomTitleTv, day6Calendar, 6);

        ImageView day7CoinImageImv = view.findViewById(R.id.sign_new_day_7_coin_image);
        TextView day7CoinValueTv = view.findViewById(R.id.sign_new_day_7_coin_value);
        TextView day7BottomTitleTv = view.findViewById(R.id.sign_new_day_7_bottom_title);
        TaskCenter.Sign_calendar day7Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 6)
                ? taskSignInfo.sign_calendar.get(6) : null;
        bindDayItem(day7CoinImageImv, day7CoinValueTv, day7BottomTitleTv, day7Calendar, 7);

        ImageView day14CoinImageImv = view.findViewById(R.id.sign_new_day_14_coin_image);
        TextView day14CoinValueTv = view.findViewById(R.id.sign_new_day_14_coin_value);
        TextView day14BottomTitleTv = view.findViewById(R.id.sign_new_day_14_bottom_title);
        TaskCenter.Sign_calendar day14Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 7)
                ? taskSignInfo.sign_calendar.get(7) : null;
        // From here on the day number passed is 14, 21 or 30, which is above 7, so bindDayItem
        // never swaps these coin images.
        bindDayItem(day14CoinImageImv, day14CoinValueTv, day14BottomTitleTv, day14Calendar, 14);

        ImageView day21CoinImageImv = view.findViewById(R.id.sign_new_day_21_coin_image);
        TextView day21CoinValueTv = view.findViewById(R.id.sign_new_day_21_coin_value);
        TextView day21BottomTitleTv = view.findViewById(R.id.sign_new_day_21_bottom_title);
        TaskCenter.Sign_calendar day21Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 8)
                ? taskSignInfo.sign_calendar.get(8) : null;
        bindDayItem(day21CoinImageImv, day21CoinValueTv, day21BottomTitleTv, day21Calendar, 21);

        ImageView day30CoinImageImv = view.findViewById(R.id.sign_new_day_30_coin_image);
        TextView day30CoinValueTv = view.findViewById(R.id.sign_new_day_30_coin_value);
        TextView day30BottomTitleTv = view.findViewById(R.id.sign_new_day_30_bottom_title);
        TaskCenter.Sign_calendar day30Calendar = (taskSignInfo.sign_calendar != null && taskSignInfo.sign_calendar.size() > 9)
                ? taskSignInfo.sign_calendar.get(9) : null;
        bindDayItem(day30CoinImageImv, day30CoinValueTv, day30BottomTitleTv, day30Calendar, 30);


        // ========================== 进度条 =========================
        // 0 到 6 天
        ProgressBar firstProgressBar = view.findViewById(R.id.sign_new_first_progress_bar);
        View thirdItemLayout = view.findViewById(R.id.task_sign_third_item_layout);
        // 7 到 30 天
        ProgressBar secondProgressBar = view.findViewById(R.id.sign_new_second_progress_bar);

        if (ThemeUtils.isNightMode(activity)) {
            firstProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.sign_new_dialog_progress_bg_dark));
            secondProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.sign_new_dialog_progress_bg_dark));
        } else {
            firstProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.sign_new_progress_bg));
            secondProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.sign_new_progress_bg));
        }

        int day = taskSignInfo.sign_info != null ? taskSignInfo.sign_info.sign_days : 0;

        // The first bar covers days 0 to 6. For example, 4 days gives (4*100)/6 = 66 by integer
        // division, and 6 or more days fills the bar.
        if (day >= 6) {
            firstProgressBar.setProgress(100);
        } else {
            firstProgressBar.setProgress((day * 100) / 6);
        }

        // The middle connector uses the reached drawable from 7 days on; below 7 it uses the
        // unreached drawable for the current mode.
        if (day > 6) {
            thirdItemLayout.setBackgroundResource(R.drawable.sign_new_progress_vertical);
        } else {
            if (ThemeUtils.isNightMode(activity)) {
                thirdItemLayout.setBackgroundResource(R.drawable.sign_new_dialog_progress_vertical_unreach_dark);
            } else {
                thirdItemLayout.setBackgroundResource(R.drawable.sign_new_progress_vertical_unreach);
            }
        }

        // The second bar is piecewise linear between fixed stops: 15 at day 7, 40 at day 14, 67 at
        // day 21 and 100 from day 30. For example, day 10 gives 15 + (3*25)/7 = 25, and day 25
        // gives 67 + (4*24)/9 = 77.
        if (day < 7) {
            secondProgressBar.setProgress(0);
        } else if (day < 14) {
            // Within a band the value never reaches the next stop; day 13 gives 15 + 150/7 = 36,
            // below 40.
            secondProgressBar.setProgress(15 + ((day - 7) * 25) / 7);
        } else if (day < 21) {
            secondProgressBar.setProgress(40 + ((day - 14) * 27) / 7);
        } else if (day < 30) {
            // This band spans 9 days instead of 7, hence the divisor 9; day 29 gives 67 + 192/9 =
            // 88.
            secondProgressBar.setProgress(67 + ((day - 21) * 24) / 9);
        } else {
            secondProgressBar.setProgress(100);
        }

        // 七天星星
        View first_star_1 = view.findViewById(R.id.sign_new_first_star_1);
        // All 6 first-row stars, 4 second-row stars and 18 dots get the same night dimming, and
        // none of them depends on sign_days.
        setStarAlpha(first_star_1);

        View first_star_2 = view.findViewById(R.id.sign_new_first_star_2);
        setStarAlpha(first_star_2);

        View first_star_3 = view.findViewById(R.id.sign_new_first_star_3);
        setStarAlpha(first_star_3);

        View first_star_4 = view.findViewById(R.id.sign_new_first_star_4);
        setStarAlpha(first_star_4);

        View first_star_5 = view.findViewById(R.id.sign_new_first_star_5);
        setStarAlpha(first_star_5);

        View first_star_6 = view.findViewById(R.id.sign_new_first_star_6);
        setStarAlpha(first_star_6);

        // 30天 节点
        View second_star_1 = view.findViewById(R.id.sign_new_second_star_1);
        setStarAlpha(second_star_1);

        View second_star_2 = view.findViewById(R.id.sign_new_second_star_2);
        setStarAlpha(second_star_2);

        View second_star_3 = view.findViewById(R.id.sign_new_second_star_3);
        setStarAlpha(second_star_3);

        View second_star_4 = view.findViewById(R.id.sign_new_second_star_4);
        setStarAlpha(second_star_4);

        // 30天 小圆点
        View second_dot_1 = view.findViewById(R.id.sign_new_second_dot_1);
        setStarAlpha(second_dot_1);

        View second_dot_2 = view.findViewById(R.id.sign_new_second_dot_2);
        setStarAlpha(second_dot_2);

        View second_dot_3 = view.findViewById(R.id.sign_new_second_dot_3);
        setStarAlpha(second_dot_3);

        View second_dot_4 = view.findViewById(R.id.sign_new_second_dot_4);
        setStarAlpha(second_dot_4);

        View second_dot_5 = view.findViewById(R.id.sign_new_second_dot_5);
        setStarAlpha(second_dot_5);

        View second_dot_6 = view.findViewById(R.id.sign_new_second_dot_6);
        setStarAlpha(second_dot_6);

        View second_dot_7 = view.findViewById(R.id.sign_new_second_dot_7);
        setStarAlpha(second_dot_7);

        View second_dot_8 = view.findViewById(R.id.sign_new_second_dot_8);
        setStarAlpha(second_dot_8);

        View second_dot_9 = view.findViewById(R.id.sign_new_second_dot_9);
        setStarAlpha(second_dot_9);

        View second_dot_10 = view.findViewById(R.id.sign_new_second_dot_10);
        setStarAlpha(second_dot_10);

        View second_dot_11 = view.findViewById(R.id.sign_new_second_dot_11);
        setStarAlpha(second_dot_11);

        View second_dot_12 = view.findViewById(R.id.sign_new_second_dot_12);
        setStarAlpha(second_dot_12);

        View second_dot_13 = view.findViewById(R.id.sign_new_second_dot_13);
        setStarAlpha(second_dot_13);

        View second_dot_14 = view.findViewById(R.id.sign_new_second_dot_14);
        setStarAlpha(second_dot_14);

        View second_dot_15 = view.findViewById(R.id.sign_new_second_dot_15);
        setStarAlpha(second_dot_15);

        View second_dot_16 = view.findViewById(R.id.sign_new_second_dot_16);
        setStarAlpha(second_dot_16);

        View second_dot_17 = view.findViewById(R.id.sign_new_second_dot_17);
        setStarAlpha(second_dot_17);

        View second_dot_18 = view.findViewById(R.id.sign_new_second_dot_18);
        setStarAlpha(second_dot_18);
    }

    /**
     * Sets alpha both ways, so a later redraw after a theme change restores full opacity.
     */
    private void setStarAlpha(View star) {
        if (ThemeUtils.isNightMode(activity)) {
            star.setAlpha(0.5f);
        } else {
            star.setAlpha(1f);
        }
    }

    /**
     * Fills one slot from its calendar entry. i is the day number shown, and only slots with i up
     * to 7 have their coin image swapped.
     */
    private void bindDayItem(ImageView coinImageImv, TextView coinValueTv, TextView bottomTitleTv, TaskCenter.Sign_calendar day, int i) {
        if (day != null) {
            // A signed slot is dimmed to 0.5 in either theme; days 14, 21 and 30 keep their image
            // but are still dimmed.
            if (day.sign_status == 1) {
                if (i <= 7) {
                    coinImageImv.setImageResource(R.mipmap.sign_new_success);
                }
                // 做一个透明处理
                coinImageImv.setAlpha(0.5f);
            } else {
                // For unsigned days 14, 21 and 30, neither the image nor the alpha is touched, so
                // they keep what the layout or an earlier bind set.
                if (i <= 7) {
                    coinImageImv.setImageResource(R.mipmap.sign_new_icon);
                    if (ThemeUtils.isNightMode(activity)) {
                        coinImageImv.setAlpha(0.5f);
                    } else {
                        coinImageImv.setAlpha(1f);
                    }
                }
            }

            coinValueTv.setText(String.valueOf(day.award));

            // days takes priority over sign_title as the caption. A caption equal to "Today" gets
            // the highlight color, and any other caption gets grey.
            if (!TextUtils.isEmpty(day.days)) {
                if (TextUtils.equals(day.days, "Today")) {
                    bottomTitleTv.setTextColor(Color.parseColor("#FD8972"));
                } else {
                    bottomTitleTv.setTextColor(Color.parseColor("#AAAAAA"));
                }
                bottomTitleTv.setText(day.days);
            } else {
                // Reached when days is empty; sign_title is then used even if it is empty too.
                if (TextUtils.equals(day.sign_title, "Today")) {
                    bottomTitleTv.setTextColor(Color.parseColor("#FD8972"));
                } else {
                    bottomTitleTv.setTextColor(Color.parseColor("#AAAAAA"));
                }
                bottomTitleTv.setText(day.sign_title);
            }
        } else {
            // When the slot has no entry, it shows the icon for days up to 7, an award of 0 and a
            // "Day i" caption such as "Day 21"; the caption color is left as it was.
            if (i <= 7) {
                coinImageImv.setImageResource(R.mipmap.sign_new_icon);
            }
            coinValueTv.setText(String.valueOf(0));
            bottomTitleTv.setText("Day " + i);
        }
    }

    @Override
    public void dismiss() {
        // After dismissing, clears the listener of the task-center callback, as onResponse2 does
        // before replacing it; the callback object itself is kept.
        super.dismiss();

        if (taskCenterCallback != null) {
            taskCenterCallback.listener = null;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Same clearing on the state-loss path, which every button handler in this class uses.
        super.dismissAllowingStateLoss();

        if (taskCenterCallback != null) {
            taskCenterCallback.listener = null;
        }
    }

    /**
     * Passes a null activity to the base class; Android recreates fragments through a public
     * no-argument constructor.
     */
    public WelfareSignInTipsDialog() {
        super(Gravity.CENTER, null);
    }

    public WelfareSignInTipsDialog(FragmentActivity activity) {
        super(Gravity.CENTER, activity);
    }

    @Override
    protected boolean isFullScreen()
    {
        return true;
    }
}
