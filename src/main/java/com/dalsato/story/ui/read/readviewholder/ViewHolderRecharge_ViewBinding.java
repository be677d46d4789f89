/*
 * Connects the view fields of ViewHolderRecharge to views found by id under a source view, and
 * clears them again on unbind. The constructor looks up every id once, using ButterKnife's
 * required-view helpers, which throw if an id is missing from the layout. The typed variants also
 * cast the view to FrameLayout, TextView or RecyclerView. No click listeners are registered, so
 * unbind only nulls fields. It may run only once, after construction; a second call throws because
 * the stored target has already been cleared.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

/**
 * Implements Unbinder so that whoever keeps this binding can later release the holder's view
 * references through a single call.
 */
public class ViewHolderRecharge_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written. unbind sets it to null, which also marks the binding as
   * already released.
   */
  private ViewHolderRecharge target;

  /**
   * All lookups happen here, once, against source. The holder's fields therefore point into this
   * layout until unbind runs, and every listed id must exist under source or construction fails.
   */
  public ViewHolderRecharge_ViewBinding(ViewHolderRecharge target, View source) {
    this.target = target;

    // The typed lookup casts the view to FrameLayout and fails if the view has another type. The
    // quoted text only names the field in that failure message.
    target.readRechargeRootLayout = Utils.findRequiredViewAsType(source, R.id.read_recharge_root_layout, "field 'readRechargeRootLayout'", FrameLayout.class);
    // Untyped lookups return plain View references with no cast, so these fields accept any view
    // class in the layout.
    target.readRechargeContentView = Utils.findRequiredView(source, R.id.read_recharge_content_layout, "field 'readRechargeContentView'");
    target.readRechargeTopTitleLayout = Utils.findRequiredView(source, R.id.read_recharge_top_title_layout, "field 'readRechargeTopTitleLayout'");
    target.readRechargeTopTitleTv = Utils.findRequiredView(source, R.id.read_recharge_top_title, "field 'readRechargeTopTitleTv'");
    target.readRechargeChapterBalanceView = Utils.findRequiredView(source, R.id.read_recharge_chapter_price_balance_layout, "field 'readRechargeChapterBalanceView'");
    target.readRechargeChapterPriceLayout = Utils.findRequiredView(source, R.id.read_recharge_chapter_price_layout, "field 'readRechargeChapterPriceLayout'");
    target.readRechargeChapterPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.read_recharge_chapter_price_title, "field 'readRechargeChapterPriceTitleTv'", TextView.class);
    target.readRechargeChapterPriceCoinTv = Utils.findRequiredViewAsType(source, R.id.read_recharge_chapter_price_coin, "field 'readRechargeChapterPriceCoinTv'", TextView.class);
    target.readRechargeBalanceLayout = Utils.findRequiredView(source, R.id.read_recharge_balance_layout, "field 'readRechargeBalanceLayout'");
    target.readRechargeBalanceTitleTv = Utils.findRequiredViewAsType(source, R.id.read_recharge_balance_title, "field 'readRechargeBalanceTitleTv'", TextView.class);
    target.readRechargeBalanceCoinTv = Utils.findRequiredViewAsType(source, R.id.read_recharge_balance_coin, "field 'readRechargeBalanceCoinTv'", TextView.class);

    // The count-down group uses ids with an activity_vip_recharge prefix, so the layout inflated
    // for this holder must also contain them, or the required lookup fails.
    target.firstRechargeCountDownView = Utils.findRequiredView(source, R.id.activity_vip_recharge_first_recharge_count_down, "field 'firstRechargeCountDownView'");
    target.firstRechargeCountDownTitleTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_title, "field 'firstRechargeCountDownTitleTv'", TextView.class);
    target.firstRechargeCountDownHourTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_hour, "field 'firstRechargeCountDownHourTv'", TextView.class);
    target.firstRechargeCountDownHourSplitTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_hour_split, "field 'firstRechargeCountDownHourSplitTv'", TextView.class);
    target.firstRechargeCountDownMinuteTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_minute, "field 'firstRechargeCountDownMinuteTv'", TextView.class);
    target.firstRechargeCountDownMinuteSplitTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_minute_split, "field 'firstRechargeCountDownMinuteSplitTv'", TextView.class);
    target.firstRechargeCountDownSecondTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_first_recharge_count_down_second, "field 'firstRechargeCountDownSecondTv'", TextView.class);

    // Only the RecyclerView references are stored here; adapters and layout managers are not set
    // by this binding.
    target.goldRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recharge_gold_recyclerView, "field 'goldRecyclerView'", RecyclerView.class);
    target.weekCardRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recharge_week_card_recyclerView, "field 'weekCardRecyclerView'", RecyclerView.class);
    target.methodTv = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_method_title, "field 'methodTv'", TextView.class);
    target.MethodRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_method_recyclerView, "field 'MethodRecyclerView'", RecyclerView.class);

    // The field pay_recharge_tv is filled from the read_recharge_total_coin id, so the id, not the
    // field name, decides which view it holds.
    target.pay_recharge_tv = Utils.findRequiredViewAsType(source, R.id.read_recharge_total_coin, "field 'pay_recharge_tv'", TextView.class);
    target.activityPayTv = Utils.findRequiredViewAsType(source, R.id.read_recharge_action_btn, "field 'activityPayTv'", TextView.class);
    // This one id carries a dialog prefix, yet it must still be found under the same source view.
    target.autoPurchaseTv = Utils.findRequiredViewAsType(source, R.id.dialog_tv_autopurchase_new_chapter, "field 'autoPurchaseTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local first, so the fields can still be reached after the stored
    // reference is cleared.
    ViewHolderRecharge target = this.target;
    // Guards against a second unbind: target is already null by then, so the call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored reference before nulling the fields, so a repeated call hits the guard
    // above.
    this.target = null;

    // Nulls each field bound in the constructor, in the same order, so the holder no longer keeps
    // the inflated views alive.
    target.readRechargeRootLayout = null;
    target.readRechargeContentView = null;
    target.readRechargeTopTitleLayout = null;
    target.readRechargeTopTitleTv = null;
    target.readRechargeChapterBalanceView = null;
    target.readRechargeChapterPriceLayout = null;
    target.readRechargeChapterPriceTitleTv = null;
    target.readRechargeChapterPriceCoinTv = null;
    target.readRechargeBalanceLayout = null;
    target.readRechargeBalanceTitleTv = null;
    target.readRechargeBalanceCoinTv = null;
    target.firstRechargeCountDownView = null;
    target.firstRechargeCountDownTitleTv = null;
    target.firstRechargeCountDownHourTv = null;
    target.firstRechargeCountDownHourSplitTv = null;
    target.firstRechargeCountDownMinuteTv = null;
    target.firstRechargeCountDownMinuteSplitTv = null;
    target.firstRechargeCountDownSecondTv = null;
    target.goldRecyclerView = null;
    target.weekCardRecyclerView = null;
    target.methodTv = null;
    target.MethodRecyclerView = null;
    target.pay_recharge_tv = null;
    target.activityPayTv = null;
    target.autoPurchaseTv = null;
  }
}
