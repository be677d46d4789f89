/*
 * Connects a BookInfoTagsAdapter.ViewHolder to the tag text view and the layout around it inside a
 * row, and disconnects them again. unbind clears both fields and the stored holder, so a second
 * unbind throws IllegalStateException.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class BookInfoTagsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookInfoTagsAdapter.ViewHolder target;

  public BookInfoTagsAdapter$ViewHolder_ViewBinding(BookInfoTagsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required. A missing id or a view of another type stops construction with an
    // exception that names the field.
    target.itemTvTagBookInfo = Utils.findRequiredViewAsType(source, R.id.item_tv_tag_book_info, "field 'itemTvTagBookInfo'", TextView.class);
    target.itemConstraintBookInfoTags = Utils.findRequiredViewAsType(source, R.id.item_constraint_book_info_tags, "field 'itemConstraintBookInfoTags'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookInfoTagsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTvTagBookInfo = null;
    target.itemConstraintBookInfoTags = null;
  }
}
