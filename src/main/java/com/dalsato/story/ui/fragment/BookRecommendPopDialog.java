/*
 * Shows a full-screen bottom dialog that pages through recommended books parsed from the static
 * recommendJson string, using a top pager and a bottom pager kept in step by two
 * ScrollSyncListener instances. Selecting a page in either pager stores the position in
 * currentIndex and calls refreshPageState. That method reads the book's local database row to set
 * the shelf button, the start or continue label, and the chapter content of the visible bottom
 * pages. The shelf and read buttons act on getCurrentBean, so they need currentIndex to be a valid
 * index into bookList. The dialog is registered with EventBus from onCreate to onDestroy and
 * refreshes the current page on each ReadingRecordEvent, while page changes and clicks send
 * AnalyticsTracker events keyed by book_id.
 */
package com.dalsato.story.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.BookListEvent;
import com.dalsato.story.event.ReadingRecordEvent;
import com.dalsato.story.event.ShelfChangeEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookRecommendPopBean;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.BookRecommendBottomAdapter;
import com.dalsato.story.ui.bookadapter.BookRecommendTopAdapter;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ShelfSyncManager;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.BookRecommendPopBottomLayout;
import com.dalsato.story.ui.view.RecommendPopPageTransformer;
import com.dalsato.story.ui.view.viewpager.ViewPager;
import com.dalsato.story.ui.view.viewpager2.ScrollSyncListener;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookRecommendPopDialog extends DialogFragment {

    public static final String TAG = "BookRecommendPopDialog";

    @BindView(R.id.book_recommend_pop_content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.book_recommend_pop_top_layout)
    FrameLayout topLayout;
    @BindView(R.id.book_recommend_pop_top_book_name)
    TextView topBookNameTv;
    @BindView(R.id.book_recommend_pop_top_close)
    ImageView topCloseIv;
    @BindView(R.id.book_recommend_pop_content_scrollview)
    NestedScrollView contentNestedScrollView;
    @BindView(R.id.book_recommend_pop_scrollview_child_layout)
    LinearLayout contentNestedLinearLayout;
    @BindView(R.id.book_recommend_pop_top_viewpager)
    ViewPager topViewPager;
    @BindView(R.id.book_recommend_pop_bottom_viewpager)
    ViewPager bottomViewPager;


    @BindView(R.id.activity_book_info_linear_bottom)
    LinearLayout activityBookInfoLinearBottom;
    @BindView(R.id.activity_Book_info_add_shelf_layout)
    View addShelfLayout;
    @BindView(R.id.activity_Book_info_add_shelf_img)
    ImageView addShelfImageView;
    @BindView(R.id.activity_Book_info_add_shelf_tv)
    TextView addShelfTitleTextView;
    @BindView(R.id.activity_Book_info_start_read_layout)
    FrameLayout startReadLayout;
    @BindView(R.id.activity_Book_info_start_read)
    TextView startReadTextView;


    /**
     * Set at the start of onStartReadClicked and cleared at its end, so a call that arrives while
     * one is still running returns at once.
     */
    private boolean isStartingRead = false;


    /**
     * Theme last applied to the views; onResume compares it with the current theme so the colors
     * are reapplied only after a change.
     */
    private boolean isNightMode = false;

    /**
     * Static and shared by every instance; it must hold a JSON array of BookRecommendPopBean
     * before the view is created, because loadBookList parses it once in onViewCreated.
     */
    public static String recommendJson;

    /**
     * Same list given to both adapters, so a pager position, currentIndex and a list index all
     * name the same book.
     */
    private List<BookRecommendPopBean> bookList;

    private BookRecommendTopAdapter topAdapter;
    private BookRecommendBottomAdapter bottomAdapter;

    private RecommendPopPageTransformer pageTransformer;

    /**
     * Starts at 0 to match the refreshPageState(0) call in loadBookList before any page is
     * selected.
     */
    private int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, so it belongs in onCreate rather than
        // onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogNewFragment);

        // Paired with unregister in onDestroy; without it refreshBookSelf would never receive
        // ReadingRecordEvent.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_recommend_pop_dialog, container, false);
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window setup
        // is skipped in that case.
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            // Removing the decor padding and using MATCH_PARENT for both sizes lets the root view
            // cover the whole screen, which is what makes the background tap in initViews
            // possible.
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.windowAnimations = R.style.setting_dialog;
            window.setAttributes(attributes);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initViews because initViews applies this value through setNightMode.
        isNightMode = ThemeUtils.isNightMode(getActivity());

        initViews();

        // Must follow initViews, since loadBookList hands the parsed list to the adapters created
        // there.
        loadBookList();
    }

    private void initViews() {
        setNightMode(isNightMode);
        topCloseIv.setOnClickListener(view -> onCloseClicked(view));
        View rootView = getView();
        if (rootView != null) {
            // The root view covers the whole window, so a tap that no child view handles dismisses
            // the dialog.
            rootView.setOnClickListener(view -> onBackgroundClicked(view));
        }
        addShelfLayout.setOnClickListener(view -> onAddShelfClicked(view));
        startReadLayout.setOnClickListener(view -> onStartReadClicked(view));
        ShadowDrawable.setShadowDrawable(startReadLayout, ContextCompat.getColor(getActivity(), R.color.main_color),
                ImageUtils.dpToPx(getActivity(), 30.0F),
                ContextCompat.getColor(getActivity(), R.color.main_color_f0e5),
                ImageUtils.dpToPx(getActivity(), 5.0F), ImageUtils.dpToPx(getActivity(), 0.0F),
                ImageUtils.dpToPx(getActivity(), 0.0F));

        // More pages stay attached as children, and refreshPageState finds the pages to reload by
        // scanning those children by tag.
        topViewPager.setOffscreenPageLimit(10);
        bottomViewPager.setOffscreenPageLimit(10);

        //顶部页面切换的变换器
        pageTransformer = new RecommendPopPageTransformer();
        topViewPager.setPageTransformer(true, pageTransformer);

        // Only the top listener logs the detail-show and impression events; the bottom listener
        // below just refreshes state.
        ScrollSyncListener topScrollSyncListener = new ScrollSyncListener(topViewPager, bottomViewPager, getActivity(), pageTransformer, true) {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                refreshPageState(position);
                // The bottom page contents were just reloaded by refreshPageState, so the pager is
                // asked to measure and lay out again.
                bottomViewPager.requestLayout();
                // Guards against a position past the end of the list; a null bean still logs the
                // event with empty params.
                if (bookList != null && position < bookList.size()) {
                    BookRecommendPopBean bean = bookList.get(position);
                    Map<String, Object> params = new HashMap<>();
                    if (bean != null) {
                        params.put("book_id", String.valueOf(bean.book_id));
                    }
                    AnalyticsTracker.logEvent2(BookRecommendPopDialog.this.getActivity(), "book_recommend_detail_show", params);
                }
                logBookImpressions(position);
            }
        };
        topViewPager.addOnPageChangeListener(topScrollSyncListener);


        ScrollSyncListener bottomScrollSyncListener = new ScrollSyncListener(bottomViewPager, topViewPager, getActivity(), pageTransformer, false) {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                refreshPageState(position);
                bottomViewPager.requestLayout();
            }
        };
        bottomViewPager.addOnPageChangeListener(bottomScrollSyncListener);

        topAdapter = new BookRecommendTopAdapter();
        topViewPager.setAdapter(topAdapter);

        bottomAdapter = new BookRecommendBottomAdapter();
        bottomViewPager.setAdapter(bottomAdapter);
    }

    /**
     * 点击关闭
     */
    private void onCloseClicked(View view) {
        // dismissAllowingStateLoss does not throw when the activity state is already saved; the
        // close event is logged after it.
        dismissAllowingStateLoss();
        Map<String, Object> params = new HashMap<>();
        // Bounds check because bookList may be null or empty when the user closes the dialog.
        if (bookList != null && currentIndex < bookList.size() && currentIndex >= 0) {
            params.put("book_id", String.valueOf(bookList.get(currentIndex).book_id));
        }
        AnalyticsTracker.logEvent2(getActivity(), "book_re_close_dialog", params);
    }

    /**
     * 背景点击关闭
     */
    private void onBackgroundClicked(View view) {
        dismissAllowingStateLoss();
        Map<String, Object> params = new HashMap<>();
        if (bookList != null && currentIndex < bookList.size() && currentIndex >= 0) {
            params.put("book_id", String.valueOf(bookList.get(currentIndex).book_id));
        }
        AnalyticsTracker.logEvent2(getActivity(), "book_re_dismiss_dialog", params);
    }

    /**
     * 添加书架
     */
    private void onAddShelfClicked(View view) {
        // addToBookShelf changes nothing if the book is already collected, but the add-shelf event
        // below is logged either way.
        addToBookShelf();

        Map<String, Object> params = new HashMap<>();
        params.put("book_id", String.valueOf(bookList.get(currentIndex).book_id));
        AnalyticsTracker.logEvent2(getActivity(), "book_re_add_shelf", params);
    }

    /**
     * 点击开始阅读
     */
    private void onStartReadClicked(View view) {
        if (isStartingRead) {
            return;
        }
        isStartingRead = true;
        BookRecommendPopBean book = getCurrentBean();
        // Copies the saved chapter position from the local row so the reader opens where the user
        // stopped; with no row the bean's own values are used.
        Book bookInfo = BookDbHelper.getBook(book.book_id);
        if (bookInfo != null) {
            book.current_chapter_displayOrder = bookInfo.current_chapter_displayOrder;
            book.current_chapter_id = bookInfo.current_chapter_id;
        }

        ReaderLauncher.getInstance().openBook(getActivity(), book);
        Map<String, Object> params = new HashMap<>();
        params.put("book_id", book.book_id);
        // is_read was refreshed from the database in refreshPageState, so 0 here means the user
        // has never read the book.
        if (book.is_read == 0) {
            AnalyticsTracker.logEvent2(getActivity(), "book_re_start_reading", params);
        } else {
            AnalyticsTracker.logEvent2(getActivity(), "book_re_continue_read", params);
        }
        isStartingRead = false;
    }

    private void logBookImpressions(int curIndex) {
        // Logs the current page and the next two. For example, curIndex 4 with 6 books logs
        // indices 4 and 5 only.
        for (int i = curIndex; i < curIndex + 3; i++) {
            if (bookList != null && i < bookList.size()) {
                BookRecommendPopBean bean = bookList.get(i);
                Map<String, Object> params = new HashMap<>();
                if (bean != null) {
                    params.put("book_id", String.valueOf(bean.book_id));
                }
                AnalyticsTracker.logEvent2(getActivity(), "book_re_book_show", params);
            }
        }
    }

    private void loadBookList() {
        Type recommendBookType = new TypeToken<List<BookRecommendPopBean>>() {
        }.getType();
        // TypeToken keeps the generic element type so Gson builds BookRecommendPopBean objects; a
        // null recommendJson gives a null bookList.
        bookList = new Gson().fromJson(recommendJson, recommendBookType);
        topAdapter.setData(bookList);
        bottomAdapter.setData(bookList);
        // refreshPageState indexes bookList directly, so it is only called when there is at least
        // one book.
        if (bookList != null && !bookList.isEmpty()) {
            refreshPageState(0);
        }

        // The dialog-show event is sent even when the list is empty; the detail event is sent only
        // for the first book.
        AnalyticsTracker.logEvent2(getActivity(), "book_recommend_dialog_show", null);
        if (bookList != null && bookList.size() > 0) {
            BookRecommendPopBean bean = bookList.get(0);
            Map<String, Object> params = new HashMap<>();
            if (bean != null) {
                params.put("book_id", String.valueOf(bean.book_id));
            }
            AnalyticsTracker.logEvent2(getActivity(), "book_recommend_detail_show", params);
        }
        logBookImpressions(0);
    }

    /**
     * 刷新当前页和下一页
     */
    private void refreshPageState(int position) {
        // Precondition: bookList is non-null and position is a valid index.
        BookRecommendPopBean bean = bookList.get(position);
        Book book = BookDbHelper.getBook(bean.book_id);
        if (book != null) {
            bean.is_read = book.is_read;
        }
        // is_read is copied only when a row exists, but is_collect is reset to 0 when there is no
        // row.
        bean.is_collect = (book != null && book.is_collect == 1) ? 1 : 0;
        updateAddShelfButton(book != null && book.is_collect == 1); // 更新加入书架按钮状态

        // 只刷新当前页和下一页对应的子视图
        for (int i = 0; i < bottomViewPager.getChildCount(); i++) {
            BookRecommendPopBottomLayout itemView = (BookRecommendPopBottomLayout) bottomViewPager.getChildAt(i);
            int tag = (int) itemView.getTag();
            if (tag == position + 1 || tag == position) {
                itemView.loadChapter();
            }
        }

        updateStartReadText(bean);
    }

    private BookRecommendPopBean getCurrentBean() {
        // Throws if bookList is null or currentIndex is out of range; callers rely on
        // refreshPageState having run for a valid index.
        return bookList.get(currentIndex);
    }

    /**
     * Only acts when the book has no row or is not collected. An existing row is updated,
     * otherwise the bean itself is saved as a Book, and both cases post a ShelfChangeEvent and
     * call ShelfSyncManager.
     */
    public void addToBookShelf() {
        BookRecommendPopBean bookBean = getCurrentBean();
        Book book = BookDbHelper.getBook(bookBean.book_id);
        if (book == null || book.is_collect == 0) {
            TipUtils.showSuccessTip(getActivity(), ResourceUtils.getString(getActivity(), R.string.BookInfoActivity_jiarushujias));
            bookBean.is_collect = 1;
            if (book != null) {
                book.is_collect = 1;
                BookDbHelper.save(book, Book.class);
                EventBus.getDefault().post(new ShelfChangeEvent(1, new BookListEvent(book, 1)));
            } else {
                BookDbHelper.save(bookBean, Book.class);
                EventBus.getDefault().post(new ShelfChangeEvent(1, new BookListEvent(bookBean, 1)));
            }
            ShelfSyncManager.addToShelf(getActivity(), 1, String.valueOf(bookBean.book_id), true, false, null);
            // Updates the button at once without waiting for a refreshPageState call.
            updateAddShelfButton(true);
        }
    }

    /**
     * Runs on the main thread for each ReadingRecordEvent and re-reads the database row for the
     * page currently shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(ReadingRecordEvent event) {
        refreshPageState(currentIndex);
    }

    private void updateAddShelfButton(boolean isAdded) {
        if (isAdded) {
            addShelfImageView.setImageResource(R.mipmap.icon_book_info_added);
            addShelfTitleTextView.setText(ResourceUtils.getString(getActivity(), R.string.BookInfoActivity_jiarushujias));
            addShelfTitleTextView.setTextColor(Color.parseColor("#9a9899"));
        } else {
            addShelfImageView.setImageResource(R.mipmap.icon_book_info_add);
            addShelfTitleTextView.setText(ResourceUtils.getString(getActivity(), R.string.BookInfoActivity_jiarushujia));
            addShelfTitleTextView.setTextColor(ContextCompat.getColor(DalsatoApplication.instance, R.color.main_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies colors only if the theme changed while the dialog was paused.
        if (isNightMode != ThemeUtils.isNightMode(getActivity())) {
            isNightMode = ThemeUtils.isNightMode(getActivity());
            setNightMode(isNightMode);
        }
        // Refreshes the label on return, for example to show continue reading after the reader was
        // opened from onStartReadClicked.
        if (bookList != null && currentIndex >= 0 && currentIndex < bookList.size()) {
            updateStartReadText(getCurrentBean());
        }
    }

    /**
     * A null bean is ignored; the label is chosen from the database row, not from the bean's
     * is_read.
     */
    private void updateStartReadText(BookRecommendPopBean bean) {
        if (bean == null) {
            return;
        }
        Book bookInfo = BookDbHelper.getBook(bean.book_id);
        if (bookInfo == null || bookInfo.is_read == 0) {
            startReadTextView.setText(ResourceUtils.getString(getActivity(), R.string.BookInfoActivity_startyuedu));
        } else {
            startReadTextView.setText(ResourceUtils.getString(getActivity(), R.string.ReadHistoryFragment_goon_read));
        }
    }

    /**
     * Changes only the content background and the title color; the other views keep their colors.
     */
    public void setNightMode(boolean nightThem) {
        if (nightThem) {
            contentLayout.setBackgroundResource(R.drawable.book_recommend_pop_dialog_bg_dark);
            topBookNameTv.setTextColor(Color.WHITE);
        } else {
            contentLayout.setBackgroundResource(R.drawable.book_recommend_pop_dialog_bg);
            topBookNameTv.setTextColor(Color.parseColor("#393A3B"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus no longer calls refreshBookSelf on this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
