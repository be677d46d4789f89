/*
 * Binds the skeleton placeholder's banner view and nine cover views into a
 * StoreFragment.SkeletonViewHolder, and unbind nulls them again. Each view is looked up by id in
 * the source view, and a missing id throws instead of leaving a null field.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;

public class StoreFragment$SkeletonViewHolder_ViewBinding implements Unbinder {
  private StoreFragment.SkeletonViewHolder target;

  public StoreFragment$SkeletonViewHolder_ViewBinding(StoreFragment.SkeletonViewHolder target, View source) {
    this.target = target;

    target.skeletonBanner = Utils.findRequiredView(source, R.id.skeleton_search_banner, "field 'skeletonBanner'");
    // The nine cover ids are collected into one list in declaration order, so createSkeletonView
    // can restyle every cover in a single loop.
    target.viewByIds = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.skeleton_search_cover1, "field 'viewByIds'"), Utils.findRequiredView(source, R.id.skeleton_search_cover2, "field 'viewByIds'"), Utils.findRequiredView(source, R.id.skeleton_search_cover3, "field 'viewByIds'"), Utils.findRequiredView(source, R.id.skeleton_search_cover11, "field 'viewByIds'"), Utils.findRequiredView(source, R.id.skeleton_search_cover22, "field 'viewByIds'"), Utils.findRequiredView(source, R.id.skeleton_search_cover33, "field 'viewByIds'"), Utils.findRequiredView(source, R.id.skeleton_search_cover111, "field 'viewByIds'"), Utils.findRequiredView(source, R.id.skeleton_search_cover222, "field 'viewByIds'"), Utils.findRequiredView(source, R.id.skeleton_search_cover333, "field 'viewByIds'"));
  }

  @Override
  public void unbind() {
    StoreFragment.SkeletonViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skeletonBanner = null;
    target.viewByIds = null;
  }
}
