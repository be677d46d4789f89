/*
 * Shows a full-screen, centred offer dialog for one recharge item held in a static field, with a
 * countdown and up to two payment-channel choices. onCreate reads the countdown end time and the
 * preferred channel index from the arguments and logs a show event. initView then binds the views,
 * fills in the offer text, sets the channel selection and starts a once-per-second countdown loop.
 * Purchase and close taps go to a CloseRechargeListener along with the selected index, and each
 * tap logs an analytics event with goods_id and fat_price. When the countdown reaches zero, the
 * dialog logs an auto-close event and dismisses itself.
 */
package com.dalsato.story.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.ImageLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CloseRechargePageTipsOldUserDialogFragment extends BaseDialogFragment {

    /**
     * Public no-argument constructor, so the framework can recreate the fragment; it passes
     * nothing to the base class.
     */
    public CloseRechargePageTipsOldUserDialogFragment() {

    }

    public CloseRechargePageTipsOldUserDialogFragment(FragmentActivity activity) {
        super(Gravity.CENTER, activity, 0);

    }

    /**
     * Countdown end time in epoch seconds, read from the "count_down_time" argument;
     * updateCountDown subtracts the current time from it.
     */
    public long countDownTime;
    /**
     * Index into rechargeItem.pal_channel of the chosen channel; selectPayMethod treats 0 as the
     * first channel and any other value as the second, and onPurchaseClicked receives it.
     */
    private int selectedPayMethod = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave countDownTime at 0, so the first countdown update finds no time
        // left and dismisses the dialog.
        Bundle bundle = getArguments();
        if (bundle != null) {
            countDownTime = bundle.getLong("count_down_time");
            selectedPayMethod = bundle.getInt("default_selected_pay_method");
        }
        Map<String, Object> map = new HashMap<>();
        if (rechargeItem != null) {
            map.put("goods_id", rechargeItem.goods_id);
            map.put("fat_price", rechargeItem.fat_price);
        }
        AnalyticsTracker.logEvent2(getActivity(), "close_recharge_old_user_tip_show", map);
    }

    /**
     * Static, so every instance shares it, and it must be assigned before initView, which reads it
     * without a null check; only the analytics maps guard against null.
     */
    public static PayBeen.ItemsBean rechargeItem;

    @BindView(R.id.close_recharge_page_tips_old_user_image)
    ImageView bgImageView;
    @BindView(R.id.close_recharge_page_tips_old_user_close_btn)
    ImageView bottomCloseBtnTv;
    @BindView(R.id.close_recharge_page_tips_old_user_bottom_btn)
    ImageView bottomBtnIv;

    @BindView(R.id.close_recharge_page_tips_old_user_recharge_coins)
    TextView rechargeCoinsTv;
    @BindView(R.id.close_recharge_page_tips_old_user_send_coins_left_icon)
    ImageView rechargeSendCoinsIconIv;
    @BindView(R.id.close_recharge_page_tips_old_user_send_coins)
    TextView rechargeSendCoinsTv;
    @BindView(R.id.close_recharge_page_tips_old_user_price)
    TextView rechargePriceTv;

    @BindView(R.id.close_recharge_page_tips_old_user_count_down_time_layout)
    View countDownTimeLayout;
    @BindView(R.id.close_recharge_page_tips_count_down_hour)
    TextView countDownHourTv;
    @BindView(R.id.close_recharge_page_tips_count_down_hour_split)
    TextView countDownHourSplitTv;
    @BindView(R.id.close_recharge_page_tips_count_down_minute)
    TextView countDownMinuteTv;
    @BindView(R.id.close_recharge_page_tips_count_down_minute_split)
    TextView countDownMinuteSplitTv;
    @BindView(R.id.close_recharge_page_tips_count_down_second)
    TextView countDownSecondTv;

    @BindView(R.id.close_recharge_page_tips_pay_method_layout)
    View payMethodView;
    @BindView(R.id.close_recharge_page_tips_pay_method_first)
    View payMethodFirstView;
    @BindView(R.id.close_recharge_page_tips_pay_method_first_select)
    ImageView payMethodFirstSelectStatusIv;
    @BindView(R.id.close_recharge_page_tips_pay_method_first_icon)
    ImageView payMethodFirstSelectIconIv;
    @BindView(R.id.close_recharge_page_tips_pay_method_second)
    View payMethodSecondView;
    @BindView(R.id.close_recharge_page_tips_pay_method_second_select)
    ImageView payMethodSecondSelectStatusIv;
    @BindView(R.id.close_recharge_page_tips_pay_method_second_icon)
    ImageView payMethodSecondSelectIconIv;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_close_recharge_page_tips_old_user;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView() {
        // Binding has to come before every use below, because the view fields stay null until
        // ButterKnife fills them from the inflated layout.
        ButterKnife.bind(this, getView());

        // Joins the amount and unit with a space, e.g. gold_num 500 and unit "coins" give "500
        // coins".
        rechargeCoinsTv.setText(rechargeItem.gold_num + " " + rechargeItem.unit);
        rechargeSendCoinsTv.setText(rechargeItem.getNote());
        rechargePriceTv.setText(rechargeItem.getFat_price());
        // A null or empty channel list hides the whole chooser, so selectPayMethod is not called
        // and selectedPayMethod keeps the value from the arguments.
        if (rechargeItem.pal_channel == null || rechargeItem.pal_channel.isEmpty()) {
            payMethodView.setVisibility(View.GONE);
        } else {
            payMethodView.setVisibility(View.VISIBLE);
            if (rechargeItem.pal_channel.size() > 0) {
                payMethodFirstView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getActivity(), rechargeItem.pal_channel.get(0).icon, payMethodFirstSelectIconIv);
            }
            if (rechargeItem.pal_channel.size() > 1) {
                payMethodSecondView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getActivity(), rechargeItem.pal_channel.get(1).icon, payMethodSecondSelectIconIv);
            } else {
                payMethodSecondView.setVisibility(View.GONE);
            }

            // A stored index past the end of the list falls back to the first channel, e.g. index
            // 1 with only one channel selects 0.
            if (selectedPayMethod < rechargeItem.pal_channel.size()) {
                selectPayMethod(selectedPayMethod);
            } else {
                selectPayMethod(0);
            }
        }

        payMethodFirstView.setOnClickListener(this::onPayMethodFirstClick);
        payMethodSecondView.setOnClickListener(this::onPayMethodSecondClick);

        bottomBtnIv.setOnClickListener(this::onPurchaseClick);
        bottomCloseBtnTv.setOnClickListener(this::onCloseClick);

        // Draws the digits at once instead of after the first one-second delay; if the time has
        // already run out, this call dismisses the dialog.
        updateCountDown();
        countDownTimeLayout.postDelayed(countDownRunnable, 1000);
    }

    @Override
    public void onResponse2(String data) {

    }

    @Override
    public void loadData() {

    }

    private void onPayMethodFirstClick(View view) {
        selectPayMethod(0);
        Map map = new HashMap();
        if (rechargeItem != null) {
            map.put("goods_id", rechargeItem.goods_id);
            map.put("fat_price", rechargeItem.fat_price);
        }
        // The event name ends with the first channel's channel_code, so each channel gets its own
        // click event.
        AnalyticsTracker.logEvent2(getActivity(), "close_recharge_old_user_tip_click_" + rechargeItem.pal_channel.get(0).channel_code, map);
    }

    private void onPayMethodSecondClick(View view) {
        selectPayMethod(1);
        Map map = new HashMap();
        if (rechargeItem != null) {
            map.put("goods_id", rechargeItem.goods_id);
            map.put("fat_price", rechargeItem.fat_price);
        }
        AnalyticsTracker.logEvent2(getActivity(), "close_recharge_old_user_tip_click_" + rechargeItem.pal_channel.get(1).channel_code, map);
    }

    /**
     * Hands the current channel index to the listener but does not dismiss the dialog here.
     */
    private void onPurchaseClick(View view) {

        if (closeListener != null) {
            closeListener.onPurchaseClicked(view, selectedPayMethod);
        }
        Map map = new HashMap();
        if (rechargeItem != null) {
            map.put("goods_id", rechargeItem.goods_id);
            map.put("fat_price", rechargeItem.fat_price);
        }
        AnalyticsTracker.logEvent2(getActivity(), "close_recharge_old_user_tip_purchase", map);
    }

    private void onCloseClick(View view) {
        // Dismissing first also cancels the pending countdown tick; the listener is notified and
        // the event logged afterwards.
        dismissAllowingStateLoss();
        if (closeListener != null) {
            closeListener.onCloseClicked(view);
        }
        Map map = new HashMap();
        if (rechargeItem != null) {
            map.put("goods_id", rechargeItem.goods_id);
            map.put("fat_price", rechargeItem.fat_price);
        }
        AnalyticsTracker.logEvent2(getActivity(), "close_recharge_old_user_tip_close", map);
    }

    /**
     * Only two indicator pairs exist, so index 0 marks the first and any other value marks the
     * second; the index is stored exactly as given.
     */
    private void selectPayMethod(int index) {
        if (index == 0) {
            payMethodFirstSelectStatusIv.setImageResource(R.mipmap.close_recharge_page_tips_old_user_selected);
            payMethodSecondSelectStatusIv.setImageResource(R.mipmap.close_recharge_page_tips_old_user_unselected);
        } else {
            payMethodFirstSelectStatusIv.setImageResource(R.mipmap.close_recharge_page_tips_old_user_unselected);
            payMethodSecondSelectStatusIv.setImageResource(R.mipmap.close_recharge_page_tips_old_user_selected);
        }
        selectedPayMethod = index;
    }


    private CloseRechargeListener closeListener;

    public void setCloseListener(CloseRechargeListener listener) {
        this.closeListener = listener;
    }


    public boolean isPendingPayment;


    public void updateCountDown() {

        // countDownTime is the end time in epoch seconds
        long remainingTime = countDownTime - System.currentTimeMillis() / 1000L;
        // Clamps an end time in the past to zero, so the digits never show negative values.
        remainingTime = remainingTime < 0 ? 0 : remainingTime;
        // Splits the seconds into parts: 3725 left gives 1 hour, leaving 125 seconds, which gives
        // 2 minutes and 5 seconds, shown as 01:02:05.
        int countDownHour = (int) (remainingTime / 60 / 60);
        remainingTime = remainingTime - countDownHour * 60 * 60;
        int countDownMinute = (int) (remainingTime / 60);
        int countDownSecond = (int) (remainingTime - countDownMinute * 60);

        countDownHourTv.setText(String.format(Locale.getDefault(), "%02d", countDownHour));
        countDownMinuteTv.setText(String.format(Locale.getDefault(), "%02d", countDownMinute));
        countDownSecondTv.setText(String.format(Locale.getDefault(), "%02d", countDownSecond));

        // Removes every queued tick of this runnable before deciding whether to post a new one.
        countDownTimeLayout.removeCallbacks(countDownRunnable);

        // All three parts are zero only when the clamped remaining time is zero; the timer then
        // hides, logs an auto-close event and dismisses the dialog.
        if (countDownHour <= 0 && countDownMinute <= 0 && countDownSecond <= 0) {
            countDownTimeLayout.setVisibility(View.GONE);
            Map map = new HashMap();
            if (rechargeItem != null) {
                map.put("goods_id", rechargeItem.goods_id);
                map.put("fat_price", rechargeItem.fat_price);
            }
            AnalyticsTracker.logEvent2(getActivity(), "close_recharge_old_user_tip_auto_close", map);
            dismissAllowingStateLoss();
        } else {
            countDownTimeLayout.setVisibility(View.VISIBLE);
            countDownTimeLayout.postDelayed(countDownRunnable, 1000);
        }
    }

    /**
     * Repeats updateCountDown each second; the isAdded and context check skips the update once the
     * fragment has left its activity, which also ends the loop because nothing is posted again.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && getContext() != null) {
                updateCountDown();
            }
        }
    };

    @Override
    public void dismiss() {
        // Cancels the tick before the base dismiss; the null check covers a dismiss that happens
        // before the views are bound.
        if (countDownTimeLayout != null) {
            countDownTimeLayout.removeCallbacks(countDownRunnable);
        }
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Same cancellation for the state-loss variant, which both onCloseClick and the countdown
        // use.
        if (countDownTimeLayout != null) {
            countDownTimeLayout.removeCallbacks(countDownRunnable);
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Implemented by the host to react to the dialog's buttons; onPurchaseClicked receives the
     * index last set by selectPayMethod.
     */
    public interface CloseRechargeListener {

        void onPurchaseClicked(View view, int selectedPayMethod);

        void onCloseClicked(View view);
    }
}
