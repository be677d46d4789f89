/*
 * Binds the reply-list screen's views into the activity's fields by id and clears them again on
 * unbind. Each lookup uses ButterKnife's required-view helpers, which throw when a view is missing
 * or is of the wrong type. The layout must therefore contain every id listed here.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.EditTextMaxLength;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class DalsatoFeedBackReplyListActivity_ViewBinding implements Unbinder {
  private DalsatoFeedBackReplyListActivity target;

  public DalsatoFeedBackReplyListActivity_ViewBinding(DalsatoFeedBackReplyListActivity target) {
    // Looks the views up in the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public DalsatoFeedBackReplyListActivity_ViewBinding(DalsatoFeedBackReplyListActivity target,
      View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.public_sns_topbar_back_img, "field 'backImg'", ImageView.class);
    target.recyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.piblic_recycleview_layout, "field 'recyclerViewLayout'", RelativeLayout.class);
    target.activityMyFeedBack = Utils.findRequiredViewAsType(source, R.id.public_recycleview, "field 'activityMyFeedBack'", SCRecyclerView.class);
    target.noResultLayoutText = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult_text, "field 'noResultLayoutText'", TextView.class);
    // Bound as a plain View, with no type cast.
    target.activity_my_feed_back_layout = Utils.findRequiredView(source, R.id.activity_my_feed_back_layout, "field 'activity_my_feed_back_layout'");
    target.addCommentLayout = Utils.findRequiredViewAsType(source, R.id.activity_comment_list_add_comment_layout, "field 'addCommentLayout'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_comment_list_add_comment, "field 'editText'", EditTextMaxLength.class);
  }

  @Override
  public void unbind() {
    DalsatoFeedBackReplyListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later call hits the check above.
    this.target = null;

    // Each field is nulled, so the activity keeps no view references after unbinding.
    target.backImg = null;
    target.recyclerViewLayout = null;
    target.activityMyFeedBack = null;
    target.noResultLayoutText = null;
    target.activity_my_feed_back_layout = null;
    target.addCommentLayout = null;
    target.editText = null;
  }
}
