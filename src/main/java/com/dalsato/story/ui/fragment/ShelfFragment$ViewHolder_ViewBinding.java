/*
 * Connects a ShelfFragment.ViewHolder to views inside a given source view: the constructor looks
 * up three required views by id, casts them to their layout types and stores them on the holder,
 * and unbind() nulls those fields and forgets the holder.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.banner.ConvenientBanner;

public class ShelfFragment$ViewHolder_ViewBinding implements Unbinder {
  private ShelfFragment.ViewHolder holder;

  public ShelfFragment$ViewHolder_ViewBinding(ShelfFragment.ViewHolder holder, View source) {
    this.holder = holder;

    holder.fragmentBookshelfHead = Utils.findRequiredViewAsType(source, R.id.fragment_Bookshelf_head, "field 'fragmentBookshelfHead'", LinearLayout.class);
    holder.fragmentShelfBannerMale = Utils.findRequiredViewAsType(source, R.id.fragment_shelf_banner_male, "field 'fragmentShelfBannerMale'", ConvenientBanner.class);
    holder.fragmentShelfBannerLayout = Utils.findRequiredViewAsType(source, R.id.fragment_shelf_banner_layout, "field 'fragmentShelfBannerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShelfFragment.ViewHolder holder = this.holder;
    // A second unbind() finds holder already null and throws, so each binding can be released only
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.fragmentBookshelfHead = null;
    holder.fragmentShelfBannerMale = null;
    holder.fragmentShelfBannerLayout = null;
  }
}
