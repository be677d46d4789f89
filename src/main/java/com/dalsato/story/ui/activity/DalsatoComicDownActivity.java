/*
 * Lets the user pick chapters of one comic and download their image lists. loadData asks
 * /comic/down-option, and onResponse2 merges that answer with the chapter rows already stored, so
 * earlier downloads keep their downStatus and file name. Taps on the grid and on the select-all
 * button change `chosen`, which holds entries of `chapters`, and each change ends in refresh(),
 * which redraws the grid, the count and the select-all label. download() sends any locked chosen
 * chapter through a purchase dialog first. Once none are locked it posts the chosen ids to
 * /comic/down, and store() writes each image list to a file, marks the chapter and updates the
 * comic's downloaded count.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.PageEvent;
import com.dalsato.story.model.BaseComicImage;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.model.ComicDownOptionData;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.dialog.BookPurchaseDialog;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Chapter picker for downloading a comic (extra "baseComic"), from /comic/down-option. Locked
 * chapters among the chosen ones are bought first (BookPurchaseDialog); /comic/down then gives
 * the image lists, stored under comic/down and marked on the chapters (downStatus 1).
 */
public class DalsatoComicDownActivity extends BaseActivity {

    @BindView(R.id.activity_comic_down_layout)
    FrameLayout layout;
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.fragment_comicinfo_mulu_zhuangtai_layout)
    RelativeLayout statusLayout;
    @BindView(R.id.activity_comicdown_choose_count)
    TextView activity_comicdown_choose_count;
    @BindView(R.id.fragment_comicinfo_mulu_zhuangtai)
    TextView fragment_comicinfo_mulu_zhuangtai;
    @BindView(R.id.activity_comicdown_quanxuan)
    TextView activity_comicdown_quanxuan;
    @BindView(R.id.activity_comicdown_down)
    TextView activity_comicdown_down;
    @BindView(R.id.activity_comicdown_gridview)
    GridView activity_comicdown_gridview;
    @BindView(R.id.fragment_bookshelf_noresult)
    LinearLayout fragment_bookshelf_noresult;
    @BindView(R.id.fragment_comicinfo_mulu_layout)
    RelativeLayout fragment_comicinfo_mulu_layout;
    @BindView(R.id.fragment_comicinfo_mulu_xu)
    TextView fragment_comicinfo_mulu_xu;
    @BindView(R.id.fragment_comicinfo_mulu_xu_img)
    ImageView fragment_comicinfo_mulu_xu_img;

    /**
     * Read from the launch intent in initView; store() swaps it for the stored row of the same
     * comic when one exists.
     */
    private Comic comic;
    /**
     * Chapters in display order, using the stored rows where they exist; the order toggle reverses
     * this list in place.
     */
    private final List<ComicChapter> chapters = new ArrayList<>();
    /**
     * Entries of `chapters` picked for download; downloaded chapters (downStatus 1) never get in
     * through the tap handler or downloadable(), and store() removes each chapter it saves.
     */
    private final Set<ComicChapter> chosen = new HashSet<>();
    /**
     * Starts false; each tap on the order header flips it and reverses `chapters` once.
     */
    private boolean ascending;
    /**
     * Grid over `chapters`: a chosen chapter shows as selected, a downloaded one has a disabled
     * title, and a locked one (is_preview 1) shows the lock icon.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled cells are reused; a cell is inflated only when the grid passes none.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_comic_down, parent, false);
            }
            ComicChapter chapter = chapters.get(position);
            TextView title = view.findViewById(R.id.item_comic_down_title);
            title.setText(chapter.chapter_title);
            title.setSelected(chosen.contains(chapter));
            title.setEnabled(chapter.downStatus != 1);
            view.findViewById(R.id.item_comic_down_lock).setVisibility(chapter.is_preview == 1 ? View.VISIBLE : View.GONE);
            return view;
        }
    };

    /**
     * One chapter of the /comic/down answer.
     */
    static class DownChapter {
        /**
         * store() finds the matching entry by building a ComicChapter from this id and searching
         * `chapters` with indexOf.
         */
        long chapter_id;
        List<BaseComicImage> image_list;
    }

    @Override
    public int getLayoutId() {
        showTopBar = true;
        return R.layout.activity_comicdown;
    }

    @Override
    public void initView() {
        // The caller passes the Comic as a Serializable under "baseComic"; its comic_id is used by
        // every request on this screen.
        comic = (Comic) launchIntent.getSerializableExtra("baseComic");
        titleView.setText(comic.name);
        activity_comicdown_gridview.setAdapter(adapter);
        activity_comicdown_gridview.setOnItemClickListener((parent, view, position, id) -> {
            ComicChapter chapter = chapters.get(position);
            // Toggle through the result of remove: remove returns false when the chapter was not
            // chosen, so it is added instead. Tapping A twice gives {} → {A} → {}. Downloaded
            // chapters ignore taps.
            if (chapter.downStatus != 1 && !chosen.remove(chapter)) {
                chosen.add(chapter);
            }
            refresh();
        });
    }

    @Override
    public void loadData() {
        requestParams.put("comic_id", comic.comic_id);
        apiClient.sendRequest(hostActivity, "/comic/down-option", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String result) {
        ComicDownOptionData data = gson.fromJson(result, ComicDownOptionData.class);
        // A null answer or one without down_list leaves the list as it was.
        if (data == null || data.down_list == null) {
            return;
        }
        List<ComicChapter> stored = BookDbHelper.getComicChapters(comic.comic_id);
        chapters.clear();
        for (ComicChapter chapter : data.down_list) {
            // Stored rows win over the server copy so downStatus and ComicChapterPath from earlier
            // downloads survive, but the lock state always comes from the server because it may
            // have changed since.
            int index = stored.indexOf(chapter);
            ComicChapter local = index >= 0 ? stored.get(index) : chapter;
            // comic_id is set on every entry so the rows saved in store() belong to this comic.
            local.comic_id = comic.comic_id;
            local.is_preview = chapter.is_preview;
            chapters.add(local);
        }
        if (data.base_info != null) {
            fragment_comicinfo_mulu_zhuangtai.setText(data.base_info.display_label);
        }
        refresh();
    }

    /**
     * Called after every change to `chapters` or `chosen`; the select-all label switches to
     * "cancel" only when something is chosen and every downloadable chapter is. Example: 5
     * chapters, 2 downloaded, 3 chosen → 3 == 3 → cancel label.
     */
    private void refresh() {
        adapter.notifyDataSetChanged();
        fragment_bookshelf_noresult.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
        activity_comicdown_choose_count.setText(String.valueOf(chosen.size()));
        activity_comicdown_quanxuan.setText(ResourceUtils.getString(hostActivity, !chosen.isEmpty() && chosen.size() == downloadable().size()
                ? R.string.app_cancel_select_all : R.string.app_allchoose));
    }

    /**
     * A fresh list on every call, in the current display order, of the chapters not yet
     * downloaded.
     */
    private List<ComicChapter> downloadable() {
        List<ComicChapter> list = new ArrayList<>();
        for (ComicChapter chapter : chapters) {
            if (chapter.downStatus != 1) {
                list.add(chapter);
            }
        }
        return list;
    }

    @OnClick({R.id.activity_comicdown_quanxuan, R.id.activity_comicdown_down, R.id.fragment_comicinfo_mulu_layout})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.activity_comicdown_quanxuan:
                List<ComicChapter> all = downloadable();
                // Compares sizes only: with 3 downloadable and 1 chosen, addAll makes 3; pressed
                // again, 3 == 3 clears the set.
                if (chosen.size() == all.size()) {
                    chosen.clear();
                } else {
                    chosen.addAll(all);
                }
                refresh();
                break;
            case R.id.activity_comicdown_down:
                download();
                break;
            case R.id.fragment_comicinfo_mulu_layout:
                ascending = !ascending;
                fragment_comicinfo_mulu_xu.setText(ResourceUtils.getString(hostActivity, ascending ? R.string.fragment_comic_info_daoxu : R.string.fragment_comic_info_zhengxu));
                fragment_comicinfo_mulu_xu_img.setImageResource(ascending ? R.mipmap.reverse_order : R.mipmap.positive_order);
                // Reversing in place keeps `chosen` valid because it holds the same chapter
                // objects.
                Collections.reverse(chapters);
                refresh();
                break;
        }
    }

    /**
     * Buys the first locked chosen chapter and those after it first; the purchase brings the
     * download back here.
     */
    private void download() {
        // Nothing happens with an empty selection.
        if (chosen.isEmpty()) {
            return;
        }
        // The scan follows the current display order, so the first locked chosen chapter in that
        // order is offered. The purchase callback marks every bought id unlocked and calls
        // download() again, which offers the next locked chapter or sends the request. Example:
        // chosen {3, 5}, 3 locked; if the purchase returns ids [3, 4, 5], the next call finds no
        // lock and sends 3 and 5.
        for (ComicChapter chapter : chapters) {
            if (chosen.contains(chapter) && chapter.is_preview == 1) {
                BookPurchaseDialog purchaseDialog = new BookPurchaseDialog(hostActivity, 2, true, (chapterIds, downNum) -> {
                    for (long id : chapterIds) {
                        int index = chapters.indexOf(new ComicChapter(id));
                        if (index >= 0) {
                            chapters.get(index).is_preview = 0;
                        }
                    }
                    download();
                }, true);
                purchaseDialog.setChapterTitle(chapter.chapter_title);
                purchaseDialog.loadBuyOptions(comic.comic_id, "" + chapter.chapter_id, true, null, chapter.chapter_title);
                purchaseDialog.show();
                // Only one dialog is shown at a time; the rest of the selection waits for the
                // purchase callback.
                return;
            }
        }
        StringBuilder ids = new StringBuilder();
        // Ids are comma-joined in the set's iteration order, e.g. "12,15", which need not match
        // the display order.
        for (ComicChapter chapter : chosen) {
            ids.append(ids.length() == 0 ? "" : ",").append(chapter.chapter_id);
        }
        ReaderParams params = new ReaderParams(hostActivity);
        params.put("comic_id", comic.comic_id);
        params.put("chapter_id", ids.toString());
        apiClient.sendRequest(hostActivity, "/comic/down", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The answer is read as a JSON array of DownChapter entries.
                List<DownChapter> list = gson == null ? null : gson.fromJson(response, new TypeToken<List<DownChapter>>() {
                }.getType());
                if (list != null) {
                    store(list);
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Each answered chapter with an image list is written as JSON under "<comic_id>_<chapter_id>",
     * e.g. comic 7 chapter 42 → "7_42". Only a successful write marks, saves and unchooses the
     * chapter; a failed write leaves it chosen.
     */
    private void store(List<DownChapter> list) {
        for (DownChapter item : list) {
            int index = chapters.indexOf(new ComicChapter(item.chapter_id));
            if (index < 0 || item.image_list == null) {
                continue;
            }
            ComicChapter chapter = chapters.get(index);
            String name = comic.comic_id + "_" + chapter.chapter_id;
            if (FileUtils.saveTextToDownload(name, gson.toJson(item.image_list))) {
                chapter.downStatus = 1;
                chapter.ComicChapterPath = name;
                BookDbHelper.save(chapter, ComicChapter.class);
                chosen.remove(chapter);
            }
        }
        // The count is rebuilt from the stored chapter rows, so chapters downloaded earlier are
        // included.
        int count = 0;
        for (ComicChapter chapter : BookDbHelper.getComicChapters(comic.comic_id)) {
            count += chapter.downStatus == 1 ? 1 : 0;
        }
        // The stored comic is preferred so its other saved fields are not overwritten by the copy
        // from the intent.
        Comic stored = BookDbHelper.getComicById(comic.comic_id);
        comic = stored != null ? stored : comic;
        comic.down_chapters = count;
        BookDbHelper.save(comic, Comic.class);
        // Posts the updated comic and a PageEvent to subscribers elsewhere in the app.
        EventBus.getDefault().post(comic);
        EventBus.getDefault().post(new PageEvent(1));
        refresh();
    }

    @Override
    public void onFinished() {
    }
}
