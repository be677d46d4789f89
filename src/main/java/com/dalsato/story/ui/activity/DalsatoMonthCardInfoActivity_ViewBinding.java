/*
 * Binds the month-card activity's views for Butter Knife and wires the avatar and name views to
 * its onclick method. The constructor finds each required view under the source view and
 * type-checks it into the activity's field. For the two clickable views it also installs a click
 * listener that forwards to target.onclick. unbind nulls those fields, removes both listeners and
 * drops the views it kept for that purpose; a second unbind throws.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.DrawableTextView;
import com.dalsato.story.ui.view.RoundImageView;
import com.youth.banner.Banner;

public class DalsatoMonthCardInfoActivity_ViewBinding implements Unbinder {
  private DalsatoMonthCardInfoActivity target;

  /**
   * Kept only so unbind can detach the click listeners installed on these views.
   */
  private View avatarClickView;
  private View nameClickView;

  public DalsatoMonthCardInfoActivity_ViewBinding(DalsatoMonthCardInfoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoMonthCardInfoActivity_ViewBinding(final DalsatoMonthCardInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; the description names both, so a
    // missing view's error points at each use.
    view = Utils.findRequiredView(source, R.id.activity_monthcard_iv_head, "field 'activityMonthcardIvHead' and method 'onclick'");
    // castView checks that the found view is a RoundImageView before it is assigned.
    target.activityMonthcardIvHead = Utils.castView(view, R.id.activity_monthcard_iv_head, "field 'activityMonthcardIvHead'", RoundImageView.class);
    avatarClickView = view;
    // The debouncing listener filters rapid repeated taps and passes the tapped view, so onclick's
    // id switch can tell the two views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_monthcard_tv_name, "field 'activityMonthcardTvName' and method 'onclick'");
    target.activityMonthcardTvName = Utils.castView(view, R.id.activity_monthcard_tv_name, "field 'activityMonthcardTvName'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The remaining views are bound without listeners.
    target.activityMonthcardTvTotal = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_tv_total, "field 'activityMonthcardTvTotal'", DrawableTextView.class);
    target.activityMonthcardTvTotalTitle = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_tv_total_title, "field 'activityMonthcardTvTotalTitle'", TextView.class);
    target.activityMonthcardConstraintMonthcardUserinfo = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_constraint_monthcard_userinfo, "field 'activityMonthcardConstraintMonthcardUserinfo'", ConstraintLayout.class);
    target.activityMonthcardBanner = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_banner, "field 'activityMonthcardBanner'", Banner.class);
    target.activityMonthcardTvTitle2 = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_tv_title2, "field 'activityMonthcardTvTitle2'", TextView.class);
    target.activityMonthcardIvIcon = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_iv_icon, "field 'activityMonthcardIvIcon'", ImageView.class);
    target.activitymonthcardInstructions = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_instructions, "field 'activitymonthcardInstructions'", LinearLayout.class);
    target.activityMonthcardLayout = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_layout, "field 'activityMonthcardLayout'", FrameLayout.class);
    target.activityMonthcardLinear = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_linear, "field 'activityMonthcardLinear'", LinearLayout.class);
    target.activityMonthcardLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_monthcard_linear_layout, "field 'activityMonthcardLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DalsatoMonthCardInfoActivity target = this.target;
    // Unbinding twice throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityMonthcardIvHead = null;
    target.activityMonthcardTvName = null;
    target.activityMonthcardTvTotal = null;
    target.activityMonthcardTvTotalTitle = null;
    target.activityMonthcardConstraintMonthcardUserinfo = null;
    target.activityMonthcardBanner = null;
    target.activityMonthcardTvTitle2 = null;
    target.activityMonthcardIvIcon = null;
    target.activitymonthcardInstructions = null;
    target.activityMonthcardLayout = null;
    target.activityMonthcardLinear = null;
    target.activityMonthcardLinearLayout = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // capture through the final target parameter.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
  }
}
