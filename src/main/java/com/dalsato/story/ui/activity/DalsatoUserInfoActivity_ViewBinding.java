/*
 * Fills DalsatoUserInfoActivity's layout, back image and recycler view fields with views found by
 * id under a root view. Utils throws if an id is missing or a view has an unexpected type. No
 * click listeners are attached. unbind nulls the three fields and throws if called again.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DalsatoUserInfoActivity_ViewBinding implements Unbinder {
  private DalsatoUserInfoActivity target;

  public DalsatoUserInfoActivity_ViewBinding(DalsatoUserInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoUserInfoActivity_ViewBinding(DalsatoUserInfoActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.activity_user_info_layout, "field 'layout'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_info_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DalsatoUserInfoActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.backImg = null;
    target.recyclerView = null;
  }
}
