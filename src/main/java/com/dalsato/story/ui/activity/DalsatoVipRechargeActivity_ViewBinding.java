/*
 * Looks up the views of the VIP recharge screen inside a root view, stores them in the activity's
 * fields, and sends taps on the exclusive layout to the activity's onClick. The constructor fills
 * everything in one pass, and unbind later nulls the same fields and detaches the click listener.
 * Call unbind only once per binding, because a second call throws. Each lookup throws if its id is
 * missing or the view has a different type, so the layout must contain every id listed here.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DalsatoVipRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here is how unbind detects that the bindings were
   * already cleared.
   */
  private DalsatoVipRechargeActivity target;

  /**
   * Kept in its own field so unbind can still reach the view and remove its listener after the
   * activity's field has been set to null.
   */
  private View exclusiveLayoutView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set before
   * this runs, or the required lookups fail.
   */
  public DalsatoVipRechargeActivity_ViewBinding(DalsatoVipRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoVipRechargeActivity_ViewBinding(final DalsatoVipRechargeActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the exception thrown when the id is absent or the
    // view is of the wrong class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.rechargeChannelLayout = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_channel_layout, "field 'rechargeChannelLayout'", ConstraintLayout.class);
    target.rechargeRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_recyclerView, "field 'rechargeRecyclerView'", RecyclerView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_info_layout, "field 'infoLayout'", LinearLayout.class);
    // Looked up untyped because the target field is a plain View; the same view gets both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.activity_vip_recharge_exclusive_layout, "field 'activity_vip_recharge_exclusive_layout' and method 'onClick'");
    target.activity_vip_recharge_exclusive_layout = view;
    exclusiveLayoutView = view;
    // The debouncing listener drops taps that arrive while a previous tap is still being
    // delivered, so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // listFilteringNull keeps argument order and drops nulls, but the required lookups never
    // return null. Every list therefore has all its entries in the order written: layouts[0] is
    // the recharge layout and layouts[1] is the head layout, and imageViews[0] is the top-bar
    // right image while imageViews[4] is the exclusive background.
    target.layouts = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_layout, "field 'layouts'", ConstraintLayout.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_head_layout, "field 'layouts'", ConstraintLayout.class));
    target.imageViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_right_img, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_head_img, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_head_user_img, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_head_user_vip_mark, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_exclusive_bg, "field 'imageViews'", ImageView.class));
    target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_head_user_name, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_head_user_desc, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_method_title, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_info_title, "field 'textViews'", TextView.class));
    target.exclusiveTvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_exclusive_title, "field 'exclusiveTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_vip_recharge_exclusive_desc, "field 'exclusiveTvs'", TextView.class));
  }

  @Override
  public void unbind() {
    DalsatoVipRechargeActivity target = this.target;
    // Guards against a double unbind; the target is cleared first, so any later call hits this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.rechargeChannelLayout = null;
    target.rechargeRecyclerView = null;
    target.infoLayout = null;
    target.activity_vip_recharge_exclusive_layout = null;
    target.layouts = null;
    target.imageViews = null;
    target.textViews = null;
    target.exclusiveTvs = null;

    // Uses the separately kept reference because target.activity_vip_recharge_exclusive_layout was
    // already nulled above.
    exclusiveLayoutView.setOnClickListener(null);
    exclusiveLayoutView = null;
  }
}
