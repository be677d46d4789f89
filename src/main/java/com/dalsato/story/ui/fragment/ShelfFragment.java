/*
 * Shows the user's shelf of either books (productType 1) or comics (productType 2) in a grid, with
 * a recommendation banner header, an empty-state view and an edit mode for multi-select deletion.
 * initView builds the header and recycler view, loads collected items from the local database,
 * prepends recommended items parsed from recommendJson and then creates the adapter. loadData
 * later fetches server shelf data, which parseShelfData turns into a banner plus either a sync
 * start or a merge into existing objects. items, which the adapter displays, and shelfBooks or
 * shelfComics are kept in the same order, and adds, removes and moves edit both at the same
 * indexes before refreshList redraws. For books, index 0 can hold a not-yet-collected test-bit
 * book from RecommendQueue, so inserts go to index 1 while it is there, and EventBus handlers on
 * the main thread apply reading-record, shelf add/remove, sync-progress and edit-exit events.
 */
package com.dalsato.story.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.event.BookListEvent;
import com.dalsato.story.event.EmptyTrigger;
import com.dalsato.story.event.ProgressEvent;
import com.dalsato.story.event.ReadingRecordEvent;
import com.dalsato.story.event.RefreshComicShelfEvent;
import com.dalsato.story.event.ShelfChangeEvent;
import com.dalsato.story.event.StateEvent;
import com.dalsato.story.event.VisibilityEvent;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.ComicChapter;
import com.dalsato.story.model.FirstNovelRecommend;
import com.dalsato.story.model.GetComicCatalogList;
import com.dalsato.story.model.PublicIntent;
import com.dalsato.story.model.ShelfBookBeen;
import com.dalsato.story.model.ShelfComicBeen;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ChannelRequest;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicLookActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.ShelfAdapter;
import com.dalsato.story.ui.bookadapter.ShelfBannerHolderView;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ShelfSyncManager;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.banner.ConvenientBanner;
import com.dalsato.story.ui.view.banner.listener.BannerItemClickListener;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.RecommendQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe：书架界面
 */

public class ShelfFragment extends BaseListFragment<Object> {

    /**
     * Binds the banner, the banner container and the head layout found inside the view it is
     * given; initRecyclerView passes the inflated header's head layout, so all three views must be
     * descendants of that layout.
     */
    public class ViewHolder {
        @BindView(R.id.fragment_shelf_banner_male)
        ConvenientBanner fragmentShelfBannerMale;
        @BindView(R.id.fragment_shelf_banner_layout)
        LinearLayout fragmentShelfBannerLayout;
        @BindView(R.id.fragment_Bookshelf_head)
        LinearLayout fragmentBookshelfHead;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    //产品类型 1：书籍 2：漫画
    public int productType;
    //是否在编辑状态
    public boolean inEditMode;
    //书架数据
    private List<Book> shelfBooks;
    /**
     * Only the list matching productType is created, in loadLocalItems; the other stays null,
     * which is why the ShelfChangeEvent handler returns early when the list for the event's kind
     * is missing. Either list is kept in the same order as items.
     */
    private List<Comic> shelfComics;
    //轮播图数据
    private final List<BaseBookComic> bannerList = new ArrayList<>();
    /**
     * Created in initRecyclerView on the header's head layout; showBanner, onResume and onPause
     * reach the banner views through it.
     */
    private ViewHolder viewHolder;
    /**
     * 底部删除布局
     **/
    @BindView(R.id.shelf_Book_delete_btn)
    public LinearLayout shelfBookDeleteBtn;
    @BindView(R.id.shelf_recyclerView)
    SCRecyclerView shelfRecyclerView;
    /**
     * Index 0 is the select-all label and index 1 the delete label, in the order of the ids; both
     * go to every new ShelfAdapter, and refreshTheme recolours index 0.
     */
    @BindViews({R.id.fragment_novel_all_choose, R.id.shelf_Book_delete_del})
    List<TextView> textViews;//控制文字颜色
    /**
     * Both come from the inflated header: bookshelfHeadView is hidden while editing, and
     * noResultView is shown exactly when items is empty at each redraw.
     */
    private View bookshelfHeadView, noResultView;
    /**
     * JSON of recommended books and comics supplied at construction; applyRecommend prepends its
     * entries to the shelf, and nothing happens when it is null or empty.
     */
    private String recommendJson;
    /**
     * Cache key passed to ChannelRequest by loadData; loadLocalItems sets it to one value per
     * product type, alongside the inherited cacheKey.
     */
    private String shelfCacheKey;
    /**
     * Time of the last accepted ShelfChangeEvent; events arriving less than 200 ms later are
     * dropped.
     */
    private long lastRefreshTime;
    /**
     * Time of the last accepted adapter action, used for the 400 ms debounce in adapterListener.
     */
    private long lastClickTime;
    /**
     * Index into shelfBooks or shelfComics, and items at the same index, of the entry
     * moveSelectedToTop lifts; written by adapter actions and by the reading-record handler.
     */
    private int selectedPosition;
    /**
     * Views owned by the host screen and only toggled here: setEditBarVisibility swaps toolbarView
     * against the select bar and its hint when edit mode starts or ends, and hintView is only
     * hidden at construction.
     */
    private View toolbarView, selectBarView, selectBarHintView, hintView;
    public ShelfAdapter adapter;
    /**
     * items is the list the adapter renders and is replaced by loadLocalItems; selectedItems holds
     * the entries deleteSelected removes and is emptied there.
     */
    public List<Object> items, selectedItems = new ArrayList<>();

    /**
     * Receives actions from ShelfAdapter through onRangeInserted: action -1 enters edit mode, 1
     * opens the item and 2 posts a StateEvent for this product type; onRangeRemoved does nothing.
     * An action is accepted only when more than 400 ms passed since the last accepted one: after
     * an acceptance at 1000 ms, a call at 1400 is dropped and one at 1401 goes through, so a quick
     * second tap is ignored.
     */
    private final RangeChangeListener adapterListener = new RangeChangeListener() {
        @Override
        public void onRangeInserted(int action, int positionStart, Object selItem) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime > 400) {
                lastClickTime = clickTime;
                // Recorded for every accepted action, not only edit mode, so it reflects the last
                // touched position.
                selectedPosition = positionStart;
                switch (action) {
                    case -1://进入编辑状态
                        // Makes toolbarView visible and hides the select bar and its hint, shows
                        // the bottom delete bar and hides the shelf head; exitEditMode reverses
                        // each of these.
                        setEditBarVisibility(View.VISIBLE, View.GONE);
                        shelfBookDeleteBtn.setVisibility(View.VISIBLE);
                        bookshelfHeadView.setVisibility(View.GONE);
                        break;
                    case 1://点击item
                        openItem(selItem);
                        break;
                    case 2://点击添加按钮
                        // Same event the empty-shelf button in the header posts.
                        EventBus.getDefault().post(new StateEvent(productType));
                        AnalyticsTracker.logEvent(activity, "library_book_add_click");
                        break;
                }
            }
        }

        @Override
        public void onRangeRemoved(int action, int positionStart, Object selItem) {
        }
    };

    /**
     * Required by the framework to re-create the fragment; only productType comes back, from
     * onCreate's saved state, while the host views and recommendJson remain null.
     */
    public ShelfFragment() {

    }

    /**
     * Takes the host views that edit mode toggles and the recommendation JSON; hintView, when
     * given, is hidden straight away.
     */
    public ShelfFragment(int productType, View toolbarView, View selectBarView, View selectBarHintView, View hintView, String recommendJson) {
        this.productType = productType;
        this.toolbarView = toolbarView;
        this.selectBarView = selectBarView;
        this.selectBarHintView = selectBarHintView;
        if (null != hintView)
            hintView.setVisibility(View.GONE);
        this.hintView = hintView;
        this.recommendJson = recommendJson;
    }

    /**
     * Opens a shelf entry by product type: a book goes to the reader at once, while a comic first
     * has its catalog fetched and opens only when chapters come back. Clicks are logged as default
     * or custom according to isRecommend. The item is cast without a check, so it must match
     * productType.
     */
    public void openItem(Object selItem) {
        Map<String, Object> params = new HashMap<>();
        switch (productType) {
            case 1:
                Book sb = (Book) selItem;
                // A test-bit book not yet collected is collected on open: saved with is_collect 1,
                // removed from the recommend queue, and a fresh test-bit book is pulled in. If the
                // database already shows it collected, only the click is logged and event "2"
                // posted.
                if (sb.getFrom_test_bit() == 1) {
                    Book booksave = BookDbHelper.getBook(sb.book_id);
                    if (booksave != null && booksave.is_collect == 1) {
                        Map<String, Object> paramsm = new HashMap<>();
                        paramsm.put("book_id", sb.book_id);
                        AnalyticsTracker.logEventWithParams(activity, "click_added_test_bit_book", paramsm);
                        RecommendQueue.postTestBitEvent(activity, "2", String.valueOf(sb.book_id), "", "", "");
                    } else {
                        sb.is_collect = 1;
                        BookDbHelper.save(sb, Book.class);
                        RecommendQueue.removeBook(sb.book_id);
                        // Called directly, not through EventBus. Since this book is now saved as
                        // collected, that method no longer treats it as an uncollected head if it
                        // sits at index 0, so it stays and the next queued book, if any, is
                        // inserted ahead of it.
                        refreshShelfNextTestBitBook(new VisibilityEvent(false));
                        Map<String, Object> paramsm = new HashMap<>();
                        paramsm.put("book_id", sb.book_id);
                        AnalyticsTracker.logEventWithParams(activity, "click_add_to_test_bit_book", paramsm);
                        //入库
                        RecommendQueue.postTestBitEvent(activity, "1", String.valueOf(sb.book_id), "", "", "");
                    }
                }
                // Runs for every book, test-bit or not, after the collection bookkeeping above.
                ReaderLauncher.getInstance().open(activity, sb, false, true);
                params.put("book_id", sb.book_id);
                if (sb.isRecommend)
                    AnalyticsTracker.logEventWithParams(activity, "library_default_book_click", params);
                else
                    AnalyticsTracker.logEventWithParams(activity, "library_custom_book_click", params);
                break;
            case 2:
                Comic baseComic = (Comic) selItem;
                // The loading dialog stays up until the asynchronous catalog callback dismisses
                // it, whether or not chapters arrived.
                LoadingDialogManager.showLoading(activity, 1);
                baseComic.GetCOMIC_catalog(activity, new GetComicCatalogList() {
                    @Override
                    public void getComicCatalogList(List<ComicChapter> CatalogList) {
                        LoadingDialogManager.dismissCurrent();
                        // A null or empty catalog shows an error tip instead of opening;
                        // isGetChapterBean is set to 1 before the comic is put in the intent.
                        if (CatalogList != null && !CatalogList.isEmpty()) {
                            baseComic.isGetChapterBean = 1;
                            Intent intent = new Intent(activity, DalsatoComicLookActivity.class);
                            intent.putExtra("baseComic", baseComic);
                            startActivity(intent);
                            params.put("comic_id", baseComic.comic_id);
                            if (baseComic.isRecommend)
                                AnalyticsTracker.logEventWithParams(activity, "library_default_comic_click", params);
                            else
                                AnalyticsTracker.logEventWithParams(activity, "library_custom_comic_click", params);
                        } else {
                            TipUtils.showErrorTipRes(activity, R.string.chapterupdateing);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type chosen at construction, since the no-argument constructor leaves it at
        // 0.
        if (savedInstanceState != null)
            productType = savedInstanceState.getInt("productType");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("productType", productType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        isEventBusRegistered = true;
        return R.layout.fragment_shelf;
    }

    /**
     * Order matters: initRecyclerView creates viewHolder and noResultView, loadLocalItems creates
     * items and the typed list that applyRecommend edits, and setupAdapter needs both items and
     * noResultView.
     */
    @Override
    public void initView() {
        initRecyclerView();
        loadLocalItems();
        applyRecommend();
        setupAdapter();
    }


    /**
     * Builds a new adapter on the same items list each call, so later edits to items only need a
     * notify; refreshTheme calls this again to redraw with new colours.
     */
    public void setupAdapter() {
        adapter = new ShelfAdapter(this, activity, items, productType, adapterListener, textViews.get(0), textViews.get(1));
        shelfRecyclerView.setAdapter(adapter);
        noResultView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Mutation paths end here: the full data set is redrawn and the empty-state view follows
     * items.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        noResultView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds recommended items missing from the shelf to its top, marks them collected and
     * recommended, saves them and reports their ids to ShelfSyncManager. Expects loadLocalItems to
     * have run, since it writes into shelfBooks or shelfComics and items.
     */
    public void applyRecommend() {
        if (!TextUtils.isEmpty(recommendJson)) {
            FirstNovelRecommend recommendBooks = ApiClient.getGson().fromJson(recommendJson, FirstNovelRecommend.class);
            String recommendedBooks = "";
            String recommendedComics = "";
            if (productType == 1 && recommendBooks.getBook() != null && !recommendBooks.getBook().isEmpty()) {
                // Walking the list backwards while inserting at 0 keeps the JSON order:
                // recommendations [A, B, C] over shelf [X] give [C, X], then [B, C, X], then [A,
                // B, C, X]. Entries that contains already finds are skipped.
                for (int i = recommendBooks.getBook().size() - 1; i >= 0; i--) {
                    Book book = recommendBooks.getBook().get(i);
                    if (!shelfBooks.contains(book)) {
                        book.is_collect = 1;
                        book.isRecommend = true;
                        BookDbHelper.save(book, Book.class);
                        shelfBooks.add(0, book);
                        // Ids gather with a leading comma in reverse list order, so ids 5 then 3
                        // in the JSON become ",3,5"; substring(1) below drops the comma and sends
                        // "3,5". Nothing is sent when no entry was new.
                        recommendedBooks += "," + book.book_id;
                    }
                }
                // items is rebuilt from the typed list whenever the recommendation list is
                // non-empty, even if every entry was already on the shelf.
                items.clear();
                items.addAll(shelfBooks);
            } else if (productType == 2 && recommendBooks.getComic() != null && !recommendBooks.getComic().isEmpty()) {
                for (int i = recommendBooks.getComic().size() - 1; i >= 0; i--) {
                    Comic comic = recommendBooks.getComic().get(i);
                    if (!shelfComics.contains(comic)) {
                        comic.is_collect = 1;
                        comic.isRecommend = true;
                        BookDbHelper.save(comic, Comic.class);
                        shelfComics.add(0, comic);
                        recommendedComics += "," + comic.comic_id;
                    }
                }
                items.clear();
                items.addAll(shelfComics);
            }
            if (!recommendedBooks.isEmpty()) {
                ShelfSyncManager.addToShelf(activity, 1, recommendedBooks.substring(1), true, false, null);
            }
            if (!recommendedComics.isEmpty()) {
                ShelfSyncManager.addToShelf(activity, 2, recommendedComics.substring(1), true, false, null);
            }

        }
    }


    /**
     * Replaces items with a fresh list, so it must run before the adapter is built on items. For
     * type 1 or 2 it loads collected entries from the database, sorts them by their natural order
     * and copies them into items; any other type leaves items empty and both typed lists null.
     */
    public void loadLocalItems() {
        items = new ArrayList<>();
        if (productType == 1) {
            shelfBooks = new ArrayList<>();
            shelfCacheKey = "ShelfBook";
            cacheKey = "/user/book-collect";
            shelfBooks.addAll(BookDbHelper.getCollectedBooks());
            Collections.sort(shelfBooks);
            items.addAll(shelfBooks);
        } else if (productType == 2) {
            shelfComics = new ArrayList<>();
            cacheKey = "/fav/index";
            shelfCacheKey = "ShelfComic";
            shelfComics.addAll(BookDbHelper.getCollectedComics());
            Collections.sort(shelfComics);
            items.addAll(shelfComics);
        }
    }

    /**
     * Sets up the grid and its single header, which holds the banner, the shelf head and the
     * empty-state view with a button; that button posts the same StateEvent as the adapter's add
     * action. Padding is 8 dp left and right and 5 dp on top, loading more is off and
     * pull-to-refresh is on.
     */
    public void initRecyclerView() {
        //设置RecyclerView
        setupRecyclerView(shelfRecyclerView, 1, 3);
        shelfRecyclerView.setLoadingMoreEnabled(false);
        shelfRecyclerView.setPullRefreshEnabled(true);
        shelfRecyclerView.setPadding(ImageUtils.dpToPx(activity, 8.0F), ImageUtils.dpToPx(activity, 5.0F), ImageUtils.dpToPx(activity, 8.0F), 0);
        View headView = LayoutInflater.from(activity).inflate(R.layout.item_shelf_head, null);
        ImageView fragment_option_noresult_img = headView.findViewById(R.id.fragment_option_noresult_img);
        BaseActivity.adjustImageSize(activity, fragment_option_noresult_img);
        bookshelfHeadView = headView.findViewById(R.id.fragment_Bookshelf_head);
        // viewHolder binds from the head layout rather than the whole header, so the banner views
        // must sit inside it.
        viewHolder = new ViewHolder(bookshelfHeadView);
        TextView fragment_option_noresult_text = headView.findViewById(R.id.fragment_option_noresult_text);
        fragment_option_noresult_text.setText(R.string.shelf_no_data);
        noResultView = headView.findViewById(R.id.fragment_option_noresult);
        TextView gotoShelfBtn = headView.findViewById(R.id.fragment_option_noresult_try);
        gotoShelfBtn.setVisibility(View.VISIBLE);
        gotoShelfBtn.setBackground(DrawableFactory.createRoundedWithColor(activity, 50, ContextCompat.getColor(activity, R.color.main_color)));
        gotoShelfBtn.setTextColor(Color.WHITE);
        gotoShelfBtn.setText(R.string.activity_main3);
        shelfRecyclerView.addHeaderView(headView);
        gotoShelfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StateEvent(productType));
            }
        });
    }

    /**
     * 处理全选及删除点击
     *
     * @param view view
     */
    @OnClick({R.id.fragment_novel_all_choose, R.id.shelf_Book_delete_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_novel_all_choose:
                adapter.toggleSelectAll();
                break;
            case R.id.shelf_Book_delete_del:
                deleteSelected();
                break;
        }
    }

    /**
     * Removes every entry in selectedItems: each is saved as uncollected with its recommend flag
     * cleared, dropped from items and the typed list, and, when logged in, its id is sent to the
     * server delete endpoint in one comma-joined string. Edit mode is then left and one analytics
     * event per entry is logged, grouped by whether it was recommended or user-added; exceptions
     * while logging are caught and printed.
     */
    public void deleteSelected() {
        List<Long> recommendedBooks = new ArrayList<>();
        List<Long> recommendedComics = new ArrayList<>();
        List<Long> customBooks = new ArrayList<>();
        List<Long> customComics = new ArrayList<>();
        LoadingDialogManager.showLoading(activity, 1);
        StringBuilder ids = new StringBuilder();
        for (Object obj : selectedItems) {
            if (productType == 1) {
                Book book = (Book) obj;
                // The flag is read before setRecommend(false) clears it, so the entry lands in the
                // right analytics group. With A (recommended, id 5) and B (id 9) selected, ids
                // becomes ",5,9", recommendedBooks [5] and customBooks [9].
                boolean wasRecommend = book.isRecommend;
                book.is_collect = 0;
                book.setRecommend(false);
                BookDbHelper.save(book, Book.class);
                ids.append(",").append(book.getbook_id());
                if (wasRecommend) {
                    recommendedBooks.add(book.book_id);
                } else {
                    customBooks.add(book.book_id);
                }
            } else if (productType == 2) {
                Comic comic = (Comic) obj;
                boolean wasRecommend = comic.isRecommend;
                comic.is_collect = 0;
                comic.isRecommend = false;
                BookDbHelper.save(comic, Comic.class);
                ids.append(",").append(comic.getComic_id());
                if (wasRecommend) {
                    recommendedComics.add(comic.comic_id);
                } else {
                    customComics.add(comic.comic_id);
                }
            }
        }
        // Removal goes by equals, so the typed list and items lose the same entries and stay
        // aligned.
        items.removeAll(selectedItems);
        if (productType == 1)
            shelfBooks.removeAll(selectedItems);
        else if (productType == 2)
            shelfComics.removeAll(selectedItems);
        selectedItems.clear();
        refreshList();
        if (LoginUtils.isLoggedIn(activity)) {
            ReaderParams params = new ReaderParams(activity);
            // Drops the leading comma, so ",5,9" becomes "5,9". The request has no callback, so
            // local state does not wait for the server.
            String idsStr = ids.substring(1);
            if (productType == 1) {
                params.put("book_id", idsStr);
                ApiClient.getInstance().sendRequest(activity, "/user/collect-del", params.build(), null);
            } else if (productType == 2) {
                params.put("comic_id", idsStr);
                ApiClient.getInstance().sendRequest(activity, "/fav/del", params.build(), null);
            }
        }
        // The loading dialog only spans the synchronous work above.
        LoadingDialogManager.dismissCurrent();
        exitEditMode();
        try {
            if (!recommendedBooks.isEmpty()) {
                for (Long book_id : recommendedBooks) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("book_id", book_id);
                    AnalyticsTracker.logEventWithParams(activity, "library_delete_default_book_click", params);

                }
            }
            if (!recommendedComics.isEmpty()) {
                for (Long comic_id : recommendedComics) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("comic_id", comic_id);
                    AnalyticsTracker.logEventWithParams(activity, "library_delete_default_book_click", params);
                }
            }
            if (!customBooks.isEmpty()) {
                for (Long book_id : customBooks) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("book_id", book_id);
                    AnalyticsTracker.logEventWithParams(activity, "library_delete_custom_book_click", params);
                }
            }
            if (!customComics.isEmpty()) {
                for (Long comic_id : customComics) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("comic_id", comic_id);
                    AnalyticsTracker.logEventWithParams(activity, "library_delete_custom_book_click", params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks ChannelRequest for the shelf under shelfCacheKey and forwards the result to the
     * inherited responseCallback. The boolean passed is false only while pageSize is 0; the first
     * result sets it to 1, so later calls pass true.
     */
    @Override
    public void loadData() {
        ChannelRequest.getInstance().request(activity, pageSize != 0, shelfCacheKey, new ChannelRequest.DataCallback() {
            @Override
            public void getHttpData(String result) {
                pageSize = 1;
                responseCallback.onResponse(result);
            }
        });
    }

    /**
     * Null or empty responses leave the shelf unchanged.
     */
    @Override
    public void onResponse2(String response) {
        if (!TextUtils.isEmpty(response)) {
            parseShelfData(response);
        }
    }


    /**
     * Re-reads the activity and recolours the select-all label. Copying bannerList and clearing it
     * before showBanner makes the banner check see a change, so the banner is rebuilt with the
     * same data instead of skipped. The adapter is then rebuilt.
     */
    public void refreshTheme() {
        activity = this.getActivity();
        textViews.get(0).setTextColor(ThemeColors.getPrimaryTextColor(activity));
        ArrayList<BaseBookComic> list = new ArrayList<>(bannerList);
        bannerList.clear();
        showBanner(list);
        noResultView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        setupAdapter();
    }


    @Override
    public void onResume() {
        // Banner looping runs only while the fragment is resumed; onPause stops it.
        super.onResume();
        if (viewHolder.fragmentShelfBannerMale != null)
            viewHolder.fragmentShelfBannerMale.setCanLoop(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewHolder.fragmentShelfBannerMale != null)
            viewHolder.fragmentShelfBannerMale.setCanLoop(false);
    }

    /**
     * @describe：退出编辑状态
     */
    public void exitEditMode() {
        if (adapter != null) {
            if (inEditMode) {
                adapter.setSelectMode(false);
                setEditBarVisibility(View.GONE, View.VISIBLE);
                if (shelfBookDeleteBtn.getVisibility() == View.VISIBLE)
                    shelfBookDeleteBtn.setVisibility(View.GONE);
                bookshelfHeadView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when the first item is a Book with from_test_bit 1 that the database has no record
     * of or doesn't show as collected. That marks index 0 as the test-bit slot, which moves, adds
     * and the sync reload keep in front by working from index 1.
     */
    private boolean hasUncollectedTestBook() {
        if (items != null && items.size() > 0) {
            Object object = items.get(0);
            if (object instanceof Book) {
                Book sb = (Book) object;
                if (sb.getFrom_test_bit() == 1) {
                    Book booksave = BookDbHelper.getBook(sb.book_id);
                    return booksave == null || booksave.is_collect != 1;
                }
            }
        }
        return false;
    }

    /**
     * Moves the entry at selectedPosition to the top, or to index 1 when an uncollected test-bit
     * book holds index 0, in both the typed list and items. The moved entry is saved with shelf
     * position 10000 and the entry it displaces with 0, or 1 beside a test slot.
     * Insert-then-remove uses selectedPosition + 1 because the insert shifts the old copy one
     * place right.
     */
    public void moveSelectedToTop() {
        if (productType == 1) {
            Book selBook = shelfBooks.get(selectedPosition);
            selBook.setBookselfPosition(10000);
            BookDbHelper.save(selBook, Book.class);
            // With a test slot, [T, A, B, C] and selectedPosition 3 give A position 1; add(1, C)
            // makes [T, C, A, B, C] and remove(4) leaves [T, C, A, B]. The test check reads items,
            // so it relies on items matching the typed list.
            if (selectedPosition > 0 && hasUncollectedTestBook()) {
                Book lastBook = shelfBooks.get(1);
                lastBook.setBookselfPosition(1);
                BookDbHelper.save(lastBook, Book.class);
                shelfBooks.add(1, selBook);
                shelfBooks.remove(selectedPosition + 1);

                items.add(1, selBook);
                items.remove(selectedPosition + 1);
            } else {
                // Without a test slot, [A, B, C] and selectedPosition 2 give A position 0; add(0,
                // C) makes [C, A, B, C] and remove(3) leaves [C, A, B].
                Book lastBook = shelfBooks.get(0);
                lastBook.setBookselfPosition(0);
                BookDbHelper.save(lastBook, Book.class);
                shelfBooks.add(0, selBook);
                shelfBooks.remove(selectedPosition + 1);

                items.add(0, selBook);
                items.remove(selectedPosition + 1);
            }
        } else if (productType == 2) {
            Comic selBook = shelfComics.get(selectedPosition);
            selBook.setBookselfPosition(10000);
            BookDbHelper.save(selBook, Comic.class);
            if (selectedPosition > 0 && hasUncollectedTestBook()) {
                Comic lastBook = shelfComics.get(1);
                lastBook.setBookselfPosition(1);
                BookDbHelper.save(lastBook, Comic.class);
                shelfComics.add(1, selBook);
                shelfComics.remove(selectedPosition + 1);

                items.add(1, selBook);
                items.remove(selectedPosition + 1);
            } else {
                Comic lastBook = shelfComics.get(0);
                lastBook.setBookselfPosition(0);
                BookDbHelper.save(lastBook, Comic.class);
                shelfComics.add(0, selBook);
                shelfComics.remove(selectedPosition + 1);

                items.add(0, selBook);
                items.remove(selectedPosition + 1);
            }
        }
    }

    /**
     * The first value goes to toolbarView and the second to the select bar and its hint, so the
     * two groups are always set together.
     */
    private void setEditBarVisibility(int hideVisible, int showVisible) {
        toolbarView.setVisibility(hideVisible);
        selectBarView.setVisibility(showVisible);
        selectBarHintView.setVisibility(showVisible);
    }

    /**
     * Pulls the next queued test-bit book and shows it at index 0, replacing the current head only
     * if that head is a test-bit book not collected in the database; a collected head stays and
     * moves to index 1. Also reached directly from openItem. Nothing changes when the queue yields
     * null; otherwise the show is logged and event "5" posted for the new book.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshShelfNextTestBitBook(VisibilityEvent visibilityEvent) {
        Book bookPop = RecommendQueue.nextBook();
        if (bookPop != null) {
            // Expects items to be non-empty whenever the queue yields a book.
            Object object = items.get(0);
            if (object instanceof Book) {
                Book sb = (Book) object;
                Book booksave = BookDbHelper.getBook(sb.book_id);
                if (booksave == null || booksave.is_collect != 1) {
                    if (sb.getFrom_test_bit() == 1) {
                        items.remove(0);
                        if (shelfBooks != null && shelfBooks.size() > 0) {
                            Book b = shelfBooks.get(0);
                            // shelfBooks loses its head only when its id matches the item just
                            // removed from items.
                            if (b.book_id == sb.book_id) {
                                shelfBooks.remove(0);
                            }
                        }
                    }
                }
            }
            items.add(0, bookPop);
            shelfBooks.add(0, bookPop);
            refreshList();
            Map<String, Object> paramss = new HashMap<>();
            paramss.put("book_id", bookPop.book_id);
            AnalyticsTracker.logEventWithParams(activity, "test_bit_book_show", paramss);


            RecommendQueue.postTestBitEvent(activity, "5", String.valueOf(bookPop.book_id), "", "", "");
        }
    }

    /**
     * 解析书架数据
     *
     * @param response 数据
     */
    private void parseShelfData(String response) {
        boolean add_test_book = false;
        if (productType == 1) {
            ShelfBookBeen shelfBookBeen = gson.fromJson(response, ShelfBookBeen.class);
            //处理测试书籍数据，插入数据
            if ((RecommendQueue.bookQueue != null && !RecommendQueue.bookQueue.isEmpty()) || shelfBookBeen.test_bit == null) {

            } else {
                add_test_book = true;
                RecommendQueue.bookQueue = shelfBookBeen.test_bit;
                RecommendQueue.markRecommendedBooks();
            }
            showBanner(shelfBookBeen.recommend_list);
            if (LoginUtils.isLoggedIn(activity) && NetworkUtils.isNetworkAvailable(activity)) {
                boolean needSync = false;
                if (shelfBookBeen.list != null && !shelfBookBeen.list.isEmpty()) {
                    // The scan for a missing entry runs only when sync is allowed and due;
                    // otherwise needSync stays false and the list is merged.
                    if (ShelfSyncManager.isSyncAllowed((Activity) activity) && ShelfSyncManager.isSyncDue((Activity) activity)) {
                        for (Book book : shelfBookBeen.list) {
                            if (!shelfBooks.contains(book)) {
                                needSync = true;
                                break;
                            }
                        }
                    }
                    // 服务器存在本地没有的书籍时启动同步，否则只合并已有书籍
                    if (needSync) {
                        ShelfSyncManager.getInstance().startShelfSync(activity);
                        ShelfSyncManager.getInstance().setBooks(shelfBookBeen.list);
                    } else {
                        mergeBooks(shelfBookBeen.list);
                    }
                }
                // A freshly installed queue shows its first book at index 0, but only inside the
                // login and network branch; without them the queue is set and nothing is shown.
                if (add_test_book) {
                    Book bookPop = RecommendQueue.nextBook();
                    if (bookPop != null) {
                        items.add(0, bookPop);
                        shelfBooks.add(0, bookPop);
                        refreshList();
                        Map<String, Object> paramss = new HashMap<>();
                        paramss.put("book_id", bookPop.book_id);
                        AnalyticsTracker.logEventWithParams(activity, "test_bit_book_show", paramss);
                        RecommendQueue.postTestBitEvent(activity, "5", String.valueOf(bookPop.book_id), "", "", "");
                    }
                }
            }
        } else if (productType == 2) {
            ShelfComicBeen shelfComicBeen = gson.fromJson(response, ShelfComicBeen.class);
            showBanner(shelfComicBeen.recommend_list);
            if (LoginUtils.isLoggedIn(activity) && NetworkUtils.isNetworkAvailable(activity)) {
                {
                    boolean needSync = false;
                    if (shelfComicBeen.list != null && !shelfComicBeen.list.isEmpty()) {
                        if (ShelfSyncManager.isSyncAllowed((Activity) activity) && ShelfSyncManager.isSyncDue((Activity) activity)) {
                            for (Comic comic : shelfComicBeen.list) {
                                if (!shelfComics.contains(comic)) {
                                    needSync = true;
                                    break;
                                }
                            }
                        }
                        // 服务器存在本地没有的漫画时启动同步，否则只合并已有漫画
                        if (needSync) {
                            ShelfSyncManager.getInstance().startShelfSync(activity);
                            ShelfSyncManager.getInstance().setComics(shelfComicBeen.list);
                        } else {
                            mergeComics(shelfComicBeen.list);
                        }
                    }
                }
            }
        }
        refreshList();
    }

    /**
     * Shows or hides the header banner. A null or empty list clears bannerList and hides the
     * banner layout. Otherwise the banner is rebuilt only when the new list differs from
     * bannerList in size or content: stored [A, B] and new [B, A] count as equal and skip the
     * rebuild, while [A, B, C] rebuilds. Each entry becomes a PublicIntent carrying its book or
     * comic id as text.
     */
    private void showBanner(List<BaseBookComic> recommend_list) {
        if (recommend_list != null && !recommend_list.isEmpty()) {
            viewHolder.fragmentShelfBannerLayout.setVisibility(View.VISIBLE);
            if (bannerList.isEmpty() || bannerList.size() != recommend_list.size() || !bannerList.containsAll(recommend_list)) {
                if (!bannerList.isEmpty())
                    bannerList.clear();
                bannerList.addAll(recommend_list);
                List<PublicIntent> bannerDataList = new ArrayList<>();
                for (BaseBookComic item : recommend_list) {
                    PublicIntent sc = new PublicIntent();
                    if (productType == 1) {
                        sc.skip_content = String.valueOf(item.book_id);
                    } else if (productType == 2)
                        sc.skip_content = String.valueOf(item.comic_id);
                    sc.content_type = productType; // 1书籍，2漫画
                    sc.title = item.name;
                    sc.desc = item.description;
                    sc.image = item.cover;
                    bannerDataList.add(sc);
                }
                // With two or more entries the banner gets a page holder factory, a right-aligned
                // indicator, a click listener and a 5000 ms auto turn; a single entry is set with
                // no holder factory and none of these.
                if (bannerDataList.size() > 1) {
                    viewHolder.fragmentShelfBannerMale.setBannerData(1, () -> createBannerHolder(), bannerDataList).setIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setIndicator(0, new int[]{R.mipmap.ic_shelf_no, R.mipmap.ic_shelf_yes}).setItemClickListener(new BannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Clicks index the list given to this showBanner call. The component
                            // stays unset for a product type other than 1 or 2, so the start is
                            // skipped while the click is still logged.
                            Intent intent = new Intent();
                            Map<String, Object> params = new HashMap<>();
                            if (productType == 1) {
                                intent.setClass(activity, DalsatoBookInfoActivity.class);
                                intent.putExtra("book_id", recommend_list.get(position).book_id);
                                params.put("book_id", recommend_list.get(position).book_id);
                            } else if (productType == 2) {
                                intent.setClass(activity, DalsatoComicInfoActivity.class);
                                intent.putExtra("comic_id", recommend_list.get(position).comic_id);
                                params.put("comic_id", recommend_list.get(position).comic_id);
                            }
                            if (intent.getComponent() != null) activity.startActivity(intent);
                            AnalyticsTracker.logEventWithParams(activity, "library_recommend_book_click", params);
                        }
                    });
                    viewHolder.fragmentShelfBannerMale.startAutoTurn(5000L);
                } else {
                    viewHolder.fragmentShelfBannerMale.setBannerData(1, null, bannerDataList);
                }
            }
        } else {
            bannerList.clear();
            viewHolder.fragmentShelfBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the banner for each page holder it needs, each bound to the current product type.
     */
    private Object createBannerHolder() {
        return new ShelfBannerHolderView(productType);
    }


    /**
     * Handles a reading record for this product type: the matching shelf entry, found by indexOf,
     * is replaced in both lists with the event's object, its recommend flag cleared, and unless
     * already first it is moved up through moveSelectedToTop, which places it at index 1 beside a
     * test slot. Records for entries not on the shelf are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(ReadingRecordEvent readingRecordEvent) {
        if (readingRecordEvent.id == productType) {
            if (productType == 1) {
                int position = shelfBooks.indexOf(readingRecordEvent.book);
                if (position != -1) {
                    readingRecordEvent.book.isRecommend = false;
                    shelfBooks.set(position, readingRecordEvent.book);
                    items.set(position, readingRecordEvent.book);
                    if (position != 0) {
                        selectedPosition = position;
                        moveSelectedToTop();
                    }
                    refreshList();
                }
            } else if (productType == 2) {
                int position = shelfComics.indexOf(readingRecordEvent.comic);
                if (position != -1) {
                    readingRecordEvent.comic.isRecommend = false;
                    shelfComics.set(position, readingRecordEvent.comic);
                    items.set(position, readingRecordEvent.comic);
                    if (position != 0) {
                        selectedPosition = position;
                        moveSelectedToTop();
                    }
                    refreshList();
                }
            }
        }
    }

    /**
     * 处理收藏与移除数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(ShelfChangeEvent shelfChangeEvent) {
        if (shelfChangeEvent.getType() == productType) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastRefreshTime < 200) {
                return;
            }
            lastRefreshTime = clickTime;
            if (null == shelfChangeEvent.bookShelf && shelfChangeEvent.shelfRecord == null) {
                loadData();
                return;
            }
            if (null != shelfChangeEvent.bookShelf) {
                if (shelfBooks == null)
                    return;
                // position -1 removes. Any other value adds.
                if (shelfChangeEvent.bookShelf.position == -1) {
                    // A single book removes the first entry with its id and stops; a list removes
                    // every entry whose id it contains, and loop-- re-checks the index the next
                    // entry shifted into. items.remove(loop) relies on items matching shelfBooks
                    // index for index.
                    for (int loop = 0; loop < shelfBooks.size(); loop++) {
                        Book book = shelfBooks.get(loop);
                        if (shelfChangeEvent.bookShelf.book != null) {
                            if (book.book_id == shelfChangeEvent.bookShelf.book.book_id) {
                                shelfBooks.remove(book);
                                items.remove(loop);
                                break;
                            }
                        } else if (shelfChangeEvent.bookShelf.books != null) {
                            for (int i = 0; i < shelfChangeEvent.bookShelf.books.size(); i++) {
                                if (book.book_id == shelfChangeEvent.bookShelf.books.get(i).book_id) {
                                    shelfBooks.remove(book);
                                    items.remove(loop);
                                    loop--;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A non-empty list is added as a batch; a single book is added only if
                    // contains finds it missing, so repeats are ignored.
                    if (shelfChangeEvent.bookShelf.books != null && !shelfChangeEvent.bookShelf.books.isEmpty()) {
                        addBooksToShelf(true, shelfChangeEvent.bookShelf);
                    } else {
                        if (!shelfBooks.contains(shelfChangeEvent.bookShelf.book))
                            addBooksToShelf(false, shelfChangeEvent.bookShelf);
                    }
                }
            } else if (shelfChangeEvent.shelfRecord != null) {
                if (shelfComics == null)
                    return;
                if (shelfChangeEvent.shelfRecord.position == -1) {
                    for (int i = 0; i < shelfComics.size(); i++) {
                        Comic comic = shelfComics.get(i);
                        if (shelfChangeEvent.shelfRecord.baseComic != null) {
                            if (comic.comic_id == shelfChangeEvent.shelfRecord.baseComic.comic_id) {
                                shelfComics.remove(comic);
                                items.remove(i);
                                break;
                            }
                        } else if (shelfChangeEvent.shelfRecord.baseComics != null) {
                            for (int j = 0; j < shelfChangeEvent.shelfRecord.baseComics.size(); j++) {
                                if (comic.comic_id == shelfChangeEvent.shelfRecord.baseComics.get(j).comic_id) {
                                    shelfComics.remove(comic);
                                    items.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // For comics a non-null baseComics list alone selects the batch path.
                    if (shelfChangeEvent.shelfRecord.baseComics != null) {
                        addComicsToShelf(true, shelfChangeEvent.shelfRecord);
                    } else {
                        if (!shelfComics.contains(shelfChangeEvent.shelfRecord.baseComic))
                            addComicsToShelf(false, shelfChangeEvent.shelfRecord);
                    }
                }
            }
            refreshList();
        }
    }

    /**
     * Any EmptyTrigger leaves edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(EmptyTrigger emptyTrigger) {
        exitEditMode();
    }

    /**
     * While a sync runs (finished false), entries the sync manager holds are merged into matching
     * local objects and then cleared from the manager. When it finishes, the shelf is reloaded
     * from the database and sorted; for books an uncollected test-bit book at index 0 is captured
     * first and put back in front, while comics reload without that step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackupsRefresh(ProgressEvent event) {
        if (!event.finished) {
            if (productType == 1) {
                mergeBooks(ShelfSyncManager.getInstance().getBooks());
                ShelfSyncManager.getInstance().clearBooks();
            } else if (productType == 2) {
                mergeComics(ShelfSyncManager.getInstance().getComics());
                ShelfSyncManager.getInstance().clearComics();
            }
        } else {
            Book sb = null;
            if (hasUncollectedTestBook())
                sb = (Book) items.get(0);
            items.clear();
            if (productType == 1) {
                shelfBooks.clear();
                shelfBooks.addAll(BookDbHelper.getCollectedBooks());
                Collections.sort(shelfBooks);
                if (sb != null)
                    shelfBooks.add(0, sb);
                items.addAll(shelfBooks);
            } else if (productType == 2) {
                shelfComics.clear();
                shelfComics.addAll(BookDbHelper.getCollectedComics());
                Collections.sort(shelfComics);
                items.addAll(shelfComics);
            }
        }
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Updates each local book that equals a given book through ShelfSyncManager.updateBook; books
     * not on the shelf are ignored, so the list's membership and order stay the same. Null or
     * empty input does nothing.
     */
    private void mergeBooks(List<Book> books) {
        if (books != null && !books.isEmpty()) {
            for (Book book : books) {
                int index = shelfBooks.indexOf(book);
                if (index != -1) {
                    ShelfSyncManager.updateBook(book, shelfBooks.get(index));
                }
            }
        }
    }

    /**
     * Comic counterpart of mergeBooks, with the same rules.
     */
    private void mergeComics(List<Comic> comics) {
        if (comics != null && !comics.isEmpty()) {
            for (Comic comic : comics) {
                int index = shelfComics.indexOf(comic);
                if (index != -1) {
                    ShelfSyncManager.updateComic(comic, shelfComics.get(index));
                }
            }
        }
    }

    /**
     * Adds a batch (isMultDate) or a single book to the shelf top, below a test-bit slot when one
     * is there. The current head is saved with shelf position 0 and the first new book with 10000
     * before the lists change; only the first book of a batch is saved here. Each added book logs
     * add_shelf with novel_type 1.
     */
    private void addBooksToShelf(boolean isMultDate, BookListEvent shelf) {
        Book book_old;
        if (!shelfBooks.isEmpty()) {
            book_old = shelfBooks.get(0);
            book_old.setBookselfPosition(0);
            BookDbHelper.save(book_old, Book.class);
        }
        Book book_new;
        if (isMultDate) {
            book_new = shelf.books.get(0);
            book_new.setBookselfPosition(10000);
            BookDbHelper.save(book_new, Book.class);
            if (hasUncollectedTestBook()) {
                items.addAll(1, shelf.books);
                shelfBooks.addAll(1, shelf.books);
            } else {
                items.addAll(0, shelf.books);
                shelfBooks.addAll(0, shelf.books);
            }
            for (int i = 0; i < shelf.books.size(); i++) {
                Book book = shelf.books.get(i);
                Map<String, Object> params = new HashMap<>();
                params.put("novel_id", book.book_id);
                params.put("novel_type", 1);
                AnalyticsTracker.logEventWithParams(activity, "add_shelf", params);
            }
        } else {
            book_new = shelf.book;
            book_new.setBookselfPosition(10000);
            BookDbHelper.save(book_new, Book.class);
            // When the head is the test slot: if it is the very book being added, the next queued
            // book takes its place and that id is removed from the queue, repeating while the
            // queue returns the same id. Example: [T(7), A] adding 7 with U(8) queued next gives
            // [U, 7, A]; adding 9 instead gives [T, 9, A]. If the queue runs dry, the new book
            // takes index 0.
            if (hasUncollectedTestBook()) {
                Book sb = (Book) items.get(0);
                while (sb != null && sb.book_id == book_new.book_id) {
                    sb = RecommendQueue.nextBook();
                    RecommendQueue.removeBook(book_new.book_id);
                }
                items.remove(0);
                shelfBooks.remove(0);
                if (sb != null) {
                    items.add(0, sb);
                    shelfBooks.add(0, sb);
                    items.add(1, book_new);
                    shelfBooks.add(1, book_new);
                    // Event "5" is posted for the test book now at index 0, whether it changed or
                    // not.
                    RecommendQueue.postTestBitEvent(activity, "5", String.valueOf(sb.book_id), "", "", "");
                } else {
                    items.add(0, book_new);
                    shelfBooks.add(0, book_new);
                }
            } else {
                items.add(0, book_new);
                shelfBooks.add(0, book_new);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("novel_id", shelf.book.book_id);
            params.put("novel_type", 1);
            AnalyticsTracker.logEventWithParams(activity, "add_shelf", params);
        }
    }

    /**
     * Comic counterpart of addBooksToShelf with the same head and new-entry positions and batch
     * handling, but a single comic just goes to index 1 beside a test slot, or index 0 otherwise,
     * with no queue lookup. Each added comic logs add_shelf with novel_type 2.
     */
    private void addComicsToShelf(boolean isMultDate, RefreshComicShelfEvent shelf) {
        Comic comic_old;
        if (!shelfComics.isEmpty()) {
            comic_old = shelfComics.get(0);
            comic_old.setBookselfPosition(0);
            BookDbHelper.save(comic_old, Comic.class);
        }
        Comic comic_new;
        if (isMultDate) {
            comic_new = shelf.baseComics.get(0);
            comic_new.setBookselfPosition(10000);
            BookDbHelper.save(comic_new, Comic.class);
            if (hasUncollectedTestBook()) {
                items.addAll(1, shelf.baseComics);
                shelfComics.addAll(1, shelf.baseComics);
            } else {
                items.addAll(0, shelf.baseComics);
                shelfComics.addAll(0, shelf.baseComics);
            }
            for (int i = 0; i < shelf.baseComics.size(); i++) {
                Comic comic = shelf.baseComics.get(i);
                Map<String, Object> params = new HashMap<>();
                params.put("novel_id", comic.comic_id);
                params.put("novel_type", 2);
                AnalyticsTracker.logEventWithParams(activity, "add_shelf", params);
            }
        } else {
            comic_new = shelf.baseComic;
            comic_new.setBookselfPosition(10000);
            BookDbHelper.save(comic_new, Comic.class);
            if (hasUncollectedTestBook()) {
                items.add(1, comic_new);
                shelfComics.add(1, comic_new);
            } else {
                items.add(0, comic_new);
                shelfComics.add(0, comic_new);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("novel_id", shelf.baseComic.comic_id);
            params.put("novel_type", 2);
            AnalyticsTracker.logEventWithParams(activity, "add_shelf", params);
        }
    }


}
