/*
 * Hosts two pages for one novel, a BookCatalogFragment and a BookMarkFragment, in a ViewPager with
 * a tab strip. Both pages receive the same book and "isFromBookRead" flag. The order control is
 * shown only on the catalog page, and a tap on it registers a sort listener on that page that
 * updates the order icon.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.model.Book;
import com.dalsato.story.ui.fragment.BookCatalogFragment;
import com.dalsato.story.ui.fragment.BookMarkFragment;
import com.dalsato.story.ui.view.smart.SmartTabLayout;
import com.dalsato.story.ui.view.viewpager.BookInfoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog and bookmark tabs of a novel. Extras: "book", "isFromBookRead" (opened from the
 * reader, so a chosen chapter goes back to it).
 */
public class DalsatoBookCatalogMarkActivity extends BaseActivity {

    @BindView(R.id.activity_book_catalog_mark_layout)
    LinearLayout layout;
    @BindView(R.id.activity_book_catalog_mark_back_img)
    ImageView backImg;
    @BindView(R.id.book_catalog_mark_smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.book_catalog_mark_order)
    RelativeLayout orderLayout;
    @BindView(R.id.book_catalog_mark_order_img)
    ImageView orderImage;
    @BindView(R.id.public_list_line_id)
    View line;
    @BindView(R.id.book_catalog_mark_viewPager)
    ViewPager viewPager;

    /**
     * Index 0 is always the catalog and index 1 the bookmarks. getEvent casts index 0 and relies
     * on this order.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_catalog_mark;
    }

    @Override
    public void initView() {
        Book book = (Book) launchIntent.getSerializableExtra("book");
        boolean fromRead = launchIntent.getBooleanExtra("isFromBookRead", false);
        fragments.add(new BookCatalogFragment(book, fromRead));
        fragments.add(new BookMarkFragment(book, fromRead));
        viewPager.setAdapter(new BookInfoPagerAdapter(hostActivity, getSupportFragmentManager(), fragments));
        smartTabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // INVISIBLE rather than GONE keeps the control's space, so the top row keeps its
                // layout on the bookmark page.
                orderLayout.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @OnClick({R.id.book_catalog_mark_order, R.id.book_catalog_mark_back})
    public void getEvent(View view) {
        if (view.getId() == R.id.book_catalog_mark_back) {
            finish();
        } else {
            ((BookCatalogFragment) fragments.get(0)).setSortListener((canSort, ascending) -> {
                if (canSort) {
                    orderImage.setImageResource(ascending ? R.mipmap.asc : R.mipmap.dsc);
                }
            });
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void onFinished() {
    }
}
