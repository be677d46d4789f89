/*
 * Finds the dark-mode screen's views under a root view, stores them in the activity's fields, and
 * sends taps on the ordinary and dark rows to the activity's darkClick. Every lookup is required,
 * so each id must exist in the root with the expected type or construction throws. The two tapped
 * rows are held here so unbind can detach their listeners after clearing the activity's fields.
 * unbind can run only once.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.suke.widget.SwitchButton;

public class DalsatoDarkModeActivity_ViewBinding implements Unbinder {
  private DalsatoDarkModeActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View ordinaryLayoutView;

  private View darkLayoutView;

  public DalsatoDarkModeActivity_ViewBinding(DalsatoDarkModeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoDarkModeActivity_ViewBinding(final DalsatoDarkModeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted text names the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_layout, "field 'layout'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.systemBtn = Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_system_SwitchButton, "field 'systemBtn'", SwitchButton.class);
    target.manualLayout = Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_manual_layout, "field 'manualLayout'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'line'");
    view = Utils.findRequiredView(source, R.id.activity_dark_mode_ordinary_layout, "method 'darkClick'");
    ordinaryLayoutView = view;
    // The debouncing listener suppresses rapid repeat taps, so darkClick does not run twice for
    // one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.darkClick(clickedView);
      }
    });
    // Both rows call the same darkClick, which must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.activity_dark_mode_dark_layout, "method 'darkClick'");
    darkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.darkClick(clickedView);
      }
    });
    // The ordinary and dark rows are looked up again here as RelativeLayout, so those rows must be
    // RelativeLayouts. The list keeps argument order: system, ordinary, dark. Required lookups
    // throw rather than return null, so all three are present.
    target.relativeLayouts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_system_layout, "field 'relativeLayouts'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_ordinary_layout, "field 'relativeLayouts'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_dark_layout, "field 'relativeLayouts'", RelativeLayout.class));
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_system_title, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_ordinary_text, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_dark_text, "field 'textViews'", TextView.class));
    // Two entries, ordinary image first and dark image second.
    target.changeModeImage = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_ordinary_image, "field 'changeModeImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_dark_mode_dark_image, "field 'changeModeImage'", ImageView.class));
  }

  @Override
  public void unbind() {
    DalsatoDarkModeActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.backImg = null;
    target.systemBtn = null;
    target.manualLayout = null;
    target.line = null;
    target.relativeLayouts = null;
    target.textViews = null;
    target.changeModeImage = null;

    // Removing the listeners stops these views from holding callbacks that reference the activity.
    ordinaryLayoutView.setOnClickListener(null);
    ordinaryLayoutView = null;
    darkLayoutView.setOnClickListener(null);
    darkLayoutView = null;
  }
}
