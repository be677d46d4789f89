/*
 * Binds each view field of a RechargeVipAdapter.ViewHolder to its view under the item layout, and
 * clears those fields again on unbind. The constructor looks up all seven ids under the source
 * view and stops with an exception if one is missing or of the wrong class. unbind may run only
 * once, because it nulls target first and a second call then throws.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.SizeAnmotionTextview;

public class RechargeVipAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; nulled by unbind so that a repeated unbind can be
   * detected.
   */
  private RechargeVipAdapter.ViewHolder target;

  public RechargeVipAdapter$ViewHolder_ViewBinding(RechargeVipAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup searches inside source, so source must be the inflated item view that contains
    // all seven ids.
    target.itemRechargeLayout = Utils.findRequiredViewAsType(source, R.id.item_recharge_vip_layout, "field 'itemRechargeLayout'", FrameLayout.class);
    target.itemContentLayout = Utils.findRequiredViewAsType(source, R.id.item_recharge_content_layout, "field 'itemContentLayout'", ConstraintLayout.class);
    target.payItemTitle = Utils.findRequiredViewAsType(source, R.id.pay_item_title, "field 'payItemTitle'", TextView.class);
    target.payItemDesc = Utils.findRequiredViewAsType(source, R.id.pay_item_desc, "field 'payItemDesc'", TextView.class);
    target.payItemDate = Utils.findRequiredViewAsType(source, R.id.pay_item_date, "field 'payItemDate'", SizeAnmotionTextview.class);
    target.item_pay_head_tv = Utils.findRequiredViewAsType(source, R.id.item_pay_head_tv, "field 'item_pay_head_tv'", TextView.class);
    target.item_pay_head_layout = Utils.findRequiredViewAsType(source, R.id.item_pay_head_layout, "field 'item_pay_head_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RechargeVipAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding as used up even though the holder
    // itself is still referenced locally below.
    this.target = null;

    target.itemRechargeLayout = null;
    target.itemContentLayout = null;
    target.payItemTitle = null;
    target.payItemDesc = null;
    target.payItemDate = null;
    target.item_pay_head_tv = null;
    target.item_pay_head_layout = null;
  }
}
