/*
 * Binds and later clears the eight view fields of a ViewHolderFirstPage. The constructor runs once
 * per holder and resolves every id against the source view. unbind() nulls the fields and drops
 * the target. A second unbind() therefore fails with an IllegalStateException.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class ViewHolderFirstPage_ViewBinding implements Unbinder {
    private ViewHolderFirstPage target;

    /**
     * Each required lookup throws, with the quoted field name in its message, if the id is absent
     * or the view is not of the given class.
     */
    public ViewHolderFirstPage_ViewBinding(ViewHolderFirstPage target, View source) {
        this.target = target;

        target.firstLayout = Utils.findRequiredViewAsType(source, R.id.book_first_author_first_layout, "field 'firstLayout'", LinearLayout.class);
        target.secondLayout = Utils.findRequiredViewAsType(source, R.id.book_first_author_second_layout, "field 'secondLayout'", LinearLayout.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.book_first_cover, "field 'cover'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.book_first_name, "field 'title'", TextView.class);
        target.note = Utils.findRequiredViewAsType(source, R.id.book_first_content_tv, "field 'note'", TextView.class);
        // The divider is kept as a plain View, with no cast.
        target.line = Utils.findRequiredView(source, R.id.book_first_author_line, "field 'line'");
        target.author = Utils.findRequiredViewAsType(source, R.id.book_first_author_tv, "field 'author'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.book_author_tv, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        ViewHolderFirstPage target = this.target;
        // The null check catches a repeated unbind, because target is cleared just below on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstLayout = null;
        target.secondLayout = null;
        target.cover = null;
        target.title = null;
        target.note = null;
        target.line = null;
        target.author = null;
        target.name = null;
    }
}
