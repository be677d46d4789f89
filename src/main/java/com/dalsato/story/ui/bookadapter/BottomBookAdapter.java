package com.dalsato.story.ui.bookadapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookIdsBean;
import com.dalsato.story.ui.fragment.BookInfoContentFragment;
import com.dalsato.story.ui.view.viewpager.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail pages of the book detail screen, one BookInfoContentFragment per book id. The pages
 * share the response cache and fill bookMap with the books they load. Only the page on screen is
 * resumed.
 */
public class BottomBookAdapter extends FragmentPagerAdapter {
    public Map<Long, Book> bookMap = new HashMap<>();
    /**
     * Built pages by book id.
     */
    public Map<Long, BookInfoContentFragment> viewCache = new HashMap<>();
    private final Map<Long, String> bookJsonCache = new HashMap<>();
    private final FragmentActivity activity;
    private final ViewPager viewPager;
    private final List<BookIdsBean> bookIds;

    public BottomBookAdapter(ViewPager viewPager, Activity activity, List<BookIdsBean> bookIds) {
        super(((FragmentActivity) activity).getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.viewPager = viewPager;
        this.activity = (FragmentActivity) activity;
        this.bookIds = bookIds;
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        BookIdsBean ids = bookIds.get(position);
        BookInfoContentFragment fragment = new BookInfoContentFragment(activity, ids, bookJsonCache, bookMap, viewPager);
        viewCache.put(ids.getBook_id(), fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return bookIds.size();
    }

    /**
     * The book was added to the shelf: its page takes the collected state.
     */
    public void refreshItem(long bookId) {
        BookInfoContentFragment fragment = viewCache.get(bookId);
        if (fragment != null) {
            fragment.markBookCollected(bookId);
        }
    }

    public void setNightMode(boolean nightMode) {
        for (BookInfoContentFragment fragment : viewCache.values()) {
            // Pages whose view is gone are themed when they are built again.
            if (fragment.getView() != null) {
                fragment.applyTheme(nightMode);
            }
        }
    }
}
