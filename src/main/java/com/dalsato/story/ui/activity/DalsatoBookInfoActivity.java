/*
 * Shows a book detail screen built from two paired ViewPagers over one shared list of BookIdsBean
 * ids: the top pager shows covers and the bottom pager's adapter holds loaded Book objects in
 * bookMap. initView reads the ids from the launch intent, sizes the pagers and wires their
 * listeners. loadData shows a skeleton and, in list mode, requests pages of ids that onResponse2
 * merges into the list before re-attaching both adapters. Selecting a page updates currentIndex,
 * looks up currentBook and redraws the shelf and read buttons. Toolbar and bottom clicks,
 * debounced at 400 ms, use currentBook to download, share, add to the shelf or open the reader.
 */
package com.dalsato.story.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.BookListEvent;
import com.dalsato.story.event.ShelfChangeEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookIdsBean;
import com.dalsato.story.model.BookInfoMoreId;
import com.dalsato.story.model.Downoption;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.BottomBookAdapter;
import com.dalsato.story.ui.bookadapter.TopBookAdapter;
import com.dalsato.story.ui.dialog.BookDownDialogFragment;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ShelfSyncManager;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.CustomNestedScrollView;
import com.dalsato.story.ui.view.ScalePageTransformer;
import com.dalsato.story.ui.view.SkeletonView;
import com.dalsato.story.ui.view.viewpager.ViewPager;
import com.dalsato.story.ui.view.viewpager2.ScrollSyncListener;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.ReadLogUtil;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoBookInfoActivity extends BaseActivity {
    /**
     * Root layout: onFinished paints its background, and loadData inflates the skeleton against
     * it.
     */
    @BindView(R.id.activity_book_info_layout)
    RelativeLayout layout;
    @BindView(R.id.activity_book_info_toolbar_layout)
    RelativeLayout toolBarLayout;
    @BindView(R.id.activity_book_info_toolbar_title)
    TextView toolBarTitle;
    /**
     * Order follows the id list: indexes 0 to 2 (back, download, share) are tinted in onFinished,
     * and index 3, the shelf icon, is swapped by updateShelfButton and refreshBookState.
     */
    @BindViews({R.id.activity_book_info_toolbar_back_img, R.id.activity_book_info_toolbar_down_img, R.id.activity_book_info_toolbar_share_img, R.id.activity_Book_info_add_shelf_img})
    List<ImageView> imageViewList;
    /**
     * Index 0 is the shelf label and index 1 is the start or continue reading label.
     */
    @BindViews({R.id.activity_Book_info_add_shelf_tv, R.id.activity_Book_info_start_read})
    List<TextView> textViewList;
    @BindView(R.id.activity_book_info_scrollview)
    CustomNestedScrollView scrollView;
    @BindView(R.id.activity_book_info_scrollview_child_layout)
    LinearLayout scrollViewChildLayout;
    @BindView(R.id.activity_book_info_bottom_viewpager)
    ViewPager bottomViewpager;
    @BindView(R.id.activity_book_info_top_viewpager)
    ViewPager topViewpager;

    @BindView(R.id.activity_book_info_linear_bottom)
    LinearLayout activityBookInfoLinearBottom;

    @BindView(R.id.activity_book_info_toolbar_down_layout)
    RelativeLayout activityBookInfoToolbarDownLayout;
    @BindView(R.id.activity_book_info_toolbar_share_layout)
    RelativeLayout activityBookInfoToolbarShareLayout;

    /**
     * Book for the selected page, taken from bottomAdapter.bookMap; it stays null until the
     * adapter holds that book, and every click except back needs it.
     */
    public Book currentBook;

    @BindView(R.id.activity_Book_info_start_read_layout)
    FrameLayout bottomStartReadTv;

    @Override
    public int getLayoutId() {
        fullScreen = true;
        hideTitle = true;
        return R.layout.activity_book_info;
    }

    /**
     * Closes this screen whenever a BookIdsBean event arrives on the main thread, whatever ids it
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(BookIdsBean book_ids) {
        finish();
    }

    @Override
    public void initView() {
        NetworkUtils.checkNetwork(hostActivity);
        // The list must exist before initViews, which either adds to it or swaps it for the
        // intent's list. The adapters are built afterwards in initTopBar, so they capture the
        // final list.
        bookIdsList = new ArrayList<>();
        bookId = initViews();
        statSentPositions = new HashMap<>();
        // initTopBar must run before initPageListeners because it creates pageTransformer, which
        // both ScrollSyncListeners receive.
        initTopBar();
        initPageListeners();
        reportOpenInfo(bookId);
        initSkeletonViews();
        Map<String, Object> tags = new HashMap<>();
        tags.put("book_id", bookId);
        AnalyticsTracker.logEvent2(hostActivity, "book_detail_show", tags);
    }

    /**
     * Views kept hidden behind the skeleton that loadData builds.
     */
    private void initSkeletonViews() {
        skeletonHideViews = new ArrayList<>();
        skeletonHideViews.add(activityBookInfoLinearBottom);
        skeletonHideViews.add(topViewpager);
        skeletonHideViews.add(bottomViewpager);
        skeletonHideViews.add(activityBookInfoToolbarDownLayout);
        skeletonHideViews.add(activityBookInfoToolbarShareLayout);
    }

    public void reportOpenInfo(long book_id) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("novel_id", book_id);
        // novel_type is always reported as 1 from this screen.
        tags.put("novel_type", 1);
        AnalyticsTracker.logEvent2(hostActivity, "open_info", tags);
    }

    public void initTopBar() {
        topLayoutParams = topViewpager.getLayoutParams();
        int screenWidth = ScreenUtils.getInstance(hostActivity).getScreenWidth();
        // The cover pager takes half the screen width at a 3:4 aspect ratio. For example, a 1080
        // px screen gives 540 x 720, and titleThreshold becomes 720 px plus 70 dp.
        topLayoutParams.width = screenWidth / 2;
        topLayoutParams.height = topLayoutParams.width * 4 / 3;
        topViewpager.setLayoutParams(topLayoutParams);
        topViewpager.setPageMargin(20);
        titleThreshold = topLayoutParams.height + ImageUtils.dpToPx(hostActivity, 70.0F);
        setupPageTransformer(topViewpager, ImageUtils.dpToPx(hostActivity, 30.0F), ImageUtils.dpToPx(hostActivity, 50.0F), 0.8f);
        topAdapter = new TopBookAdapter(hostActivity, bookIdsList);
        bottomAdapter = new BottomBookAdapter(bottomViewpager, hostActivity, bookIdsList);
        // In list mode the adapters are attached only in onResponse2, once the ids have arrived.
        if (!isList) {
            bottomViewpager.setAdapter(bottomAdapter);
            topViewpager.setAdapter(topAdapter);
        }
        // Gives the start-read button a rounded, 30 dp-radius shadow background in the main
        // colour.
        ShadowDrawable.setShadowDrawable(bottomStartReadTv, ContextCompat.getColor(hostActivity, R.color.main_color),
                ImageUtils.dpToPx(hostActivity, 30.0F),
                ContextCompat.getColor(hostActivity, R.color.main_color_f0e5),
                ImageUtils.dpToPx(hostActivity, 5.0F),
                ImageUtils.dpToPx(hostActivity, 0.0F),
                ImageUtils.dpToPx(hostActivity, 0.0F));
    }

    /**
     * Reads the launch extras and fills bookIdsList. When bookId is 0, the list stays empty. When
     * needLoad is false, the list gets one entry with the cover, or "" if none. When needLoad is
     * true in list mode or without a recommend id, the intent's book_ids list replaces it.
     */
    public long initViews() {
        bookId = launchIntent.getLongExtra("book_id", 0);
        needLoad = launchIntent.getBooleanExtra("is_need_load", false);
        isList = launchIntent.getBooleanExtra("is_list", false);

        recommendId = launchIntent.getIntExtra("recommend_id", 0);
        category = launchIntent.getIntExtra("cat", 0);
        // current_page defaults to 1 and is the page number sent in the first list request.
        currentPage = launchIntent.getIntExtra("current_page", 1);
        currentIndex = launchIntent.getIntExtra("default_index",0);
        if (bookId != 0) {
            if (!needLoad) {
                String cover = launchIntent.getStringExtra("cover");
                bookIdsList.add(new BookIdsBean(bookId, cover != null ? cover : ""));
            } else {
                if (isList || recommendId == 0) {
                    ArrayList<BookIdsBean> temp;
                    temp = launchIntent.getParcelableArrayListExtra("book_ids");
                    if (temp != null) {
                        bookIdsList = launchIntent.getParcelableArrayListExtra("book_ids");
                    }
                    if (!bookIdsList.isEmpty()) {
                        // This overrides default_index. indexOf relies on BookIdsBean equality and
                        // returns -1 when bookId is absent, which is why other lookups clamp with
                        // Math.max(index, 0).
                        currentIndex = bookIdsList.indexOf(new BookIdsBean(bookId));
                    }
                }
            }
        }
        return bookId;
    }

    private void initPageListeners() {
        //整体滚动监听
        scrollView.addScrollListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        //topViewPager 滑动监听
        ScrollSyncListener topListener = new ScrollSyncListener(topViewpager, bottomViewpager, hostActivity, pageTransformer, true) {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Runs on every scroll callback; loadMoreIfNeeded's isLoadingMore guard keeps
                // repeated callbacks on the last page from sending duplicate requests.
                loadMoreIfNeeded(position);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                // refreshBookState already sets currentBook for the new index. The lookup below
                // repeats it only to report open_info, and any exception there is swallowed.
                refreshBookState();
                try {
                    // Any exception from resizing the bottom pager is ignored, so page selection
                    // still completes.
                    bottomViewpager.updateHeight(position);
                } catch (Exception e) {

                }
                try {
                    currentBook = bottomAdapter.bookMap.get(bookIdsList.get(currentIndex).getBook_id());
                    if (currentBook != null) {
                        reportOpenInfo(currentBook.getBook_id());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        topViewpager.addOnPageChangeListener(topListener);

        //bottomViewPager 滑动监听
        bottomPageListener = new ScrollSyncListener(bottomViewpager, topViewpager, hostActivity, pageTransformer, false) {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                loadMoreIfNeeded(position); // 这里调用加载更多
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                refreshBookState();
                bottomViewpager.updateHeight(0);
                // 统计首次进入的位置
                reportStatForPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        bottomViewpager.addOnPageChangeListener(bottomPageListener);
    }

    /**
     * Only the vertical offset matters; it drives the toolbar title.
     */
    private void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        updateTitleVisibility(y);
    }

    /**
     * The key is the position and the stored value is unused. Every caller either passes
     * currentIndex or sets currentIndex to position first, so the reported book matches the key.
     */
    private void reportStatForPosition(int position) {
        // 如果这个位置还没统计过，则上报一次
        if (!statSentPositions.containsKey(position)) {
            reportBookStat(currentIndex);
            statSentPositions.put(position, "");
        }
    }

    /**
     * A nonzero recommendId or category is what makes loadMoreIfNeeded fetch further pages.
     */
    private int recommendId = 0;
    private boolean needLoad = false;
    private boolean isList = false;
    private int currentIndex = 0;
    private TopBookAdapter topAdapter;
    private BottomBookAdapter bottomAdapter;
    private ViewGroup.LayoutParams topLayoutParams;
    /**
     * Set from the server's page counts in onResponse2; once false, no more pages are requested.
     */
    private boolean hasMore = true;
    /**
     * True from the moment a page request is sent until onResponse2 runs.
     */
    private boolean isLoadingMore;
    private int currentPage = 1;
    private int category;
    /**
     * The book the screen was opened with. Analytics tags use this id even after the user pages to
     * another book.
     */
    private long bookId = 0;
    private HashMap<Integer, String> statSentPositions;
    /**
     * Scroll offset in px beyond which the toolbar shows the book name.
     */
    private int titleThreshold = 0;
    private List<View> skeletonHideViews;
    private List<BookIdsBean> bookIdsList;
    private SkeletonView.Builder skeletonBuilder;
    /**
     * Kept as a field as well as registered on the bottom pager.
     */
    private ScrollSyncListener bottomPageListener;
    private ScalePageTransformer pageTransformer;

    /**
     * Re-reads currentBook and redraws the shelf and read buttons when the activity returns to the
     * foreground.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshBookState();
    }

    @OnClick({R.id.activity_book_info_toolbar_back_layout, R.id.activity_book_info_toolbar_down_layout,
            R.id.activity_book_info_toolbar_share_layout, R.id.activity_Book_info_add_shelf_layout,
            R.id.activity_Book_info_start_read_layout})
    public void getEvent(View v) {
        // lastActionTime is inherited. A click within 400 ms of the last handled one is dropped:
        // with the last at 1000 ms, a click at 1350 is ignored and one at 1401 is handled.
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastActionTime) <= 400) {
            return;
        }
        lastActionTime = nowTime;
        switch (v.getId()) {
            case R.id.activity_book_info_toolbar_back_layout:
                // Back needs no book, so it is handled before the currentBook lookup.
                finish();
                break;
            default:
                if (currentBook == null) {
                    // currentBook may still be unset if no page was selected yet. Look it up from
                    // the adapter's loaded books; an index of -1 (book not in the list) shows page 0.
                    currentBook = bottomAdapter.bookMap.get(bookIdsList.get(Math.max(currentIndex, 0)).getBook_id());
                }
                // A book with no name counts as not loaded yet, so the click does nothing.
                if (currentBook == null || currentBook.name == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.activity_book_info_toolbar_down_layout:
                        showDownloadDialog();
                        Map<String, Object> tags = new HashMap<>();
                        tags.put("book_id", bookId);
                        AnalyticsTracker.logEvent2(hostActivity, "book_detail_download", tags);
                        break;
                    case R.id.activity_book_info_toolbar_share_layout:
                        // Share only sends a type-1 read log for the current book and an analytics
                        // event; no dialog is opened here.
                        ReadLogUtil readLogUtil = new ReadLogUtil(hostActivity, "book_detail");
                        readLogUtil.setType(1).setBookId(currentBook.getBook_id()).send();
                        Map<String, Object> tag = new HashMap<>();
                        tag.put("source", "book_detail");
                        AnalyticsTracker.logEvent2(hostActivity, "share_dialog_show", tag);
                        break;
                    case R.id.activity_Book_info_add_shelf_layout:
                        addToShelf();
                        Map<String, Object> tags2 = new HashMap<>();
                        tags2.put("book_id", bookId);
                        AnalyticsTracker.logEvent2(hostActivity, "book_detail_add_book_shelf", tags2);
                        break;
                    case R.id.activity_Book_info_start_read_layout:
                        startReading();
                        Map<String, Object> tags3 = new HashMap<>();
                        tags3.put("book_id", bookId);
                        // is_read 0 is logged as a first start and any other value as continuing.
                        if (currentBook != null && currentBook.is_read == 0) {
                            AnalyticsTracker.logEvent2(hostActivity, "book_detail_start_reading", tags3);
                        } else {
                            AnalyticsTracker.logEvent2(hostActivity, "book_detail_continue_read", tags3);
                        }

                        break;
                }
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private boolean isStartingRead = false;

    /**
     * Opened with From equal to "ReadActivity", the screen just finishes instead of launching a
     * second reader. Otherwise it copies the chapter position stored in the local database into
     * currentBook before launching, so the reader gets the saved progress.
     */
    public void startReading() {
        if (launchIntent.getStringExtra("From") != null && launchIntent.getStringExtra("From").equals("ReadActivity")) {
            hostActivity.finish();
        } else if (!isStartingRead) {
            isStartingRead = true; // 设置为正在阅读
            Book book = BookDbHelper.getBook(currentBook.book_id);
            if (book != null) {
                currentBook.current_chapter_displayOrder = book.current_chapter_displayOrder;
                currentBook.current_chapter_id = book.current_chapter_id;
            }
            ReaderLauncher.getInstance().launch(hostActivity, currentBook);
            isStartingRead = false; // 启动后重置标志
        }
    }

    /**
     * A missing book counts as not collected; any nonzero is_collect counts as collected.
     */
    public boolean isCollected() {
        if (currentBook != null) {
            return currentBook.is_collect != 0;
        }
        return false;
    }

    public void addToShelf() {
        // Runs only for an uncollected book, so repeated taps add it once. The UI, flag, local
        // database and ShelfChangeEvent are all updated before ShelfSyncManager is called.
        if (currentBook != null && currentBook.is_collect == 0) {
            TipUtils.showSuccessTip(hostActivity, ResourceUtils.getString(this, R.string.BookInfoActivity_jiarushujias));
            updateShelfButton(true);
            currentBook.is_collect = 1;

            // 更新 UI 并广播事件
            if (bottomAdapter != null) {
                bottomAdapter.refreshItem(currentBook.book_id);
            }
            BookDbHelper.save(currentBook, Book.class);
            EventBus.getDefault().post(new ShelfChangeEvent(1, new BookListEvent(currentBook, 1)));

            ShelfSyncManager.addToShelf(hostActivity, 1, currentBook.book_id + "", true, false, null);
        }
    }

    /**
     * Added state shows the added icon with grey #9a9899 text; otherwise the add icon with the
     * main colour.
     */
    private void updateShelfButton(boolean isAdded) {
        if (isAdded) {
            imageViewList.get(3).setImageResource(R.mipmap.icon_book_info_added);
            textViewList.get(0).setText(ResourceUtils.getString(hostActivity, R.string.BookInfoActivity_jiarushujias));
            textViewList.get(0).setTextColor(Color.parseColor("#9a9899"));
        } else {
            imageViewList.get(3).setImageResource(R.mipmap.icon_book_info_add);
            textViewList.get(0).setText(ResourceUtils.getString(hostActivity, R.string.BookInfoActivity_jiarushujia));
            textViewList.get(0).setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.main_color));
        }
    }


    /**
     * Two steps: open loads the download options, and its callback then builds and shows a new
     * dialog with them.
     */
    public void showDownloadDialog() {
        BookDownDialogFragment.open(hostActivity, currentBook, null, new BookDownDialogFragment.OptionsListener() {
            @Override
            public void onOptions(List<Downoption> options) {
                new BookDownDialogFragment(hostActivity, currentBook, null, options).show(getSupportFragmentManager(), "BookDownDialogFragment");

            }
        });
    }

    /**
     * With a threshold of 720 + 210 px (70 dp at density 3), scrollY 929 hides the title and 930
     * shows it. A null currentBook leaves the title as it was.
     */
    private void updateTitleVisibility(int scrollY) {
        if (currentBook != null) {
            if (scrollY >= titleThreshold) {
                toolBarTitle.setText(currentBook.name);
                toolBarTitle.setVisibility(View.VISIBLE);
            } else {
                toolBarTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * loadMoreIfNeeded also calls this method, so each page request builds and shows a fresh
     * skeleton and re-checks the shelf state.
     */
    @Override
    public void loadData() {
        View skeletonView = inflater.inflate(R.layout.skeleton_fragment_book_info_content, layout, false);
        View skeletonBookInfoCover = skeletonView.findViewById(R.id.skeleton_book_info_cover);
        ConstraintLayout.LayoutParams skeletonBookInfoCoverLayoutParams = (ConstraintLayout.LayoutParams) skeletonBookInfoCover.getLayoutParams();
        // The skeleton cover copies the size of the real cover pager from initTopBar, so the two
        // line up.
        skeletonBookInfoCoverLayoutParams.height = topLayoutParams.height;
        skeletonBookInfoCoverLayoutParams.width = topLayoutParams.width;
        skeletonBookInfoCoverLayoutParams.topMargin = ImageUtils.dpToPx(hostActivity, 20.0F);
        skeletonBookInfoCover.setLayoutParams(skeletonBookInfoCoverLayoutParams);
        skeletonBuilder = SkeletonView.Builder.with(this)
                .realRootView(scrollViewChildLayout)
                .placeholderViews(skeletonHideViews)
                .skeletonView(skeletonView)
                .show();

        if (bookId > 0) {
            Book bookTemp = BookDbHelper.getBook(bookId);
            // The local database copy decides whether the shelf button starts in the added state.
            if (bookTemp != null && bookTemp.is_collect == 1) {
                if (currentBook != null) {
                    currentBook.is_collect = 1;
                }
                updateShelfButton(true);
            }
        }


        // A single book needs no list request. The skeleton gets delay(4000), which
        // hideSkeletonForBook can replace with delay(0) once that book loads, and the entry
        // position is reported once.
        if (!isList) {
            skeletonBuilder.delay(4000);
            reportStatForPosition(currentIndex);
            return;
        }

        // pageIndex 0 marks the first load, so onResponse2 jumps to currentIndex. loadMoreIfNeeded
        // sets it to 1 before its requests.
        pageIndex = 0;
        requestParams = new ReaderParams(hostActivity);
        if (recommendId != 0) {
            requestParams.put("recommend_id", recommendId);
        }

        // page_num is always sent; recommend_id and cat only when nonzero.
        requestParams.put("page_num", currentPage);
        if (category != 0) {
            requestParams.put("cat", category);
        }
        ApiClient.getInstance().sendRequest(hostActivity, "/book/book-info-list", requestParams.build(), networkCallback);
    }

    private void loadMoreIfNeeded(int position) {
        // This is set before the guards, so any scroll callback also stops a later first-load
        // response from jumping to currentIndex.
        pageIndex = 1;
        // A list of zero or one ids never pages.
        if (!hasMore || bookIdsList == null || bookIdsList.isEmpty() || bookIdsList.size() == 1) {
            return;
        }
        if (recommendId == 0 && category == 0) {
            return;
        }
        // Scrolling back before the selected page never triggers a load.
        if (position < currentIndex) {
            return;
        }
        // For example, with 10 ids and position 9, currentPage goes from 1 to 2 and a request is
        // sent. onResponse2 later overwrites currentPage with the server's current_page.
        if (position == bookIdsList.size() - 1) {
            if (isLoadingMore) {
                return;
            }
            currentPage++;
            isLoadingMore = true;
            loadData();
        }
    }

    @Override
    public void onResponse2(String response) {
        // An empty response adds nothing but still clears isLoadingMore below, so paging can
        // retry.
        if (!TextUtils.isEmpty(response)) {
            BookInfoMoreId easySerialJson = ApiClient.getGson().fromJson(response, BookInfoMoreId.class);
            currentPage = easySerialJson.current_page;
            for (BookIdsBean bookIdsBean : easySerialJson.list) {
                // Ids already present are skipped by equality, so overlapping pages do not
                // duplicate entries.
                if (!bookIdsList.contains(bookIdsBean)) {
                    bookIdsList.add(bookIdsBean);
                }
            }
            // For example, page 2 of 3 leaves hasMore true, and page 3 of 3 makes it false.
            hasMore = easySerialJson.current_page < easySerialJson.total_page;
            // Both adapters are set again so the pagers pick up the appended ids. The offscreen
            // limit equals the list size, so 20 ids keep 20 pages alive on each side.
            bottomViewpager.setAdapter(bottomAdapter);
            topViewpager.setAdapter(topAdapter);
            topViewpager.setOffscreenPageLimit(bookIdsList.size());
            bottomViewpager.setOffscreenPageLimit(bookIdsList.size());
            if (pageIndex == 0) {
                showCurrentBook();
            }
            skeletonBuilder.delay(2000);
        }
        // Cleared on every response, even an empty one.
        isLoadingMore = false;
    }

    /**
     * Acts only when bookId is the id on the bottom pager's current item, checked against the list
     * bounds first; delay(0) then ends the skeleton wait.
     */
    public void hideSkeletonForBook(long bookId) {
        if (bottomViewpager != null && bottomViewpager.getCurrentItem() < bookIdsList.size() && bookIdsList.get(bottomViewpager.getCurrentItem()) != null &&
                bookIdsList.get(bottomViewpager.getCurrentItem()).getBook_id() == bookId) {
            skeletonBuilder.delay(0);
        }
    }

    @Override
    public void onFinished() {
        // The shelf icon at index 3 is not tinted, since its image already encodes the shelf
        // state.
        hostActivity.setTheme(ThemeUtils.getThemeResId(hostActivity));
        layout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        toolBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        toolBarTitle.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(imageViewList.get(0), ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(imageViewList.get(1), ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(imageViewList.get(2), ThemeColors.getPrimaryTextColor(hostActivity));
        bottomAdapter.setNightMode(ThemeUtils.isNightMode(hostActivity));
    }

    /**
     * Stores the new transformer in pageTransformer as it is set, which is how initPageListeners
     * gets it.
     */
    private void setupPageTransformer(ViewPager viewPager, int smallLeftMargin, int smallRightMargin, float scale) {
        viewPager.setPageTransformer(true, (pageTransformer = new ScalePageTransformer()));
    }

    /**
     * If the lookup throws, for example when currentIndex is -1 or past the list, currentBook
     * keeps its previous value. If the adapter has no such book, it becomes null and the buttons
     * are left unchanged.
     */
    public void refreshBookState() {
        try {
            currentBook = bottomAdapter.bookMap.get(bookIdsList.get(currentIndex).getBook_id());
        } catch (Exception e) {
        }
        if (currentBook != null) {
            if (currentBook.is_collect == 1) {
                imageViewList.get(3).setImageResource(R.mipmap.icon_book_info_added);
                textViewList.get(0).setText(ResourceUtils.getString(hostActivity, R.string.BookInfoActivity_jiarushujias));
                textViewList.get(0).setTextColor(Color.parseColor("#9a9899"));
            } else {
                imageViewList.get(3).setImageResource(R.mipmap.icon_book_info_add);
                textViewList.get(0).setText(ResourceUtils.getString(hostActivity, R.string.BookInfoActivity_jiarushujia));
                textViewList.get(0).setTextColor(Color.parseColor("#ff9966"));
            }
            if (currentBook.is_read == 0) {
                textViewList.get(1).setText(ResourceUtils.getString(hostActivity, R.string.BookInfoActivity_startyuedu));
            } else {
                textViewList.get(1).setText(ResourceUtils.getString(hostActivity, R.string.ReadHistoryFragment_goon_read));
            }
        }

    }

    /**
     * Applies only in single-book mode and relies on the one entry initViews adds when bookId is
     * nonzero.
     */
    public void updateCover(BookIdsBean book_ids) {
        if (!needLoad) {
            bookIdsList.get(0).setCover(book_ids.getCover());
            topAdapter.setCover(book_ids.getCover());
        }
    }

    /**
     * Used after the first list load to move to the book the screen was opened on, report it and
     * redraw its buttons.
     */
    public void showCurrentBook() {
        bottomViewpager.setCurrentItem(currentIndex);
        reportStatForPosition(currentIndex);
        refreshBookState();
    }

    private void reportBookStat(int index) {
        ReaderParams readerParams = new ReaderParams(hostActivity);
        // A negative index is clamped to 0, so a launch book missing from the list reports the
        // first entry. Both outcomes of the request are only handed to TipUtils.consumeObject.
        readerParams.put("book_id", bookIdsList.get(Math.max(index, 0)).getBook_id());
        ApiClient.getInstance().sendRequest(hostActivity, "/stat/book-info", readerParams.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String s) {
                TipUtils.consumeObject("上传阅读测试" + s);
            }

            @Override
            public void onErrorResponse(String e) {
                TipUtils.consumeObject("上传阅读测试error" + e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view cache is cleared and dropped only when it holds entries; an empty cache is left
        // in place.
        if (bottomAdapter != null && bottomAdapter.viewCache != null && !bottomAdapter.viewCache.isEmpty()) {
            bottomAdapter.viewCache.clear();
            bottomAdapter.viewCache = null;
        }
    }

}
