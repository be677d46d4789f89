/*
 * Runs the reader's page engine inside a ReadActivity that is built but not started, at a fixed
 * 480 by 800 page, with Robolectric's native graphics so text is measured for real. openChapter
 * writes a 40-paragraph chapter to a temp file, hands the book and chapter to the ReaderLauncher
 * singleton, binds the reader layout and starts a page loader. drag then feeds touch events to the
 * PageView and ends each animation at once. The settings test writes ReadConfig values, drops the
 * ReadConfig and ReaderPreferences singletons as a restart would, and checks that new instances
 * and a new loader use them. forgetSettings also runs after each test.
 */
package com.dalsato.story.ui.read.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.animation.CoverAnimation;
import com.dalsato.story.ui.read.helper.DisplayUtils;
import com.dalsato.story.ui.read.helper.ReaderPreferences;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.manager.ReadTouchListener;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.utils.ThemeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import butterknife.ButterKnife;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderEngineTest {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    private ReadActivity activity;
    private PageView pageView;
    /**
     * Collects each paragraph as written, without its newline, to compare with the text the pages
     * hold.
     */
    private final StringBuilder paragraphs = new StringBuilder();

    /**
     * Opens a chapter of a local book (an id above LOCAL_BOOK_ID_START reads its text from
     * chapter_path) in the reader's own layout, as ReadActivity.loadData does.
     */
    private BasePageLoader openChapter() throws IOException {
        Book book = new Book();
        // One above LOCAL_BOOK_ID_START, so the book counts as local.
        book.book_id = AppConfig.LOCAL_BOOK_ID_START + 1L;
        book.name = "A local book";
        book.language = "en";
        BookChapter chapter = new BookChapter();
        chapter.chapter_id = 7;
        chapter.book_id = book.book_id;
        chapter.chapter_title = "Chapter two";
        chapter.display_order = 1;
        // Each paragraph is one line of the file, ended by a newline.
        File file = File.createTempFile("chapter", ".bwTxt");
        try (FileWriter writer = new FileWriter(file)) {
            for (int i = 1; i <= 40; i++) {
                String paragraph = "Paragraph " + i + " goes on long enough to wrap over several lines of the page.";
                paragraphs.append(paragraph);
                writer.write(paragraph + "\n");
            }
        }
        chapter.chapter_path = file.getPath();
        ReaderLauncher launcher = ReaderLauncher.getInstance();
        launcher.book = book;
        // A mutable list holding just this chapter.
        launcher.chapterList = new ArrayList<>(Collections.singletonList(chapter));
        launcher.currentChapter = chapter;

        // get() without create() leaves the lifecycle unrun, so the steps below set up by hand
        // what the reader needs.
        activity = Robolectric.buildActivity(ReadActivity.class).get();
        activity.setTheme(ThemeUtils.getThemeResId(activity));
        activity.setContentView(R.layout.activity_read);
        // Binds the annotated views, mPvPage among them, from the layout just set.
        ButterKnife.bind(activity);
        activity.readActivity = activity;
        // No ad pages between the text pages.
        activity.isAdVideoActive = true;
        pageView = activity.mPvPage;
        // The size is set before initController, so the loader pages the text for a 480 by 800
        // page.
        pageView.updateSize(WIDTH, HEIGHT, false);
        BasePageLoader loader = pageView.initController(activity, book, 0L);
        // A listener that allows every touch and ignores every callback, so only the page view's
        // own turning logic runs.
        pageView.setTouchListener(activity, new ReadTouchListener() {
            public boolean canTouch() { return true; }
            public void onCenterClick(boolean isAutoTurnings) { }
            public void onPrevPage() { }
            public void onNextPage(boolean ok, boolean toNext) { }
            public void onPageTurned(boolean isSuc) { }
            public void onPurchase(int type, BookChapter chapter) { }
            public void onAdTipClick() { }
            public void onRewardClick(BookChapter chapter) { }
            public void onCommentClick(BookChapter chapter) { }
        });
        // Loads and pages the chapter and shows the current page.
        loader.onRefreshPage(false);
        return loader;
    }

    /**
     * A finger drag along the turning axis, from and to fractions of the page, then the end of
     * the animation.
     */
    private void drag(boolean vertical, float... stops) {
        // All events of one drag share one timestamp.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < stops.length; i++) {
            // The first stop is the finger down, the rest are moves, and the lift comes at the
            // last stop.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(action, vertical, stops[i], time);
        }
        touch(MotionEvent.ACTION_UP, vertical, stops[stops.length - 1], time);
        // Ending the animation at once completes or cancels the turn, so the page number can be
        // read right after.
        pageView.animation.abortAnimation();
        assertFalse(pageView.isAnimationRunning());
    }

    private void touch(int action, boolean vertical, float at, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action,
                vertical ? WIDTH / 2f : WIDTH * at, vertical ? HEIGHT * at : HEIGHT / 2f, 0);
        pageView.onTouchEvent(event);
        event.recycle();
    }

    /**
     * A restart of the app begins without the settings singletons; they read the preferences
     * file again.
     */
    @After
    public void restart() throws ReflectiveOperationException {
        forgetSettings();
    }

    /** Drops the settings singletons, which hold the preferences of the app they were made in. */
    public static void forgetSettings() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{ReaderPreferences.class, ReadConfig.class}) {
            // Each class keeps its singleton in a static field named instance, and setting it to
            // null makes the next getInstance build a new one.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void chapterTextIsPagedAndEveryPageModeTurnsBothWays() throws IOException {
        BasePageLoader loader = openChapter();

        // Text pages hold every paragraph in order; the book's first chapter in the list opens
        // on its second page.
        assertEquals(BasePageLoader.STATUS_LOADED, loader.pageStatus);
        // At least four pages are needed, so that page index 3 exists below.
        assertTrue(loader.currentPages.size() > 3);
        assertEquals(1, loader.currentPage.pageNumber);
        String text = ReaderLauncher.getInstance().joinPageText(loader.currentPages);
        // Removing the U+3000 spaces and newlines from the paged text must give exactly the
        // written paragraphs joined together.
        assertEquals(paragraphs.toString(), text.replace("\u3000", "").replace("\n", ""));
        // A saved offset into the chapter text leads back to its page.
        PageContent third = loader.currentPages.get(3);
        // The character offset where page 3's text starts must map back to index 3.
        assertEquals(3, ReaderLauncher.getInstance().getPageIndex(text.indexOf(third.getText()), loader.currentPages));

        for (PageMode mode : PageMode.values()) {
            // Each mode, SCROLL included, must turn from page 1 to 2 with a drag from 0.8 to 0.2,
            // and back with the reverse drag.
            pageView.setPageMode(mode);
            // Lets the view take up the new mode's animation before the drag.
            pageView.onPageLoaded(false);
            boolean vertical = mode == PageMode.SCROLL;
            drag(vertical, 0.8f, 0.5f, 0.2f);
            assertEquals(mode + " turns forward", 2, loader.currentPage.pageNumber);
            drag(vertical, 0.2f, 0.5f, 0.8f);
            assertEquals(mode + " turns back", 1, loader.currentPage.pageNumber);
        }

        // A drag that reverses before release takes the turn back.
        pageView.setPageMode(PageMode.SLIDE);
        // The finger goes from 0.8 to 0.5 and comes back to 0.6 before the lift, and the page
        // stays at 1.
        drag(false, 0.8f, 0.5f, 0.6f);
        assertEquals(1, loader.currentPage.pageNumber);
        // Before the first page there is nothing to turn to.
        drag(false, 0.2f, 0.8f);
        // The first back drag goes from page 1 to 0, and the second finds nothing before page 0
        // and stays there.
        drag(false, 0.2f, 0.8f);
        assertEquals(0, loader.currentPage.pageNumber);
    }

    @Test
    public void readerSettingsSurviveARestartOfTheReader() throws Exception {
        ReadConfig config = ReadConfig.getInstance();
        config.setFontSize(24);
        config.setReadMargin(2f);
        config.setPageStyle(PageStyle.BG_1);
        config.setPageMode(PageMode.COVER);
        config.setNightMode(true);
        config.setBrightness(80);
        config.setAutoSpeed(14);

        // Calls the same reset that runs after each test, so getInstance below reads the saved
        // preferences.
        restart();
        ReadConfig restarted = ReadConfig.getInstance();
        assertEquals(24, restarted.getFontSize());
        // The value given to setReadMargin is read back through getTextScale.
        assertEquals(2f, restarted.getTextScale(), 0f);
        assertEquals(PageStyle.BG_1, restarted.getPageStyle());
        assertEquals(PageMode.COVER, restarted.getPageMode());
        assertTrue(restarted.isNightMode());
        assertEquals(80, restarted.getBrightness());
        assertEquals(14, restarted.getAutoSpeed());

        // The reopened reader lays out and draws its pages with them.
        BasePageLoader loader = openChapter();
        assertEquals(PageMode.COVER, loader.pageMode);
        assertTrue(pageView.animation instanceof CoverAnimation);
        // The font size of 24 is kept in dp, and the loader draws it at its pixel size.
        assertEquals(DisplayUtils.dpToPx(24), loader.textSize);
        assertEquals(2f, loader.textScale, 0f);
        // Night mode wins over the BG_1 style: the background is the NIGHT style's color.
        assertEquals(ContextCompat.getColor(activity, PageStyle.NIGHT.getBgColor()), loader.bgColor);
    }
}
