/*
 * Shows a full-screen centred dialog with hour, minute and second fields counting down to a
 * deadline read in onCreate. initView binds the views and starts the first tick. Each tick redraws
 * the digits and posts itself on the hour view one second later, until no time is left and the
 * dialog dismisses itself. Both buttons dismiss first and then tell the optional listener.
 * onDestroyView removes any pending tick.
 */
package com.dalsato.story.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;

import java.util.Locale;

/**
 * New-user retention dialog shown when leaving a recharge page: the first-recharge offer ends at
 * "count_down_time" (epoch seconds, from the arguments), counted down here. Cancel leaves the
 * page, confirm stays to recharge; the dialog closes itself when the time is up. It has no view
 * binding, so views are looked up directly.
 */
public class CloseRechargePageTipsDialogFragment extends BaseDialogFragment {

    /**
     * Deadline in epoch seconds. Without arguments it stays 0, so the first tick finds no time
     * left and dismisses at once.
     */
    private long countDownTime;
    private OnDialogActionListener listener;
    private TextView hourTv, minuteTv, secondTv;

    /**
     * Skips the update once the fragment is no longer added, so a late tick does not touch
     * detached views.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                updateCountDown();
            }
        }
    };

    public CloseRechargePageTipsDialogFragment() {
    }

    public CloseRechargePageTipsDialogFragment(FragmentActivity activity) {
        super(Gravity.CENTER, activity, 0);
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            countDownTime = getArguments().getLong("count_down_time");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_close_recharge_page_tips;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView() {
        View root = getView();
        hourTv = root.findViewById(R.id.close_recharge_page_tips_count_down_hour);
        minuteTv = root.findViewById(R.id.close_recharge_page_tips_count_down_minute);
        secondTv = root.findViewById(R.id.close_recharge_page_tips_count_down_second);
        root.findViewById(R.id.close_recharge_page_tips_new_user_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancel(v);
            }
        });
        root.findViewById(R.id.close_recharge_page_tips_new_user_go).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm(v);
            }
        });
        updateCountDown();
    }

    private void updateCountDown() {
        // Clamped at 0, so a past deadline shows 00:00:00. Example: 3725 seconds left shows 01,
        // 02, 05 (3725/3600 = 1, 3725/60 = 62 and 62%60 = 2, 3725%60 = 5). Hours are not wrapped,
        // so 90000 seconds shows 25.
        long remaining = Math.max(0, countDownTime - System.currentTimeMillis() / 1000L);
        hourTv.setText(String.format(Locale.getDefault(), "%02d", remaining / 3600));
        minuteTv.setText(String.format(Locale.getDefault(), "%02d", remaining / 60 % 60));
        secondTv.setText(String.format(Locale.getDefault(), "%02d", remaining % 60));
        // Removing before posting keeps at most one tick pending, even if a tick is still queued
        // when updateCountDown runs again.
        hourTv.removeCallbacks(countDownRunnable);
        if (remaining == 0) {
            dismissAllowingStateLoss();
        } else {
            hourTv.postDelayed(countDownRunnable, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        // hourTv is still null if initView never ran.
        if (hourTv != null) {
            hourTv.removeCallbacks(countDownRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResponse2(String response) {
    }

    /**
     * Both callbacks run after the dialog has been dismissed, and each gets the tapped button.
     */
    public interface OnDialogActionListener {
        void onCancel(View view);

        void onConfirm(View view);
    }
}
