/*
 * Shows the detail page of the comic whose id comes in "comic_id". loadData sends /comic/info,
 * whose answer reaches onResponse2, and a /stat/comic-info request whose answer is ignored.
 * onResponse2 merges the answer into the stored Comic row, or a new one, saves it, fills the
 * public fields and draws the header. The catalog fragment hands its chapter list back through a
 * callback. showCurrentChapter needs both that list and `comic`, so it runs when either one
 * arrives and again in onResume, after the reader may have moved the reading position. Taps open
 * the download screen or the reader, log a share, or add the comic to the shelf.
 */
package com.dalsato.story.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.RefreshComicShelfEvent;
import com.dalsato.story.event.ShelfChangeEvent;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.BaseTag;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.model.ComicInfo;
import com.dalsato.story.model.Comment;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.ui.ad.AdBean;
import com.dalsato.story.ui.fragment.ComicInfoCatalogFragment;
import com.dalsato.story.ui.fragment.ComicInfoCommentFragment;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ShelfSyncManager;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.TabFragmentAdapter;
import com.dalsato.story.ui.view.smart.SmartTabLayout;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.ReadLogUtil;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Comic detail (extra "comic_id") from /comic/info: header, a details tab
 * (ComicInfoCommentFragment) and a catalog tab (ComicInfoCatalogFragment). Both tabs read the
 * public fields below once they are set.
 */
public class DalsatoComicInfoActivity extends BaseActivity {

    @BindView(R.id.activity_comic_info_topbar_downlayout)
    RelativeLayout activity_comic_info_topbar_downlayout;
    @BindView(R.id.activity_comic_info_topbar_sharelayout)
    RelativeLayout activity_comic_info_topbar_sharelayout;
    @BindView(R.id.fragment_comicinfo_current_goonread2)
    TextView fragment_comicinfo_current_goonread;
    @BindView(R.id.fragment_comicinfo_current_chaptername)
    TextView fragment_comicinfo_current_chaptername;
    @BindView(R.id.activity_book_info_content_cover)
    ImageView activity_book_info_content_cover;
    @BindView(R.id.activity_comic_info_top_bookname)
    TextView activity_comic_info_top_bookname;
    @BindView(R.id.activity_book_info_content_name)
    TextView activity_book_info_content_name;
    @BindView(R.id.activity_book_info_content_author)
    TextView activity_book_info_content_author;
    @BindView(R.id.activity_book_info_content_total_hot)
    TextView activity_book_info_content_total_hot;
    @BindView(R.id.activity_book_info_content_shoucang)
    TextView activity_book_info_content_shoucang;
    @BindView(R.id.activity_book_info_content_shoucannum)
    TextView activity_book_info_content_shoucannum;
    @BindView(R.id.activity_book_info_content_tag)
    LinearLayout activity_book_info_content_tag;
    @BindView(R.id.activity_book_info_content_cover_bg)
    ImageView activity_book_info_content_cover_bg;
    @BindView(R.id.activity_book_info_content_cover_bg2)
    View activity_book_info_content_cover_bg2;
    @BindView(R.id.fragment_comicinfo_viewpage)
    public ViewPager fragment_comicinfo_viewpage;
    @BindView(R.id.activity_comic_info_layout)
    RelativeLayout layout;
    @BindView(R.id.activity_comic_info_AppBarLayout)
    AppBarLayout activity_comic_info_AppBarLayout;
    @BindView(R.id.comic_info_XTabLayout_layout)
    RelativeLayout selectionXTabBgLayout;
    @BindView(R.id.comic_info_XTabLayout)
    SmartTabLayout public_selection_XTabLayout;
    @BindView(R.id.public_list_line_id)
    View selectionLine;
    @BindView(R.id.activity_comic_info_topBar_layout)
    LinearLayout topBarLayout;
    @BindView(R.id.fragment_comic_info_current_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.activity_comic_info_view)
    View activity_comic_info_view;
    @BindView(R.id.activity_comic_info_coordinatorlayout)
    CoordinatorLayout activityComicInfoCoordinatorlayout;

    /**
     * All five public fields stay null until onResponse2 gets a comic in the answer.
     */
    public BaseBookComic baseBookComic;
    public Comic comic;
    public List<Comment> commentList;
    public BaseLabelBean labelBean;
    public AdBean listAd;

    /**
     * 0 when the extra is missing.
     */
    private long comicId;
    /**
     * Replaced as a whole by the catalog callback; while it is empty, showCurrentChapter does
     * nothing.
     */
    private List<ComicChapter> chapters = new ArrayList<>();
    /**
     * Kept so app bar offset changes can be forwarded to it.
     */
    private ComicInfoCatalogFragment catalogFragment;

    /**
     * Receives a chapter list once it is loaded.
     */
    public interface CatalogCallback {
        void onCatalogLoaded(List<ComicChapter> chapters);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comic_info;
    }

    @Override
    public void initView() {
        comicId = launchIntent.getLongExtra("comic_id", 0);
        // The list may arrive before or after onResponse2, which is why showCurrentChapter checks
        // both `comic` and `chapters`.
        catalogFragment = new ComicInfoCatalogFragment(list -> {
            chapters = list;
            showCurrentChapter();
        }, activity_comic_info_AppBarLayout);
        // Fragments and titles are paired by position: details first, catalog second.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ComicInfoCommentFragment());
        fragments.add(catalogFragment);
        List<String> titles = new ArrayList<>();
        titles.add(ResourceUtils.getString(hostActivity, R.string.MineNewFragment_details));
        titles.add(ResourceUtils.getString(hostActivity, R.string.BookInfoActivity_mulu));
        fragment_comicinfo_viewpage.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), titles, fragments));
        public_selection_XTabLayout.setViewPager(fragment_comicinfo_viewpage);
        // The cast picks one of AppBarLayout's two listener overloads, which a bare lambda would
        // leave ambiguous; offsets go to the catalog fragment.
        activity_comic_info_AppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar, offset) ->
                catalogFragment.onAppBarOffsetChanged(appBar, offset));
    }

    @Override
    public void loadData() {
        requestParams.put("comic_id", comicId);
        apiClient.sendRequest(hostActivity, "/comic/info", requestParams.build(), networkCallback);
        // Built from the same params as the info request; its answer and errors are both ignored.
        apiClient.sendRequest(hostActivity, "/stat/comic-info", requestParams.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    @Override
    public void onResponse2(String result) {
        // An empty or unusable answer returns and leaves the screen as it is.
        ComicInfo info = TextUtils.isEmpty(result) ? null : gson.fromJson(result, ComicInfo.class);
        if (info == null || info.comic == null) {
            return;
        }
        JSONObject raw;
        try {
            // author, total_chapter, flag and total_favors are read straight from the raw "comic"
            // object; a parse failure only skips them.
            raw = new JSONObject(result).optJSONObject("comic");
        } catch (Exception e) {
            raw = null;
        }
        // Starting from the stored row keeps local state such as is_collect and
        // current_chapter_id; only the fields assigned below are overwritten.
        Comic stored = BookDbHelper.getComicById(comicId);
        Comic current = stored != null ? stored : new Comic();
        current.setComic_id(comicId);
        current.name = info.comic.name;
        current.vertical_cover = info.comic.cover;
        current.description = info.comic.description;
        if (raw != null) {
            // optString gives "" for a missing key, while a missing total_chapter keeps the stored
            // value.
            current.author = raw.optString("author");
            current.total_chapter = raw.optInt("total_chapter", current.total_chapter);
            current.flag = raw.optString("flag");
        }
        BookDbHelper.save(current, Comic.class);
        commentList = info.comment;
        // Only the first label is kept; a null or empty list gives null.
        labelBean = info.label == null || info.label.isEmpty() ? null : info.label.get(0);
        listAd = info.advert;
        comic = current;
        baseBookComic = info.comic;

        activity_comic_info_top_bookname.setText(current.name);
        activity_book_info_content_name.setText(current.name);
        activity_book_info_content_author.setText(current.author);
        activity_book_info_content_total_hot.setText(info.comic.heat_number);
        activity_book_info_content_shoucannum.setText(raw == null ? "" : raw.optString("total_favors"));
        ImageLoader.loadImage(hostActivity, current.vertical_cover, activity_book_info_content_cover);
        ImageLoader.loadBlurredImage(hostActivity, current.vertical_cover, activity_book_info_content_cover_bg);
        // Cleared first so a repeated answer does not add the tags twice.
        activity_book_info_content_tag.removeAllViews();
        if (info.comic.tag != null) {
            for (BaseTag tag : info.comic.tag) {
                View tagView = getLayoutInflater().inflate(R.layout.item_book_info_tags, activity_book_info_content_tag, false);
                ((TextView) tagView.findViewById(R.id.item_tv_tag_book_info)).setText(tag.getTab());
                activity_book_info_content_tag.addView(tagView);
            }
        }
        showCollect();
        showCurrentChapter();
    }

    /**
     * Only called once `comic` is set; is_collect 1 selects the "added" label.
     */
    private void showCollect() {
        activity_book_info_content_shoucang.setText(ResourceUtils.getString(hostActivity, comic.is_collect == 1
                ? R.string.BookInfoActivity_jiarushujias : R.string.BookInfoActivity_jiarushujia));
    }

    /**
     * Looks up the saved chapter id in the catalog; when it is not found, indexOf gives -1 and
     * Math.max falls back to the first chapter.
     */
    private void showCurrentChapter() {
        if (comic == null || chapters == null || chapters.isEmpty()) {
            return;
        }
        int index = chapters.indexOf(new ComicChapter(comic.current_chapter_id));
        fragment_comicinfo_current_chaptername.setText(chapters.get(Math.max(index, 0)).chapter_title);
    }

    @OnClick({R.id.activity_comic_info_topbar_downlayout, R.id.activity_comic_info_topbar_sharelayout, R.id.fragment_comicinfo_current_goonread2,
            R.id.activity_book_info_content_shoucang, R.id.titlebar_back})
    public void getEvent(View view) {
        // Back works before any data has arrived; every other tap needs `comic`.
        if (view.getId() == R.id.titlebar_back) {
            finish();
            return;
        }
        if (comic == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_comic_info_topbar_downlayout:
                // Passes the merged stored copy, not the raw server object.
                startActivity(new Intent(hostActivity, DalsatoComicDownActivity.class).putExtra("baseComic", comic));
                break;
            case R.id.activity_comic_info_topbar_sharelayout:
                // Sharing here only sends a read log of type 2 for this comic.
                new ReadLogUtil(hostActivity, "comic_detail").setType(2).setBookId(comic.comic_id).send();
                break;
            case R.id.fragment_comicinfo_current_goonread2:
                startActivity(new Intent(hostActivity, DalsatoComicLookActivity.class).putExtra("baseComic", comic));
                break;
            case R.id.activity_book_info_content_shoucang:
                addToShelf(hostActivity, comic);
                // The label is redrawn from is_collect, which addToShelf may have just set.
                showCollect();
                break;
        }
    }

    /**
     * Puts the comic on top of the shelf, locally and on the server.
     */
    static void addToShelf(Activity activity, Comic comic) {
        if (comic.is_collect == 0) {
            comic.is_collect = 1;
            comic.setBookselfPosition(10000);
            BookDbHelper.save(comic, Comic.class);
            EventBus.getDefault().post(new ShelfChangeEvent(2, new RefreshComicShelfEvent(comic, 1)));
            ShelfSyncManager.addToShelf(activity, 2, String.valueOf(comic.comic_id), true, false, null);
            TipUtils.showSuccessTip(activity, ResourceUtils.getString(activity, R.string.BookInfoActivity_jiarushujias));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first load. The reader saves current_chapter_id to the stored row, so
        // on return only that field is copied over before the chapter name is redrawn.
        if (comic != null) {
            Comic stored = BookDbHelper.getComicById(comicId);
            if (stored != null) {
                comic.current_chapter_id = stored.current_chapter_id;
                showCurrentChapter();
            }
        }
    }

    @Override
    public void onFinished() {
    }
}
