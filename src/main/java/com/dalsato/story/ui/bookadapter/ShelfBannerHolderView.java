/*
 * Supplies the pages of the shelf banner, each showing a promoted item's cover, title and
 * description taken from a PublicIntent. createView inflates a page and bindView fills it.
 * bindView writes through the holder built on the first createView call, so createView must run
 * before any bindView.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.ui.view.banner.holder.BannerHolder;

public class ShelfBannerHolderView implements BannerHolder<PublicIntent> {

    private final int position;
    private ShelfViewHolder viewHolder;

    public ShelfBannerHolderView(int position) {
        this.position = position;
    }

    @Override
    public View createView(Context context, int position) {
        // Inflated with a null parent, so layout parameters on the root of the item layout are not
        // applied here.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bookshelfbannerholderview, null);//加载banner item布局
        if (viewHolder == null) {
            viewHolder = new ShelfViewHolder(itemView);//butterknife控件实例化
        }
        return itemView;
    }

    @Override
    public void bindView(Context context, int position, PublicIntent bookShelfBanner) {
        //设置背景
        viewHolder.shelfBannerLayout.setBackground(
                DrawableFactory.createRoundedColor(
                        20,
                        ThemeColors.getBackgroundColor(context)));
        // The cast requires the context to be an Activity. The cover is requested at 66x88dp, the
        // same 3:4 ratio as the shelf covers, with a rounding value of 6.
        ImageLoader.loadRoundedImageWithSize(6, (Activity) context,
                bookShelfBanner.getImage(), viewHolder.shelfBannerCover,
                ImageUtils.dpToPx(context, 66F),
                ImageUtils.dpToPx(context, 88F));
        viewHolder.shelfBannerTitle.setText(bookShelfBanner.title);
        viewHolder.shelfBannerDes.setText(bookShelfBanner.desc);
        // Only the title follows the theme's primary text color; the description keeps the color
        // the layout gives it.
        viewHolder.shelfBannerTitle.setTextColor(ThemeColors.getPrimaryTextColor(context));
    }

    /**
     * 书架banner 内部类控件
     */
    public static class ShelfViewHolder {
        @BindView(R.id.shelf_banner_layout)
        LinearLayout shelfBannerLayout;
        @BindView(R.id.item_BookShelfBannerHolderView_img)
        RoundImageView shelfBannerCover;
        @BindView(R.id.item_BookShelfBannerHolderView_title)
        TextView shelfBannerTitle;
        @BindView(R.id.item_BookShelfBannerHolderView_des)
        TextView shelfBannerDes;

        public ShelfViewHolder(View itemView) {
            // ButterKnife.bind locates ShelfBannerHolderView$ShelfViewHolder_ViewBinding and fills
            // the annotated fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
