/*
 * Runs a one-second countdown on a resend-code TextView through a single lazily created shared
 * instance. Callers bind an Activity and TextView, then start the countdown. The inner
 * CountDownTimer shows the seconds left on each tick, and on finish restores the label, the
 * enabled state and the main color. The counting flag and the timer field carry the running state
 * between those calls. A lifecycle callback drops the Activity and the view when the bound
 * Activity is destroyed, after which ticks skip the UI.
 */
package com.dalsato.story.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.utils.ResourceUtils;

//
// 验证码倒计时
//
public class CodeCountdownManager {
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built object.
     */
    private static volatile CodeCountdownManager instance;
    private Activity activity;
    private TextView textView;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public int tickCount = 0;
    public boolean counting = false;
    private CodeCountDownTimer timer;

    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            counting = true;
            // The field is read once so the checks and the updates use the same view. Updates stop
            // once the view is hidden, unbound or its Activity is finishing. Seconds are
            // truncated, so 59999 ms shows (59).
            TextView target = textView;
            if(target != null && target.getVisibility() == View.VISIBLE && activity != null && !activity.isFinishing()){
                target.setEnabled(false);
                target.setText("(" + millisUntilFinished / 1000 + ") "+ResourceUtils.getString(activity, R.string.LoginActivity_againgetcode));
            }
        }

        @Override
        public void onFinish() {
            TextView target = textView;
            if(target != null && target.getVisibility() == View.VISIBLE && activity != null && !activity.isFinishing()){
                target.setText(ResourceUtils.getString(activity, R.string.LoginActivity_againgetcode));
                target.setEnabled(true);
                target.setTextColor(androidx.core.content.ContextCompat.getColor(DalsatoApplication.instance, R.color.main_color));
            }
            counting = false;
            // Dropped even when the UI update was skipped, so the next startCountdown builds a new
            // timer with its own duration.
            timer = null;
            cancel();
        }
    }
    public CodeCountdownManager() {
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
        counting = false;
        tickCount = 0;
    }

    public static CodeCountdownManager getInstance() {
        if (instance == null) {
            synchronized(CodeCountdownManager.class) {
                if (instance == null) {
                    instance = new CodeCountdownManager();
                }
            }
        }
        return instance;
    }
    public CodeCountdownManager bind(Activity activity, TextView view){
        this.activity = activity;
        textView = view;
        // Only the first bind that has an Activity registers, on that Activity's Application.
        // Later binds reuse the same callback, and it clears whichever Activity is bound at the
        // moment that Activity is destroyed.
        if (lifecycleCallbacks == null && activity != null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) {
                    if (a == CodeCountdownManager.this.activity) {
                        CodeCountdownManager.this.activity = null;
                        textView = null;
                    }
                }
            };
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        return instance;
    }

    /** 倒计时开始
     * @param countTime 时间
     */
    public void startCountdown(long countTime) {
        // A held timer is restarted with its original duration, so countTime only takes effect
        // when no timer exists.
        if (timer == null) timer = new CodeCountDownTimer(countTime, 1000);
        counting = true;
        timer.start();
        if (this.textView != null) {
            this.textView.setEnabled(true);
            this.textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.gray_b0));
        }
    }
    public void stopCountdown() {
        if (timer != null) {
            // Discarding the timer makes the next start use the full new duration. The label keeps
            // the text the last tick wrote.
            timer.cancel();
            timer = null;
        }
        counting = false;
        if (this.textView != null) {
            this.textView.setEnabled(true);
        }
    }
}
