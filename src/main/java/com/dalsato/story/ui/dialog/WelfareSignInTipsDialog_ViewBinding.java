/*
 * Copies the five views that WelfareSignInTipsDialog reads from the inflated view into its fields,
 * and clears them on unbind. Each lookup is required, so a layout missing one of these ids fails
 * during binding instead of later.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class WelfareSignInTipsDialog_ViewBinding implements Unbinder {

    private WelfareSignInTipsDialog target;

    public WelfareSignInTipsDialog_ViewBinding(WelfareSignInTipsDialog target, View view) {
        this.target = target;

        target.dialogRootView = Utils.findRequiredView(view, R.id.dialog_constraint_background_new_activity, "field 'dialogRootView'");
        target.cardView = Utils.findRequiredView(view, R.id.welfare_sign_in_tips_card_layout, "field 'cardView'");
        target.titleTv = Utils.findRequiredViewAsType(view, R.id.welfare_sign_in_tips_card_title, "field 'titleTv'", TextView.class);
        target.signBtnTv = Utils.findRequiredViewAsType(view, R.id.welfare_sign_in_tips_card_btn, "field 'signBtnTv'", TextView.class);
        target.closeImageView = Utils.findRequiredViewAsType(view, R.id.dialog_iv_close_new_activity, "field 'closeImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        WelfareSignInTipsDialog target = this.target;
        if (target == null) {
            // unbind works only once: the first call drops the target, and a second call finds it
            // null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dialogRootView = null;
        target.cardView = null;
        target.titleTv = null;
        target.signBtnTv = null;
        target.closeImageView = null;
    }
}
