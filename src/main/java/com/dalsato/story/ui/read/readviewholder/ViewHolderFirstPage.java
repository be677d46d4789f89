/*
 * Holds the views of a book's first page: cover, title, note, an author line and two author
 * layouts. ButterKnife fills the public fields from the item view through the matching binding
 * class when the constructor runs. Nothing here sets text or images.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.R;

public class ViewHolderFirstPage {
    @BindView(R.id.book_first_author_first_layout)
    public LinearLayout firstLayout;
    @BindView(R.id.book_first_author_second_layout)
    public LinearLayout secondLayout;
    @BindView(R.id.book_first_cover)
    public ImageView cover;
    @BindView(R.id.book_first_name)
    public TextView title;
    @BindView(R.id.book_first_content_tv)
    public TextView note;
    @BindView(R.id.book_first_author_line)
    public View line;
    @BindView(R.id.book_first_author_tv)
    public TextView author;
    /**
     * Unlike the other fields, this one binds an id without the book_first_ prefix.
     */
    @BindView(R.id.book_author_tv)
    public TextView name;

    /**
     * Every listed id must exist in itemView, or binding throws.
     */
    public ViewHolderFirstPage(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
