/*
 * Connects a NewActivityDialog's annotated view fields to views under the inflated root and later
 * clears them. The constructor looks up each of eight ids and assigns it, casting those fields
 * declared as specific widget types. unbind nulls the same fields and can run successfully only
 * once.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;

public class NewActivityDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private NewActivityDialog target;

  public NewActivityDialog_ViewBinding(NewActivityDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type, so every id here must exist in the dialog's layout.
    target.dialogIvBackgroundNewActivity = Utils.findRequiredViewAsType(source, R.id.dialog_iv_background_new_activity, "field 'dialogIvBackgroundNewActivity'", RoundImageView.class);
    target.dialogIvCloseNewActivity = Utils.findRequiredViewAsType(source, R.id.dialog_iv_close_new_activity, "field 'dialogIvCloseNewActivity'", ImageView.class);
    target.dialogConstraintBackgroundNewActivity = Utils.findRequiredViewAsType(source, R.id.dialog_constraint_background_new_activity, "field 'dialogConstraintBackgroundNewActivity'", ConstraintLayout.class);
    // countDownLayout and countDownTitle are plain View fields, so they are looked up without a
    // cast.
    target.countDownLayout = Utils.findRequiredView(source, R.id.dialog_new_activity_count_down_layout, "field 'countDownLayout'");
    target.countDownTitle = Utils.findRequiredView(source, R.id.dialog_new_activity_count_down_title, "field 'countDownTitle'");
    target.firstRechargeCountDownHourTv = Utils.findRequiredViewAsType(source, R.id.dialog_new_activity_count_down_hour, "field 'firstRechargeCountDownHourTv'", TextView.class);
    target.firstRechargeCountDownMinuteTv = Utils.findRequiredViewAsType(source, R.id.dialog_new_activity_count_down_minute, "field 'firstRechargeCountDownMinuteTv'", TextView.class);
    target.firstRechargeCountDownSecondTv = Utils.findRequiredViewAsType(source, R.id.dialog_new_activity_count_down_second, "field 'firstRechargeCountDownSecondTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NewActivityDialog target = this.target;
    // A second unbind fails fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogIvBackgroundNewActivity = null;
    target.dialogIvCloseNewActivity = null;
    target.dialogConstraintBackgroundNewActivity = null;
    target.countDownLayout = null;
    target.countDownTitle = null;
    target.firstRechargeCountDownHourTv = null;
    target.firstRechargeCountDownMinuteTv = null;
    target.firstRechargeCountDownSecondTv = null;
  }
}
