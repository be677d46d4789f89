/*
 * Finds the store header's banner and its no-result layout in the inflated header view, casts each
 * to its declared type and assigns them to a StoreFragment.ViewHolder. unbind nulls both fields,
 * and a second unbind throws because target is then already null.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.banner.ConvenientBanner;

public class StoreFragment$ViewHolder_ViewBinding implements Unbinder {
  private StoreFragment.ViewHolder target;

  public StoreFragment$ViewHolder_ViewBinding(StoreFragment.ViewHolder target, View source) {
    this.target = target;

    // A wrong or missing id throws here, naming the field in the message.
    target.mStoreBannerMale = Utils.findRequiredViewAsType(source, R.id.store_banner_male, "field 'mStoreBannerMale'", ConvenientBanner.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.fragment_option_noresult, "field 'noDataLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoreFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreBannerMale = null;
    target.noDataLayout = null;
  }
}
