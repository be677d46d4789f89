package com.dalsato.story.ui.view.viewpager2.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface that needs to be implemented in case the {@link RecyclerView.Adapter}
 * of the {@link ViewPager2} needs to save and restore some state.
 */
public interface StatefulAdapter {
  /**
   * Save any instance state associated with this Adapter and its contents that should be
   * persisted across Adapter lifecycles. Note that this is not the state of individual items.
   * The state returned by this method will be provided again to
   * {@link #restoreState(Parcelable)} when a compatible Adapter is later attached to a
   * {@link ViewPager2}.
   *
   * @return Saved state for this Adapter
   */
  @Nullable
  Parcelable saveState();

  /**
   * Restore any instance state associated with this Adapter and its contents that has been
   * persisted across Adapter lifecycles. This is to restore state that was saved by
   * {@link #saveState()}. Note that this is not the state of individual items.
   *
   * @param savedState Saved state for this Adapter
   */
  void restoreState(@NonNull Parcelable savedState);
}
