/*
 * A loading indicator whose visible window is a separate inner Dialog built in the constructor.
 * The outer LoadingDialog object only acts as a handle that shows and hides that inner dialog.
 * type 1 gives a plain wait screen with no close control. Any other value gives a payment-wait
 * screen with a close area. Once hideDialog runs, the inner reference is cleared, so the object
 * cannot be shown again.
 */
package com.dalsato.story.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {

    /**
     * The window that is actually displayed. It is set to null by hideDialog, which makes later
     * showDialog calls do nothing.
     */
    private Dialog loadingDialog = null;

    public LoadingDialog(Context context,int type,boolean cancelable) {
        super(context);

        loadingDialog = new Dialog(context, R.style.NormalDialogStyle);
        // The back key can close the dialog, but touches outside it are ignored.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(R.layout.dialog_httping);
        RelativeLayout dialogLayout=loadingDialog.findViewById(R.id.dialog_httping_layout);
        AVLoadingIndicatorView avLoadingIndicatorView=loadingDialog.findViewById(R.id.dialog_httping_AVLoadingIndicatorView);
        TextView identificationStatus = loadingDialog.findViewById(R.id.id_tv_loadingmsg);
        RelativeLayout finishLayout=loadingDialog.findViewById(R.id.dialog_httping_finish);
        // The panel background depends on night mode: dark gray in night mode, light gray
        // otherwise, both with 4 dp corners.
        if (ThemeUtils.isNightMode(context)){
            dialogLayout.setBackground(DrawableFactory.createRoundedWithColor(context,4,ContextCompat.getColor(context,R.color.black_bg)));
        }else {
            dialogLayout.setBackground(DrawableFactory.createRoundedWithColor(context,4,ContextCompat.getColor(context,R.color.gray_bg)));
        }

        // type 1 hides the close area and uses the main color with the waiting text. Every other
        // value shows the close area and uses gray with the payment-waiting text.
        if (type==1){
            finishLayout.setVisibility(View.GONE);
            avLoadingIndicatorView.setIndicatorColor(ContextCompat.getColor(context,R.color.main_color));
            identificationStatus.setText(ResourceUtils.getString(context,R.string.app_waiting));
        }else {
            finishLayout.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.setIndicatorColor(ContextCompat.getColor(context,R.color.gray_a9));
            identificationStatus.setText(ResourceUtils.getString(context,R.string.app_pay_waiting));
        }

        // Exceptions from hiding are swallowed, so tapping close can never crash the screen.
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideDialog();
                }catch (Throwable e){
                }
            }
        });
    }

    public LoadingDialog showDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
        }
        // Returns this so construction and showing can be chained, which LoadingDialogManager
        // relies on.
        return this;
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
        // The reference is cleared even when the dialog was not showing, so every call leaves the
        // instance unusable.
        loadingDialog = null;
    }

}
