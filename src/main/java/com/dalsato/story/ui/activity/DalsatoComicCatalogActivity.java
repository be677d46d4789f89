/*
 * Lists every chapter of the comic from the "baseComic" extra. loadData fetches the catalog
 * through the comic's GetCOMIC_catalog, copies the result into the chapters list the adapter
 * reads, and scrolls to the chapter being read. Three controls then work on that same list: the
 * order toggle reverses it in place, the current-chapter button scrolls back to the reading
 * position, and the top/bottom button alternates between the list's ends.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.ui.bookadapter.ComicChapterCatalogAdapter;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Full catalog of a comic (extra "baseComic") with order toggle, jump to the chapter being read
 * and jump to the top or bottom; a chapter tap opens the reader there.
 */
public class DalsatoComicCatalogActivity extends BaseActivity {

    @BindView(R.id.activity_comic_catalog_layout)
    FrameLayout layout;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.activity_comic_catalog_recyclerView)
    SCRecyclerView recyclerView;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout noResultLayout;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResultText;
    @BindView(R.id.fragment_comicinfo_mulu_xu)
    TextView fragment_comicinfo_mulu_xu;
    @BindView(R.id.fragment_comicinfo_mulu_xu_img)
    ImageView fragment_comicinfo_mulu_xu_img;
    @BindView(R.id.fragment_comicinfo_mulu_layout)
    RelativeLayout fragmentComicinfoMuluLayout;
    @BindView(R.id.fragment_comicinfo_mulu_zhiding_img)
    ImageView fragment_comicinfo_mulu_zhiding_img;
    @BindView(R.id.fragment_comicinfo_mulu_dangqian_layout)
    RelativeLayout fragmentComicinfoMuluDangqianLayout;
    @BindViews(R.id.fragment_comicinfo_mulu_dangqian)
    List<FrameLayout> linearLayouts;

    private Comic comic;
    private final List<ComicChapter> chapters = new ArrayList<>();
    private ComicChapterCatalogAdapter adapter;
    /**
     * false until the first toggle, then flipped on each tap; copied to the adapter each time.
     */
    private boolean ascending;
    /**
     * true means the next tap of the top/bottom button scrolls to the bottom.
     */
    private boolean atTop = true;

    @Override
    public int getLayoutId() {
        showTopBar = true;
        return R.layout.activity_comic_catalog;
    }

    @Override
    public void initView() {
        comic = (Comic) launchIntent.getSerializableExtra("baseComic");
        titleView.setText(comic.name);
        noResultText.setText(ResourceUtils.getString(hostActivity, R.string.app_no_catalog_bean));
        setupRecyclerView(recyclerView, 1, 0);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The adapter shares the chapters list and also receives the current chapter id.
        adapter = new ComicChapterCatalogAdapter(chapters, hostActivity, comic, comic.getCurrent_chapter_id());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // A null list is treated as empty: the no-result layout is shown and scrollToCurrent finds
        // nothing.
        comic.GetCOMIC_catalog(hostActivity, list -> {
            if (hostActivity == null) {
                return;
            }
            chapters.clear();
            if (list != null) {
                chapters.addAll(list);
            }
            adapter.notifyDataSetChanged();
            noResultLayout.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
            scrollToCurrent();
        });
    }

    private void scrollToCurrent() {
        // The search goes through ComicChapter.equals against a chapter built from only the
        // current id, so it finds the current chapter only if equals matches on that id. A miss
        // gives -1 and no scroll.
        int index = chapters.indexOf(new ComicChapter(comic.current_chapter_id));
        if (index >= 0) {
            // The scroll position is the list index plus one; chapter index 0 scrolls to position
            // 1.
            layoutManager.scrollToPositionWithOffset(index + 1, 0);
        }
    }

    @OnClick({R.id.fragment_comicinfo_mulu_layout, R.id.fragment_comicinfo_mulu_dangqian, R.id.fragment_comicinfo_mulu_zhiding})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.fragment_comicinfo_mulu_layout:
                // With no chapters, the toggle does nothing and its label and icon stay unchanged.
                if (chapters.isEmpty()) {
                    return;
                }
                ascending = !ascending;
                fragment_comicinfo_mulu_xu.setText(ResourceUtils.getString(hostActivity, ascending ? R.string.fragment_comic_info_daoxu : R.string.fragment_comic_info_zhengxu));
                fragment_comicinfo_mulu_xu_img.setImageResource(ascending ? R.mipmap.reverse_order : R.mipmap.positive_order);
                // Reversing in place changes what the adapter reads and what indexOf finds. A
                // later current-chapter tap therefore still lands on the right row.
                Collections.reverse(chapters);
                adapter.ascending = ascending;
                adapter.notifyDataSetChanged();
                break;
            case R.id.fragment_comicinfo_mulu_dangqian:
                scrollToCurrent();
                break;
            case R.id.fragment_comicinfo_mulu_zhiding:
                // With 50 chapters, the first tap scrolls to position 50 and atTop becomes false,
                // so the next tap scrolls to 0.
                recyclerView.scrollToPosition(atTop ? chapters.size() : 0);
                atTop = !atTop;
                fragment_comicinfo_mulu_zhiding_img.setImageResource(atTop ? R.mipmap.comicdetail_gotobottom : R.mipmap.comicdetail_gototop);
                break;
        }
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void onFinished() {
    }
}
