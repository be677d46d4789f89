/*
 * Builds and shows a one-off centered dialog that offers a VIP upgrade. The dialog is a rounded
 * card sized to 80% of the screen width. Its button opens DalsatoVipRechargeActivity and then
 * closes the dialog, and its close view only closes it. Nothing is kept after the method returns,
 * so each call inflates a new dialog.
 */
package com.dalsato.story.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsato.story.R;
import com.dalsato.story.ui.activity.DalsatoVipRechargeActivity;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ScreenUtils;

public class AdClickDialog {
    public static void showAdClickDialog(Activity activity) {
        final Dialog dialog=new Dialog(activity,R.style.NormalDialogStyle);//这里是设置自定义的style
        View view=View.inflate(activity,R.layout.dialog_ad_click,null);

        view.setBackground(DrawableFactory.createRoundedColor(
                ImageUtils.dpToPx(activity, 5), ThemeColors.getCardColor(activity)));
        dialog.setContentView(view);
        Window m=dialog.getWindow();
        WindowManager.LayoutParams p=m.getAttributes();
        // The width is 80% of the screen width, cut to an int, so a 1080 px wide screen gives an
        // 864 px wide dialog; the height follows the content.
        p.width = (int)(ScreenUtils.getInstance(activity).getScreenWidth() * 0.8f);
        p.height =WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        m.setAttributes(p);

        // Tapping outside the card also closes the dialog, so the close view is not the only way
        // out.
        dialog.setCanceledOnTouchOutside(true);

        TextView button = view.findViewById(R.id.ad_click_goto_vip);
        View finish = view.findViewById(R.id.dialog_ad_click_finish);

        button.setBackground(DrawableFactory.createGradient(
                Color.parseColor("#f4d2b2"), Color.parseColor("#cc986e"),
                ImageUtils.dpToPx(activity, 30), 0));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DalsatoVipRechargeActivity.class);
                // The recharge screen is started before the dialog is dismissed, and the dialog
                // closes whatever happens on that screen.
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
