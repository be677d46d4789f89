/*
 * Finds the feedback screen's ListView under a root view and stores it in the activity's listView
 * field, clearing it again on unbind. The lookup is required, so a missing id or a view that is
 * not a ListView throws.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class DalsatoFeedBackActivity_ViewBinding implements Unbinder {
  private DalsatoFeedBackActivity target;

  public DalsatoFeedBackActivity_ViewBinding(DalsatoFeedBackActivity target) {
    // The decor view is the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoFeedBackActivity_ViewBinding(DalsatoFeedBackActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    DalsatoFeedBackActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
