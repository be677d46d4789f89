/*
 * Reads one comic chapter by chapter. loadData fetches the catalog through comic.GetCOMIC_catalog
 * and opens the saved chapter, or the first one. openChapter uses the stored image list for a
 * downloaded, unlocked chapter and otherwise asks /comic/chapter. showImages fills the list,
 * scrolls to the last image read, saves progress and history, and loads bullet comments. `chapter`
 * is the chapter on screen, and server answers for any other chapter are dropped. Progress is
 * saved before a sibling chapter opens, on every showImages and in onPause.
 */
package com.dalsato.story.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.event.ChapterDataEvent;
import com.dalsato.story.event.ReadingRecordEvent;
import com.dalsato.story.model.BaseComicImage;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.model.ReadHistory;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.dialog.BookPurchaseDialog;
import com.dalsato.story.ui.dialog.LookComicSetDialog;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.KeyboardUtils;
import com.dalsato.story.ui.view.comiclookview.SComicRecyclerView;
import com.dalsato.story.ui.view.reward.RewardProgressLayout;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ReadLogUtil;
import com.dalsato.story.utils.ScreenUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;

/**
 * Comic reader (extra "baseComic"): the images of one chapter in a vertical list from
 * /comic/chapter (or the stored list of a downloaded chapter), pull down/up for the previous/next
 * chapter, bullet comments (/comic/barrage, sent with /comic/tucao) and the purchase sheet for a
 * preview chapter. A tap in the middle shows the menus; with page turning on ("fanye_ToggleButton")
 * a tap at the top or bottom scrolls one screen.
 */
public class DalsatoComicLookActivity extends BaseActivity {

    @BindView(R.id.activity_comic_look_layout)
    FrameLayout layout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.activity_comiclook_RecyclerView)
    SComicRecyclerView recyclerView;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout noneLayout;
    @BindView(R.id.activity_comiclook_head)
    RelativeLayout topMenuLayout;
    @BindView(R.id.activity_comiclook_foot)
    LinearLayout bottomMenuLayout;
    @BindView(R.id.activity_comiclook_danmu_layout)
    LinearLayout danmuLayout;
    @BindView(R.id.fragment_comicinfo_mulu_dangqian_layout)
    RelativeLayout zhiqingLayout;
    @BindView(R.id.item_dialog_downadapter_RotationLoadingView)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.activity_comiclook_lording)
    RelativeLayout activity_comiclook_lording;
    @BindView(R.id.activity_comiclook_lording_img)
    ImageView lordingImage;
    @BindView(R.id.comic_look_progressLayout)
    RewardProgressLayout rewardProgressLayout;
    @BindView(R.id.activity_comiclook_danmakuView)
    DanmakuView comicLookDanmuView;
    @BindView(R.id.activity_comic_look_danmu_send_layout)
    LinearLayout sendDanmuLayout;
    @BindView(R.id.activity_comiclook_danmu_edit)
    EditText sendDanmuEdit;
    @BindViews(R.id.fragment_option_noresult_text)
    List<TextView> noneTexts;
    @BindViews(R.id.activity_comiclook_head_back_img)
    List<ImageView> menuImgList;
    @BindViews(R.id.activity_comiclook_head_title)
    List<TextView> menuTvList;
    @BindViews(R.id.activity_comiclook_danmu_img)
    List<ImageView> danmuImg;

    /**
     * Comes from the intent; its current_* fields are updated while reading and saved with each
     * progress save.
     */
    private Comic comic;
    /**
     * The catalog; openSibling moves through it by index.
     */
    private List<ComicChapter> chapters = new ArrayList<>();
    /**
     * The chapter on screen, null until the first openChapter; callbacks compare their target
     * against it to drop stale answers.
     */
    private ComicChapter chapter;
    /**
     * Backing list of the image adapter, replaced as a whole for each chapter.
     */
    private final List<BaseComicImage> images = new ArrayList<>();
    /**
     * Its positions include the list's refresh header, so image n sits at position n + 1.
     */
    private LinearLayoutManager imageLayoutManager;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> imageAdapter;

    /**
     * Answer of /comic/chapter.
     */
    static class ChapterImages {
        /**
         * 1 when the chapter is still locked; the images are shown and the purchase sheet opens
         * over them.
         */
        int is_preview;
        List<BaseComicImage> image_list;
    }

    @Override
    public int getLayoutId() {
        fullScreen = true;
        return R.layout.activity_comiclook;
    }

    @Override
    public void initView() {
        comic = (Comic) launchIntent.getSerializableExtra("baseComic");
        rewardProgressLayout.setVisibility(View.GONE);
        showDanmuState();
        // Read once and captured by the adapter for every image load.
        int width = ScreenUtils.getInstance(hostActivity).getScreenWidth();
        imageLayoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(imageLayoutManager);
        imageAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Full-width rows with adjustViewBounds and wrap_content height, so each row's
                // height follows its image's aspect ratio.
                ImageView imageView = new ImageView(hostActivity);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageLoader.loadComicImage(hostActivity, width, 0, images.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        };
        // The list's own pull refresh is off; pulls are handled by refreshLayout below.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(imageAdapter, false);
        // GestureDetector confirms a single tap only after the double-tap timeout, so quick double
        // taps do not toggle the menus.
        GestureDetector tapDetector = new GestureDetector(hostActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getY());
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Every touch goes to the detector, but returning false lets the list keep
                // scrolling and flinging.
                tapDetector.onTouchEvent(e);
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(refresh -> {
            // The pull is finished at once; it only acts as a trigger: pull down opens the
            // previous chapter, pull up the next.
            refreshLayout.finishRefresh();
            openSibling(-1);
        });
        refreshLayout.setOnLoadMoreListener(refresh -> {
            refreshLayout.finishLoadMore();
            openSibling(1);
        });
    }

    /**
     * The list height is split into thirds. With height 1800: y < 600 scrolls up 1200, y > 1200
     * scrolls down 1200, anything else toggles the menus. With page turning off, which is on when
     * the setting is absent, every tap toggles the menus.
     */
    private void onTap(float y) {
        int height = recyclerView.getHeight();
        boolean pageTurn = PrefsUtils.getBoolean(hostActivity, "fanye_ToggleButton", true);
        if (pageTurn && y < height / 3f) {
            recyclerView.smoothScrollBy(0, -height * 2 / 3);
        } else if (pageTurn && y > height * 2 / 3f) {
            recyclerView.smoothScrollBy(0, height * 2 / 3);
        } else {
            // Both menus follow the top menu's visibility, so they always show and hide together.
            boolean show = topMenuLayout.getVisibility() != View.VISIBLE;
            topMenuLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            bottomMenuLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void loadData() {
        // The loading view stays until images show or the empty page appears.
        showLoading(true);
        comic.GetCOMIC_catalog(hostActivity, list -> {
            // A catalog that arrives after the screen is gone is dropped.
            if (hostActivity == null) {
                return;
            }
            // A null catalog counts as empty and shows the empty page.
            chapters = list == null ? new ArrayList<>() : list;
            if (chapters.isEmpty()) {
                showLoading(false);
                showNone(true);
                return;
            }
            // Opens the saved chapter; when it is not in the catalog, indexOf gives -1 and the
            // first chapter opens.
            int index = chapters.indexOf(new ComicChapter(comic.current_chapter_id));
            openChapter(chapters.get(Math.max(index, 0)));
        });
    }

    private void openSibling(int step) {
        // Nothing happens with no chapter open, a chapter missing from the catalog, or a step past
        // either end: with 10 chapters at index 9, 9 + 1 >= 10 returns.
        int index = chapter == null ? -1 : chapters.indexOf(chapter);
        if (index < 0 || index + step < 0 || index + step >= chapters.size()) {
            return;
        }
        // Saved before switching, while the first visible row still belongs to the old chapter.
        saveProgress();
        openChapter(chapters.get(index + step));
    }

    /**
     * Shows the chapter: a downloaded one from its stored image list, any other from the server.
     */
    private void openChapter(ComicChapter target) {
        chapter = target;
        menuTvList.get(0).setText(target.chapter_title);
        showNone(false);
        // Only a downloaded chapter that is unlocked uses the stored file; a null or empty stored
        // list falls through to the server.
        if (target.downStatus == 1 && target.is_preview == 0) {
            List<BaseComicImage> stored = gson.fromJson(FileUtils.readTextFile(target.ComicChapterPath, true),
                    new TypeToken<List<BaseComicImage>>() {
                    }.getType());
            if (stored != null && !stored.isEmpty()) {
                showImages(stored, target.current_read_img_order);
                return;
            }
        }
        showLoading(true);
        ReaderParams params = new ReaderParams(hostActivity);
        params.put("comic_id", comic.comic_id);
        params.put("chapter_id", target.chapter_id);
        apiClient.sendRequest(hostActivity, "/comic/chapter", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Identity check: if another chapter was opened meanwhile, this answer is dropped.
                if (hostActivity == null || target != chapter) {
                    return;
                }
                ChapterImages data = gson.fromJson(response, ChapterImages.class);
                // A malformed answer is handled like an error: loading is hidden and the empty
                // page is shown.
                if (data == null || data.image_list == null) {
                    onErrorResponse(response);
                    return;
                }
                // The server's lock state is written back to the chapter before the images show.
                target.is_preview = data.is_preview;
                showImages(data.image_list, target.current_read_img_order);
                if (data.is_preview == 1) {
                    showPurchase(target);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Errors only change the screen for the chapter still on screen.
                if (hostActivity != null && target == chapter) {
                    showLoading(false);
                    showNone(true);
                }
            }
        });
    }

    /**
     * The saved image index is clamped to the list, then shifted past the header: with 12 images,
     * position 20 → 11 → 12, and -3 → 0 → 1.
     */
    private void showImages(List<BaseComicImage> list, int position) {
        showLoading(false);
        images.clear();
        images.addAll(list);
        imageAdapter.notifyDataSetChanged();
        // List positions count the list's refresh header first.
        imageLayoutManager.scrollToPositionWithOffset(Math.min(Math.max(position, 0), Math.max(images.size() - 1, 0)) + 1, 0);
        // Marks this chapter as current on the comic before saving, so the comic row and the
        // catalog agree.
        comic.current_chapter_id = chapter.chapter_id;
        comic.current_display_order = chapter.display_order;
        comic.current_chapter_name = chapter.chapter_title;
        chapter.IsRead = true;
        saveProgress();
        // Records history and the reading event, then loads the bullet comments for this chapter.
        ReadHistory.addReadHistory(hostActivity, 2, comic.comic_id, chapter.chapter_id);
        EventBus.getDefault().post(new ReadingRecordEvent(2, comic));
        loadDanmu();
    }

    private void showPurchase(ComicChapter target) {
        // After a purchase the chapter is marked unlocked and opened again, so its images load
        // unlocked.
        BookPurchaseDialog purchaseDialog = new BookPurchaseDialog(hostActivity, 2, false, (chapterIds, downNum) -> {
            target.is_preview = 0;
            openChapter(target);
        }, true);
        purchaseDialog.setChapterTitle(target.chapter_title);
        purchaseDialog.loadBuyOptions(comic.comic_id, "" + target.chapter_id, false, null, target.chapter_title);
        purchaseDialog.show();
    }

    /**
     * Keeps the chapter and image being read on the comic and the chapter row; catalogs refresh
     * through ChapterDataEvent.
     */
    private void saveProgress() {
        // Nothing is saved before the first chapter opens.
        if (chapter == null) {
            return;
        }
        // Subtracts the header; the clamp turns the header and NO_POSITION (-1) into 0. First
        // visible position 5 → image 4.
        chapter.current_read_img_order = Math.max(imageLayoutManager.findFirstVisibleItemPosition() - 1, 0);
        BookDbHelper.save(chapter, ComicChapter.class);
        BookDbHelper.save(comic, Comic.class);
        // Posts a ChapterDataEvent stamped with the current time.
        EventBus.getDefault().post(new ChapterDataEvent(2, true, System.currentTimeMillis()));
    }

    private void loadDanmu() {
        // Loads only when bullet comments are on; turning them on later does not load the current
        // chapter's set.
        if (!AppConfig.isComicDanmuEnabled(hostActivity)) {
            return;
        }
        ReaderParams params = new ReaderParams(hostActivity);
        params.put("comic_id", comic.comic_id);
        params.put("chapter_id", chapter.chapter_id);
        apiClient.sendRequest(hostActivity, "/comic/barrage", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The answer is read as a JSON array of strings; each one becomes a bullet
                // comment.
                String[] texts = hostActivity == null ? null : gson.fromJson(response, String[].class);
                if (texts != null) {
                    for (String text : texts) {
                        addDanmu(text);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Wraps one text in a danmaku and hands it to the view.
     */
    private void addDanmu(String text) {
        BaseDanmaku danmaku = new BaseDanmaku();
        danmaku.text = text;
        comicLookDanmuView.addDanmaku(danmaku);
    }

    private void sendDanmu() {
        String content = sendDanmuEdit.getText().toString().trim();
        // Trimmed text; blank input or no open chapter sends nothing.
        if (TextUtils.isEmpty(content) || chapter == null) {
            return;
        }
        ReaderParams params = new ReaderParams(hostActivity);
        params.put("comic_id", comic.comic_id);
        params.put("chapter_id", chapter.chapter_id);
        params.put("content", content);
        apiClient.sendRequest(hostActivity, "/comic/tucao", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (hostActivity == null) {
                    return;
                }
                // Only on success is the input cleared and the bar closed, and the text is shown
                // locally only when bullet comments are on; after an error the text stays for
                // another try.
                sendDanmuEdit.setText("");
                KeyboardUtils.hideKeyboard(hostActivity, sendDanmuEdit);
                sendDanmuLayout.setVisibility(View.GONE);
                if (AppConfig.isComicDanmuEnabled(hostActivity)) {
                    addDanmu(content);
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Off hides the danmaku view and dims the toggle icon to 40% opacity.
     */
    private void showDanmuState() {
        boolean on = AppConfig.isComicDanmuEnabled(hostActivity);
        comicLookDanmuView.setVisibility(on ? View.VISIBLE : View.GONE);
        danmuImg.get(0).setAlpha(on ? 1f : 0.4f);
    }

    private void showLoading(boolean loading) {
        activity_comiclook_lording.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void showNone(boolean none) {
        noneLayout.setVisibility(none ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.fragment_option_noresult, R.id.activity_comiclook_foot, R.id.activity_comiclook_danmu_layout, R.id.activity_comic_look_danmu_send_layout,
            R.id.activity_comiclook_head_back, R.id.activity_comiclook_shoucang, R.id.activity_comiclook_dingbu, R.id.activity_comiclook_danmu_fashe,
            R.id.activity_comiclook_xiayihua_layout, R.id.activity_comiclook_shangyihua_layout, R.id.activity_comiclook_set, R.id.activity_comiclook_tucao_layout,
            R.id.activity_comiclook_share, R.id.activity_comiclook_xiazai, R.id.activity_comiclook_quanji, R.id.activity_comiclook_danmu_img2,
            R.id.fragment_option_noresult_try})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.activity_comiclook_head_back:
                finish();
                break;
            // Retry reloads the catalog when no chapter was ever opened, otherwise reopens the
            // current chapter.
            case R.id.fragment_option_noresult_try:
                if (chapter == null) {
                    loadData();
                } else {
                    openChapter(chapter);
                }
                break;
            case R.id.activity_comiclook_shoucang:
                // Uses the same shelf logic as the detail screen.
                DalsatoComicInfoActivity.addToShelf(hostActivity, comic);
                break;
            case R.id.activity_comiclook_dingbu:
                // Position 0 is the list's header, so this goes to the very top.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.activity_comiclook_danmu_layout:
                // Flips the saved setting and redraws; it does not load bullet comments for the
                // current chapter.
                AppConfig.setComicDanmuEnabled(hostActivity, !AppConfig.isComicDanmuEnabled(hostActivity));
                showDanmuState();
                break;
            case R.id.activity_comiclook_danmu_img2:
                sendDanmuLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(hostActivity, sendDanmuEdit);
                break;
            case R.id.activity_comic_look_danmu_send_layout:
                KeyboardUtils.hideKeyboard(hostActivity, sendDanmuEdit);
                sendDanmuLayout.setVisibility(View.GONE);
                break;
            case R.id.activity_comiclook_danmu_fashe:
                sendDanmu();
                break;
            case R.id.activity_comiclook_xiayihua_layout:
                openSibling(1);
                break;
            case R.id.activity_comiclook_shangyihua_layout:
                openSibling(-1);
                break;
            case R.id.activity_comiclook_set:
                LookComicSetDialog.createDialog(hostActivity);
                break;
            case R.id.activity_comiclook_tucao_layout:
                // Opens the comments screen for this comic with product type 2.
                startActivity(new Intent(hostActivity, DalsatoCommentActivity.class)
                        .putExtra("current_id", comic.comic_id)
                        .putExtra("productType", 2));
                break;
            case R.id.activity_comiclook_share:
                // Sharing here only sends a read log of type 2.
                new ReadLogUtil(hostActivity, "comic_read").setType(2).setBookId(comic.comic_id).send();
                break;
            case R.id.activity_comiclook_xiazai:
                startActivity(new Intent(hostActivity, DalsatoComicDownActivity.class).putExtra("baseComic", comic));
                break;
            case R.id.activity_comiclook_quanji:
                // The catalog opens the reader again at the chapter chosen there.
                startActivity(new Intent(hostActivity, DalsatoComicCatalogActivity.class).putExtra("baseComic", comic));
                finish();
                break;
            default:
                // The menu bar and the empty page only keep taps from reaching the list.
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the reader leaves the foreground, including when it opens another screen.
        saveProgress();
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void onFinished() {
    }
}
