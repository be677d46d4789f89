/*
 * Bottom "more" panel of the reader: it shows the book's cover, name and author, an auto-buy
 * switch, and buttons to share, bookmark, open book details or close. loadData takes the chapter
 * and current page from either the vertical adapter or the page loader, as chosen by
 * isAdapterMode. It then checks the chapter's stored bookmarks against the page's character range
 * in the joined page text; matches become the page's bookmark and turn the button into delete. The
 * bookmark button either adds the prepared bookmark to the in-memory list or deletes the matched
 * ones from the database and reruns loadData. Theme colours are fixed when the dialog is built,
 * and the caller's DismissCallback runs on every dismiss.
 */
package com.dalsato.story.ui.read.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.FlagHolder;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.BookMarkBean;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoSettingActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.adapter.ReadBookVerAdapter;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.read.page.PageContent;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ReadLogUtil;
import com.dalsato.story.utils.ResourceUtils;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadHeadMoreDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_read_head_cover)
    ImageView dialogReadHeadMoreCover;
    @BindView(R.id.dialog_read_head_status)
    TextView dialogReadHeadStatus;

    /**
     * Index 3 is the bookmark icon, swapped by updateBookmarkState; all four icons are tinted with
     * the text colour.
     */
    @BindViews({R.id.dialog_read_head_into, R.id.dialog_read_head_book_img,
            R.id.dialog_read_head_book_share_tv_into, R.id.dialog_read_head_bookmark_img})
    List<ImageView> dialogReadHeadImgList;

    /**
     * Index 0 shows the book name and 2 the bookmark label; all four take the text colour.
     */
    @BindViews({R.id.dialog_read_head_name, R.id.dialog_read_head_book_share_tv, R.id.dialog_read_head_bookmark_title,
            R.id.dialog_read_head_close_tv
    })
    List<TextView> dialogReadHeadTextList;

    @BindView(R.id.dialog_read_head_auto_purchase_switchButton)
    SwitchButton dialogReadHeadSwitchButton;

    @BindView(R.id.dialog_read_head_layout)
    LinearLayout dialogReadHeadMoreLayout;

    /**
     * 当前书籍
     */
    private Book book;

    /**
     * 书签列表
     */
    private List<BookMarkBean> bookmarks;

    /**
     * 当前章节
     */
    private BookChapter chapter;

    /**
     * Page the panel was opened on; bookmarking is allowed only when its lineCount is 0.
     */
    private PageContent currentPage;

    /**
     * Either a matched stored bookmark or a fresh one built by loadData when none matched; null
     * disables the bookmark button.
     */
    private BookMarkBean currentBookmark;
    /**
     * Pages joined into the text in which the current page's offset is searched.
     */
    private List<PageContent> pages;
    /**
     * 是否加书签
     */
    private boolean isBookmarked;

    /**
     * 是垂直翻页的方式还是单独的翻页
     */
    private boolean isAdapterMode;

    /**
     * 单独翻页用的
     */
    private BasePageLoader pageData;

    /**
     * 是垂直翻页的方式
     */
    private ReadBookVerAdapter adapter;

    private DismissCallback dismissCallback;
    private int textColorRes;
    private int backgroundColorRes;

    /**
     * Empty constructor for the framework when it recreates the fragment; book, sources, callback
     * and colours then stay unset.
     */
    public ReadHeadMoreDialog() {
    }

    public ReadHeadMoreDialog(FragmentActivity activity, Book book, boolean isAdapterMode,
                              BasePageLoader pageData, ReadBookVerAdapter adapter, DismissCallback dismissCallback) {
        super(Gravity.BOTTOM, activity, R.style.setting_dialog);
        this.book = book;
        this.isAdapterMode = isAdapterMode;
        this.pageData = pageData;
        this.adapter = adapter;
        this.dismissCallback = dismissCallback;
        // Colours are chosen once here, so a later night-mode switch doesn't change an existing
        // dialog.
        if (DalsatoApplication.instance.isNightMode()){
            backgroundColorRes=R.color.black_1c;
            textColorRes=R.color.gray_7f;
        }else {
            backgroundColorRes=R.color.white_fa;
            textColorRes=R.color.black_3;
        }
    }


    @Override
    public void initView() {
        // A fresh list on every view setup, so matches from an earlier view don't carry over.
        bookmarks=new ArrayList<>();
        dialogReadHeadMoreLayout.setBackground(DrawableFactory.createCornerRadiiDp(activity,8,8,0,0,ContextCompat.getColor(activity,backgroundColorRes)));
        for (ImageView view:dialogReadHeadImgList){
            ThemeColors.setTint(view,ContextCompat.getColor(activity,textColorRes));
        }
        for (TextView textView:dialogReadHeadTextList){
            textView.setTextColor(ContextCompat.getColor(activity,textColorRes));
        }
    }

    @OnClick({R.id.dialog_read_head_book_share,
            R.id.dialog_read_head_bookmark, R.id.dialog_read_head_close, R.id.dialog_read_head_cover_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            // Sharing closes the panel first, then records the action in the read log and an
            // analytics event.
            case R.id.dialog_read_head_book_share:
                dismissAllowingStateLoss();
                ReadLogUtil.logReadAction(activity, book.book_id, book.current_chapter_id, 1, "read_book_share");
                HashMap<String, Object> params = new HashMap<>();
                params.put("source", "read_book_share");
                AnalyticsTracker.logEvent2(activity, "share_dialog_show", params);
                break;
            case R.id.dialog_read_head_bookmark:
                try {
                    // Bookmarks work only with a prepared bookmark and a page whose lineCount is
                    // 0; any other page shows an error tip, and a missing page returns silently.
                    if ((currentBookmark == null || currentPage == null) || currentPage.lineCount != 0) {
                        if (currentPage != null) {
                            TipUtils.showErrorTipRes(activity, R.string.BookInfoActivity_mark_no3);
                        }
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                // 添加 / 删除 书签
                if (!isBookmarked) {
                    // Adding stamps the time and derives the mark id from the bookmark through
                    // BookDbHelper, then keeps it in the list that a later delete walks.
                    currentBookmark.setAddTime(System.currentTimeMillis());
                    currentBookmark.setMark_id(BookDbHelper.createMarkId(currentBookmark));
                    bookmarks.add(currentBookmark);
                    updateBookmarkState(true, null);
                } else {
                    // Deleting removes every matched bookmark from the database, drops the current
                    // one and reruns loadData, so a new unsaved bookmark is prepared for the same
                    // page.
                    removeBookmarks();
                    updateBookmarkState(false, null);
                    currentBookmark = null;
                    loadData();
                }
                break;
            case R.id.dialog_read_head_cover_layout:
                // Opens the book details for this book, tagged as coming from the reader, then
                // closes the panel.
                Intent intent = new Intent(activity, DalsatoBookInfoActivity.class)
                        .putExtra("book_id", book.book_id).putExtra("From", "ReadActivity");
                activity.startActivity(intent);
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_read_head_close:
                dismissAllowingStateLoss();
                break;
        }
    }


    @Override
    public void onResponse2(String response) {

    }

    @Override
    public void loadData() {
        if (book != null) {
            ImageLoader.loadImage(activity, book.cover, dialogReadHeadMoreCover);
            dialogReadHeadTextList.get(0).setText(book.name);
            dialogReadHeadStatus.setText(book.author);
        }
        // The switch shows the stored flag, defaulting to true; the listener is attached
        // afterwards so this initial setChecked doesn't trigger it.
        dialogReadHeadSwitchButton.setChecked(PrefsUtils.getBoolean(activity, "AUTOBUY", true));
        dialogReadHeadSwitchButton.setOnCheckedChangeListener((view, isChecked) -> onAutoBuyChanged(view, isChecked));
        if (isAdapterMode) {
            if (adapter != null) {
                chapter = adapter.currentChapter;
                // pages becomes the adapter entries from the first to the last occurrence of
                // currentItem by equals; occurrences at 4 and 6 give entries 4..6, with +1 because
                // subList's end is exclusive.
                if ((currentPage = adapter.currentItem) != null) {
                    int firstOfCurPage = adapter.data.indexOf(currentPage);
                    int lastOfCurPage = adapter.data.lastIndexOf(currentPage);
                    if (firstOfCurPage != -1 && lastOfCurPage != -1) {
                        pages = adapter.data.subList(firstOfCurPage, lastOfCurPage + 1);
                    }
                }
            }
        } else {
            // In page-loader mode all three values are read directly from the loader.
            if (pageData != null) {
                chapter = pageData.currentChapter;
                currentPage = pageData.currentPage;
                pages = pageData.currentPages;
            }
        }
        // Matching needs a chapter, a non-empty page list and a current page with lineCount 0 and
        // some lines; otherwise no bookmark is prepared and the bookmark button does nothing.
        if (chapter != null && (currentPage != null) && currentPage.lineCount == 0
                && pages != null && !pages.isEmpty() && currentPage.lines != null && !currentPage.lines.isEmpty()) {
            String pageText = ReaderLauncher.getInstance().joinPageText(pages);
            List<BookMarkBean> dbBookmarks = BookDbHelper.getBookmarksByChapter(chapter.getChapter_id());
            String currentPageText = currentPage.getText();
            int currentPagePos = currentPage.pageNumber;
            // The range is end-inclusive: a 300-char page text found at offset 120 covers
            // 120..419. When indexOf finds nothing, start is -1.
            int currentPageStart = pageText.indexOf(currentPageText);
            int currentPageEnd = currentPageStart + currentPageText.length() - 1;
            // 刷新 bookmarks
            if (!dbBookmarks.isEmpty()) {
                // The list is rebuilt only when the chapter has stored bookmarks; with none,
                // earlier in-memory entries stay.
                bookmarks.clear();
                for (BookMarkBean bookmark : dbBookmarks) {
                    // A bookmark matches if it and the page are both at position 0, or if its
                    // coordinate lies in the page's range. Each match switches the button to
                    // delete and becomes currentBookmark, so with several matches the last one is
                    // kept.
                    if ((currentPagePos == 0 && bookmark.getPosition() == 0) ||
                            (currentPageStart <= bookmark.getCoordinate() && bookmark.getCoordinate() <= currentPageEnd)) {
                        // 当前页满足一个书签
                        bookmarks.add(bookmark);
                        updateBookmarkState(true, bookmark);
                    }
                }
            }
            // 没有书签 (新添加一个)
            if (currentBookmark == null) {
                // The fresh bookmark stores the page's start offset as coordinate and its page
                // number as position, the same fields the matching above reads.
                currentBookmark = new BookMarkBean();
                currentBookmark.setTitle(chapter.getChapter_title());
                currentBookmark.setChapter_id(chapter.chapter_id);
                currentBookmark.setBook_id(book.book_id);
                currentBookmark.setCoordinate(currentPageStart);
                currentBookmark.setPosition(currentPagePos);
                currentBookmark.setContent(currentPage.getText());
            }
        }
    }

    /**
     * The new checked value isn't used; the state is fetched through DalsatoSettingActivity and
     * the result is posted as a FlagHolder on the default EventBus.
     */
    private void onAutoBuyChanged(SwitchButton view, boolean isChecked) {
        DalsatoSettingActivity.fetchAutoBuyState(activity, ReadHeadMoreDialog::postAutoBuyEvent);
    }

    private static void postAutoBuyEvent(boolean state) {
        EventBus.getDefault().post(new FlagHolder(state));
    }

    /**
     * Stores the flag, adopts bookmark as currentBookmark when one is given, and swaps the icon
     * and label between the delete and add forms.
     */
    private void updateBookmarkState(boolean isBookmarked, BookMarkBean bookmark) {
        this.isBookmarked = isBookmarked;
        if (this.isBookmarked) {
            if (bookmark != null) {
                this.currentBookmark = bookmark;
            }
            dialogReadHeadImgList.get(3).setImageResource(R.mipmap.icon_read_more_book_mark_del);
            dialogReadHeadTextList.get(2).setText(ResourceUtils.getString(activity, R.string.ReadActivity_delBookMark));
        } else {
            dialogReadHeadImgList.get(3).setImageResource(R.mipmap.icon_read_more_book_mark_add);
            dialogReadHeadTextList.get(2).setText(ResourceUtils.getString(activity, R.string.ReadActivity_addBookMark));
        }
    }

    /**
     * Deletes by mark id each bookmark matched or added for this page, then empties the list.
     */
    private void removeBookmarks() {
        if (bookmarks != null && !bookmarks.isEmpty()) {
            for (BookMarkBean bookmark : bookmarks) {
                BookDbHelper.deleteBookmark(bookmark.getMark_id());
            }
            bookmarks.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_read_head_move;
    }


    /**
     * The callback runs after the base dismiss handling, on every dismiss path.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
