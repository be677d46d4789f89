/*
 * Hosts the search results in a ViewPager of SearchListFragment pages, with a tab strip that is
 * hidden because only one page, chosen by content type, is created. performSearch and reset pass a
 * new keyword or a reset to every page. refresh redraws every page. The tab-style helpers recolour
 * tabs only when there is more than one page. This fragment sends no request of its own; its
 * children do the loading.
 */
package com.dalsato.story.ui.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.TabFragmentAdapter;
import com.dalsato.story.ui.view.smart.SmartTabLayout;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchShowContentFragment extends BaseListFragment<Object> {
    @BindView(R.id.fragment_search_show_content_smartTab_layout) RelativeLayout smartTabLayout;
    @BindView(R.id.fragment_search_show_content_smartTab) SmartTabLayout smartTab;
    @BindView(R.id.fragment_search_show_content_smartTab_line) View smartLine;
    @BindView(R.id.fragment_search_show_content_viewPager) ViewPager viewPager;

    /**
     * The page index last styled as selected; onPageSelected uses it to restore the previous tab.
     */
    private int currentPage = 0;
    /**
     * Never reassigned in this class, so performSearch always returns the pager to page 0.
     */
    private int selectedPosition = 0;
    private int contentType;
    private String keyword;

    private List<Fragment> fragments;

    public SearchShowContentFragment() {

    }

    public SearchShowContentFragment(int contentType, String keyword) {
        this.contentType = contentType;
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_show_content;
    }

    @Override
    public void initView() {
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        //只保留一个tab
        smartTabLayout.setVisibility(View.GONE);
        // A contentType of 1 uses the first title string; any other value uses the second.
        if (contentType == 1){
            titles.add(ResourceUtils.getString(activity,R.string.noverfragment_xiaoshuo));
        }else {
            titles.add(ResourceUtils.getString(activity,R.string.noverfragment_manhua));
        }
        // The child receives the keyword given at construction, so the first search can start as
        // soon as it loads.
        fragments.add(new SearchListFragment(contentType, keyword));
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(fragmentAdapter);
        smartTab.setViewPager(viewPager);
        // The limit equals the page count, so every page's fragment stays alive when the page is
        // off-screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        addPageChangeListener();
    }


    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The previously selected tab is restyled as unselected before the new one is
                // highlighted.
                updateTabStyle(currentPage, true);
                updateTabStyle(position, false);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void refresh() {
        for (int i = 0; i < fragments.size(); i ++) {
            // Tab styling applies only when there are several pages, but each child list is
            // refreshed either way.
            if (fragments.size() > 1) {
                if (currentPage == i) {
                    updateTabStyle(currentPage, false);
                } else {
                    updateTabStyle(i, true);
                }
            }
            ((SearchListFragment)fragments.get(i)).refresh();
        }
    }

    public void performSearch(String keyword) {
        // Before initView has built the pages, the call does nothing.
        if (fragments == null || fragments.isEmpty()) return;

        //只会保留某一项
        viewPager.setCurrentItem(selectedPosition);

        for (int i = 0; i < fragments.size(); i ++) {
            if (selectedPosition == i) {
                // The selected tab is highlighted, and every other tab is restyled as unselected.
                updateTabStyle(selectedPosition, false);
            } else {
                updateTabStyle(i, true);
            }
            ((SearchListFragment)fragments.get(i)).performSearch(keyword);
        }
    }

    public void reset() {
        // Clears this fragment's keyword and resets each page's list, paging and load-more state.
        keyword = "";
        if (fragments != null && !fragments.isEmpty()) {
            for (int i = 0; i < fragments.size(); i ++) {
                ((SearchListFragment)fragments.get(i)).reset();
            }
        }
    }

    private void updateTabStyle(int position, boolean isCancel) {
        // With one page or none, nothing is restyled, so with the single page built in initView
        // this method has no effect.
        if (fragments.size() <= 1) return;
        TextView textView = smartTab.getTabAt(position).findViewById(R.id.item_tab_layout_text);
        if (textView == null) return;
        if (isCancel) {
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics());
            // isCancel true gives the theme's primary text colour; false gives main_color for the
            // selected tab.
            textView.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        } else {
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics());
            textView.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
        }
    }

    @Override
    public void onResponse2(String response) {

    }

    @Override
    public void loadData() {

    }
}
