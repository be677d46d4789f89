/*
 * Supplies a fragment-backed ViewPager with pages taken from a caller-supplied fragment list, and
 * titles them with two localized strings for the catalog and bookmark tabs. The list is stored by
 * reference, so fragments appended by addBookFragments are seen directly by getItem and getCount.
 * Only the visible fragment is moved to the resumed state.
 */
package com.dalsato.story.ui.view.viewpager;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalsato.story.R;
import com.dalsato.story.model.Book;
import com.dalsato.story.ui.fragment.BookCatalogFragment;
import com.dalsato.story.ui.fragment.BookMarkFragment;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class BookInfoPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private List<String> titles;

    public BookInfoPagerAdapter(Activity activity, FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        if (titles == null) {
            titles = new ArrayList<>();
        }
        // Title order matches the order addBookFragments appends pages: catalog at position 0,
        // bookmarks at position 1.
        titles.add(ResourceUtils.getString(activity, R.string.BookInfoActivity_mulu));
        titles.add(ResourceUtils.getString(activity, R.string.BookInfoActivity_mark));
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        final int index = fragments.indexOf((Fragment) object);
        // Fragments still in the list keep their current index, and any other fragment gets
        // POSITION_NONE, which lets the pager drop it after notifyDataSetChanged.
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || titles.isEmpty()) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }

    /**
     * 添加Fragment
     *
     * @param book 书籍
     */
    public void addBookFragments(Book book) {
        fragments.add(new BookCatalogFragment(book, true));
        fragments.add(new BookMarkFragment(book, true));
        // Without this call the pager would keep its old page count and not show the two new
        // pages.
        notifyDataSetChanged();
    }
}
