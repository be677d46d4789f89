/*
 * Binds a DalsatoBaseOptionActivity's top-bar, tab-strip and pager views to its fields by resource
 * id, and routes clicks on three of them to its getEvent method. The constructor looks up each
 * view in the source tree and fails if one is missing. It keeps the three clickable views
 * privately so that unbind can detach their listeners after the activity's fields are cleared.
 * unbind works once per instance, and a second call throws.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.smart.SmartTabLayout;

public class DalsatoBaseOptionActivity_ViewBinding implements Unbinder {
  private DalsatoBaseOptionActivity target;

  private View rightOtherView;

  private View backView;

  private View selectionBackView;

  public DalsatoBaseOptionActivity_ViewBinding(DalsatoBaseOptionActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoBaseOptionActivity_ViewBinding(final DalsatoBaseOptionActivity target,
      View source) {
    this.target = target;

    View view;
    target.public_sns_topbar_title = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_title, "field 'public_sns_topbar_title'", TextView.class);
    // This view is both stored on the activity and made clickable, so the same reference goes to
    // the field and to rightOtherView.
    view = Utils.findRequiredView(source, R.id.public_sns_topbar_right_other, "field 'public_sns_topbar_right_other' and method 'getEvent'");
    target.public_sns_topbar_right_other = view;
    rightOtherView = view;
    // The debouncing listener suppresses repeat clicks that arrive in quick succession, so a
    // double tap reaches getEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getEvent(clicked);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_baseoption_viewpage, "field 'viewPager'", ViewPager.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.public_sns_topbar_right_tv = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_right_tv, "field 'public_sns_topbar_right_tv'", TextView.class);
    target.public_sns_topbar_right_img = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_right_img, "field 'public_sns_topbar_right_img'", ImageView.class);
    target.selectionLayout = Utils.findRequiredViewAsType(source, R.id.base_option_selection_layout, "field 'selectionLayout'", RelativeLayout.class);
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.public_selection_XTabLayout, "field 'smartTabLayout'", SmartTabLayout.class);
    target.selectionBackImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_selection_back_img, "field 'selectionBackImg'", ImageView.class);
    // No activity field receives this view; it is kept only in backView so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.public_sns_topbar_back, "method 'getEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_sns_topbar_selection_back, "method 'getEvent'");
    selectionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getEvent(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DalsatoBaseOptionActivity target = this.target;
    // Clearing target right after this check is what makes a repeated unbind throw instead of
    // clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.public_sns_topbar_title = null;
    target.public_sns_topbar_right_other = null;
    target.viewPager = null;
    target.backImg = null;
    target.public_sns_topbar_right_tv = null;
    target.public_sns_topbar_right_img = null;
    target.selectionLayout = null;
    target.smartTabLayout = null;
    target.selectionBackImg = null;

    // Each anonymous listener captures the activity, so removing them stops the views from keeping
    // it reachable.
    rightOtherView.setOnClickListener(null);
    rightOtherView = null;
    backView.setOnClickListener(null);
    backView = null;
    selectionBackView.setOnClickListener(null);
    selectionBackView = null;
  }
}
