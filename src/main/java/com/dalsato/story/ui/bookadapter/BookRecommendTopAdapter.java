package com.dalsato.story.ui.bookadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsato.story.R;
import com.dalsato.story.model.BookRecommendPopBean;
import com.dalsato.story.ui.view.BookRecommendPopBottomLayout;
import com.dalsato.story.ui.view.BookRecommendPopTopLayout;

import java.util.List;

/**
 * Cover pages of the recommendation pop-ups (BookRecommendPopTopLayout; the bottom pager's
 * subclass shows BookRecommendPopBottomLayout). Each page is tagged with its index, which the
 * cover reads when tapped and the dialogs use to find the chapters to load.
 */
public class BookRecommendTopAdapter extends PagerAdapter {
    private final int layoutId;
    private List<BookRecommendPopBean> data;

    public BookRecommendTopAdapter() {
        this(R.layout.item_book_recommend_pop_top);
    }

    BookRecommendTopAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setData(List<BookRecommendPopBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        // Pages read their bean when attached, so the bean goes in before addView.
        if (page instanceof BookRecommendPopTopLayout) {
            ((BookRecommendPopTopLayout) page).setData(data.get(position));
        } else {
            ((BookRecommendPopBottomLayout) page).setData(data.get(position));
        }
        page.setTag(position);
        container.addView(page);
        // The dialogs load the chapters of the selected page and the next one when a page is selected;
        // the pages of the first selection are made after it.
        int selected = ((ViewPager) container).getCurrentItem();
        if (page instanceof BookRecommendPopBottomLayout && (position == selected || position == selected + 1)) {
            ((BookRecommendPopBottomLayout) page).loadChapter();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
