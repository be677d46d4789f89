/*
 * Wires AutoSettingDialog's annotated fields and click handler to the views in its window. The
 * one-argument constructor searches the dialog's decor view, so it works only after the content
 * view has been set, and each lookup fails at once if a view is missing or of another type. The
 * plus, minus and exit views all forward clicks to the dialog's single onClick through debouncing
 * listeners that ignore rapid repeat clicks. unbind clears the fields and listeners and may be
 * called only once.
 */
package com.dalsato.story.ui.read.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class AutoSettingDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also serves as the guard against a second unbind.
   */
  private AutoSettingDialog target;

  /**
   * Click views are kept so unbind can detach their listeners.
   */
  private View addView;

  private View subtractView;

  private View exitView;

  public AutoSettingDialog_ViewBinding(AutoSettingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source; required lookups fail immediately if the id is absent.
   */
  public AutoSettingDialog_ViewBinding(final AutoSettingDialog target, View source) {
    this.target = target;

    View view;
    target.autoSettingLayout = Utils.findRequiredViewAsType(source, R.id.auto_setting_layout, "field 'autoSettingLayout'", LinearLayout.class);
    target.autoSettingSpeed = Utils.findRequiredViewAsType(source, R.id.auto_setting_speed_text, "field 'autoSettingSpeed'", TextView.class);
    // Click targets are found by id without a type check, since only setOnClickListener is needed
    // on them.
    view = Utils.findRequiredView(source, R.id.auto_setting_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_setting_subtract, "method 'onClick'");
    subtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_setting_exit, "method 'onClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This order fixes the list indices the dialog relies on; the exit view is both a click target
    // and a TextView entry, so it must be a TextView in the layout.
    target.autoSettingTextList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.auto_setting_title, "field 'autoSettingTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.auto_setting_exit, "field 'autoSettingTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.auto_setting_speed_text, "field 'autoSettingTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.auto_setting_add_text, "field 'autoSettingTextList'", TextView.class));
    // Index 0 is the minus button and 1 the plus button; both must be FrameLayouts.
    target.autoSettingLayoutList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.auto_setting_subtract, "field 'autoSettingLayoutList'", FrameLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.auto_setting_add, "field 'autoSettingLayoutList'", FrameLayout.class));
  }

  @Override
  public void unbind() {
    AutoSettingDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoSettingLayout = null;
    target.autoSettingSpeed = null;
    target.autoSettingTextList = null;
    target.autoSettingLayoutList = null;

    // Listeners are removed so the views no longer call back into the dialog.
    addView.setOnClickListener(null);
    addView = null;
    subtractView.setOnClickListener(null);
    subtractView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
