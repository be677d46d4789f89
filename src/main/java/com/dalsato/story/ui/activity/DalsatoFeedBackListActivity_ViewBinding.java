/*
 * Finds the feedback-list screen's back icon, list container, recycler view and empty-state views
 * under a root view and stores them in the activity's fields, clearing those fields on unbind.
 * Every lookup is required, so each id must exist with the expected type or construction throws.
 * unbind can run only once; a second call throws.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class DalsatoFeedBackListActivity_ViewBinding implements Unbinder {
  private DalsatoFeedBackListActivity target;

  public DalsatoFeedBackListActivity_ViewBinding(DalsatoFeedBackListActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoFeedBackListActivity_ViewBinding(DalsatoFeedBackListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted text names
    // the field in that error.
    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.recyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.piblic_recycleview_layout, "field 'recyclerViewLayout'", RelativeLayout.class);
    target.activityMyFeedBack = Utils.findRequiredViewAsType(source, R.id.public_recycleview, "field 'activityMyFeedBack'", SCRecyclerView.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'noResultLayout'", LinearLayout.class);
    target.noResultLayoutText = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'noResultLayoutText'", TextView.class);
  }

  @Override
  public void unbind() {
    DalsatoFeedBackListActivity target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.backImg = null;
    target.recyclerViewLayout = null;
    target.activityMyFeedBack = null;
    target.noResultLayout = null;
    target.noResultLayoutText = null;
  }
}
