/*
 * Looks up the share row's container, icon and label by resource id and stores them in the
 * holder's fields, throwing when a view is missing or of the wrong type. unbind clears the three
 * fields and the stored holder reference. A second unbind call throws because that reference is
 * already null.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ShareOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareOptionAdapter.ViewHolder viewHolder;

  public ShareOptionAdapter$ViewHolder_ViewBinding(ShareOptionAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;
    viewHolder.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_share_layout, "field 'linearLayout'", LinearLayout.class);
    viewHolder.imageView = Utils.findRequiredViewAsType(source, R.id.item_share_image, "field 'imageView'", ImageView.class);
    viewHolder.textView = Utils.findRequiredViewAsType(source, R.id.item_share_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareOptionAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this reference first is what makes a repeated unbind fail fast.
    this.viewHolder = null;

    viewHolder.linearLayout = null;
    viewHolder.imageView = null;
    viewHolder.textView = null;
  }
}
