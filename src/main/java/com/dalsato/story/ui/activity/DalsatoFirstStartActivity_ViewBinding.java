/*
 * Binds the first-start screen's views and click handlers by id, and undoes both on unbind. The
 * two images, the commit text and the next button all send their clicks to the activity's getEvent
 * through ButterKnife debouncing listeners. The binding keeps its own references to those four
 * views, so unbind can remove each listener after the activity's fields are nulled. A missing id
 * or a wrong view type throws during binding.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DalsatoFirstStartActivity_ViewBinding implements Unbinder {
  private DalsatoFirstStartActivity target;

  /**
   * These references are kept here because the next button has no activity field, and because the
   * fields are nulled before the listeners are removed.
   */
  private View boyView;
  private View girlView;
  private View commitView;
  private View nextView;

  public DalsatoFirstStartActivity_ViewBinding(DalsatoFirstStartActivity target) {
    // Uses the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoFirstStartActivity_ViewBinding(final DalsatoFirstStartActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_first_start_layout, "field 'layout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_home_viewpager_sex_boy, "field 'chooseBoyImage' and method 'getEvent'");
    target.chooseBoyImage = Utils.castView(view, R.id.activity_home_viewpager_sex_boy, "field 'chooseBoyImage'", ImageView.class);
    boyView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, and passes
    // the clicked view on to getEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_home_viewpager_sex_gril, "field 'chooseGirlImage' and method 'getEvent'");
    target.chooseGirlImage = Utils.castView(view, R.id.activity_home_viewpager_sex_gril, "field 'chooseGirlImage'", ImageView.class);
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_first_viewpager_ok, "field 'commit' and method 'getEvent'");
    target.commit = Utils.castView(view, R.id.activity_first_viewpager_ok, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getEvent(p0);
      }
    });
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.activity_home_viewpager_next, "method 'getEvent'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getEvent(p0);
      }
    });
    // Each list holds the single view with that id; listFilteringNull drops any null entries.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_first_sex_title, "field 'textViews'", TextView.class));
    target.linearLayouts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_home_sex_layout, "field 'linearLayouts'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    DalsatoFirstStartActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.chooseBoyImage = null;
    target.chooseGirlImage = null;
    target.commit = null;
    target.textViews = null;
    target.linearLayouts = null;

    // The listeners are removed so the views no longer call into the activity.
    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
