/*
 * Looks up the title text, the nested answer list and the clickable header of one feedback answer
 * group row inside a source view, and assigns them to a FeedBackAnswerAdapter.ViewHolder; unbind
 * clears those references again.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class FeedBackAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackAnswerAdapter.ViewHolder target;

  public FeedBackAnswerAdapter$ViewHolder_ViewBinding(FeedBackAnswerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the row
    // layout, so a layout change shows up on the first bind.
    target.itemFeedFaceAnswerTitle = Utils.findRequiredViewAsType(source, R.id.item_feed_face_answer_title, "field 'itemFeedFaceAnswerTitle'", TextView.class);
    target.itemFeedFaceAnswerRcy = Utils.findRequiredViewAsType(source, R.id.item_feed_face_answer_rcy, "field 'itemFeedFaceAnswerRcy'", RecyclerView.class);
    target.item_feed_face_answer_lay = Utils.findRequiredView(source, R.id.item_feed_face_answer_lay, "field 'item_feed_face_answer_lay'");
  }

  @Override
  public void unbind() {
    FeedBackAnswerAdapter.ViewHolder target = this.target;
    // A second unbind is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later call reaches the check above.
    this.target = null;

    target.itemFeedFaceAnswerTitle = null;
    target.itemFeedFaceAnswerRcy = null;
    target.item_feed_face_answer_lay = null;
  }
}
