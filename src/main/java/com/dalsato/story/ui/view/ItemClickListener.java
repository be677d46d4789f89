/*
 * Single-method callback that receives a View and an int value.
 */
package com.dalsato.story.ui.view;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int i);
}
