/*
 * Binding for BookRecommendPopTopLayout: finds its two child views by id and sets the fields, then
 * clears them on unbind. The one-argument constructor searches the layout's own hierarchy.
 */
package com.dalsato.story.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class BookRecommendPopTopLayout_ViewBinding implements Unbinder {
    private BookRecommendPopTopLayout target;

    public BookRecommendPopTopLayout_ViewBinding(BookRecommendPopTopLayout target) {
        this(target, target);
    }

    public BookRecommendPopTopLayout_ViewBinding(BookRecommendPopTopLayout target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type, and names the field in the
        // message.
        target.bookCoverIv = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_top_book_cover, "field 'bookCoverIv'", RoundImageView.class);
        target.bookNameTv = Utils.findRequiredViewAsType(source, R.id.book_recommend_pop_top_book_name, "field 'bookNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BookRecommendPopTopLayout target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookCoverIv = null;
        target.bookNameTv = null;
    }
}
