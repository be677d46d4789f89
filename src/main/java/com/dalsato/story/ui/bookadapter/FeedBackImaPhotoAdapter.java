/*
 * Shows a list of photo paths as square, rounded thumbnails. The side length is worked out from
 * the screen width on every bind, so six fit across after 60 dp of margins. The image at each
 * position is loaded from photoPaths rather than from the item argument.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListAdapter;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.List;

/**
 * Raw type: items arrive as Object, so the path is read from the typed photoPaths list instead.
 */
public class FeedBackImaPhotoAdapter extends BaseListAdapter {
    public List<String> photoPaths;
    public Activity activity3;

    public FeedBackImaPhotoAdapter(Activity activity, List photoPaths) {
        super(activity, photoPaths);
        this.photoPaths = photoPaths;
        this.activity3 = activity;
    }

    @Override
    public View getItemView(int position, Object item, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder(view);

        // Six square thumbnails per row, minus the horizontal margins
        ViewGroup.LayoutParams params = holder.itemFeedBackImg.getLayoutParams();
        // Example: a 1080 px screen at density 3 gives 60 dp = 180 px, so (1080 - 180) / 6 = 150
        // px per side. Integer division drops any remainder.
        params.width = (ScreenUtils.getInstance(activity3).getScreenWidth() - ImageUtils.dpToPx(activity3, 60.0F)) / 6;
        // Height copies width to keep the thumbnail square.
        params.height = params.width;
        holder.itemFeedBackImg.setLayoutParams(params);
        ImageLoader.loadRoundedImageDefault(3, activity3, photoPaths.get(position), holder.itemFeedBackImg);
        return view;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_feed_back_photo_img;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        @BindView(R.id.item_feed_back_img)
        ImageView itemFeedBackImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
