/*
 * Pages are plain ImageViews built in instantiateItem and also kept in covers by position, so
 * setCover can reach the first page once it exists. destroyItem removes both the view and its map
 * entry. isViewFromObject compares by identity because the page view itself is the key object
 * returned to the pager.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalsato.story.model.BookIdsBean;
import com.dalsato.story.ui.utils.ImageLoader;

import java.util.List;

/**
 * Cover pager at the top of the book detail screen, one cover per book id.
 */
public class TopBookAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<BookIdsBean> bookIds;
    /**
     * Holds only the pages the pager has currently created; a missing key means that page is not
     * built at the moment.
     */
    private final SparseArray<ImageView> covers = new SparseArray<>();

    public TopBookAdapter(Activity activity, List<BookIdsBean> bookIds) {
        this.activity = activity;
        this.bookIds = bookIds;
    }

    @Override
    public int getCount() {
        return bookIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(activity, bookIds.get(position).getCover(), cover);
        container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        covers.put(position, cover);
        return cover;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        covers.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Single-book mode: the cover arrives with the book's details and replaces the first page's.
     */
    public void setCover(String cover) {
        ImageView first = covers.get(0);
        // When page 0 is not built yet, setCover does nothing, and a later instantiateItem loads
        // the cover from bookIds instead.
        if (first != null) {
            ImageLoader.loadImage(activity, cover, first);
        }
    }
}
