package com.dalsato.story.ui.view.smart;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Edge helpers for tab views. Start and end follow the layout direction; a null view counts as 0.
 */
final class TabViewUtils {

    static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** withoutPadding moves the edge inside the view's start padding. */
    static int getStartX(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        int padding = withoutPadding ? ViewCompat.getPaddingStart(view) : 0;
        return isLayoutRtl(view) ? view.getRight() - padding : view.getLeft() + padding;
    }

    static int getEndX(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        int padding = withoutPadding ? ViewCompat.getPaddingEnd(view) : 0;
        return isLayoutRtl(view) ? view.getLeft() + padding : view.getRight() - padding;
    }

    static int getWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    /** The start edge: left, or right in a right-to-left layout. */
    static int getLeft(View view) {
        return getStartX(view, false);
    }
}
