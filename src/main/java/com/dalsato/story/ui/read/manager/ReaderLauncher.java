/*
 * Opens books in the reader and keeps the open book, its chapter list and the current chapter in
 * one shared instance. Opening shows a waiting dialog, fetches the chapter list, picks the saved
 * chapter or the first one, makes sure its text is stored, then starts ReadActivity. fetchChapter
 * handles every chapter-text request: a stored non-preview chapter finishes at once; otherwise the
 * server's answer updates the chapter's price fields, file and database row. loadChapterById also
 * makes the chapter current and notifies the page loader and the registered callback.
 */
package com.dalsato.story.ui.read.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.ChapterUserWallet;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.settings.ApiPaths;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.read.page.PageContent;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;
import com.dalsato.story.utils.NetworkUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器入口：持有当前打开的书、目录和当前章节，负责打开阅读页、拉取目录和章节正文、购买章节。
 * Chapter texts are stored as files at FileUtils.getChapterFilePath, which the page loaders read.
 */
public class ReaderLauncher {
    private static ReaderLauncher instance;

    /**
     * Set by launch and kept until the next open; loadChapterById looks chapters up in chapterList
     * and updates currentChapter.
     */
    public Book book;
    public BookChapter currentChapter;
    /**
     * Replaced by a new list on each launch, so later changes to the caller's list do not reach
     * it.
     */
    public List<BookChapter> chapterList = new ArrayList<>();
    /**
     * True while a chapter opened by id is loading. The callback set with setCallback runs when it
     * has loaded.
     */
    public boolean pendingCallback;
    /**
     * Set through setCallback and called after each loadChapterById finishes.
     */
    private ChapterCallback callback;

    public static ReaderLauncher getInstance() {
        if (instance == null) {
            instance = new ReaderLauncher();
        }
        return instance;
    }

    public void openBook(Activity activity, Book book) {
        open(activity, book, false, false);
    }

    public void launch(Activity activity, Book book) {
        open(activity, book, false, false);
    }

    public void openBook(Activity activity, Book book, boolean isFromExitReaderRecommend, boolean isFromShelf) {
        open(activity, book, isFromExitReaderRecommend, isFromShelf);
    }

    /**
     * Each public open overload ends here with no listener; only the three-argument openBook
     * passes one, and it also marks the book as opened from the shelf.
     */
    public void open(Activity activity, Book book, boolean isFromExitReaderRecommend, boolean isFromShelf) {
        openBook(activity, book, isFromExitReaderRecommend, isFromShelf, null);
    }

    /**
     * Reopens the last book read (from the shelf) at start-up.
     */
    public void openBook(Activity activity, Book book, ReadLaunchListener listener) {
        openBook(activity, book, false, true, listener);
    }

    private void openBook(Activity activity, Book book, boolean isFromExitReaderRecommend, boolean isFromShelf, ReadLaunchListener listener) {
        // The dialog stays up until launch dismisses it, on failure or once the chapter text step
        // ends.
        LoadingDialogManager.showWaiting(activity);
        book.getOpenBookChapterList(activity, book.current_chapter_id,
                chapters -> launch(activity, book, chapters, isFromExitReaderRecommend, isFromShelf, listener));
    }

    public void launch(Activity activity, Book book, List<BookChapter> chapters, boolean isFromShelf) {
        launch(activity, book, chapters, false, isFromShelf, null);
    }

    /**
     * Opens the reader at book.current_chapter_id, or at the first chapter, once that chapter's
     * text is stored. A book without chapters does not open.
     */
    private void launch(Activity activity, Book book, List<BookChapter> chapters, boolean isFromExitReaderRecommend,
                        boolean isFromShelf, ReadLaunchListener listener) {
        if (chapters == null || chapters.isEmpty()) {
            LoadingDialogManager.dismissCurrent();
            // The tip tells a missing network apart from a book whose chapter list came back
            // empty.
            TipUtils.showErrorTip(activity, ResourceUtils.getString(activity, NetworkUtils.isNetworkAvailable(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            if (listener != null) {
                listener.onReadFailed();
            }
            return;
        }
        this.book = book;
        chapterList = new ArrayList<>(chapters);
        BookChapter chapter = getChapter(book.current_chapter_id);
        // A saved chapter id that is not in the list falls back to the first chapter.
        currentChapter = chapter != null ? chapter : chapterList.get(0);
        // A text that fails to load still opens the reader, which offers to try again.
        loadChapter(currentChapter, success -> {
            LoadingDialogManager.dismissCurrent();
            if (listener != null) {
                // onShowShelf runs before the activity starts and onReadStarted runs after it.
                listener.onShowShelf();
            }
            Intent intent = new Intent(activity, ReadActivity.class);
            // The chapter is not put in the intent; currentChapter on this instance holds it.
            intent.putExtra("mark_id", book.mark_id);
            intent.putExtra("isFromExitReaderRecommend", isFromExitReaderRecommend);
            intent.putExtra("isFromShelf", isFromShelf);
            activity.startActivity(intent);
            if (listener != null) {
                listener.onReadStarted();
            }
        });
    }

    /**
     * 当前目录中的章节，不在目录中时返回 null
     */
    public BookChapter getChapter(long chapterId) {
        // Linear search by chapter_id; if ids repeat, the first match wins.
        for (BookChapter chapter : chapterList) {
            if (chapter.chapter_id == chapterId) {
                return chapter;
            }
        }
        return null;
    }

    /**
     * 拉取目录，失败且本地也没有时回调 onFailed
     */
    public static void loadChapterList(Activity activity, long bookId, ChapterListLoadListener listener) {
        Book target = new Book();
        target.book_id = bookId;
        // A new Book carries only the id for this request; the shared book and chapterList are not
        // touched.
        target.getOpenBookChapterList(activity, 0, chapters -> {
            // A null list and an empty list are both reported as failure.
            if (chapters == null || chapters.isEmpty()) {
                listener.onFailed();
            } else {
                listener.onLoaded(chapters);
            }
        });
    }

    /**
     * Makes sure the chapter's text is stored. A paid chapter still locked is asked for again,
     * since the server answers with the user's wallet and may have bought it by now.
     */
    public static void loadChapter(BookChapter chapter, ChapterLoadCallback callback) {
        // With no activity and no page loader, the request uses the application context and any
        // wallet in the answer is dropped; autoBuy is false.
        fetchChapter(null, null, chapter, false, callback);
    }

    /**
     * As loadChapter; the wallet in the answer goes to the page loader.
     */
    public static void ensureChapter(ReadActivity activity, BasePageLoader pageLoader, BookChapter chapter, ChapterLoadCallback callback) {
        fetchChapter(activity, pageLoader, chapter, false, callback);
    }

    /**
     * 跳转到指定章节：取得正文（未购买且开启自动购买时由服务器购买），再从该章开始分页
     */
    public void loadChapterById(Activity activity, boolean showLoading, long chapterId, BasePageLoader pageLoader) {
        BookChapter chapter = getChapter(chapterId);
        // An id not in the current list is ignored: no dialog, no request, and pendingCallback
        // keeps its value.
        if (chapter == null) {
            return;
        }
        pendingCallback = true;
        if (showLoading) {
            LoadingDialogManager.showWaiting(activity);
        }
        // The callback does not check success: the dialog closes, pendingCallback clears and the
        // chapter becomes current whether or not the text arrived.
        fetchChapter(activity, pageLoader, chapter, true, success -> {
            LoadingDialogManager.dismissCurrent();
            pendingCallback = false;
            currentChapter = chapter;
            pageLoader.onChapterChanged(chapter);
            if (callback != null) {
                callback.onChapterLoaded(chapter);
            }
        });
    }

    private static void fetchChapter(Activity activity, BasePageLoader pageLoader, BookChapter chapter, boolean autoBuy,
                                     ChapterLoadCallback callback) {
        // Only a chapter that is not a preview and is already on disk is served locally; a chapter
        // with is_preview set is requested again.
        if (chapter.is_preview == 0 && FileUtils.isChapterDownloaded(chapter)) {
            callback.finish(true);
            return;
        }
        // Static callers pass no activity, so the application instance supplies the context.
        Context context = activity != null ? activity : DalsatoApplication.instance;
        ReaderParams params = new ReaderParams(context);
        params.put("book_id", chapter.book_id);
        params.put("chapter_id", chapter.chapter_id);
        // auto_buy is sent only from loadChapterById, and only while the AUTOBUY preference is on,
        // which is its default.
        if (autoBuy && PrefsUtils.getBoolean(context, "AUTOBUY", true)) {
            params.put("auto_buy", 1);
        }
        ApiClient.getInstance().sendRequest(context, ApiPaths.CHAPTER_TEXT, params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                ChapterText text = ApiClient.getGson().fromJson(response, ChapterText.class);
                // An answer without content fails the load and leaves the chapter and any stored
                // file unchanged.
                if (text == null || text.content == null) {
                    callback.finish(false);
                    return;
                }
                // The preview and price fields are updated before saving, so the database row
                // matches the text written next.
                chapter.is_preview = text.is_preview;
                chapter.chapter_price = text.chapter_price;
                chapter.chapter_coin_price = text.chapter_coin_price;
                chapter.chapter_coin_price_new = text.chapter_coin_price_new;
                chapter.author_note = text.author_note;
                chapter.chapter_path = FileUtils.getChapterFilePath(chapter);
                // The text is written as UTF-8 to the path FileUtils computes for this chapter,
                // which the page loaders read.
                FileUtils.writeFile(chapter.chapter_path, text.content.getBytes(StandardCharsets.UTF_8));
                BookDbHelper.save(chapter, BookChapter.class);
                if (pageLoader != null && text.user_wallet != null) {
                    pageLoader.userWallet = text.user_wallet;
                    // The wallet reaches a loader only when one was passed, that is, from
                    // ensureChapter or loadChapterById.
                    pageLoader.sendDevCoin(text.user_wallet);
                }
                callback.finish(true);
            }

            @Override
            public void onErrorResponse(String error) {
                callback.finish(false);
            }
        });
    }

    /**
     * 购买章节：小说传 book_id，漫画传 comic_id；num 为批量购买的章数，单章时不传
     */
    public void purchaseChapter(Activity activity, String url, long id, String chapterIds, int num, PurchaseCallback purchaseCallback) {
        ReaderParams params = new ReaderParams(activity);
        // The URL prefix picks the key: a URL starting with /comic sends comic_id, any other URL
        // sends book_id.
        params.put(url.startsWith("/comic") ? "comic_id" : "book_id", id);
        params.put("chapter_id", chapterIds);
        // num of 0 or less means a single chapter, and the parameter is left out.
        if (num > 0) {
            params.put("num", num);
        }
        ApiClient.getInstance().sendRequest(activity, url, params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The answer is parsed as the array of chapter ids that were bought.
                purchaseCallback.purchaseSuc(ApiClient.getGson().fromJson(response, long[].class));
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    public void setCallback(ChapterCallback callback) {
        this.callback = callback;
    }

    /**
     * 整章正文：各页文字依次相连
     */
    public String joinPageText(List<PageContent> pages) {
        StringBuilder text = new StringBuilder();
        for (PageContent page : pages) {
            text.append(page.getText());
        }
        return text.toString();
    }

    /**
     * 正文中第 position 个字符所在的页，超出时为最后一页
     */
    public int getPageIndex(int position, List<PageContent> pages) {
        // end is the running character count through page i; with pages of 300 and 250 characters,
        // position 299 gives page 0, 300 gives page 1, and 550 or more gives the last page, 1.
        int end = 0;
        for (int i = 0; i < pages.size(); i++) {
            end += pages.get(i).getText().length();
            if (position < end) {
                return i;
            }
        }
        // An empty page list returns -1.
        return pages.size() - 1;
    }

    /**
     * The answer of /chapter/text.
     */
    private static class ChapterText {
        String content;
        int is_preview;
        String chapter_price;
        int chapter_coin_price;
        String chapter_coin_price_new;
        String author_note;
        /**
         * When absent, the page loader's wallet is left as it was.
         */
        ChapterUserWallet user_wallet;
    }

    public interface ChapterLoadCallback {
        /**
         * False on a network error or an answer without content; true when the text was just
         * stored or was already on disk.
         */
        void finish(boolean success);
    }

    public interface ChapterListLoadListener {
        void onLoaded(List<BookChapter> chapters);

        void onFailed();
    }

    public interface PurchaseCallback {
        void purchaseSuc(long[] chapterIds);
    }

    public interface ChapterCallback {
        void onChapterLoaded(BookChapter chapter);
    }

    public interface ReadLaunchListener {
        void onShowShelf();

        void onReadStarted();

        void onReadFailed();
    }
}
