/*
 * Butterknife view binding for SearchDefaultFragment: the constructor looks up each annotated view
 * by id in the inflated layout and assigns it to the fragment's fields. unbind clears those fields
 * and the target again, so the binding can be released only once.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.AdaptionGridViewNoMargin;

public class SearchDefaultFragment_ViewBinding implements Unbinder {
  private SearchDefaultFragment target;

  public SearchDefaultFragment_ViewBinding(SearchDefaultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view has a
    // different type; the quoted string names the field in that error.
    target.gridViewNoMargin = Utils.findRequiredViewAsType(source, R.id.fragment_search_hot_word_grid, "field 'gridViewNoMargin'", AdaptionGridViewNoMargin.class);
    target.recommendHeadLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_recommend_head_layout, "field 'recommendHeadLayout'", LinearLayout.class);
    target.recommendHeadImg = Utils.findRequiredViewAsType(source, R.id.fragment_search_recommend_head_img, "field 'recommendHeadImg'", ImageView.class);
    target.recommendHeadName = Utils.findRequiredViewAsType(source, R.id.fragment_search_recommend_head_name, "field 'recommendHeadName'", TextView.class);
    target.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_search_recommend_recyclerView, "field 'recommendRecyclerView'", RecyclerView.class);
    // The no-data view is looked up without a type check because the field is a plain View.
    target.fragment_search_noData = Utils.findRequiredView(source, R.id.fragment_search_noData, "field 'fragment_search_noData'");

  }

  @Override
  public void unbind() {
    SearchDefaultFragment target = this.target;
    // Clearing target first makes a second unbind call fail fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.gridViewNoMargin = null;
    target.recommendHeadLayout = null;
    target.recommendHeadImg = null;
    target.recommendHeadName = null;
    target.recommendRecyclerView = null;
    target.fragment_search_noData = null;
  }
}
