/*
 * Binds the task center header's ViewHolder fields to views found by resource id in the inflated
 * header, and routes clicks on the sign view to the holder's getEvent method. The constructor does
 * all the lookups and throws if a required view is missing. unbind later nulls every field and
 * detaches the click listener.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.banner.ConvenientBanner;

public class DalsatoTaskCenterActivity$ViewHolder_ViewBinding implements Unbinder {
  private DalsatoTaskCenterActivity.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener it installs; the target's own field for this
   * view is nulled first.
   */
  private View signButtonView;

  public DalsatoTaskCenterActivity$ViewHolder_ViewBinding(final DalsatoTaskCenterActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.activity_taskcenter_days = Utils.findRequiredViewAsType(source, R.id.activity_taskcenter_days, "field 'activity_taskcenter_days'", GridView.class);
    // The sign view is both a bound field and a click target, so it is found once, cast to
    // TextView for the field, and kept in signButtonView.
    view = Utils.findRequiredView(source, R.id.activity_taskcenter_sign, "field 'activity_taskcenter_sign' and method 'getEvent'");
    target.activity_taskcenter_sign = Utils.castView(view, R.id.activity_taskcenter_sign, "field 'activity_taskcenter_sign'", TextView.class);
    signButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so getEvent is not fired twice by one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getEvent(clicked);
      }
    });
    target.head_task_center_money_img = Utils.findRequiredViewAsType(source, R.id.head_task_center_money_img, "field 'head_task_center_money_img'", ImageView.class);
    target.head_task_center_list_all = Utils.findRequiredViewAsType(source, R.id.head_task_center_list_all, "field 'head_task_center_list_all'", TextView.class);
    target.head_task_center_list_unit = Utils.findRequiredViewAsType(source, R.id.head_task_center_list_unit, "field 'head_task_center_list_unit'", TextView.class);
    target.taskCenterHeadList = Utils.findRequiredViewAsType(source, R.id.head_task_center_list_head, "field 'taskCenterHeadList'", LinearLayout.class);
    target.taskCenterHeadTitle = Utils.findRequiredViewAsType(source, R.id.head_task_center_list_title, "field 'taskCenterHeadTitle'", TextView.class);
    target.advertLayout = Utils.findRequiredView(source, R.id.task_center_ad_layout, "field 'advertLayout'");
    target.advertImageBannerView = Utils.findRequiredViewAsType(source, R.id.task_center_ad_image_banner, "field 'advertImageBannerView'", ConvenientBanner.class);
  }

  @Override
  public void unbind() {
    DalsatoTaskCenterActivity.ViewHolder target = this.target;
    // A second unbind call throws instead of silently succeeding, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_taskcenter_days = null;
    target.activity_taskcenter_sign = null;
    target.head_task_center_money_img = null;
    target.head_task_center_list_all = null;
    target.head_task_center_list_unit = null;
    target.taskCenterHeadList = null;
    target.taskCenterHeadTitle = null;
    target.advertLayout = null;
    target.advertImageBannerView = null;

    signButtonView.setOnClickListener(null);
    signButtonView = null;
  }
}
