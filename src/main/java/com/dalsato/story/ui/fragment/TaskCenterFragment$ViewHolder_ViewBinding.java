/*
 * Connects a TaskCenterFragment.ViewHolder to the views inside a header layout and detaches it
 * again. The constructor looks up each required view under the given root, casts it to the field's
 * type, stores it on the holder, and sends the sign button's clicks to the holder's getEvent.
 * unbind may be called only once; it clears every field and the click listener so the holder no
 * longer references the views.
 */
package com.dalsato.story.ui.fragment;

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

public class TaskCenterFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private TaskCenterFragment.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on the sign button.
   */
  private View signView;

  public TaskCenterFragment$ViewHolder_ViewBinding(final TaskCenterFragment.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.activity_taskcenter_days = Utils.findRequiredViewAsType(source, R.id.activity_taskcenter_days, "field 'activity_taskcenter_days'", GridView.class);
    // Looked up as a plain View first because the same view is both cast into the field and given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.activity_taskcenter_sign, "field 'activity_taskcenter_sign' and method 'getEvent'");
    target.activity_taskcenter_sign = Utils.castView(view, R.id.activity_taskcenter_sign, "field 'activity_taskcenter_sign'", TextView.class);
    signView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on the sign button does not
    // call getEvent twice.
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
    TaskCenterFragment.ViewHolder target = this.target;
    // A second call fails here instead of writing into the already cleared holder.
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

    signView.setOnClickListener(null);
    signView = null;
  }
}
