package com.dalsato.story.ui.bookadapter;

import com.dalsato.story.R;

/**
 * First-chapter pages of the recommendation pop-ups, in step with the cover pages.
 */
public class BookRecommendBottomAdapter extends BookRecommendTopAdapter {
    public BookRecommendBottomAdapter() {
        super(R.layout.item_book_recommend_pop_bottom);
    }
}
