package com.dalsato.story.ui.view.screcyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScrollUtils {

    /**
     * Puts the item at position at the top edge of the list; other managers only bring it into
     * view.
     */
    public static void scrollToPositionAligned(RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView, int position) {
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
