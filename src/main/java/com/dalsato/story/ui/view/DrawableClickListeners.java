package com.dalsato.story.ui.view;

import android.view.View;

/**
 * Callbacks of DrawableTextView for a tap on one of its compound drawables; the view passed is
 * the DrawableTextView itself.
 */
public class DrawableClickListeners {

    public interface DrawableLeftClickListener {
        void onLeftDrawableClick(View view);
    }

    public interface DrawableTopClickListener {
        void onTopDrawableClick(View view);
    }

    public interface DrawableRightClickListener {
        void onRightDrawableClick(View view);
    }

    public interface DrawableBottomClickListener {
        void onBottomDrawableClick(View view);
    }
}
