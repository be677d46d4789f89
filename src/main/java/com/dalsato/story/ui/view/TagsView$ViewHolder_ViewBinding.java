/*
 * Finds two views of a TagsView.ViewHolder in an inflated item by id and assigns them to its
 * fields; unbind clears them again.
 */
package com.dalsato.story.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class TagsView$ViewHolder_ViewBinding implements Unbinder {
    private TagsView.ViewHolder target;

    public TagsView$ViewHolder_ViewBinding(TagsView.ViewHolder target, View source) {
        this.target = target;

        // Throws when either id is missing from source or has the wrong type, naming the field in
        // the message.
        target.itemTvTagBookInfo = Utils.findRequiredViewAsType(source, R.id.item_tv_tag_book_info, "field 'itemTvTagBookInfo'", TextView.class);
        target.itemConstraintBookInfoTags = Utils.findRequiredViewAsType(source, R.id.item_constraint_book_info_tags, "field 'itemConstraintBookInfoTags'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TagsView.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind call throw.
        this.target = null;

        target.itemTvTagBookInfo = null;
        target.itemConstraintBookInfoTags = null;
    }
}
