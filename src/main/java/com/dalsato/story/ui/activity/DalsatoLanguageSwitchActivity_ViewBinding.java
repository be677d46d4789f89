/*
 * Binds three views of the language switch screen into fields of the activity and clears them
 * again. The one-argument constructor uses the window's decor view as the root to search, and the
 * two-argument one looks up each id under that root. unbind nulls the same three fields and can
 * run only once.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class DalsatoLanguageSwitchActivity_ViewBinding implements Unbinder {
  private DalsatoLanguageSwitchActivity target;

  public DalsatoLanguageSwitchActivity_ViewBinding(DalsatoLanguageSwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoLanguageSwitchActivity_ViewBinding(DalsatoLanguageSwitchActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_language_switch_layout, "field 'layout'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.publicRecycleview = Utils.findRequiredViewAsType(source, R.id.activity_language_switch_recyclerview, "field 'publicRecycleview'", SCRecyclerView.class);
  }

  @Override
  public void unbind() {
    DalsatoLanguageSwitchActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.backImg = null;
    target.publicRecycleview = null;
  }
}
