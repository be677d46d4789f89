/*
 * Holds the views of the author's-words block of a reading page. Its constructor hands the item
 * view to ButterKnife, which fills every public field through the matching binding class.
 */
package com.dalsato.story.ui.read.readviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;

public class ViewHolderAuthorWords {
    @BindView(R.id.book_author_layout)
    public LinearLayout linearLayout;
    @BindView(R.id.book_author_line)
    public View line;
    @BindView(R.id.book_author_title)
    public TextView title;
    @BindView(R.id.book_author_name)
    public TextView name;
    @BindView(R.id.book_author_image)
    public RoundImageView imageView;
    @BindView(R.id.book_author_content)
    public TextView content;

    /**
     * The item view must contain every bound id, or binding fails.
     */
    public ViewHolderAuthorWords(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
