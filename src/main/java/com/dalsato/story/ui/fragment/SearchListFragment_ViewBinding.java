/*
 * Butterknife view binding for SearchListFragment: it assigns the results list and the skeleton
 * list from the inflated layout. unbind clears them and can be called only once.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

public class SearchListFragment_ViewBinding implements Unbinder {
  private SearchListFragment target;

  public SearchListFragment_ViewBinding(SearchListFragment target, View source) {
    this.target = target;

    // Both lists are required views of type SCRecyclerView; a missing id or wrong type throws
    // during binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_search_list_recyclerview, "field 'recyclerView'", SCRecyclerView.class);
    target.fragment_search_list_recyclerview_skeleton = Utils.findRequiredViewAsType(source, R.id.fragment_search_list_recyclerview_skeleton, "field 'fragment_search_list_recyclerview_skeleton'", SCRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchListFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fragment_search_list_recyclerview_skeleton = null;
  }
}
