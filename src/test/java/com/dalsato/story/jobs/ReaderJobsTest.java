package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.ui.activity.DalsatoBookEndRecommendActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.read.page.PageContent;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.read.page.PageView;
import com.dalsato.story.ui.read.manager.ReadConfig;
import com.dalsato.story.ui.read.page.ReaderEngineTest;
import com.dalsato.story.model.BookMarkBean;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.fragment.ExitReaderRecommendPopDialog;
import com.dalsato.story.ui.fragment.RewardFragment;
import com.dalsato.story.ui.read.animation.CoverAnimation;
import com.dalsato.story.ui.read.dialog.AutoReadTimer;
import com.dalsato.story.ui.read.dialog.ReadHeadMoreDialog;
import com.dalsato.story.ui.read.helper.DisplayUtils;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.page.PageStyle;
import com.dalsato.story.ui.read.readviewholder.ViewHolderPurchase;
import com.dalsato.story.ui.read.readviewholder.ViewHolderRecharge;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The novel reader jobs, from a book's detail page as a guest reader. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newReader() {
        // Each test is a new guest reader (AppTestRunner mounts the external storage, as on a phone).
        WelfareJobsTest.freshDevice();
    }

    /** The reader's settings singletons hold the preferences of the app they were made in. */
    @After
    public void forgetSettings() throws ReflectiveOperationException {
        ReaderEngineTest.forgetSettings();
    }

    /** The app from its launcher (a guest account), then the book's detail page and its read button. */
    private ReadActivity read(long bookId) {
        AppDriver.launch();
        AppDriver.skipFirstStart();
        shadowOf(app).clearNextStartedActivities();
        return reopen(bookId);
    }

    /** Book 1003 read up to its paid chapter 3 with auto-purchase off: the locked chapter shows its price and the balance. */
    private ReadActivity atTheLock() {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        PrefsUtils.putBoolean(app, "AUTOBUY", false);
        ReadActivity reader = read(1003);
        nextChapter(reader);
        nextChapter(reader);
        AppDriver.waitFor("the lock", () -> reader.mPvPage.renderer.purchaseHolder != null);
        return reader;
    }

    private ReadActivity reopen(long bookId) {
        Intent intent = new Intent(app, DalsatoBookInfoActivity.class).putExtra("book_id", bookId);
        DalsatoBookInfoActivity detail = Robolectric.buildActivity(DalsatoBookInfoActivity.class, intent).setup().get();
        AppDriver.waitFor("the book's page", () -> detail.currentBook != null);
        detail.findViewById(R.id.activity_Book_info_start_read_layout).performClick();
        ReadActivity reader = AppDriver.followUntil(ReadActivity.class);
        AppDriver.waitFor("the first page", () -> reader.pageMode == PageMode.SCROLL
                ? reader.adapter.currentItem != null : reader.pageController.pageStatus == BasePageLoader.STATUS_LOADED);
        return reader;
    }

    /**
     * A finger on the page from and to the given fractions of its width (a tap when they are equal); given a third,
     * it goes back there before it lifts.
     */
    private static void swipe(ReadActivity reader, float from, float to, float... back) {
        PageView page = reader.mPvPage;
        long time = SystemClock.uptimeMillis();
        float end = back.length > 0 ? back[0] : to;
        float[][] steps = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2}, {MotionEvent.ACTION_MOVE, to},
                {MotionEvent.ACTION_MOVE, end}, {MotionEvent.ACTION_UP, end}};
        for (float[] step : steps) {
            if (from == to && step[0] == MotionEvent.ACTION_MOVE) continue;
            MotionEvent event = MotionEvent.obtain(time, time, (int) step[0], page.getWidth() * step[1], page.getHeight() / 2f, 0);
            page.onTouchEvent(event);
            event.recycle();
        }
        if (page.animation != null) page.animation.abortAnimation();
        AppDriver.run(0.5);
    }

    /** The menu's next-chapter button (the menu opens with a tap in the middle). */
    private static void nextChapter(ReadActivity reader) {
        swipe(reader, 0.5f, 0.5f);
        click(reader.findViewById(R.id.book_read_bottom_skip_next));
    }

    /** A user's tap on a view; the screen's own click guards (ButterKnife's, 400 ms) let the next one through. */
    private static void click(View view) {
        view.performClick();
        AppDriver.run(0.5);
    }

    /** The chapter on screen, in either mode. */
    private static String title(ReadActivity reader) {
        return (reader.pageMode == PageMode.SCROLL ? reader.adapter.currentChapter : reader.pageController.currentChapter).chapter_title;
    }

    private static void back(ReadActivity reader) {
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.run(1);
    }

    /** Answers the latest yes/no dialog (DialogHelper's confirm dialog). */
    private static void answer(boolean yes) {
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && dialog.findViewById(R.id.confirm) != null) {
                click(dialog.findViewById(yes ? R.id.confirm : R.id.cancel));
                return;
            }
        }
    }

    @Test
    public void scrollThroughAChapterToTheNextAndComeBackToThePlace() {
        // A new reader starts in scroll mode; the opening counts in the reading statistics.
        int opened = AppDriver.server().opened(1001);
        ReadActivity reader = read(1001);
        AppDriver.waitFor("the opening counted", () -> AppDriver.server().opened(1001) > opened);
        assertEquals(PageMode.SCROLL, reader.pageMode);
        assertEquals("Chapter 1: The Letter in the Lamp Room", title(reader));
        assertTrue(ReaderLauncher.getInstance().joinPageText(reader.adapter.pagesOfChapter(reader.adapter.currentItem)).contains("The ferry left Mara Quill"));
        click(reader.findViewById(R.id.book_read_bottom_skip_next));
        AppDriver.waitFor("chapter 2", () -> title(reader).equals("Chapter 2: Carrick Rock"));

        back(reader);
        // Not on the shelf yet: the reader asks; "no" closes it.
        answer(false);
        ReadActivity again = reopen(1001);
        assertEquals("Chapter 2: Carrick Rock", title(again));
    }

    @Test
    public void aRowBoundAgainFromAChaptersLastPageToAMiddlePageDropsItsRewardRow() {
        ReadActivity reader = read(1001);
        List<PageContent> data = reader.adapter.data;
        int last = data.lastIndexOf(reader.adapter.currentItem), middle = last - 1;
        while (data.get(middle).lineCount != 0) middle--;
        // One row, as the list reuses it: first the chapter's last page, then a page before it.
        BaseViewHolder row = reader.adapter.createViewHolder(reader.recyclerView, reader.adapter.getItemViewType(last));
        reader.adapter.bindViewHolder(row, last);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.book_bottom_reward_layout).getVisibility());
        reader.adapter.bindViewHolder(row, middle);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.book_bottom_reward_layout).getVisibility());
    }

    @Test
    public void turnPagesBothWaysAndKeepThePageInPageMode() {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        ReadActivity reader = read(1001);
        BasePageLoader pages = reader.pageController;
        assertEquals("Chapter 1: The Letter in the Lamp Room", title(reader));
        assertTrue(pages.currentPage.getText(), pages.currentPage.getText().contains("The ferry left Mara Quill"));
        int first = pages.currentPage.pageNumber;
        swipe(reader, 0.8f, 0.2f);
        assertEquals(first + 1, pages.currentPage.pageNumber);
        swipe(reader, 0.2f, 0.8f);
        assertEquals(first, pages.currentPage.pageNumber);

        nextChapter(reader);
        assertEquals("Chapter 2: Carrick Rock", title(reader));
        click(reader.findViewById(R.id.book_read_bottom_skip_last));
        assertEquals("Chapter 1: The Letter in the Lamp Room", title(reader));
        // The first touch closes the menu; then two pages on.
        swipe(reader, 0.5f, 0.5f);
        swipe(reader, 0.8f, 0.2f);
        swipe(reader, 0.8f, 0.2f);
        String place = pages.currentPage.getText();
        assertTrue(place.contains("lighthouse"));
        back(reader);
        answer(false);
        ReadActivity again = reopen(1001);
        assertEquals(place, again.pageController.currentPage.getText());
    }

    @Test
    public void aTurnTakenBackIntoAChapterNotFetchedYetKeepsThePages() {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        ReadActivity reader = read(1001);
        BasePageLoader pages = reader.pageController;
        // On to chapter 2; chapter 3's text, fetched ahead there, fails to come.
        swipe(reader, 0.5f, 0.5f);
        AppDriver.server().failNext("/chapter/text", 1);
        click(reader.findViewById(R.id.book_read_bottom_skip_next));
        swipe(reader, 0.5f, 0.5f);
        while (pages.currentPage.pageNumber < pages.currentPages.size() - 1) swipe(reader, 0.8f, 0.2f);
        // A turn into chapter 3 taken back before the finger lifts: chapter 2 stays, with its text.
        swipe(reader, 0.8f, 0.2f, 0.5f);
        assertEquals("Chapter 2: Carrick Rock", title(reader));
        assertTrue(pages.currentPages.size() + " pages", ReaderLauncher.getInstance().joinPageText(pages.currentPages).contains("Tobias Penhale"));
        // Back to chapter 1, then on twice: chapter 3 shows its own text.
        click(reader.findViewById(R.id.book_read_bottom_skip_last));
        nextChapter(reader);
        nextChapter(reader);
        assertEquals("Chapter 3: The Keeper's Answer", title(reader));
        assertTrue(ReaderLauncher.getInstance().joinPageText(pages.currentPages).contains("The chart showed the bay"));
    }

    @Test
    public void changeTheReadingSettings() {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        ReadActivity reader = read(1001);
        swipe(reader, 0.5f, 0.5f);
        click(reader.findViewById(R.id.book_read_bottom_setting_image));
        Dialog settings = ShadowDialog.getLatestDialog();
        int size = ReadConfig.getInstance().getFontSize();
        click(settings.findViewById(R.id.dialog_read_setting_font_add));
        click(settings.findViewById(R.id.dialog_read_setting_green_bg));
        click(settings.findViewById(R.id.dialog_read_setting_margin_big));
        click(settings.findViewById(R.id.dialog_read_setting_style_cover));
        assertEquals(size + 1, ReadConfig.getInstance().getFontSize());
        assertEquals(DisplayUtils.dpToPx(size + 1), reader.pageController.textSize);
        assertEquals(PageStyle.BG_1, ReadConfig.getInstance().getPageStyle());
        assertEquals(PageMode.COVER, ReadConfig.getInstance().getPageMode());
        assertTrue(reader.mPvPage.animation instanceof CoverAnimation);
        click(settings.findViewById(R.id.dialog_read_setting_auto_read_layout));
        assertTrue(AutoReadTimer.getInstance().isRunning());
        AutoReadTimer.getInstance().cancel();

        click(reader.findViewById(R.id.activity_read_change_day_night));
        assertTrue(ReadConfig.getInstance().isNightMode());
        assertEquals(ContextCompat.getColor(reader, PageStyle.NIGHT.getBgColor()), reader.pageController.bgColor);
    }

    @Test
    public void bookmarkThePage() {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        ReadActivity reader = read(1002);
        swipe(reader, 0.8f, 0.2f);
        click(reader.findViewById(R.id.toolbar_into_more));
        ReadHeadMoreDialog more = (ReadHeadMoreDialog) reader.getSupportFragmentManager().findFragmentByTag("ReadHeadMoreDialog");
        click(more.getView().findViewById(R.id.dialog_read_head_bookmark));
        List<BookMarkBean> marks = BookDbHelper.getBookmarksByChapter(reader.pageController.currentChapter.chapter_id);
        assertEquals(1, marks.size());
        assertTrue(reader.pageController.currentPage.getText().startsWith(marks.get(0).getContent().trim().substring(0, 10)));
    }

    @Test
    public void unlockAPaidChapterWithCoins() {
        ReadActivity reader = atTheLock();
        ViewHolderPurchase lock = reader.mPvPage.renderer.purchaseHolder;
        assertEquals(1, reader.pageController.currentChapter.is_preview);
        assertEquals("20", lock.chapterPriceTv.getText().toString());
        assertEquals("50 Coins", lock.myBalanceTv.getText().toString());
        int preview = ReaderLauncher.getInstance().joinPageText(reader.pageController.currentPages).length();
        click(lock.singlePurchase);
        AppDriver.waitFor("the whole chapter", () -> reader.pageController.currentChapter.is_preview == 0);
        AppDriver.waitFor("the whole chapter's pages",
                () -> ReaderLauncher.getInstance().joinPageText(reader.pageController.currentPages).length() > preview);
    }

    @Test
    public void buyACountOfChaptersOfOnesOwnFromThePurchaseSheet() {
        ReadActivity reader = atTheLock();
        click(reader.mPvPage.renderer.purchaseHolder.volumePurchase);
        Dialog sheet = ComicJobsTest.purchaseSheet();
        RecyclerView options = sheet.findViewById(R.id.dialog_rv_new_chapter_type);
        AppDriver.waitFor("the options", () -> options.getChildCount() == 3);
        // The own-count row (between the server's two options) starts at 1; its + takes it to 2.
        View own = options.getChildAt(1);
        assertEquals("1", ShelfJobsTest.text(own, R.id.item_et_manualnum_new_chapter_purchase));
        touch(own.findViewById(R.id.item_add_new_chapter_purchase));
        AppDriver.waitFor("the price of 2", () -> ShelfJobsTest.text(sheet.getWindow().getDecorView(), R.id.dialog_tv_discount_new_chapter).equals("Price: 40 Coins"));
        click(sheet.findViewById(R.id.tv_purchase_new_chapter));
        AppDriver.waitFor("the whole chapter", () -> reader.pageController.currentChapter.is_preview == 0);
        assertEquals(0, ReaderLauncher.getInstance().getChapter(100304).is_preview);
    }

    @Test
    public void unlockAPaidChapterFromItsLockInTheScrollList() {
        // Scroll mode (a new reader's), auto-purchase off: book 1003 on to its paid chapter 3.
        PrefsUtils.putBoolean(app, "AUTOBUY", false);
        ReadActivity reader = read(1003);
        click(reader.findViewById(R.id.book_read_bottom_skip_next));
        click(reader.findViewById(R.id.book_read_bottom_skip_next));
        // Drawn back a little: chapter 2 is current again, chapter 3's lock still at the bottom of the screen.
        reader.recyclerView.scrollBy(0, -reader.recyclerView.getHeight() / 4);
        assertEquals("Chapter 2: The Note Under the Cup", title(reader));
        View lock = reader.recyclerView.getChildAt(reader.recyclerView.getChildCount() - 1);
        click(lock.findViewById(R.id.read_buy_lock_chapter_purchase));
        // The bought chapter opens, whole.
        AppDriver.waitFor("the whole chapter", () -> {
            List<PageContent> bought = reader.adapter.pagesOfChapter(new PageContent(100303));
            return bought != null && ReaderLauncher.getInstance().joinPageText(bought).contains("He told the regulars");
        });
        assertEquals(0, ReaderLauncher.getInstance().getChapter(100303).is_preview);
        assertEquals("Chapter 3: Closing Time", title(reader));
    }

    /** A finger down and up at the view's place on its window: it reaches whichever view is there. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        AppDriver.run(0.5);
    }

    /** Sends a request the way the app does and waits for its answer, which must not be an error. */
    private static void ask(Activity activity, String path, Object... keysAndValues) {
        assertNull(path, AppDriver.ask(activity, path, keysAndValues)[1]);
    }

    /** The 100-coin pack as Play hands it over once paid. */
    private static Purchase coins100() throws JSONException {
        return new Purchase("{\"orderId\":\"GPA.42\",\"packageName\":\"com.dalsato.story\",\"productId\":\"coins_100\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token-42-" + System.nanoTime() + "\"}", "signature");
    }

    @Test
    public void rechargeInTheReaderWhenTheCoinsAreTooFew() throws JSONException {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        PrefsUtils.putBoolean(app, "AUTOBUY", false);
        Activity start = AppDriver.launch();
        AppDriver.skipFirstStart();
        // 40 of the new reader's 50 coins go on two other books: 10 are left for a chapter of 20.
        ask(start, "/chapter/buy", "book_id", 1002, "chapter_id", 100203);
        ask(start, "/chapter/buy", "book_id", 1004, "chapter_id", 100403);
        ReadActivity reader = reopen(1003);
        nextChapter(reader);
        nextChapter(reader);
        AppDriver.waitFor("the recharge panel", () -> reader.mPvPage.renderer.rechargeHolder != null && reader.mPvPage.renderer.rechargeHolder.payInfo != null);
        ViewHolderRecharge panel = reader.mPvPage.renderer.rechargeHolder;
        assertEquals("10Coins", ((TextView) panel.rootView.findViewById(R.id.read_recharge_balance_coin)).getText().toString());
        assertTrue(((TextView) panel.rootView.findViewById(R.id.read_recharge_chapter_price_coin)).getText().toString().contains("20"));
        // The 100-coin pack; Play is not on the device: the tap ends unpaid; the purchase Play hands over once paid buys the chapter.
        RecyclerView packs = panel.rootView.findViewById(R.id.activity_recharge_gold_recyclerView);
        packs.measure(1000, 2000);
        packs.layout(0, 0, 1000, 2000);
        click(packs.findViewHolderForAdapterPosition(0).itemView);
        click(panel.rootView.findViewById(R.id.read_recharge_action_btn));
        assertEquals("g100", panel.selectedItem.goods_id);
        assertEquals(1, reader.pageController.currentChapter.is_preview);
        // An order the server cannot verify leaves the chapter locked.
        AppDriver.server().failNext("/pay/google-pay", 1);
        panel.purchaseListener.onSuccess(coins100());
        AppDriver.run(1);
        assertEquals(1, reader.pageController.currentChapter.is_preview);
        panel.purchaseListener.onSuccess(coins100());
        AppDriver.waitFor("the whole chapter", () -> reader.pageController.currentChapter.is_preview == 0);
    }

    @Test
    public void aRewardedVideoWithNoAdToShowLeavesTheChapterAsItWas() {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        ReadActivity reader = read(1001);
        String page = reader.pageController.currentPage.getText();
        int asked = AppDriver.server().calls("/advert/video-check");
        // What the "watch a video" tip under an in-chapter ad does (with no ad, the tip itself never shows).
        reader.mPvPage.touchListener.onAdTipClick();
        assertEquals(View.VISIBLE, reader.bookReadLoad.getVisibility());
        // The ad stand-in has no video: the loading ends, no ad-free time starts, the page stays.
        AppDriver.waitFor("the video check", () -> AppDriver.server().calls("/advert/video-check") > asked
                && reader.bookReadLoad.getVisibility() == View.GONE);
        assertEquals(0, PrefsUtils.getLong(app, "CLOSE_READ_AD_TIME", 0));
        assertEquals(page, reader.pageController.currentPage.getText());
    }

    @Test
    public void readerAdsAskTheAdServerWhichHasNoneAndAVipSeesNoStrip() {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        AppDriver.launch();
        AppDriver.skipFirstStart();
        // What check-setting stores when reader ads are on (the stand-in's settings keep them off for every other test).
        PrefsUtils.putBoolean(app, "USE_AD_READBUTTOM", true);
        PrefsUtils.putBoolean(app, "USE_AD_READCENDET", true);
        PrefsUtils.putInt(app, "USE_AD_READCENDET_PAGE", 5);
        AppConfig.DISABLE_ADS = false;
        int asked = AppDriver.server().calls("/advert/video-check");
        ReadActivity reader = reopen(1001);
        // The bottom strip and the in-chapter ad both ask; no ad comes, the strip stays empty and the chapter reads on.
        assertTrue(AppDriver.server().calls("/advert/video-check") >= asked + 2);
        FrameLayout strip = reader.findViewById(R.id.activity_read_buttom_ad_layout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(0, strip.getChildCount());
        int first = reader.pageController.currentPage.pageNumber;
        swipe(reader, 0.8f, 0.2f);
        assertEquals(first + 1, reader.pageController.currentPage.pageNumber);
        reader.finish();
        // A VIP reads without ads.
        AppConfig.DISABLE_ADS = true;
        try {
            assertEquals(View.GONE, reopen(1001).findViewById(R.id.activity_read_buttom_ad_layout).getVisibility());
        } finally {
            AppConfig.DISABLE_ADS = false;
        }
    }

    @Test
    public void turnOnUpdateRemindersForABook() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        ReadActivity reader = read(1004);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.toolbar_into_update_notification).getVisibility());
        assertEquals(R.mipmap.read_page_top_menu_update_notification_turn_off_dark, bell(reader));
        int sent = AppDriver.server().calls("/book/open-push");
        click(reader.findViewById(R.id.toolbar_into_update_notification_image));
        assertEquals(R.mipmap.read_page_top_menu_update_notification_turn_on_dark, bell(reader));
        reader.finish();
        AppDriver.waitFor("the reminder sent", () -> AppDriver.server().calls("/book/open-push") > sent);
        // The server keeps it: the reader opened again shows it on.
        assertEquals(R.mipmap.read_page_top_menu_update_notification_turn_on_dark, bell(reopen(1004)));
    }

    private static int bell(ReadActivity reader) {
        return shadowOf(((ImageView) reader.findViewById(R.id.toolbar_into_update_notification_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void leaveTheReaderAddingTheBookAndSeeingRecommendations() {
        ReadActivity reader = read(1002);
        back(reader);
        answer(true);
        AppDriver.waitFor("the recommendations", () -> {
            Fragment pop = reader.getSupportFragmentManager().findFragmentByTag("BookRecommendPopDialog");
            return pop instanceof ExitReaderRecommendPopDialog && pop.isAdded();
        });
        assertTrue(BookDbHelper.getBook(1002).is_collect == 1);
    }

    @Test
    public void theLastPageOfABookLeadsToRecommendations() {
        ReadConfig.getInstance().setPageMode(PageMode.SLIDE);
        // Auto-purchase (on by default) buys the paid last chapter; then pages on past its end.
        ReadActivity reader = read(1001);
        nextChapter(reader);
        nextChapter(reader);
        swipe(reader, 0.5f, 0.5f);
        for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null; i++) swipe(reader, 0.8f, 0.2f);
        DalsatoBookEndRecommendActivity end = AppDriver.followUntil(DalsatoBookEndRecommendActivity.class);
        assertEquals("The Lighthouse at Gull's End", ((TextView) end.findViewById(R.id.book_end_recommend_toolbar_title)).getText().toString());
        AppDriver.waitFor("the recommendations", () -> WelfareJobsTest.withText(end.getWindow().getDecorView(), "Readers also enjoyed") != null);
    }

    @Test
    public void giveTheAuthorAGift() {
        ReadActivity reader = read(1001);
        click(reader.findViewById(R.id.toolbar_into_reward));
        RewardFragment gifts = (RewardFragment) reader.getSupportFragmentManager().findFragmentByTag("RewardFragment");
        // Robolectric's ViewAnimator divides by the child count when the empty marquee flips.
        ((ViewFlipper) gifts.getView().findViewById(R.id.viewFlipper)).stopFlipping();
        TextView balance = gifts.getView().findViewById(R.id.dialog_month_yue_money);
        AppDriver.waitFor("the gifts", () -> balance.getText().length() > 0);
        int coins = Integer.parseInt(balance.getText().toString().split(" ")[0]);
        // The first gift (10 coins) is chosen; sending it takes its price from the balance.
        click(gifts.getView().findViewById(R.id.dialog_month_ticket_btn));
        AppDriver.waitFor("the new balance", () -> balance.getText().toString().startsWith((coins - 10) + " "));
    }

    @Test
    public void readingTimeIsReportedWhenTheReaderPauses() {
        ReadActivity reader = read(1001);
        AppDriver.run(2.5);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader);
        AppDriver.waitFor("the reading time", () -> AppDriver.server().readSeconds(LoginUtils.getToken(app)) >= 2);
    }
}
