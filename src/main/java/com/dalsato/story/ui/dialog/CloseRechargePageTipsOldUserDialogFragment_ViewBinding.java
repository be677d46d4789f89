/*
 * Binds the offer dialog's annotated fields to views in its inflated layout by resource id, and
 * clears them again on unbind. The constructor assigns each field, and the lookup fails at once if
 * an id is missing or the view has the wrong class. unbind nulls the same fields and forgets the
 * target, so calling it a second time throws.
 */
package com.dalsato.story.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class CloseRechargePageTipsOldUserDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the bindings as already cleared.
   */
  private CloseRechargePageTipsOldUserDialogFragment target;

  /**
   * source is the root view searched for each id; the quoted field names are used only in error
   * messages.
   */
  public CloseRechargePageTipsOldUserDialogFragment_ViewBinding(
      CloseRechargePageTipsOldUserDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view is not of the requested class.
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_old_user_image, "field 'bgImageView'", ImageView.class);
    target.rechargeCoinsTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_old_user_recharge_coins, "field 'rechargeCoinsTv'", TextView.class);
    target.rechargeSendCoinsTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_old_user_send_coins, "field 'rechargeSendCoinsTv'", TextView.class);
    target.rechargeSendCoinsIconIv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_old_user_send_coins_left_icon, "field 'rechargeSendCoinsIconIv'", ImageView.class);
    target.rechargePriceTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_old_user_price, "field 'rechargePriceTv'", TextView.class);
    // Fields typed as plain View use findRequiredView, which checks that the view exists but not
    // its class.
    target.countDownTimeLayout = Utils.findRequiredView(source, R.id.close_recharge_page_tips_old_user_count_down_time_layout, "field 'countDownTimeLayout'");
    target.countDownHourTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_count_down_hour, "field 'countDownHourTv'", TextView.class);
    target.countDownHourSplitTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_count_down_hour_split, "field 'countDownHourSplitTv'", TextView.class);
    target.countDownMinuteTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_count_down_minute, "field 'countDownMinuteTv'", TextView.class);
    target.countDownMinuteSplitTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_count_down_minute_split, "field 'countDownMinuteSplitTv'", TextView.class);
    target.countDownSecondTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_count_down_second, "field 'countDownSecondTv'", TextView.class);
    target.payMethodView = Utils.findRequiredView(source, R.id.close_recharge_page_tips_pay_method_layout, "field 'payMethodView'");
    target.payMethodFirstView = Utils.findRequiredView(source, R.id.close_recharge_page_tips_pay_method_first, "field 'payMethodFirstView'");
    target.payMethodFirstSelectStatusIv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_pay_method_first_select, "field 'payMethodFirstSelectStatusIv'", ImageView.class);
    target.payMethodFirstSelectIconIv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_pay_method_first_icon, "field 'payMethodFirstSelectIconIv'", ImageView.class);
    target.payMethodSecondView = Utils.findRequiredView(source, R.id.close_recharge_page_tips_pay_method_second, "field 'payMethodSecondView'");
    target.payMethodSecondSelectStatusIv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_pay_method_second_select, "field 'payMethodSecondSelectStatusIv'", ImageView.class);
    target.payMethodSecondSelectIconIv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_pay_method_second_icon, "field 'payMethodSecondSelectIconIv'", ImageView.class);
    target.bottomBtnIv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_old_user_bottom_btn, "field 'bottomBtnIv'", ImageView.class);
    // The close button is looked up as an ImageView, matching its declared field type.
    target.bottomCloseBtnTv = Utils.findRequiredViewAsType(source, R.id.close_recharge_page_tips_old_user_close_btn, "field 'bottomCloseBtnTv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CloseRechargePageTipsOldUserDialogFragment target = this.target;
    // Stops a second unbind, since the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means the fragment is no longer reachable from this binder, even
    // while its fields are being cleared.
    this.target = null;

    // Clearing each field releases the fragment's references to the views of a layout that is
    // going away.
    target.bgImageView = null;
    target.rechargeCoinsTv = null;
    target.rechargeSendCoinsTv = null;
    target.rechargeSendCoinsIconIv = null;
    target.rechargePriceTv = null;
    target.countDownTimeLayout = null;
    target.countDownHourTv = null;
    target.countDownHourSplitTv = null;
    target.countDownMinuteTv = null;
    target.countDownMinuteSplitTv = null;
    target.countDownSecondTv = null;
    target.payMethodView = null;
    target.payMethodFirstView = null;
    target.payMethodFirstSelectStatusIv = null;
    target.payMethodFirstSelectIconIv = null;
    target.payMethodSecondView = null;
    target.payMethodSecondSelectStatusIv = null;
    target.payMethodSecondSelectIconIv = null;
    target.bottomBtnIv = null;
    target.bottomCloseBtnTv = null;
  }
}
