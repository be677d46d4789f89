/*
 * Butterknife view binding for ShelfFragment: it assigns the shelf list and delete bar, and routes
 * clicks on the select-all and delete views to the fragment's onViewClicked. The same two views
 * are also collected into the textViews list. unbind nulls the fields, detaches both click
 * listeners and can run only once.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class ShelfFragment_ViewBinding implements Unbinder {
  private ShelfFragment target;

  /**
   * Kept so unbind can remove the listener later; the fragment itself holds no reference to it.
   */
  private View allChooseView;

  private View deleteView;

  public ShelfFragment_ViewBinding(final ShelfFragment target, View source) {
    this.target = target;

    View view;
    target.shelfRecyclerView = Utils.findRequiredViewAsType(source, R.id.shelf_recyclerView, "field 'shelfRecyclerView'", SCRecyclerView.class);
    target.shelfBookDeleteBtn = Utils.findRequiredViewAsType(source, R.id.shelf_Book_delete_btn, "field 'shelfBookDeleteBtn'", LinearLayout.class);
    // The select-all view is looked up once for its click listener and again below as a TextView
    // for textViews.
    view = Utils.findRequiredView(source, R.id.fragment_novel_all_choose, "method 'onViewClicked'");
    allChooseView = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so one tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views share onViewClicked, which receives the clicked view so it can tell them
        // apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shelf_Book_delete_del, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list holds the select-all view first and the delete view second, with any null lookups
    // filtered out.
    target.textViews = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.fragment_novel_all_choose, "field 'textViews'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.shelf_Book_delete_del, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    ShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shelfRecyclerView = null;
    target.shelfBookDeleteBtn = null;
    target.textViews = null;

    // Detaching the listeners stops them holding on to the fragment after unbind; they must be
    // removed before the view fields are nulled.
    allChooseView.setOnClickListener(null);
    allChooseView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
