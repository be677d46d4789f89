/*
 * Fills the public view fields of a ViewHolderAuthorWords from a source view and later clears
 * them. ButterKnife.bind constructs this class, which assigns all six fields at once. After
 * unbind() the holder's fields are null. Calling unbind() a second time is an error.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;

public class ViewHolderAuthorWords_ViewBinding implements Unbinder {
    private ViewHolderAuthorWords target;

    /**
     * Each lookup is a required one: ButterKnife throws an IllegalStateException naming the field
     * if the id is missing or the view has the wrong class.
     */
    public ViewHolderAuthorWords_ViewBinding(ViewHolderAuthorWords target, View source) {
        this.target = target;

        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.book_author_layout, "field 'linearLayout'", LinearLayout.class);
        // line is bound as a plain View, so no type check is made for it.
        target.line = Utils.findRequiredView(source, R.id.book_author_line, "field 'line'");
        target.title = Utils.findRequiredViewAsType(source, R.id.book_author_title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.book_author_name, "field 'name'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.book_author_image, "field 'imageView'", RoundImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.book_author_content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        ViewHolderAuthorWords target = this.target;
        // Setting target to null first makes a second unbind() throw here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.line = null;
        target.title = null;
        target.name = null;
        target.imageView = null;
        target.content = null;
    }
}
