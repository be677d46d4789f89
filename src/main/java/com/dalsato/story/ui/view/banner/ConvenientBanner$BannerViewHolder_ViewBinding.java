/*
 * Fills the ten view fields of a ConvenientBanner.BannerViewHolder from a source view and clears
 * them again on unbind. The constructor looks up each view by id and checks its type. unbind nulls
 * the same fields so the holder stops referring to the layout. The target reference is dropped
 * first, so the binding can be used for one bind and one unbind only.
 */
package com.dalsato.story.ui.view.banner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.banner.view.CBLoopViewPager;

public class ConvenientBanner$BannerViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value marks the bindings as cleared.
   */
  private ConvenientBanner.BannerViewHolder target;

  public ConvenientBanner$BannerViewHolder_ViewBinding(ConvenientBanner.BannerViewHolder target,
                                                       View source) {
    this.target = target;

    // Each lookup raises an error if the id is missing from source or the view is of another type;
    // the quoted string names the field in that error.
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.item_banner_layout, "field 'bannerLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.cbLoopViewPager, "field 'viewPager'", CBLoopViewPager.class);
    target.loPageTurningPoint = Utils.findRequiredViewAsType(source, R.id.loPageTurningPoint, "field 'loPageTurningPoint'", LinearLayout.class);
    target.shelfLayout = Utils.findRequiredViewAsType(source, R.id.item_shelf_banner_layout, "field 'shelfLayout'", RelativeLayout.class);
    target.shelfBannerLayout = Utils.findRequiredViewAsType(source, R.id.shelf_banner_layout, "field 'shelfBannerLayout'", LinearLayout.class);
    target.shelfBannerCover = Utils.findRequiredViewAsType(source, R.id.item_BookShelfBannerHolderView_img, "field 'shelfBannerCover'", ImageView.class);
    target.shelfBannerTitle = Utils.findRequiredViewAsType(source, R.id.item_BookShelfBannerHolderView_title, "field 'shelfBannerTitle'", TextView.class);
    target.shelfBannerDes = Utils.findRequiredViewAsType(source, R.id.item_BookShelfBannerHolderView_des, "field 'shelfBannerDes'", TextView.class);
    target.storeLayout = Utils.findRequiredViewAsType(source, R.id.item_store_entrance_comic_layout, "field 'storeLayout'", FrameLayout.class);
    target.storeBannerImage = Utils.findRequiredViewAsType(source, R.id.item_store_entrance_comic_img, "field 'storeBannerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConvenientBanner.BannerViewHolder target = this.target;
    // A second unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, so any field added there needs a matching
    // line here.
    target.bannerLayout = null;
    target.viewPager = null;
    target.loPageTurningPoint = null;
    target.shelfLayout = null;
    target.shelfBannerLayout = null;
    target.shelfBannerCover = null;
    target.shelfBannerTitle = null;
    target.shelfBannerDes = null;
    target.storeLayout = null;
    target.storeBannerImage = null;
  }
}
