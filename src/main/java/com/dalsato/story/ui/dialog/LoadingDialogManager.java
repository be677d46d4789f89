/*
 * Keeps at most one loading dialog on screen at a time by holding it in a static field. Each show
 * method first dismisses the current dialog and then stores the new one.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;

public class LoadingDialogManager {
    /**
     * The dialog currently shown, or null. It is written only by the methods below.
     */
    public static LoadingDialog current;

    /**
     * 显示对话框
     *
     * @param type 1等待，其他为支付等待
     */
    public static void showLoading(Activity activity,int type) {
        // Dismissing first prevents stacked loading windows. Without this, the older dialog would
        // be orphaned with no way to hide it.
        dismissCurrent();
        current = new LoadingDialog(activity,type,false).showDialog();
    }

    /**
     * 等待加载
     */
    public static LoadingDialog showWaiting(Activity context) {
        LoadingDialogManager.dismissCurrent();
        LoadingDialogManager.current = new LoadingDialog(context,1,false).showDialog();
        return LoadingDialogManager.current;
    }

    public static LoadingDialog showCancelableWaiting(Activity context) {
        LoadingDialogManager.dismissCurrent();
        LoadingDialogManager.current = new LoadingDialog(context, 1,true).showDialog();
        return LoadingDialogManager.current;
    }

    /**
     * 隐藏对话框
     */
    public static void dismissCurrent() {
        // Clears the field after hiding so the next show starts fresh. Any exception is ignored.
        try {
            if (current != null) {
                current.hideDialog();
                current = null;
            }
        } catch (Exception e) {
        }
    }
}
