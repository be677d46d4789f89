/*
 * Adds spacing below every RecyclerView item and to the left of odd-position items.
 */
package com.dalsato.story.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State st) {
        outRect.left = spacing;
        outRect.bottom = spacing;

        // 偶数位置不留左边距
        if((parent.getChildLayoutPosition(view) - 1) % 2 != 0){
            // Positions 0 and 2 give -1 and 1 and lose the left space; position 1 gives 0 and
            // keeps it.
            outRect.left = 0;
        }
    }
}
