package com.dalsato.story.ui.view.viewpager2.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for a {@link FrameLayout}. Please note that the {@link FrameLayout} in the
 * ViewHolder is only used to provide a view container for the provided fragments <b>so any
 * user attached views shall not be added to it</b>.
 */
public final class FrameViewHolder extends RecyclerView.ViewHolder {
  private FrameViewHolder(@NonNull FrameLayout container) {
    super(container);
  }

  /**
   * Factory method to create an instance of this ViewHolder.
   */
  @NonNull
  static FrameViewHolder create(@NonNull ViewGroup parent) {
    FrameLayout container = new FrameLayout(parent.getContext());
    container.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
    // A unique id lets the container be addressed as a fragment container.
    container.setId(ViewCompat.generateViewId());
    // The id differs on every creation, so saved view state keyed by it could not be matched on
    // restore.
    container.setSaveEnabled(false);
    return new FrameViewHolder(container);
  }

  @NonNull
  FrameLayout getFrameLayout() {
    return (FrameLayout) itemView;
  }
}
