/*
 * Loads a book's chapters from local files for the reader. A chapter counts as ready only when
 * FileUtils reports it downloaded, and its text is read through a BufferedReader over the
 * chapter's file path. Refreshing installs a page callback that relays out the page, moves the
 * activity's seek bar and logs a read_chapter analytics event on each chapter change. Once a
 * chapter has loaded, saving the record marks the book read, stores its current chapter in the
 * database, posts a ReadingRecordEvent and writes the chapter back to ReaderLauncher.
 */
package com.dalsato.story.ui.read.page;

import com.dalsato.story.event.ReadingRecordEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载当前章节
 */

public class NovelReadPage extends BasePageLoader {
    /**
     * 构造
     */
    public NovelReadPage(ReadActivity activity, PageView view, Book book) {
        super(activity, view, book);
    }

    /**
     * 切换到指定章节
     * @param readerData  目录元数据
     */
    @Override
    public void onChapterChanged(BookChapter readerData) {
        // The target chapter and the shared ReaderLauncher chapter list are both assigned before
        // reloadFromChapter is called with the chapter id.
        currentChapter = readerData; // 记录当前章节
        chapterList = ReaderLauncher.getInstance().chapterList; // 切换目录
        reloadFromChapter(readerData.chapter_id);  // 指定章节加载
    }


    @Override
    public void onRefreshPage(boolean showLoading) {

        TipUtils.consumeMessage("read_open", "refreshChapterList");
        // Without a loading indicator the chapter is treated as loaded at once, which is the flag
        // saveRecord checks before writing the book's reading state.
        if (!showLoading) {
            chapterLoaded = true;
        }

        setPageCallback(new PageCallback() {
            @Override
            public void onPageIndexChanged(int currentIndex) {
            }

            @Override
            public void onPositionChanged(long pagePosition) {
            }

            @Override
            public void onChapterChanged(BookChapter readerData) {
                refreshPageLayout();
                activity.updateSeekBarProgress(readerData);

                Map<String, Object> map = new HashMap<>();
                // novel_type is fixed at 1 here, the same number passed as the first argument of
                // ReadingRecordEvent in saveRecord.
                map.put("novel_type",  1);
                map.put("novel_id", book.book_id);
                map.put("chapter_id", readerData.chapter_id);

                AnalyticsTracker.logEvent2(activity, "read_chapter", map);
            }

            @Override
            public void onChaptersLoaded(List<BookChapter> chapters) {

            }

            @Override
            public void onChapterListUpdated(List<BookChapter> chapters) {

            }
        });

        // The current chapter is loaded only while no load has happened yet, but the activity is
        // asked for more chapters on every refresh.
        if (!isLoadedOnce()) {
            loadCurrentChapter();
        }
        activity.loadMoreChapters();
    }

    @Override
    public BufferedReader openChapterReader(BookChapter chapter) throws Exception {
        // FileReader throws FileNotFoundException when the chapter file is absent, and that
        // propagates through the declared throws Exception.
        FileReader fileReader = new FileReader(chapter.getChapter_path());
        return new BufferedReader(fileReader);
    }

    @Override
    protected boolean prepareChapter(BookChapter chapter) {
        return FileUtils.isChapterDownloaded(chapter);
    }


    /**
     * 加载上一章
     */
    @Override
    boolean loadPrevChapter(boolean isFirst) {
        return super.loadPrevChapter(isFirst);
    }

    @Override
    void loadCurrentPages(LoadResultListener listener) {
        super.loadCurrentPages(listener);
    }

    @Override
    boolean loadNextChapter(boolean isRetry) {
        return super.loadNextChapter(isRetry);
    }


    @Override
    public void saveRecord() {
        super.saveRecord();

        // Until a chapter has loaded only the base record is saved; currentChapter must be
        // non-null here because its id and display order are read directly.
        if (chapterLoaded) {
            book.is_read = 1;
            book.isRecommend = false;
            // The book row keeps both the chapter id and its display order, so after saving,
            // book.current_chapter_id equals currentChapter.chapter_id.
            book.current_chapter_id = currentChapter.chapter_id;
            book.current_chapter_displayOrder = currentChapter.display_order;

            BookDbHelper.save(book, Book.class);
            EventBus.getDefault().post(new ReadingRecordEvent(1, book));

            saveReadPosition(); // 保存当前阅读进度
            ReaderLauncher.getInstance().currentChapter = currentChapter; // 记录当前
        }
    }
}
