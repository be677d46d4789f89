/*
 * Fills the view fields of a BookChapterAdapter.ViewHolder from its row view and clears them
 * again. The constructor finds each of the four views by id inside source and stores it on target.
 * unbind must come after it and can run only once, because it nulls the stored holder and a second
 * call finds none.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class BookChapterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookChapterAdapter.ViewHolder target;

  public BookChapterAdapter$ViewHolder_ViewBinding(BookChapterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws with the field name in the message if the id is missing from
    // source or the view has another type, so a layout change fails here rather than later.
    target.catalogLinearLayout = Utils.findRequiredViewAsType(source, R.id.item_chapter_catalog_linearLayout, "field 'catalogLinearLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_chapter_catalog_title, "field 'title'", TextView.class);
    target.isCanRead = Utils.findRequiredViewAsType(source, R.id.item_chapter_catalog_vip, "field 'isCanRead'", ImageView.class);
    target.public_list_line_id = Utils.findRequiredView(source, R.id.public_list_line_id, "field 'public_list_line_id'");
  }

  @Override
  public void unbind() {
    BookChapterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catalogLinearLayout = null;
    target.title = null;
    target.isCanRead = null;
    target.public_list_line_id = null;
  }
}
