/*
 * Shows a bottom-anchored dialog of recommended books and, once the dialog is destroyed, finishes
 * the hosting activity. The list comes from the JSON in the static recommendJson, which is parsed
 * when the view is created and handed to two custom pagers that show the same books. A page
 * selection in either pager sets currentIndex and goes through updateBookPage, which syncs the
 * book with its local BookDbHelper record, redraws the shelf and read buttons and logs analytics
 * events. The shelf and read buttons act on the book at currentIndex. The dialog is registered on
 * the default EventBus from onCreate until onDestroy.
 */
package com.dalsato.story.ui.fragment;

import android.app.Activity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExitReaderRecommendPopDialog extends DialogFragment {


    public static final String TAG = "BookRecommendPopDialog";
    /**
     * Read once by loadBooks from onViewCreated, so it must be set before the view is created; a
     * null value parses to a null list, which leaves both adapters with null data and no book
     * selected.
     */
    public static String recommendJson;
    @BindView(R.id.book_recommend_pop_content_layout)
    LinearLayout contentLayout;//整体布局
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
    private BookRecommendTopAdapter topAdapter;
    private BookRecommendBottomAdapter bottomAdapter;
    private RecommendPopPageTransformer pageTransformer;
    private List<BookRecommendPopBean> recommendBooks;
    /**
     * Guard checked at the start of onStartReadClick; it is set before the reader is opened and
     * cleared after the analytics event in the same call.
     */
    private boolean startingRead = false;
    /**
     * Theme in effect at the last applyTheme call; onResume compares it with the current theme so
     * the background is reapplied only after a change.
     */
    private boolean nightMode = false;
    /**
     * Index into recommendBooks of the selected page; both pager listeners write it, and the shelf
     * and read handlers read it through getCurrentBook.
     */
    private int currentIndex = 0;
    /**
     * Pending delayed finish of the host activity, kept so a later scheduleActivityFinish can
     * cancel it before posting a new one.
     */
    private ActivityFinishTask finishTask;

    public ExitReaderRecommendPopDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is created, so the frameless style and the
        // custom theme take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogNewFragment);
        // Pairs with the unregister in onDestroy; refreshBookSelf receives events only between the
        // two.
        EventBus.getDefault().register(this);
        Map<String, Object> params = new HashMap<>();
        AnalyticsTracker.logEvent2(getActivity(), "exit_reader_recommend_show", params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_recommend_pop_dialog, container, false);
        // getDialog is null when the fragment is not shown as a dialog, and the window setup is
        // skipped in that case.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // A transparent background and zero decor padding let the layout reach the window
            // edges; the window is pinned to the bottom at full width and height and uses the
            // setting_dialog animation style.
            window.setBackgroundDrawableResource(R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.setting_dialog;
            window.setAttributes(lp);
        }
        // Binding must happen here, because initViews in onViewCreated reads the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // nightMode is read before initViews because applyTheme inside initViews uses it.
        nightMode = ThemeUtils.isNightMode(getActivity());
        initViews();
        // loadBooks runs after initViews because it hands the list to the adapters created there.
        loadBooks();
    }

    private void initViews() {
        applyTheme(nightMode);

        topBookNameTv.setText(R.string.exit_reader_recommend_title);
        topCloseIv.setOnClickListener(this::onCloseClick);
        View view = getView();
        if (view != null) {
            // A tap on the root view that no child consumes dismisses the dialog, just as the
            // close icon does.
            view.setOnClickListener(this::onRootClick);
        }
        addShelfLayout.setOnClickListener(this::onAddShelfClick);
        startReadLayout.setOnClickListener(this::onStartReadClick);

        ShadowDrawable.setShadowDrawable(
                startReadLayout,
                ContextCompat.getColor(getActivity(), R.color.main_color),
                ImageUtils.dpToPx(getActivity(), 30.0F),
                ContextCompat.getColor(getActivity(), R.color.main_color_f0e5),
                ImageUtils.dpToPx(getActivity(), 5.0F),
                ImageUtils.dpToPx(getActivity(), 0.0F),
                ImageUtils.dpToPx(getActivity(), 0.0F)
        );

        topViewPager.setOffscreenPageLimit(10);
        bottomViewPager.setOffscreenPageLimit(10);
        pageTransformer = new RecommendPopPageTransformer();
        // The same transformer instance is passed to the top pager and to both sync listeners.
        topViewPager.setPageTransformer(true, pageTransformer);

        // Each listener gets its own pager first and the other pager second, with true only for
        // the top one; both handle a selection the same way, logging a click and asking the bottom
        // pager to lay out again.
        ScrollSyncListener topPageChangeListener = new ScrollSyncListener(topViewPager, bottomViewPager, getActivity(), pageTransformer, true) {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateBookPage(position, true, false);
                bottomViewPager.requestLayout();
            }
        };
        topViewPager.addOnPageChangeListener(topPageChangeListener);

        ScrollSyncListener bottomPageChangeListener = new ScrollSyncListener(bottomViewPager, topViewPager, getActivity(), pageTransformer, false) {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateBookPage(position, true, false);
                bottomViewPager.requestLayout();
            }
        };
        bottomViewPager.addOnPageChangeListener(bottomPageChangeListener);
        // The adapters start empty and are filled by loadBooks.
        topAdapter = new BookRecommendTopAdapter();
        topViewPager.setAdapter(topAdapter);

        bottomAdapter = new BookRecommendBottomAdapter();
        bottomViewPager.setAdapter(bottomAdapter);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onRootClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onAddShelfClick(View view) {
        addToShelf();
        Map<String, Object> params = new HashMap<>();
        // This event is logged on every click, including when addToShelf finds the book already
        // collected and does nothing.
        params.put("book_id", String.valueOf(recommendBooks.get(currentIndex).book_id));
        params.put("book_name", String.valueOf(recommendBooks.get(currentIndex).name));
        AnalyticsTracker.logEvent2(getActivity(), "exit_reader_recommend_add_book_shelf", params);
    }

    private void onStartReadClick(View view) {
        if (startingRead) return;

        startingRead = true;
        BookRecommendPopBean book = getCurrentBook();

        // Copies the stored chapter position onto the recommendation so the reader opens at the
        // chapter last recorded locally; with no stored record, the bean's own values are used.
        Book dbBook = BookDbHelper.getBook(book.book_id);
        if (dbBook != null) {
            book.current_chapter_displayOrder = dbBook.current_chapter_displayOrder;
            book.current_chapter_id = dbBook.current_chapter_id;
        }

        ReaderLauncher.getInstance().openBook(getActivity(), book, true, false);

        Map<String, Object> params = new HashMap<>();
        params.put("book_id", String.valueOf(recommendBooks.get(currentIndex).book_id));
        params.put("book_name", String.valueOf(recommendBooks.get(currentIndex).name));
        AnalyticsTracker.logEvent2(getActivity(), "exit_reader_recommend_start_read", params);

        startingRead = false;
    }

    private void loadBooks() {
        Gson gson = new Gson();
        // The same list instance goes to both adapters, so positions match between the two pagers.
        recommendBooks = gson.fromJson(recommendJson, new TypeToken<List<BookRecommendPopBean>>() {
        }.getType());
        topAdapter.setData(recommendBooks);
        bottomAdapter.setData(recommendBooks);
        if (recommendBooks != null && !recommendBooks.isEmpty()) {
            // The first book is shown without a pager selection event, so only the detail_show
            // event is logged for it and no click event.
            updateBookPage(0, false, true);
            // One book_show event is logged for each recommended book, all at load time and not as
            // each page appears.
            for (BookRecommendPopBean book : recommendBooks) {
                Map<String, Object> params = new HashMap<>();
                params.put("book_id", String.valueOf(book.book_id));
                params.put("book_name", String.valueOf(book.name));
                AnalyticsTracker.logEvent2(getActivity(), "exit_reader_recommend_book_show", params);
            }
        }
    }

    /**
     * Syncs the bean at position with its local record and redraws the buttons for it. logClick
     * logs both click and detail_show, and logShow alone logs only detail_show; logClick wins when
     * both are set. The callers pass loadBooks (0, false, true), page selection (position, true,
     * false) and ReadingRecordEvent (currentIndex, false, false).
     */
    private void updateBookPage(int position, boolean logClick, boolean logShow) {
        BookRecommendPopBean data = recommendBooks.get(position);
        Book book = BookDbHelper.getBook(data.book_id);
        if (book != null) {
            // is_read is copied only when a record exists, and otherwise the bean keeps its parsed
            // value; is_collect is forced to 0 whenever there is no collected record.
            data.is_read = book.is_read;
        }
        data.is_collect = (book != null && book.is_collect == 1) ? 1 : 0;
        updateAddShelfButton(book != null && book.is_collect == 1);

        // refresh the bottom pages around the selected one
        for (int i = 0; i < bottomViewPager.getChildCount(); i++) {
            BookRecommendPopBottomLayout view = (BookRecommendPopBottomLayout) bottomViewPager.getChildAt(i);
            // Children are matched by their Integer tag: selecting position 2 reloads the children
            // tagged 2 and 3 and leaves all other children as they are.
            int tag = (int) view.getTag();
            if (tag == position + 1 || tag == position) {
                view.loadChapter();
            }
        }
        updateStartReadText(data);

        if (logClick) {
            Map<String, Object> params = new HashMap<>();
            // These events pass book_id and name as they are, while the button handlers convert
            // both to strings.
            params.put("book_id", data.book_id);
            params.put("book_name", data.name);
            AnalyticsTracker.logEvent2(getActivity(), "exit_reader_recommend_book_click", params);
            AnalyticsTracker.logEvent2(getActivity(), "exit_reader_recommend_book_detail_show", params);
        } else if (logShow) {
            Map<String, Object> params = new HashMap<>();
            params.put("book_id", data.book_id);
            params.put("book_name", data.name);
            AnalyticsTracker.logEvent2(getActivity(), "exit_reader_recommend_book_detail_show", params);
        }
    }

    private BookRecommendPopBean getCurrentBook() {
        return recommendBooks.get(currentIndex);
    }

    /**
     * Does nothing when the book is already collected locally. Otherwise it marks the bean, saves
     * either the updated existing record or the bean itself as a new Book row, posts a
     * ShelfChangeEvent, asks ShelfSyncManager to add the book and switches the button to its added
     * state.
     */
    public void addToShelf() {
        BookRecommendPopBean data = getCurrentBook();
        Book book = BookDbHelper.getBook(data.book_id);
        if (book == null || book.is_collect == 0) {
            TipUtils.showSuccessTip(getActivity(),
                    ResourceUtils.getString(getActivity(), R.string.BookInfoActivity_jiarushujias));
            data.is_collect = 1;
            if (book != null) {
                book.is_collect = 1;
                BookDbHelper.save(book, Book.class);
                EventBus.getDefault().post(new ShelfChangeEvent(1, new BookListEvent(book, 1)));
            } else {
                // With no stored row, the recommendation bean itself is saved under the Book
                // class, with is_collect already set to 1.
                BookDbHelper.save(data, Book.class);
                EventBus.getDefault().post(new ShelfChangeEvent(1, new BookListEvent(data, 1)));
            }
            ShelfSyncManager.addToShelf(getActivity(), 1, String.valueOf(data.book_id), true, false, null);
            updateAddShelfButton(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(ReadingRecordEvent event) {
        updateBookPage(currentIndex, false, false);
    }

    /**
     * The added state shows the jiarushujias string in gray, and the not-added state shows the
     * jiarushujia string in the main color.
     */
    private void updateAddShelfButton(boolean added) {
        if (added) {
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
        // The theme is checked again on each resume in case it changed while another screen was in
        // front; the background is reapplied only when it differs.
        if (nightMode != ThemeUtils.isNightMode(getActivity())) {
            nightMode = ThemeUtils.isNightMode(getActivity());
            applyTheme(nightMode);
        }
        // The start-read label is refreshed because the stored is_read flag may have changed while
        // the dialog was behind another screen.
        if (recommendBooks != null && !recommendBooks.isEmpty()) {
            BookRecommendPopBean book = getCurrentBook();
            updateStartReadText(book);
        }
    }

    /**
     * The label is chosen from the stored record, not the bean: startyuedu when there is no record
     * or is_read is 0, and goon_read otherwise.
     */
    private void updateStartReadText(BookRecommendPopBean book) {
        if (book == null) {
            return;
        }
        Book dbBook = BookDbHelper.getBook(book.book_id);
        if (dbBook == null || dbBook.is_read == 0) {
            startReadTextView.setText(ResourceUtils.getString(getActivity(), R.string.BookInfoActivity_startyuedu));
        } else {
            startReadTextView.setText(ResourceUtils.getString(getActivity(), R.string.ReadHistoryFragment_goon_read));
        }
    }

    /**
     * Only the content background and the title color follow the theme; night mode uses the dark
     * background and a white title.
     */
    public void applyTheme(boolean night) {
        if (night) {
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
        EventBus.getDefault().unregister(this);
        // Each destruction of the dialog schedules the host activity to finish.
        scheduleActivityFinish();
    }
    /**
     * Cancels any pending finish and drops its activity reference, then posts a new task to the
     * application's main handler to run 50 ms later.
     */
    private void scheduleActivityFinish() {
        if (finishTask != null) {
            DalsatoApplication.instance.mainHandler.removeCallbacks(finishTask);
            finishTask.clearActivity();
        }
        finishTask = new ActivityFinishTask(getActivity());
        DalsatoApplication.instance.mainHandler.postDelayed(finishTask, 50);
    }

    /**
     * Static, so the task holds the activity only through its own field, which is cleared after
     * the task runs or when it is cancelled.
     */
    private static class ActivityFinishTask implements Runnable {

        private Activity activity;

        public ActivityFinishTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The activity is finished only while it is neither finishing nor destroyed; a task
            // that runs after that only clears its reference.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
            clearActivity();
        }

        public void clearActivity() {
            this.activity = null;
        }
    }
}
