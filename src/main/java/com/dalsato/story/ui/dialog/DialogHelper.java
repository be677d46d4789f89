/*
 * Static builders for the app's centered confirm dialogs, a permission-settings prompt and a plain
 * system alert. The two custom confirm layouts follow the same steps: inflate, size the window to
 * 80% of screen width, tint the card background, fill in the texts, then wire buttons that dismiss
 * first and only then report through a callback. ConfirmCallback gets true for confirm and false
 * for cancel. PermissionCallback gets 0 for skip or cancel and 1025 after the settings page has
 * been opened.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.List;

public class DialogHelper {




    /**
     * Shorthand that shows the X close button and keeps the layout's default button colors.
     */
    public static Dialog showConfirmDialog(Activity activity,String tips, String message, String cancel, String confirm, final ConfirmCallback confirmCallback) {
        return showConfirmDialogWithOptions(activity, tips, message, cancel, confirm, confirmCallback, true, false);
    }

    /**
     * 支持控制 X 按钮显隐
     * @param showFinish 是否显示 X 关闭按钮（false 隐藏）
     */
    public static Dialog showConfirmDialogWithOptions(Activity activity,
                                                      String tips, String message, String cancel, String confirm,
                                                      final ConfirmCallback confirmCallback,
                                                      boolean showFinish, boolean highlightConfirm) {

        // The window attributes can only be changed after setContentView, so the content is set
        // first and the window is sized afterwards.
        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_publicchoose, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // The width is 80% of the screen width, truncated to an int. For example, a 1080 px screen
        // gives 864 px.
        layoutParams.width = (int) (ScreenUtils.getInstance(activity).getScreenWidth() * 0.8f); //宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams); //设置生效
        dialog.setCanceledOnTouchOutside(true); //使得点击对话框外部消失对话框
        view.setBackground(DrawableFactory.createRoundedWithColor(activity,5, ThemeColors.getCardColor(activity)));
        TextView cancelTv = view.findViewById(R.id.cancel);
        TextView confirmTv = view.findViewById(R.id.confirm);
        TextView title = view.findViewById(R.id.title);
        TextView tipsTv = view.findViewById(R.id.public_dialog_tips);
        // The X button only dismisses the dialog and never calls confirmCallback, so the caller
        // gets no result when it is used.
        View finishTv = view.findViewById(R.id.dialog_add_shelf_finish);
        if (!showFinish) {
            finishTv.setVisibility(View.GONE);
        }

        // Gives the confirm text the theme's primary text color and the cancel text the main
        // color, instead of whatever colors the layout defines.
        if (highlightConfirm) {
            confirmTv.setTextColor(ThemeColors.getPrimaryTextColor(DalsatoApplication.instance));
            cancelTv.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.main_color));
        }

        // An empty or null tips value leaves the layout's default tips text in place.
        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setText(tips);
        }
        title.setText(message);
        confirmTv.setText(confirm);
        cancelTv.setText(cancel);

        // Both handlers dismiss the dialog before calling back. A null callback just closes the
        // dialog.
        cancelTv.setOnClickListener(v -> onCancelClicked(dialog, confirmCallback, v));

        confirmTv.setOnClickListener(v -> onConfirmClicked(dialog, confirmCallback, v));


        finishTv.setOnClickListener(v -> onFinishClicked(dialog, v));

        dialog.show();
        // The dialog is returned already showing, so callers can dismiss it themselves.
        return dialog;
    }

    private static void onCancelClicked(Dialog dialog, final ConfirmCallback confirmCallback, View v) {
        dialog.dismiss();
        if (confirmCallback != null) {
            confirmCallback.onClickConfirm(false);
        }
    }

    private static void onConfirmClicked(Dialog dialog, final ConfirmCallback confirmCallback, View v) {
        dialog.dismiss();
        if (confirmCallback != null) {
            confirmCallback.onClickConfirm(true);
        }
    }

    private static void onFinishClicked(Dialog dialog, View v) {
        dialog.dismiss();
    }


    /**
     * Same sizing and callback pattern as the confirm dialog, but uses the newer layout: the title
     * and message are separate, there is no X button, the corners use radius 10, and the gift
     * variant restyles the buttons.
     */
    public static Dialog showPublicDialog(Activity activity,String tips, String message, String cancel, String confirm, final ConfirmCallback confirmCallback,boolean isGift) {

        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_public_new, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); //获取对话框当前的参数值
        layoutParams.width = (int) (ScreenUtils.getInstance(activity).getScreenWidth() * 0.8f); //宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams); //设置生效
        dialog.setCanceledOnTouchOutside(true); //使得点击对话框外部消失对话框
        view.setBackground(DrawableFactory.createRoundedWithColor(activity,10, ThemeColors.getCardColor(activity)));
        TextView cancelTv = view.findViewById(R.id.dialog_public_cancel);
        TextView confirmTv = view.findViewById(R.id.dialog_public_confirm);
        TextView title = view.findViewById(R.id.dialog_public_title);
        TextView messageTv = view.findViewById(R.id.dialog_public_message);

        // The gift style swaps in promo button backgrounds and colors. Cancel gets the
        // right-button style and confirm gets the left-button style with a fixed text color.
        if (isGift){
            cancelTv.setBackgroundResource(R.drawable.promo_code_right_btn_bg);
            cancelTv.setTextColor(DalsatoApplication.instance.getResources2().getColor(R.color.promo_code_right_btn_text_color));
            confirmTv.setBackgroundResource(R.drawable.promo_code_left_btn_bg);
            confirmTv.setTextColor(Color.parseColor("#EF874E"));
        }


        // Here tips fills the title view. An empty value keeps the layout's default title.
        if (!TextUtils.isEmpty(tips)) {
            title.setText(tips);
        }

        // The title color is picked from the app's night-mode state, not from the activity, so it
        // follows the global theme.
        if (ThemeUtils.isNightMode(DalsatoApplication.instance)){
            title.setTextColor(Color.parseColor("#FDFEFF"));
        }else {
            title.setTextColor(Color.parseColor("#1B1B1B"));
        }

        messageTv.setText(message);
        confirmTv.setText(confirm);
        cancelTv.setText(cancel);

        cancelTv.setOnClickListener(v -> onCancelNewClicked(dialog, confirmCallback, v));

        confirmTv.setOnClickListener(v -> onConfirmNewClicked(dialog, confirmCallback, v));



        dialog.show();
        return dialog;
    }

    private static void onCancelNewClicked(Dialog dialog, final ConfirmCallback confirmCallback, View v) {
        dialog.dismiss();
        if (confirmCallback != null) {
            confirmCallback.onClickConfirm(false);
        }
    }

    private static void onConfirmNewClicked(Dialog dialog, final ConfirmCallback confirmCallback, View v) {
        dialog.dismiss();
        if (confirmCallback != null) {
            confirmCallback.onClickConfirm(true);
        }
    }





    /**
     * confirm is true for the confirm button and false for the cancel button. Dismissing by
     * touching outside the dialog does not call it.
     */
    public interface ConfirmCallback {
        void onClickConfirm(boolean confirm);
    }





    /**
     * Reuses the confirm layout with fixed permission texts and returns nothing. All three buttons
     * dismiss the dialog before acting.
     */
    public static void showPermissionDialog(final Activity activity, final PermissionCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_publicchoose, null);
        view.setBackground(DrawableFactory.createRoundedWithColor(activity,5, ThemeColors.getCardColor(activity)));
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); //获取对话框当前的参数值
        layoutParams.width = (int) (ScreenUtils.getInstance(activity).getScreenWidth() * 0.8f); //宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams); //设置生效
        dialog.setCanceledOnTouchOutside(true); //使得点击对话框外部消失对话框
        TextView tips=view.findViewById(R.id.public_dialog_tips);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView title = view.findViewById(R.id.title);
        View finish=view.findViewById(R.id.dialog_add_shelf_finish);
        tips.setText(ResourceUtils.getString(activity,R.string.app_opnen_permission));
        title.setText(ResourceUtils.getString(activity,R.string.app_opnen_permission_need));
        confirm.setText(ResourceUtils.getString(activity,R.string.app_set));
        cancel.setText(ResourceUtils.getString(activity,R.string.app_cancle));

        cancel.setOnClickListener(v -> onPermissionCancel(dialog, callback, v));

        confirm.setOnClickListener(v -> onPermissionSet(dialog, callback, activity, v));

        // The X button reports the same 0 as cancel, so a caller cannot tell the two apart.
        finish.setOnClickListener(v -> onPermissionSkip(dialog, callback, v));

        dialog.show();
    }

    private static void onPermissionCancel(Dialog dialog, final PermissionCallback callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onPermissionResult(0);
        }
    }

    /**
     * With a callback, this opens the system permission settings page directly and reports 1025.
     * Without one, it requests the storage permission group and opens the settings page only if
     * the request is denied.
     */
    private static void onPermissionSet(Dialog dialog, final PermissionCallback callback, final Activity activity, View v) {
        dialog.dismiss();
        if (callback != null) {
            XXPermissions.startPermissionActivity(activity);
            callback.onPermissionResult(1025);
        } else {
            XXPermissions.with(activity)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            XXPermissions.startPermissionActivity(activity);
                        }
                    });
        }
    }

    private static void onPermissionSkip(Dialog dialog, final PermissionCallback callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onPermissionResult(0);
        }
    }

    public interface PermissionCallback {
        /**
         * 权限回调
         *
         * @param requestCode 返回 0时，跳过
         *                    1025 时已打开权限设置页
         */
        void onPermissionResult(int requestCode);
    }

    public static boolean checkPermission(Activity activity, boolean showDialog) {
        return true;
    }

    /**
     * A null activity returns without showing anything. Otherwise this builds a standard
     * AlertDialog with localized confirm and cancel labels.
     */
    public static void showAlertDialog(Activity activity, String title, String message, final ConfirmCallback confirmCallback) {
        if(activity==null)return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton( ResourceUtils.getString(activity,R.string.app_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the positive button calls back, always with true. confirmCallback
                        // must be non-null here, because it is called without a check.
                        confirmCallback.onClickConfirm(true);
                    }
                })
                .setNegativeButton(ResourceUtils.getString(activity,R.string.app_cancle), new DialogInterface.OnClickListener() {
                    // The cancel button has no action of its own. The AlertDialog closes itself
                    // after the click.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .create()
                .show();
    }
}
