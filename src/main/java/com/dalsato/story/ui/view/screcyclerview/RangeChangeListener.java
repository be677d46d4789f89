package com.dalsato.story.ui.view.screcyclerview;

/**
 * Item callbacks of the app's lists. Despite the names, onRangeInserted reports a click and
 * onRangeRemoved a long click; the two ints are usually an action (or 0) and the position.
 */
public interface RangeChangeListener<T> {
    void onRangeInserted(int positionStart, int itemCount, T item);

    void onRangeRemoved(int positionStart, int itemCount, T item);
}
