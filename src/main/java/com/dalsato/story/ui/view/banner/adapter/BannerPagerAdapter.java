package com.dalsato.story.ui.view.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dalsato.story.ui.view.banner.holder.BannerHolder;
import com.dalsato.story.ui.view.banner.holder.BannerHolderFactory;

import java.util.List;

/**
 * Builds each page through a new holder from the factory. While looping, the pager sees the items
 * repeated LOOP_TIMES times, and pager position p shows item p % size.
 */
public class BannerPagerAdapter<T> extends PagerAdapter {
    private static final int LOOP_TIMES = 300;
    private final BannerHolderFactory holderFactory;
    private final List<T> items;
    public boolean canLoop = true;

    public BannerPagerAdapter(BannerHolderFactory holderFactory, List<T> items) {
        this.holderFactory = holderFactory;
        this.items = items;
    }

    public int getRealCount() {
        return items.size();
    }

    public int toRealPosition(int position) {
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    @Override
    public int getCount() {
        return canLoop ? getRealCount() * LOOP_TIMES : getRealCount();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        BannerHolder<T> holder = (BannerHolder<T>) holderFactory.createHolder();
        View view = holder.createView(container.getContext(), realPosition);
        holder.bindView(container.getContext(), realPosition, items.get(realPosition));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Every page is rebuilt on notifyDataSetChanged, so changed items show at once. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
