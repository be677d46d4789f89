/*
 * Fills the four fields of ShelfBannerHolderView.ShelfViewHolder from an inflated banner item
 * view. Each lookup throws an exception naming the field when an id is missing or holds a
 * different view type. unbind() drops those references and throws if the binding was already
 * cleared.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsato.story.R;
import com.dalsato.story.ui.view.RoundImageView;

public class ShelfBannerHolderView$ShelfViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); the check there relies on this to reject a second call.
     */
    private ShelfBannerHolderView.ShelfViewHolder target;

    @UiThread
    public ShelfBannerHolderView$ShelfViewHolder_ViewBinding(ShelfBannerHolderView.ShelfViewHolder target, View source) {
        this.target = target;

        target.shelfBannerLayout = Utils.findRequiredViewAsType(source, R.id.shelf_banner_layout, "field 'shelfBannerLayout'", LinearLayout.class);
        // The cover must be the app's RoundImageView, not just any ImageView.
        target.shelfBannerCover = Utils.findRequiredViewAsType(source, R.id.item_BookShelfBannerHolderView_img, "field 'shelfBannerCover'", RoundImageView.class);
        target.shelfBannerTitle = Utils.findRequiredViewAsType(source, R.id.item_BookShelfBannerHolderView_title, "field 'shelfBannerTitle'", TextView.class);
        target.shelfBannerDes = Utils.findRequiredViewAsType(source, R.id.item_BookShelfBannerHolderView_des, "field 'shelfBannerDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShelfBannerHolderView.ShelfViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shelfBannerLayout = null;
        target.shelfBannerCover = null;
        target.shelfBannerTitle = null;
        target.shelfBannerDes = null;
    }
}
