/*
 * Shows short messages in a toast-style dialog through a lazily created singleton. The calls must
 * go in order: showToast builds the dialog and stores the activity, duration and callback, then
 * extendDisplay shows it and schedules message 100. When message 100 arrives, the handler
 * dismisses the dialog. Each extendDisplay call restarts the timer, and release tears everything
 * down, including the singleton itself.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.dalsato.story.ui.utils.TipUtils;

/**
 * <p>
 * desc   : 以Toast样式的对话框显示信息
 */
public class ToastManager {
    /**
     * 显示时长
     */
    private  long delayMillis;
    private  Activity activity;
    private  ToastDialog toast;
    private  TipUtils.DoneCallback dismissCallback;
    /**
     * Created on first use by getInstance and set back to null by release, so the next getInstance
     * call builds a fresh manager.
     */
    private static ToastManager instance;

    public static ToastManager getInstance(){
        if (instance == null){
            instance = new ToastManager();
        }
        return instance;
    }

    /**
     * 显示高亮Toast信息
     * @param activity    调用该方法的Activity
     * @param message     显示信息
     * @param delayMillis 显示时长
     * @param iconRes     初始显示图标
     * @param callback    Toast消失时回调
     * @return 当前实例
     */
    public  ToastManager showToast(Activity activity, String message, long delayMillis, int iconRes, final TipUtils.DoneCallback callback) {
        this.activity = activity;
        this.delayMillis = delayMillis;
        this.dismissCallback = callback;
        // Any earlier toast is dismissed before the new one replaces it, so only one is ever kept.
        if (toast != null) {
            toast.dismissSafely(activity, toast);
            toast = null;
        }
        toast = new ToastDialog(activity).setIconRes(iconRes).setContent(message);
        // The callback runs on any dismissal, whether from the timer, from release or from a
        // replacement by a later showToast.
        toast.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null){
                    callback.onComplete();
                }
            }
        });

        // Returns the singleton without showing anything, so a typical call is
        // showToast(...).extendDisplay().
        return instance;
    }

    /**
     * 显示当前toast，并在显示时长后关闭
     * @return 当前实例
     */
    public  ToastManager extendDisplay() {
        // Does nothing until showToast has stored an activity and a toast.
        if (activity!=null&&toast!=null) {
            if (!toast.isShowing()) {
                toast.showSafely(activity, toast);
            }
            // Removing the pending message restarts the countdown. For example, with 2000 ms,
            // calling this again after 1500 ms keeps the toast up until 3500 ms.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100,delayMillis);
        }
        return instance;
    }

    /**
     * 立即释放当前toast
     */
    public  void release(){
        // This clears the handler, the toast, the activity and the singleton, so the next use must
        // start again from getInstance and showToast.
        if (handler!=null) {
            handler.removeMessages(100);
            handler=null;
        }
        if (toast!=null) {
            toast.dismiss();
            toast=null;
        }
        if (activity!=null){
            activity = null;
        }
        if (instance!=null) {
            instance = null;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 100 is handled. The toast reference is cleared even when the toast is
            // no longer showing.
            if (msg.what == 100){
                if (toast != null && toast.isShowing()){
                    toast.dismissSafely(activity,toast);
                }
                toast =null;
            }
        }
    };
}
