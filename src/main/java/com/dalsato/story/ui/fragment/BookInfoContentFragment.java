/*
 * Shows the detail content of one book as a page inside the book info screen: name, author,
 * counts, an expandable description, tags, the first comment, recommended books, the update
 * schedule, an ad slot and the text of the first chapter. After the views are bound, setupViews
 * builds empty comment and recommendation adapters, hooks a listener onto the enclosing scroll
 * view and merges the stored database copy of the book. The page is then filled either from the
 * JSON cache shared with the host, keyed by book id, or from a "/book/info" request. Parsing
 * writes that cache and the shared Book map, then chains into a "/chapter/text" request for the
 * first chapter. EventBus events reload the book or drop a deleted comment. Scrolling to the first
 * chapter adds the book to the shelf, and scrolling to the very bottom starts reading, both
 * through the host, which is cast to the book info activity.
 */
package com.dalsato.story.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.TimeIdEvent;
import com.dalsato.story.event.TimedEvent;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.BaseTag;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookIdsBean;
import com.dalsato.story.model.Comment;
import com.dalsato.story.model.InfoBook;
import com.dalsato.story.model.InfoBookItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookCatalogMarkActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoCommentActivity;
import com.dalsato.story.ui.activity.DalsatoVipRechargeActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.BookInfoTagsAdapter;
import com.dalsato.story.ui.bookadapter.CommentAdapter;
import com.dalsato.story.ui.bookadapter.PublicMainAdapter;
import com.dalsato.story.ui.dialog.BookInfoInputCommentDialogFragment;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.AutoTextView;
import com.dalsato.story.ui.view.CustomNestedScrollView;
import com.dalsato.story.ui.view.LineBreakLayout;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.viewpager.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * One instance per book page. The host's maps are shared by reference, so a response parsed here
 * lets other pages and later instances for the same book skip the network.
 */
public class BookInfoContentFragment extends Fragment {

    /**
     * Never null after either constructor: a missing value is replaced by id 0 and an empty cover.
     * The cover is overwritten when a response brings one.
     */
    private BookIdsBean bookIds;
    /**
     * Starts as the database copy or a blank Book in setupViews. bindBookInfo then overwrites its
     * fields from the response, and it is stored in bookCache under its own book_id.
     */
    public Book book;

    /**
     * Last parsed response. Its comment total is shown, and onRefreshMine decrements it when a
     * comment is removed.
     */
    private InfoBookItem bookInfoItem;
    /**
     * Backing list of commentAdapter. It holds at most the one comment set by showFirstComment.
     */
    private List<Comment> comments;
    /**
     * Backing list of recommendAdapter. It holds at most one label bean wrapping all recommended
     * books.
     */
    private List<BaseLabelBean> recommendLabels;

    private CommentAdapter commentAdapter;
    private PublicMainAdapter recommendAdapter;
    private BookInfoTagsAdapter tagsAdapter;

    private BookInfoInputCommentDialogFragment commentDialog;

    private FragmentActivity activity;
    private View rootView;
    /**
     * Shared with the host. It is read in onActivityCreated to skip the request, written on every
     * parse, and cleared for this book when a comment refresh event arrives.
     */
    private Map<Long , String> bookJsonCache; // 書籍IDごとの書籍情報 String キャッシュ
    /**
     * Shared with the host. parseBookInfo puts the filled Book here after binding, before asking
     * the host to refresh its state.
     */
    public Map<Long , Book> bookCache;
    private ViewPager viewPager;
    /**
     * Stored only by the second constructor. Nothing in this class reads it.
     */
    public Map<Long , Integer> chapterIndexMap;
    /**
     * Compared with the bottom pager's current item, so only the page being shown reacts to
     * scrolling.
     */
    public int pageIndex;

    // 第一章節內容
    private String chapterTitle;
    /**
     * chapterTitle and chapterContent keep the first chapter text. When both are non-empty,
     * loadFirstChapter returns without a request.
     */
    private String chapterContent;
    /**
     * Set once the first chapter response or error has arrived. After that, every later
     * loadFirstChapter call returns early.
     */
    private boolean chapterLoaded = false;

    @BindView(R.id.fragment_book_info_content_layout) LinearLayout contentLayout;

    @BindView(R.id.fragment_book_info_book_name) TextView bookName;
    @BindView(R.id.fragment_book_info_author) TextView bookAuthor;

    @BindView(R.id.fragment_book_info_description_layout) ConstraintLayout bookDescriptionLayout;
    @BindView(R.id.fragment_book_info_description) AutoTextView bookDescription;
    @BindView(R.id.fragment_book_info_description_btn) ImageView bookDescriptionBtn;

    @BindView(R.id.fragment_book_info_book_category_img) ImageView bookCategoryImg;
    @BindView(R.id.fragment_book_info_book_category_title) TextView bookCategoryTitle;

    @BindView(R.id.fragment_book_info_book_comment_more_layout) LinearLayout commentMoreLayout;
    @BindView(R.id.fragment_book_info_content_comment_recyclerview) RecyclerView commentRecyclerView;

    @BindView(R.id.fragment_book_info_content_recommend_recyclerview) RecyclerView recommendRecyclerView;

    /**
     * Index 0 is the views block and index 1 is the adds block, in the order the ids are listed.
     */
    @BindViews({R.id.fragment_book_info_book_views_layout, R.id.fragment_book_info_book_adds_layout})
    List<LinearLayoutCompat> bookViewAndAddLayoutList;
    /**
     * Index 0 gets the hot count, index 1 the favors count and index 2 the finished text. Only
     * indexes 0 and 1 are recoloured by applyTheme.
     */
    @BindViews({R.id.fragment_book_info_book_views, R.id.fragment_book_info_book_adds, R.id.activity_Book_info_content_last_chapter_time})
    List<TextView> bookViewAndAddTextList;
    /**
     * In applyTheme, indexes 0 and 1 get the line colour, and index 2 gets the background colour.
     */
    @BindViews({R.id.fragment_book_info_book_category_top_line, R.id.fragment_book_info_book_category_bottom_line, R.id.fragment_book_info_content_recommend_line})
    List<View> bookLineList;
    /**
     * Comment title, comment list and write-comment entry. They are hidden together while the
     * trial is active.
     */
    @BindViews({R.id.fragment_book_info_book_comment, R.id.fragment_book_info_content_comment_recyclerview, R.id.fragment_book_info_content_write_comment_layout})
    List<View> commentViewList;

    @BindView(R.id.fragment_book_info_book_comment_more_comments) TextView fragment_book_info_book_comment_more_comments;

    /**
     * bindBookInfo always hides this layout, so applyTheme only re-themes it if something else
     * made it visible.
     */
    @BindView(R.id.fragment_book_info_book_tag_layout) LineBreakLayout bookStatusLayout;
    @BindView(R.id.book_info_update_time_layout) View bookUpdateTimeLayout;
    @BindView(R.id.book_info_update_text) TextView bookUpdateTextTextView;
    @BindView(R.id.book_info_update_time) TextView bookUpdateTimeTextView;
    @BindView(R.id.fragment_book_info_open_vip_layout) LinearLayoutCompat bookOpenVipLayout;
    @BindView(R.id.list_ad_view_layout) FrameLayout bookAdLayout;
    /**
     * Horizontal tag list. Its adapter is rebuilt on every bindBookInfo.
     */
    @BindView(R.id.fragment_book_info_book_tags_layout) RecyclerView fragmentBookInfoBookTagsLayout;

    // 第一章節 View
    @BindView(R.id.fragment_book_info_content_first_chapter_line) View firstChapterLineView;
    /**
     * The title view is the anchor from which the scroll listener measures distances. The content
     * view's text tells the listener whether a chapter has loaded.
     */
    @BindView(R.id.fragment_book_info_content_first_chapter_title) TextView firstChapterTitleTv;
    @BindView(R.id.fragment_book_info_content_first_chapter_content) TextView firstChapterContentTv;


    /**
     * A fragment recreated by the framework comes through this constructor. None of the fields set
     * by the other constructors are filled then.
     */
    public BookInfoContentFragment() {

    }

    /**
     * Keeps the host's activity, maps and pager, and defaults missing ids to book id 0.
     * "open_info" is logged with novel_type 1 when the object is constructed, so it fires once per
     * instance rather than once per display.
     */
    public BookInfoContentFragment(FragmentActivity activity, BookIdsBean bookIdsBean, Map<Long , String> bookJsonCache, Map<Long , Book> bookCache, ViewPager viewPager) {
        this.activity = activity;
        this.bookIds = bookIdsBean;
        if (bookIds == null) {
            bookIds = new BookIdsBean(0L, "");
        }
        this.bookJsonCache = bookJsonCache;
        this.bookCache = bookCache;

        // Stored here, but the scroll listener finds its own pager by walking up the view tree
        // instead.
        this.viewPager = viewPager;
        // The same event is logged by both constructors.
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("novel_id", bookIds.getBook_id());
        eventParams.put("novel_type", 1);
        AnalyticsTracker.logEvent2(activity, "open_info", eventParams);
    }

    /**
     * Same setup as the other constructor, but it receives chapterIndexMap where the other
     * receives bookCache. The analytics event is identical.
     */
    public BookInfoContentFragment(FragmentActivity activity, BookIdsBean bookIdsBean, Map<Long , String> bookJsonCache, Map<Long , Integer> chapterIndexMap, ViewPager2 viewPager, int position) {
        this.activity = activity;
        this.bookIds = bookIdsBean;
        if (bookIds == null) {
            bookIds = new BookIdsBean(0L, "");
        }
        this.bookJsonCache = bookJsonCache;
        // bookCache is not assigned on this path.
        this.chapterIndexMap = chapterIndexMap;
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("novel_id", bookIds.getBook_id());
        eventParams.put("novel_type", 1);
        AnalyticsTracker.logEvent2(activity, "open_info", eventParams);
    }

    /**
     * Registration happens here and unregistration in onDestroy, so events are received across
     * view rebuilds while the fragment lives.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check makes a repeated
        // registration attempt harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_book_info_content, container, false);
        // Binds every annotated view and the @OnClick handler to this root. Any method touching
        // those fields must run after this.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Setup order matters: setupViews must prepare the adapters' lists and the book before parsing
     * writes into them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Records the theme the views are built in. onResume re-themes only when the current mode
        // differs from this value.
        nightMode = ThemeUtils.isNightMode(activity);

        setupViews();

        // A cached response is parsed synchronously, with no request. Otherwise loadBookInfo
        // fetches it and parses it on response.
        if (bookIds != null && bookJsonCache.get(bookIds.getBook_id()) != null) {
            parseBookInfo(bookJsonCache.get(bookIds.getBook_id()));
        } else {
            loadBookInfo();
        }
    }

    /**
     * Builds the comment and recommendation lists, attaches the scroll listener and merges the
     * database copy of the book. It runs on every onActivityCreated, so it first discards lists
     * and adapters left over from an earlier view.
     */
    private void setupViews() {
        // During the trial, the comment title, list and write entry are all removed from layout.
        if (AppConfig.isTrialActive(activity)) {
            // 評論関連を非表示
            for (int i = 0; i < commentViewList.size(); i++) {
                commentViewList.get(i).setVisibility(View.GONE);
            }
        }
        // Each adapter is built on the list created just after it. showFirstComment and
        // onRefreshMine change that same list in place and then notify the adapter.
        if (comments != null) {
            comments.clear();
            comments = null;
        }
        if (commentAdapter != null) {
            commentAdapter = null;
        }
        comments = new ArrayList<>();
        // showCommentInput is handed to the adapter, so the adapter can open the input dialog for
        // a given Comment.
        commentAdapter = new CommentAdapter(activity, comments, this::showCommentInput);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        commentRecyclerView.setAdapter(commentAdapter);

        if (recommendLabels != null) {
            recommendLabels.clear();
            recommendLabels = null;
        }
        if (recommendAdapter != null) {
            recommendAdapter = null;
        }
        recommendLabels = new ArrayList<>();
        // The second and fourth arguments are passed as they stand. hasFreeLabel is switched on
        // right after construction.
        recommendAdapter = new PublicMainAdapter(recommendLabels, 1, activity, false);
        recommendAdapter.hasFreeLabel = true;
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recommendRecyclerView.setAdapter(recommendAdapter);

        // Walks up from this fragment's root until it reaches the view with id
        // activity_book_info_scrollview. That view is cast to CustomNestedScrollView.
        View parent = this.getView();
        while (parent != null && parent.getId() != R.id.activity_book_info_scrollview) {
            ViewParent viewParent = parent.getParent();
            // If a parent is not a ViewGroup, the walk ends with null, and no scroll listener is
            // added.
            if (viewParent instanceof ViewGroup) {
                parent = (ViewGroup)viewParent;
            } else {
                parent = null;
            }
        }
        // addScrollListener is given a new listener each time setupViews reaches here.
        if (parent != null) {
            ((CustomNestedScrollView) parent).addScrollListener(new NestedScrollView.OnScrollChangeListener() {
                // Both offsets are 55dp converted to pixels. titleOffset is used for the shelf
                // trigger and bottomOffset for the title-shown event.
                private final int titleOffset = ImageUtils.dpToPxApp(55.0F);
                private final int bottomOffset = ImageUtils.dpToPxApp(55.0F);
                // The pager is found lazily on first scroll and then cached.
                private ViewPager pager = null;
                // Ensures the title-shown event is logged at most once per listener.
                private boolean titleEventSent = false;

                // Walks up from the first chapter title to the view with id
                // activity_book_info_bottom_viewpager. If no such ViewPager is found, pager stays
                // null and the walk repeats on the next call.
                public ViewPager getPager() {
                    if (pager == null) {
                        View tempParent = firstChapterTitleTv;
                        while (tempParent != null && tempParent.getId() != R.id.activity_book_info_bottom_viewpager) {
                            tempParent = (View)tempParent.getParent();
                        }

                        if (tempParent instanceof ViewPager) {
                            pager = (ViewPager)tempParent;
                        }
                    }

                    return pager;
                }

                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Each page's listener receives the scroll. Only the page whose pageIndex
                    // equals the pager's current item goes on.
                    if (getPager().getCurrentItem() != pageIndex) {
                        return;
                    }

                    // titleY is the title's offset inside the scroll view's content. It is the sum
                    // of getTop from the title up to v. Example: title top 120 in a block whose
                    // top is 400 inside v gives titleY 520.
                    int titleY = 0;
                    // Read on every scroll, because the book may be added to the shelf elsewhere.
                    boolean hasCollected = ((DalsatoBookInfoActivity)activity).isCollected();

                    // The offset is needed only while the title event is pending or the book is
                    // not collected. Otherwise titleY stays 0 and neither check below can fire.
                    if (!titleEventSent || !hasCollected) {
                        View parent = firstChapterTitleTv;
                        while (parent != v && parent != null) {
                            titleY += parent.getTop();
                            parent = (View)parent.getParent();
                        }
                    }

                    // The condition means the title sits at least bottomOffset above the visible
                    // bottom edge. Example: titleY 2000, height 1500, bottomOffset 165 gives 2000
                    // - 1500 <= scrollY - 165, so the event fires once scrollY reaches 665.
                    if (!titleEventSent && v != null && (titleY - v.getMeasuredHeight() <= scrollY - bottomOffset)) {
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("book_id", bookIds == null ? "" : bookIds.getBook_id());
                        AnalyticsTracker.logEvent2(activity, "book_detail_first_chapter_title_show", eventParams);
                        titleEventSent = true;
                    }

                    // 第一章の位置までスクロールしたら本棚に追加（未追加の場合のみ）
                    CharSequence titleText = firstChapterContentTv.getText();
                    // titleText actually holds the first chapter's content text, so this waits
                    // until the chapter has loaded. Then it fires when the title is within
                    // titleOffset of the top. Example: titleY 2000, titleOffset 165 fires from
                    // scrollY 1835. It repeats on each scroll until isCollected turns true.
                    if (!hasCollected && titleY <= titleOffset + scrollY && titleText != null && titleText.length() > 0) {
                        ((DalsatoBookInfoActivity)activity).addToShelf();
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("book_id", bookIds == null ? "" : bookIds.getBook_id());
                        AnalyticsTracker.logEvent2(activity, "book_detail_scroll_add_book_shelf", eventParams);
                    }

                    // 滚动到底部后触发阅读
                    if (titleText != null && titleText.length() > 0 && !startReadingShown && scrollY > oldScrollY && v != null) {
                        // Reached only when scrolling downward, with chapter text present and
                        // reading not yet started from here. canScrollVertically(1) being false
                        // means nothing more lies below, so the user has reached the end.
                        if (!v.canScrollVertically(1)) {
                            DalsatoBookInfoActivity bookInfoActivity = (DalsatoBookInfoActivity)activity;
                            // If the host has no current book yet, the flag stays false, and
                            // reaching the bottom again on a later scroll retries.
                            Book currentBook = bookInfoActivity.currentBook;

                            if (currentBook != null) {
                                bookInfoActivity.startReading();

                                // Set only after startReading, so reading starts at most once
                                // until onResume clears the flag.
                                startReadingShown = true;
                                Map<String, Object> eventParams = new HashMap<>();
                                eventParams.put("book_id", bookIds == null ? "" : bookIds.getBook_id());
                                AnalyticsTracker.logEvent2(activity, "book_detail_scroll_start_reading", eventParams);
                            }
                        }
                    }
                }
            });
        }

        // Merges with the stored copy. The first time, the database Book is taken whole. Later
        // only is_read and is_collect are refreshed, so fields already bound from a response are
        // kept.
        Book temp = null;
        if (bookIds != null) {
            temp = BookDbHelper.getBook(bookIds.getBook_id());
        }
        if (temp != null) {
            if (book == null)
                book = temp;
            else {
                book.is_read = temp.is_read;
                book.is_collect = temp.is_collect;
            }
        } else {
            // With no stored copy, a blank Book is created; bindBookInfo fills it from the
            // response.
            if (book == null) {
                book = new Book();
            }
        }

    }

    /**
     * True only between onResume and onPause or onDestroyView. onBookUpdated reloads only while it
     * is true.
     */
    private boolean resumed = false;
    /**
     * Theme the views were last coloured for, updated by applyTheme.
     */
    private boolean nightMode = false;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Re-arms the reading trigger, so reaching the bottom again after returning starts reading
        // again.
        startReadingShown = false; // 重置显示标志
        // The theme is reapplied only if the mode changed while the page was away.
        if (nightMode != ThemeUtils.isNightMode(activity)) {
            applyTheme(ThemeUtils.isNightMode(activity));
        }
        // The description is collapsed again on every resume.
        if (book != null && !TextUtils.isEmpty(book.description)) {
            descriptionExpanded = false;
            setDescription(false, book.description);
        }
    }


    /**
     * Recolours the fixed texts, lines and icons for the given mode, then notifies all three
     * adapters so their rows rebind with the new colours. Everything it touches is bound in
     * onCreateView, so it must not run before that.
     */
    public void applyTheme(boolean nightMode) {
        this.nightMode = nightMode;
        bookName.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        bookAuthor.setTextColor(ThemeColors.getPrimaryTextColor(activity));

        // Only the view and add counts are recoloured; the third text keeps its colour.
        bookViewAndAddTextList.get(0).setTextColor(ThemeColors.getPrimaryTextColor(activity));
        bookViewAndAddTextList.get(1).setTextColor(ThemeColors.getPrimaryTextColor(activity));

        bookDescription.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        // The expand icon variant follows the mode, matching the choice made in
        // descriptionListener.
        bookDescriptionBtn.setImageResource(nightMode ? R.mipmap.icon_desc_open_black : R.mipmap.icon_desc_open_white);

        bookCategoryTitle.setTextColor(ThemeColors.getPrimaryTextColor(activity));
        ThemeColors.setTint(bookCategoryImg, ThemeColors.getPrimaryTextColor(activity));
        // Skipped while hidden, and bindBookInfo always hides it.
        if (bookStatusLayout.getVisibility() == View.VISIBLE) {
            bookStatusLayout.setOnThemeChanged(activity);
        }

        // The first two are divider lines. The third uses the background colour instead.
        bookLineList.get(0).setBackgroundColor(ThemeColors.getLineColor(activity));
        bookLineList.get(1).setBackgroundColor(ThemeColors.getLineColor(activity));
        bookLineList.get(2).setBackgroundColor(ThemeColors.getBackgroundColor(activity));

        bookCommentTitle.setTextColor(ThemeColors.getPrimaryTextColor(activity));

        // The adapters are null between onDestroyView and the next setupViews.
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
        if (tagsAdapter != null) {
            tagsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing resumed stops onBookUpdated from reloading a page that is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Bound like the fields above, and recoloured in applyTheme.
     */
    @BindView(R.id.fragment_book_info_book_comment_title) TextView bookCommentTitle;

    /**
     * Whether the description currently shows in full. It is reset to collapsed on bind, on resume
     * and on onDestroyView.
     */
    private boolean descriptionExpanded = false;
    /**
     * Set by the scroll listener once reading has been started from the page bottom, and cleared
     * in onResume.
     */
    public boolean startReadingShown = false;

    /**
     * ButterKnife routes clicks on these six ids to the handler below.
     */
    @OnClick({R.id.fragment_book_info_book_category_layout,
            R.id.fragment_book_info_book_comment_more_layout,
            R.id.fragment_book_info_content_write_comment_layout,
            R.id.fragment_book_info_description_btn,
            R.id.fragment_book_info_description_layout,
            R.id.fragment_book_info_open_vip_layout})
    public void onBookInfoContentClick(View v) {
        // Each branch opens its screen and then logs an analytics event carrying the book id,
        // except the VIP branch, which logs its source.
        switch (v.getId()) {
            case R.id.fragment_book_info_book_category_layout:
                // The catalog screen receives the whole Book under "book".
                if (book != null) {
                    Intent intent = new Intent(activity, DalsatoBookCatalogMarkActivity.class);
                    intent.putExtra("book", book);
                    startActivity(intent);

                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("book_id", book.book_id);
                    AnalyticsTracker.logEvent2(activity, "book_detail_chapter_list_click", eventParams);
                }
                break;
            case R.id.fragment_book_info_book_comment_more_layout:
                if (book != null) {
                    Intent intent = new Intent(activity, DalsatoCommentActivity.class);
                    // commentNum falls back to 0 while no response has been parsed.
                    intent.putExtra("current_id" , bookIds.getBook_id());
                    intent.putExtra("commentNum", (bookInfoItem != null && bookInfoItem.book != null) ? bookInfoItem.book.total_comment : 0);
                    intent.putExtra("productType", 1);
                    startActivity(intent);

                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("book_id", book.book_id);
                    AnalyticsTracker.logEvent2(activity, "book_detail_view_all_comment", eventParams);
                }
                break;
            // A null comment is passed to the dialog, unlike the adapter callback, which passes a
            // Comment.
            case R.id.fragment_book_info_content_write_comment_layout:
                showCommentInput(null);
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("book_id", book.book_id);
                AnalyticsTracker.logEvent2(activity, "book_detail_add_comment", eventParams);
                break;
            case R.id.fragment_book_info_description_layout:
            case R.id.fragment_book_info_description_btn:
                // The description toggles only when a description exists and either it is expanded
                // or the expand button is visible. The button shows only when the text was
                // shortened, so a description that already fits does not react.
                if (book != null && !TextUtils.isEmpty(book.description) && (descriptionExpanded || bookDescriptionBtn.getVisibility() == View.VISIBLE)){
                    descriptionExpanded = !descriptionExpanded;
                    setDescription(descriptionExpanded, book.description);
                }
                break;
            // Opens VIP recharge and logs the recharge page with the source "book_info_vip_btn".
            case R.id.fragment_book_info_open_vip_layout:
                activity.startActivity(new Intent(activity, DalsatoVipRechargeActivity.class));
                Map<String, Object> params = new HashMap<>();
                params.put("source", "book_info_vip_btn");
                AnalyticsTracker.logEvent2(activity, "recharge_page_show", params);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a fresh input dialog for this book, with product type 1 and the given comment,
     * replacing any earlier dialog reference. It does nothing while book is null.
     */
    private void showCommentInput(Comment comment) {
        if (book != null) {
            if (commentDialog != null){
                commentDialog = null;
            }
            commentDialog = new BookInfoInputCommentDialogFragment(activity, 1, bookIds.getBook_id(), comment);
            commentDialog.show(activity.getSupportFragmentManager(), "bookInfoInputCommentDialogFragment");
        }
    }

    /**
     * Reloads from the network, not the cache. Id 0, other books' ids and pages that are not
     * resumed are ignored.
     */
    public void onBookUpdated(long bookId) {
        if (bookId != 0 && bookId == bookIds.getBook_id() && resumed) {
            loadBookInfo();
        }
    }

    /**
     * Only the in-memory flag is set; nothing is saved to the database here.
     */
    public void markBookCollected(long bookId) {
        if (book != null && book.book_id == bookId) {
            book.is_collect = 1;
        }
    }

    /**
     * An empty response is ignored, leaving the page as it was. An error removes the skeleton.
     */
    private void loadBookInfo() {
        // The book id is sent as a string parameter.
        if (bookIds != null) {
            ReaderParams readerParams = new ReaderParams(activity);
            readerParams.put("book_id", bookIds.getBook_id() + "");
            String apiUrl = "/book/info";
            ApiClient.getInstance().sendRequest(activity, apiUrl, readerParams.build(), new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(String responseString) {
                    // activity is nulled in onDestroy. A late response after the fragment or
                    // screen is gone is therefore dropped before any view is touched.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // On success, the skeleton is removed later by the first chapter request, or
                    // by parseBookInfo when the response has no book.
                    if (!TextUtils.isEmpty(responseString)) {
                        parseBookInfo(responseString);
                    }
                }

                @Override
                public void onErrorResponse(String code) {
                    // Same guard as onResponse, so errors after teardown are ignored.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // The skeleton is removed for this book id only.
                    if (activity instanceof DalsatoBookInfoActivity) {
                        ((DalsatoBookInfoActivity) activity).hideSkeletonForBook(bookIds.getBook_id());
                    }
                }
            });
        }
    }

    /**
     * Caches the raw JSON, maps it with Gson, binds the book and the comment count, then fills the
     * first comment, recommendations, update row and ad. Last, it starts the first chapter
     * request.
     */
    private void parseBookInfo(String responseString) {
        // Cached before parsing, so a revisit of this book skips the request.
        bookJsonCache.put(bookIds.getBook_id(), responseString);
        // Every field read below comes from this one parsed object.
        bookInfoItem = ApiClient.getGson().fromJson(responseString, InfoBookItem.class);
        if (bookInfoItem.book != null) {
            bindBookInfo(bookInfoItem.book);
            // A total of 12 shows the view-all string followed by " (12)". A total of 0 hides the
            // row.
            if (bookInfoItem.book.total_comment > 0) {
                commentMoreLayout.setVisibility(View.VISIBLE);
                fragment_book_info_book_comment_more_comments.setText(ResourceUtils.getString(activity, R.string.CommentListActivity_view_all) + " (" + bookInfoItem.book.total_comment + ")");
            } else {
                commentMoreLayout.setVisibility(View.GONE);
            }
        }
        // Stored under book.book_id, which matches the response after bindBookInfo, or keeps the
        // database or blank value when the response has no book. This happens before
        // refreshBookState, so the host sees the updated Book.
        bookCache.put(book.book_id , book);
        ((DalsatoBookInfoActivity) activity).refreshBookState();
        // Only non-empty lists replace what is shown.
        showFirstComment(bookInfoItem.comment);
        showRecommendBooks(bookInfoItem.special_books);

        // The row appears if either the cycle or the time is present. Each of the two texts is
        // then shown or hidden on its own.
        if (bookInfoItem.book != null && (!TextUtils.isEmpty(bookInfoItem.book.publish_cycle) || !TextUtils.isEmpty(bookInfoItem.book.publish_time))) {
            bookUpdateTimeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bookInfoItem.book.publish_cycle)) {
                bookUpdateTextTextView.setVisibility(View.VISIBLE);
                bookUpdateTextTextView.setText(bookInfoItem.book.publish_cycle);
                // The theme check here uses the application instance rather than the fragment's
                // activity.
                if (ThemeUtils.isNightMode(DalsatoApplication.instance)) {
                    bookUpdateTextTextView.setTextColor(Color.parseColor("#BABBBB"));
                } else {
                    bookUpdateTextTextView.setTextColor(Color.parseColor("#222222"));
                }
            } else {
                bookUpdateTextTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bookInfoItem.book.publish_time)) {
                bookUpdateTimeTextView.setVisibility(View.VISIBLE);
                bookUpdateTimeTextView.setText(bookInfoItem.book.publish_time);
                if (ThemeUtils.isNightMode(DalsatoApplication.instance)) {
                    bookUpdateTimeTextView.setBackgroundResource(R.drawable.book_end_info_update_time_bg_dark);
                    bookUpdateTimeTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.book_end_info_update_time_left_icon_dark, 0, 0, 0);
                } else {
                    bookUpdateTimeTextView.setBackgroundResource(R.drawable.book_end_info_update_time_bg);
                    bookUpdateTimeTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.book_end_info_update_time_left_icon, 0, 0, 0);
                }
            } else {
                bookUpdateTimeTextView.setVisibility(View.GONE);
            }
        } else {
            bookUpdateTimeLayout.setVisibility(View.GONE);
        }

        // The advert itself fills the frame, with style argument 1.
        if (bookInfoItem.advert != null) {
            bookAdLayout.setVisibility(View.VISIBLE);
            bookInfoItem.advert.setAd(this.activity, bookAdLayout, 1);
        } else {
            bookAdLayout.setVisibility(View.GONE);
        }

        // 第一章節加载
        firstChapterTitleTv.setTextColor(ThemeUtils.isNightMode(this.activity) ? Color.parseColor("#F5F6F7") : Color.parseColor("#393A3B"));
        // The first chapter colours are set from the current mode before the chapter loads.
        firstChapterContentTv.setTextColor(ThemeUtils.isNightMode(this.activity) ? Color.parseColor("#F5F6F7") : Color.parseColor("#393A3B"));

        // With a book, the chapter request later hides the skeleton.
        if (bookInfoItem != null && bookInfoItem.book != null) {
            loadFirstChapter(bookInfoItem.book.book_id, bookInfoItem.book.first_chapter_id);
        } else {
            // 没有书籍信息时，隐藏第一章节
            firstChapterLineView.setVisibility(View.GONE);
            // Without a book, no chapter request runs, so the section is hidden and the skeleton
            // is removed here instead.
            firstChapterTitleTv.setVisibility(View.GONE);
            firstChapterContentTv.setVisibility(View.GONE);
            // Only the book info activity has a skeleton to hide.
            if (activity instanceof DalsatoBookInfoActivity) {
                ((DalsatoBookInfoActivity) activity).hideSkeletonForBook(bookIds.getBook_id());
            }
        }
    }

    /**
     * Copies the response fields into the shared Book and pushes a new cover to the host. It also
     * fills the header texts, VIP banner, description and tag list.
     */
    private void bindBookInfo(InfoBook infoBook) {
        book.book_id = infoBook.book_id;
        book.name = infoBook.name;
        book.author = infoBook.author;
        book.description = infoBook.description;
        book.language = infoBook.language;
        book.total_chapter = infoBook.total_chapter;
        book.update_time = infoBook.update_time;
        book.cover = infoBook.cover;

        // 更新bookIds中的cover字段
        if (!TextUtils.isEmpty(book.cover)) {
            // Only a non-empty cover is copied into bookIds and sent to the host.
            bookIds.setCover(infoBook.cover);
            // 通知Activity更新cover显示
            ((DalsatoBookInfoActivity) activity).updateCover(bookIds);
        }

        bookName.setText(infoBook.name);
        bookAuthor.setText(infoBook.author);
        // An empty hot count or favors count shows "0".
        bookViewAndAddTextList.get(0).setText(TextUtils.isEmpty(infoBook.hot_num) ? "0" : infoBook.hot_num);
        bookViewAndAddTextList.get(1).setText(TextUtils.isEmpty(infoBook.favors) ? "0" : infoBook.favors);
        bookViewAndAddTextList.get(2).setText(infoBook.finished);
        // The VIP banner needs both the global switch and is_vip_show equal to 1. Its background
        // is a rounded shape of radius 30.
        if (AppConfig.isVipEnabled() && infoBook.is_vip_show == 1) {
            bookOpenVipLayout.setVisibility(View.VISIBLE);
            bookOpenVipLayout.setBackground(DrawableFactory.createRoundedWithColor(activity, 30, ContextCompat.getColor(activity, R.color.black_49)));

        } else {
            bookOpenVipLayout.setVisibility(View.GONE);
        }

        // The status layout is always hidden on bind.
        bookStatusLayout.setVisibility(View.GONE);
        // Each bind starts collapsed. descriptionListener then decides whether the expand button
        // appears.
        if (!TextUtils.isEmpty(infoBook.description)) {
            bookDescriptionLayout.setVisibility(View.VISIBLE);
            descriptionExpanded = false;
            setDescription(descriptionExpanded, infoBook.description);
        } else {
            bookDescriptionLayout.setVisibility(View.GONE);
        }

        // The category row shows the last chapter's name.
        bookCategoryTitle.setText(infoBook.last_chapter);

        // Saved only if the book is already collected or read, so viewing a book alone writes no
        // database record.
        if (book.is_collect == 1 || book.is_read == 1) {
            BookDbHelper.save(book, Book.class);
        }

        // Horizontal layout; a new tag adapter is built on every bind.
        fragmentBookInfoBookTagsLayout.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The tap on a tag arrives through onRangeInserted with that tag. It opens the option
        // activity with OPTION 5 and the tag id.
        tagsAdapter = new BookInfoTagsAdapter(this.activity, infoBook.book_tags, new RangeChangeListener<BaseTag>() {
            @Override
            public void onRangeInserted(int positionStart, int itemCount, BaseTag baseTag) {
                Intent intent = new Intent();
                intent.setClass(activity, DalsatoBaseOptionActivity.class);
                intent.putExtra("OPTION", 5);
                intent.putExtra("tag_id", baseTag.getTag_id());
                startActivity(intent);

                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("tag_id", baseTag.getTag_id());
                eventParams.put("tab", baseTag.getTab());
                AnalyticsTracker.logEvent2(activity, "book_detail_tag_click", eventParams);
            }

            @Override
            public void onRangeRemoved(int positionStart, int itemCount, BaseTag baseTag) {

            }
        });
        fragmentBookInfoBookTagsLayout.setAdapter(tagsAdapter);
    }

    /**
     * AutoTextView lays the text out, full or shortened according to all, and reports back through
     * descriptionListener.
     */
    private void setDescription(boolean all, String desc) {
        bookDescription.setAutoText(desc, all, descriptionListener);
    }

    /**
     * The expand button is shown only when the layout has completed and the text was shortened.
     * Every other case hides it, which also blocks the description click from toggling.
     */
    private final AutoTextView.AutoTextCallback descriptionListener = new AutoTextView.AutoTextCallback() {
        @Override
        public void onTextLayout(boolean autoed, boolean completed) {
            // An incomplete layout hides the button until a completed callback arrives.
            if (completed) {
                if (autoed) {
                    bookDescriptionBtn.setVisibility(View.VISIBLE);
                    bookDescriptionBtn.setImageResource(ThemeUtils.isNightMode(activity) ? R.mipmap.icon_desc_open_black : R.mipmap.icon_desc_open_white);
                } else {
                    bookDescriptionBtn.setVisibility(View.GONE);
                }
            } else {
                bookDescriptionBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows only the first comment of the response. A null or empty list leaves the current one in
     * place.
     */
    private void showFirstComment(List<Comment> firstComment) {
        if (firstComment != null && !firstComment.isEmpty()) {
            if (comments != null) {
                comments.clear();
            } else {
                comments = new ArrayList<>();
            }
            // The list is cleared just above, so it holds exactly one comment.
            comments.add(firstComment.get(0));
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps all recommended books into a single label bean. A null or empty list leaves the
     * section unchanged.
     */
    private void showRecommendBooks(List<BaseBookComic> books) {
        if (books != null && !books.isEmpty()) {
            if (recommendLabels != null) {
                recommendLabels.clear();
            } else {
                recommendLabels = new ArrayList<>();
            }
            // The bean uses style 9, with no more and no refresh controls, under the
            // guess-you-like title.
            BaseLabelBean labelBean = new BaseLabelBean();
            labelBean.setList(books);
            labelBean.setStyle(9);
            labelBean.setCan_more(false);
            labelBean.setCan_refresh(false);
            // The total is the list size as text: 6 books give "6".
            labelBean.setTotal(String.valueOf(books.size()));
            labelBean.setLabel(DalsatoApplication.instance.getResources2().getString(R.string.guess_you_like_title));
            recommendLabels.add(labelBean);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A TimedEvent with index 1 carries a book id in its time field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelfBar(TimedEvent event) {
        // onBookUpdated then filters by id and resumed state.
        if (event.index == 1) {
            onBookUpdated(event.time);
        }
    }

    /**
     * A TimeIdEvent with id 1 whose time equals this book id refreshes after a comment change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComment(TimeIdEvent event) {
        // The cache entry is dropped first, so no page reuses the stale JSON. Then the data is
        // reloaded.
        if (event.id == 1 && event.time != 0 && event.time == bookIds.getBook_id()) {
            bookJsonCache.remove(bookIds.getBook_id());
            loadBookInfo();
        }
    }

    /**
     * Drops the adapters and their lists, so the next setupViews starts fresh. Any open comment
     * dialog is closed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumed = false;
        descriptionExpanded = false;
        // Adapters are dropped before their lists are cleared.
        if (commentAdapter != null) {
            commentAdapter = null;
        }
        if (comments != null) {
            comments.clear();
            comments = null;
        }
        if (recommendAdapter != null) {
            recommendAdapter = null;
        }
        if (recommendLabels != null) {
            recommendLabels.clear();
            recommendLabels = null;
        }
        // dismissAllowingStateLoss avoids an exception when this runs after the activity has saved
        // its state.
        if (commentDialog != null) {
            commentDialog.dismissAllowingStateLoss();
            commentDialog = null;
        }
    }

    /**
     * Stops events and clears activity. Both request callbacks test that field and drop late
     * results.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lives for the whole fragment, so it ends here rather than in onDestroyView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // After this, any pending response returns at its null check.
        activity = null;
    }

    /**
     * Receives every Comment posted on the bus. Only one found in the shown list by equals is
     * acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(Comment comment) {
        // comments is null after onDestroyView, so events received then are ignored.
        if (comments != null && comments.indexOf(comment) != -1) {
            comments.remove(comment);
            commentAdapter.notifyDataSetChanged();
            // The total drops by one. Example: 1 becomes 0, which hides the view-all row, and 5
            // becomes 4, which shows "(4)".
            bookInfoItem.book.total_comment--;
            if (bookInfoItem.book.total_comment > 0) {
                commentMoreLayout.setVisibility(View.VISIBLE);
                fragment_book_info_book_comment_more_comments.setText(ResourceUtils.getString(activity, R.string.CommentListActivity_view_all) + " (" + bookInfoItem.book.total_comment + ")");
            } else {
                commentMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    // ============================================================
    // 第一章節加载
    // ============================================================

    public void loadFirstChapter(long bookId, int chapterId) {
        // Requests the first chapter text once and shows it under the book details. The skeleton
        // is hidden whether the request succeeds, fails or cannot be parsed.
        if (chapterLoaded) return;
        // Text restored in the fields also skips the request.
        if (!TextUtils.isEmpty(chapterTitle) && !TextUtils.isEmpty(chapterContent)) return;

        // Both the parameters and the request use the application's current activity rather than
        // this fragment's activity.
        ReaderParams readerParams = new ReaderParams(DalsatoApplication.instance.getCurrentActivity());
        readerParams.put("book_id", bookId);
        readerParams.put("chapter_id", chapterId);
        String apiPath = "/chapter/text";

        ApiClient.getInstance().sendRequest(DalsatoApplication.instance.getCurrentActivity(), apiPath, readerParams.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String responseString) {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Marked before parsing, so a malformed response is not requested again.
                chapterLoaded = true;
                try {
                    // optString gives an empty string for a missing key. The views are then shown
                    // with empty text.
                    JSONObject jsonObj = new JSONObject(responseString);
                    chapterTitle = jsonObj.optString("chapter_title");
                    chapterContent = jsonObj.optString("content");

                    // 显示章节标题和内容
                    if (firstChapterTitleTv != null) {
                        firstChapterTitleTv.setText(chapterTitle);
                    }
                    if (firstChapterContentTv != null) {
                        firstChapterContentTv.setText(chapterContent);
                    }

                    // Runs only if parsing succeeded. A parse failure leaves the section's
                    // visibility as it was.
                    firstChapterLineView.setVisibility(View.VISIBLE);
                    firstChapterTitleTv.setVisibility(View.VISIBLE);
                    firstChapterContentTv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // A parse failure is only logged. The skeleton is still hidden after the try
                    // block.
                    e.printStackTrace();
                }

                // 隐藏骨架屏
                if (activity instanceof DalsatoBookInfoActivity) {
                    ((DalsatoBookInfoActivity) activity).hideSkeletonForBook(bookIds.getBook_id());
                }
            }

            @Override
            public void onErrorResponse(String code) {
                // Same teardown guard as in onResponse.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // 请求失败时隐藏第一章节
                firstChapterLineView.setVisibility(View.GONE);
                // The section is hidden on failure, and chapterLoaded blocks retries.
                firstChapterTitleTv.setVisibility(View.GONE);
                firstChapterContentTv.setVisibility(View.GONE);
                // A failed request is not retried by later calls.
                chapterLoaded = true;

                // 隐藏骨架屏
                if (activity instanceof DalsatoBookInfoActivity) {
                    ((DalsatoBookInfoActivity) activity).hideSkeletonForBook(bookIds.getBook_id());
                }
            }
        });
    }

    /**
     * Callback shape for reporting a night mode switch, taking the same boolean as applyTheme.
     */
    public interface OnThemeChangeListener {
        void onThemeChanged(boolean nightMode);
    }
}
