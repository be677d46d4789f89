/*
 * Finds the thumbnail ImageView in a photo row and assigns it to a
 * FeedBackImaPhotoAdapter.ViewHolder; unbind clears it.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class FeedBackImaPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackImaPhotoAdapter.ViewHolder target;

  public FeedBackImaPhotoAdapter$ViewHolder_ViewBinding(FeedBackImaPhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemFeedBackImg = Utils.findRequiredViewAsType(source, R.id.item_feed_back_img, "field 'itemFeedBackImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedBackImaPhotoAdapter.ViewHolder target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFeedBackImg = null;
  }
}
