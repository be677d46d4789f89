/*
 * Builds and fills store banner pages for the pager. createView inflates item_store_entrance_comic
 * with no parent and keeps its image view, and bindView loads the item's image into that view with
 * radius 6, sized to StoreFragment.bannerWidth and bannerHeight, with a placeholder. bindView uses
 * the field that createView sets, so createView must run first on the same instance, and the
 * context must be an Activity.
 */
package com.dalsato.story.ui.view.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalsato.story.R;
import com.dalsato.story.model.ActionSkipModel;
import com.dalsato.story.ui.fragment.StoreFragment;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.view.banner.holder.BannerHolder;

public class StoreComicBannerHolder implements BannerHolder<ActionSkipModel> {
    /**
     * Set by createView, so each holder instance serves a single page view.
     */
    private ImageView comicImage;

    @Override
    public View createView(Context context, int position) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_store_entrance_comic, null, false);
        comicImage = root.findViewById(R.id.item_store_entrance_comic_img);
        return root;
    }

    @Override
    public void bindView(Context context, int position, ActionSkipModel data) {
        ImageLoader.loadRoundedImageWithSizeAndPlaceholder(6, (Activity) context,data.getImage(),
                comicImage, StoreFragment.bannerWidth, StoreFragment.bannerHeight, R.mipmap.icon_def_white_image);
    }
}
