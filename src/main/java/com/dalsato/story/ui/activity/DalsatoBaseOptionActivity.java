/*
 * Builds one ViewPager of list pages whose set depends on the "OPTION" extra. initView reads the
 * extras, fills two parallel lists (fragments and their tab titles) through addPage, and hands
 * both to TabFragmentAdapter. The tab strip and the page-change listener only exist when there is
 * more than one page. Edit mode of the history and download pages runs through setEditMode and is
 * driven by the top bar button, the selection bar's back button, the system back key and page
 * swipes. The selection bar's visibility is the only record of whether edit mode is on.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.dialog.ShelfEditMorePop;
import com.dalsato.story.ui.fragment.BaseListFragment;
import com.dalsato.story.ui.fragment.DownMangerBookFragment;
import com.dalsato.story.ui.fragment.DownMangerComicFragment;
import com.dalsato.story.ui.fragment.GoldRecordFragment;
import com.dalsato.story.ui.fragment.MessageFragment;
import com.dalsato.story.ui.fragment.MyCommentFragment;
import com.dalsato.story.ui.fragment.ReadHistoryFragment;
import com.dalsato.story.ui.fragment.RewardHistoryFragment;
import com.dalsato.story.ui.view.TabFragmentAdapter;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.smart.SmartTabLayout;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the list pages, chosen by the "OPTION" extra: 5 tag list, 7 category, 8 (9 ranking, 10
 * free) recommend list, 101 VIP library, 25 messages, 26 reading history, 27 my comments, 28 coin
 * records, 45 downloads, 46 reward records. Pages per product type get one tab each; "Extra"
 * true opens on the second tab (coin records: the second currency).
 */
public class DalsatoBaseOptionActivity extends BaseActivity {

    @BindView(R.id.public_sns_topbar_title)
    public TextView public_sns_topbar_title;
    @BindView(R.id.public_sns_topbar_right_other)
    View public_sns_topbar_right_other;
    @BindView(R.id.activity_baseoption_viewpage)
    ViewPager viewPager;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.public_sns_topbar_right_tv)
    TextView public_sns_topbar_right_tv;
    @BindView(R.id.public_sns_topbar_right_img)
    ImageView public_sns_topbar_right_img;
    @BindView(R.id.base_option_selection_layout)
    RelativeLayout selectionLayout;
    @BindView(R.id.public_selection_XTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.public_sns_topbar_selection_back_img)
    ImageView selectionBackImg;

    /**
     * Read once in initView; getEvent uses it again to choose between the history popup and a
     * plain edit toggle.
     */
    private int option;
    /**
     * fragments and titles are parallel: entry i of titles is the tab title of page i, and addPage
     * is the only place that appends to either.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        showTopBar = true;
        return R.layout.activity_base_option;
    }

    @Override
    public void initView() {
        option = launchIntent.getIntExtra("OPTION", 0);
        // Links send no productType but "Extra", true for novels.
        int productType = launchIntent.getIntExtra("productType", launchIntent.getBooleanExtra("Extra", true) ? 1 : 2);
        // Unlike the productType fallback above, a missing "Extra" counts as false here. With no
        // extras at all, productType is 1 and extra is false.
        boolean extra = launchIntent.getBooleanExtra("Extra", false);
        // When the base title is null, the top bar shows the "recommend_name" extra, which may
        // itself be null.
        if (title == null) {
            public_sns_topbar_title.setText(launchIntent.getStringExtra("recommend_name"));
        }
        switch (option) {
            case 5:
                // Tag lists are always built for product type 1, keyed by the "tag_id" string
                // extra.
                addPage(new BaseListFragment(1, 5, launchIntent.getStringExtra("tag_id")), null);
                break;
            case 7:
            case 101:
                // Options 7 and 101 are passed through unchanged as the list kind, with the "cat"
                // extra as category.
                addPage(new BaseListFragment(productType, option, launchIntent.getIntExtra("cat", 0)), null);
                break;
            case 8:
            case 9:
            case 10:
                // Options 9 and 10 reach the fragment as kind 8. The defaults come from the
                // option: 10 gives is_free true and 9 gives is_ranking true. Explicit "is_free" or
                // "is_ranking" extras override them.
                addPage(new BaseListFragment(productType, 8, launchIntent.getBooleanExtra("is_free", option == 10),
                        launchIntent.getBooleanExtra("is_ranking", option == 9), launchIntent.getStringExtra("recommend_id")), null);
                break;
            case 25:
                addPage(new MessageFragment(), null);
                break;
            case 28:
                // For option 28, "Extra" picks the unit that is both the first page's argument and
                // its tab title. The second page uses the int constructor and the recharge title.
                String unit = extra ? AppConfig.getGoldUnit(hostActivity) : AppConfig.getCurrencyUnit(hostActivity);
                addPage(new GoldRecordFragment(unit), unit);
                addPage(new GoldRecordFragment(166), ResourceUtils.getString(hostActivity, R.string.leader_recharge));
                break;
            case 46:
                addPage(new RewardHistoryFragment(), null);
                break;
            default:
                // 26, 27 and 45 show one page per product type.
                for (int type : AppConfig.getProductTypes(hostActivity)) {
                    // Option 26 gives history pages and 27 comment pages. Every other option
                    // reaching this branch, 45 or an unknown one such as 0, gets a book download
                    // page for type 1 and a comic download page otherwise.
                    Fragment page = option == 26 ? new ReadHistoryFragment(type) : option == 27 ? new MyCommentFragment(type)
                            : type == 1 ? new DownMangerBookFragment() : new DownMangerComicFragment();
                    addPage(page, ResourceUtils.getString(hostActivity, type == 1 ? R.string.noverfragment_xiaoshuo : R.string.noverfragment_manhua));
                }
                break;
        }
        // Only the history and download pages have an edit mode.
        public_sns_topbar_right_other.setVisibility(option == 26 || option == 45 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), titles, fragments));
        // The limit equals the page count, so every page stays in memory while switching. With one
        // page it is 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Single-page options hide the strip and add no listener, so their edit mode only ends
        // through the buttons or the back key.
        if (fragments.size() > 1) {
            smartTabLayout.setVisibility(View.VISIBLE);
            smartTabLayout.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Leave edit mode on every page, including the one swiped away from.
                    for (Fragment page : fragments) {
                        if (page instanceof ReadHistoryFragment) {
                            ((ReadHistoryFragment) page).setEditMode(false);
                        } else if (page instanceof DownMangerBookFragment) {
                            ((DownMangerBookFragment) page).setEditMode(false);
                        } else if (page instanceof DownMangerComicFragment) {
                            ((DownMangerComicFragment) page).setEditMode(false);
                        }
                    }
                    // Hiding the bar matches the fragments just taken out of edit mode above.
                    selectionLayout.setVisibility(View.GONE);
                }
            });
            // Option 28 is left out because there "Extra" already chose the first page's unit.
            if (extra && option != 28) {
                viewPager.setCurrentItem(1);
            }
        } else {
            smartTabLayout.setVisibility(View.GONE);
        }
    }

    private void addPage(Fragment fragment, String pageTitle) {
        fragments.add(fragment);
        // A null title is stored as an empty string, so the adapter never receives null and the
        // lists stay the same length.
        titles.add(pageTitle == null ? "" : pageTitle);
    }

    @OnClick({R.id.public_sns_topbar_right_other, R.id.public_sns_topbar_back, R.id.public_sns_topbar_selection_back})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.public_sns_topbar_back:
                finish();
                break;
            case R.id.public_sns_topbar_selection_back:
                setEditMode(false);
                break;
            case R.id.public_sns_topbar_right_other:
                // History pages open a popup first. Download pages toggle edit mode directly,
                // using the selection bar's visibility as the current state.
                if (option == 26) {
                    // History mode of the popup: code 0 chooses entries, -1 clears the history.
                    new ShelfEditMorePop(null, false, hostActivity, new RangeChangeListener() {
                        @Override
                        public void onRangeInserted(int code, int count, Object payload) {
                            if (code == 0) {
                                setEditMode(true);
                            } else {
                                ((ReadHistoryFragment) fragments.get(viewPager.getCurrentItem())).deleteAll();
                            }
                        }

                        @Override
                        public void onRangeRemoved(int code, int count, Object payload) {
                        }
                    }).showAsDropDown(view);
                } else {
                    // Example: bar visible, so setEditMode(false) leaves edit mode; bar hidden, so
                    // setEditMode(true) enters it.
                    setEditMode(selectionLayout.getVisibility() != View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Edit mode of the current history or download page; the selection bar covers the top bar
     * meanwhile.
     */
    private void setEditMode(boolean edit) {
        // Guards the get below, which would throw on an empty list.
        if (fragments.isEmpty()) {
            return;
        }
        Fragment page = fragments.get(viewPager.getCurrentItem());
        if (page instanceof ReadHistoryFragment) {
            ((ReadHistoryFragment) page).setEditMode(edit);
        } else if (page instanceof DownMangerBookFragment) {
            ((DownMangerBookFragment) page).setEditMode(edit);
        } else if (page instanceof DownMangerComicFragment) {
            ((DownMangerComicFragment) page).setEditMode(edit);
        } else {
            // Pages without an edit mode return before the selection bar is touched, so it never
            // appears over them.
            return;
        }
        selectionLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode; a second back closes the screen.
        if (selectionLayout.getVisibility() == View.VISIBLE) {
            setEditMode(false);
        } else {
            super.onBackPressed();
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
        // Only list pages that are attached to the activity get applyTheme.
        for (Fragment page : fragments) {
            if (page instanceof BaseListFragment && page.isAdded()) {
                ((BaseListFragment) page).applyTheme();
            }
        }
    }
}
