/*
 * Drives the comic screens under Robolectric: a comic's detail page and catalog, the reader moving
 * between chapters, bullet comments, downloading chapters for reading without the server, and
 * buying or being asked to log in for a locked episode. The shared helpers open the detail or
 * reader screen and then block in AppDriver.waitFor until the adapters hold content, so each test
 * starts from a loaded screen. The tests depend on the server's data for comics 2001 and 2002 and
 * their chapters. Counts are compared as n + 2 because the catalog and page adapters hold two rows
 * besides the real chapters or pages.
 */
package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.model.Comic;
import com.dalsato.story.ui.activity.DalsatoComicCatalogActivity;
import com.dalsato.story.ui.activity.DalsatoComicDownActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicLookActivity;
import com.dalsato.story.ui.activity.DalsatoLoginActivity;
import com.dalsato.story.ui.dialog.BookPurchaseDialog;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ComicJobsTest {
    /**
     * Builds the detail screen from a comic_id extra and returns only after the comic is loaded
     * and the catalog has rows. AppDriver.server() is called before the activity is built, so
     * whatever it sets up is in place before the screen's first request. MeJobsTest also uses this
     * helper, which is why it is package-visible.
     */
    static DalsatoComicInfoActivity openDetail(long comicId) {
        AppDriver.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalsatoComicInfoActivity.class).putExtra("comic_id", comicId);
        DalsatoComicInfoActivity info = Robolectric.buildActivity(DalsatoComicInfoActivity.class, intent).setup().get();
        RecyclerView list = info.findViewById(R.id.fragment_comicinfo_mulu_list);
        // More than two items means at least one chapter besides the two extra rows that the tests
        // subtract elsewhere.
        AppDriver.waitFor("the catalog", () -> info.comic != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        return info;
    }

    /** Signs in as a guest the way the start does. */
    private static void guest(Activity activity) {
        // Once the wait ends, LoginUtils reports a session. The later steps that send a comment or
        // show the buy button rely on that session; without it the purchase sheet offers login
        // instead.
        new LoginManager(activity).loginDevice(true, false, null);
        AppDriver.waitFor("guest login", () -> LoginUtils.isLoggedIn(activity));
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The reader opens whatever chapter the Comic's current_chapter_id names. The purchase tests
     * set that field first so that they land on a locked episode.
     */
    private static DalsatoComicLookActivity openReader(Activity from, Comic comic) {
        Intent intent = new Intent(from, DalsatoComicLookActivity.class).putExtra("baseComic", comic);
        DalsatoComicLookActivity reader = Robolectric.buildActivity(DalsatoComicLookActivity.class, intent).setup().get();
        waitPages(reader);
        return reader;
    }

    private static RecyclerView pages(Activity reader) {
        return reader.findViewById(R.id.activity_comiclook_RecyclerView);
    }

    /**
     * A one-page preview (1 + 2 = 3 items) satisfies this, and the locked-episode tests rely on
     * that. The loading view must also be gone, so an adapter that is still filling does not count
     * as ready.
     */
    private static void waitPages(Activity reader) {
        AppDriver.waitFor("the pages", () -> reader.findViewById(R.id.activity_comiclook_lording).getVisibility() == View.GONE
                && pages(reader).getAdapter().getItemCount() > 2);
    }

    @Test
    public void detailShowsComicDescriptionAndCatalog() {
        DalsatoComicInfoActivity info = openDetail(2001);
        assertEquals("Pocket Dragon", text(info, R.id.activity_book_info_content_name));
        assertEquals("Juno Park", text(info, R.id.activity_book_info_content_author));
        assertTrue(text(info, R.id.fragment_comic_info_des_tv).startsWith("A dragon the size of a teacup"));
        assertEquals("Episode 1: Something in the Bag", text(info, R.id.fragment_comicinfo_current_chaptername));
        RecyclerView list = info.findViewById(R.id.fragment_comicinfo_mulu_list);
        // Measuring and laying out the list in a 1000 by 4000 area makes it bind view holders.
        // Without a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        // Five adapter items minus the two extra rows leaves three chapters.
        assertEquals(3, list.getAdapter().getItemCount() - 2);
        // Position 3 holds episode 3, so the chapters start at position 1 after one leading row.
        // The catalog test below uses the same layout.
        View third = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Episode 3: The Fire Drill", ((TextView) third.findViewById(R.id.item_comic_chapter_catalog_title)).getText().toString());
        // Episode 3 is chapter 200103, the locked one that the logged-out test opens as a preview.
        assertEquals(View.VISIBLE, third.findViewById(R.id.item_comic_chapter_catalog_lock).getVisibility());
    }

    @Test
    public void readerShowsPagesTurnsChaptersAndKeepsThePlace() {
        DalsatoComicInfoActivity info = openDetail(2001);
        // Clicking this control starts the reader, and AppDriver.startNext returns the activity
        // that was started.
        info.findViewById(R.id.fragment_comicinfo_current_goonread2).performClick();
        DalsatoComicLookActivity reader = (DalsatoComicLookActivity) AppDriver.startNext();
        waitPages(reader);
        assertEquals("Episode 1: Something in the Bag", text(reader, R.id.activity_comiclook_head_title));
        // Episode 1 has four pages, plus the two extra rows.
        assertEquals(4 + 2, pages(reader).getAdapter().getItemCount());
        reader.findViewById(R.id.activity_comiclook_xiayihua_layout).performClick();
        waitPages(reader);
        assertEquals("Episode 2: Pencil Thief", text(reader, R.id.activity_comiclook_head_title));
        // The reader is finished and given half a second. Then the stored comic's
        // current_chapter_id should be 200102, episode 2, and a freshly opened detail page reports
        // that chapter as current.
        reader.finish();
        AppDriver.run(0.5);
        assertEquals(200102L, BookDbHelper.getComicById(2001).current_chapter_id);
        DalsatoComicInfoActivity again = openDetail(2001);
        assertEquals("Episode 2: Pencil Thief", text(again, R.id.fragment_comicinfo_current_chaptername));
    }

    @Test
    public void bulletCommentReachesTheServerButAnEmptyOneIsNotSent() {
        DalsatoComicInfoActivity info = openDetail(2002);
        guest(info);
        DalsatoComicLookActivity reader = openReader(info, info.comic);
        reader.findViewById(R.id.activity_comiclook_danmu_img2).performClick();
        View sendLayout = reader.findViewById(R.id.activity_comic_look_danmu_send_layout);
        assertEquals(View.VISIBLE, sendLayout.getVisibility());
        // Sending with an empty box leaves the send layout open after a second, so nothing went
        // out.
        reader.findViewById(R.id.activity_comiclook_danmu_fashe).performClick();
        AppDriver.run(1);
        assertEquals(View.VISIBLE, sendLayout.getVisibility());
        ((TextView) reader.findViewById(R.id.activity_comiclook_danmu_edit)).setText("The fox pays in acorns!");
        reader.findViewById(R.id.activity_comiclook_danmu_fashe).performClick();
        AppDriver.waitFor("the comment sent", () -> sendLayout.getVisibility() == View.GONE);
        // The test asks the server directly for chapter 200201's comments and passes the whole
        // reply as the message if the check fails.
        String[] barrage = AppDriver.ask(reader, "/comic/barrage", "comic_id", 2002, "chapter_id", 200201);
        assertTrue(barrage[0], barrage[0].contains("The fox pays in acorns!"));
    }

    @Test
    public void catalogOpensTheReaderAtTheChosenChapter() {
        DalsatoComicInfoActivity info = openDetail(2001);
        Intent intent = new Intent(info, DalsatoComicCatalogActivity.class).putExtra("baseComic", info.comic);
        DalsatoComicCatalogActivity catalog = Robolectric.buildActivity(DalsatoComicCatalogActivity.class, intent).setup().get();
        RecyclerView list = catalog.findViewById(R.id.activity_comic_catalog_recyclerView);
        // The wait needs 3 + 2 items. Chapters start at position 1, so the holder at position 2 is
        // episode 2, and tapping it opens the reader there.
        AppDriver.waitFor("the chapters", () -> list.getAdapter().getItemCount() == 3 + 2);
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        DalsatoComicLookActivity reader = (DalsatoComicLookActivity) AppDriver.startNext();
        waitPages(reader);
        assertEquals("Episode 2: Pencil Thief", text(reader, R.id.activity_comiclook_head_title));
    }

    @Test
    public void downloadedChaptersReadWithoutTheServer() {
        DalsatoComicInfoActivity info = openDetail(2001);
        info.findViewById(R.id.activity_comic_info_topbar_downlayout).performClick();
        DalsatoComicDownActivity down = (DalsatoComicDownActivity) AppDriver.startNext();
        GridView grid = down.findViewById(R.id.activity_comicdown_gridview);
        AppDriver.waitFor("the chapters", () -> grid.getAdapter().getCount() == 3);
        // Clicking positions 0 and 1 selects the first two chapters, and the chosen count reads 2.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("2", text(down, R.id.activity_comicdown_choose_count));
        down.findViewById(R.id.activity_comicdown_down).performClick();
        // The download counts as done once the stored comic records two downloaded chapters; the
        // selection then resets to 0.
        AppDriver.waitFor("the download", () -> BookDbHelper.getComicById(2001) != null && BookDbHelper.getComicById(2001).down_chapters == 2);
        assertEquals("0", text(down, R.id.activity_comicdown_choose_count));
        // One forced failure is queued for the chapter endpoint. The reader is built from the
        // stored comic, so a network fetch would use up that failure, and the last check would
        // find it gone.
        AppDriver.server().failNext("/comic/chapter", 1);
        DalsatoComicLookActivity reader = openReader(info, BookDbHelper.getComicById(2001));
        assertEquals(4 + 2, pages(reader).getAdapter().getItemCount());
        assertEquals(View.GONE, reader.findViewById(R.id.fragment_option_noresult).getVisibility());
        // The reader did not ask the server: the forced failure is still waiting.
        assertEquals("1", AppDriver.ask(reader, "/comic/chapter", "comic_id", 2001, "chapter_id", 200101)[1]);
    }

    @Test
    public void buyingALockedEpisodeUnlocksItWithTheUsersCoins() throws JSONException {
        DalsatoComicInfoActivity info = openDetail(2002);
        guest(info);
        Comic comic = info.comic;
        // Chapter 200202 of comic 2002 is locked for this guest, so the reader shows a one-page
        // preview (1 + 2 items) and the purchase sheet.
        comic.current_chapter_id = 200202;
        DalsatoComicLookActivity reader = openReader(info, comic);
        assertEquals(1 + 2, pages(reader).getAdapter().getItemCount());
        Dialog sheet = purchaseSheet();
        // The button shows the plain buy string, not the login-buy string, because the guest
        // session exists.
        AppDriver.waitFor("the price", () -> sheet.isShowing() && text(sheet, R.id.tv_purchase_new_chapter).equals(reader.getString(R.string.ReadActivity_buy)));
        // The sheet colours exactly the price in its price text.
        Spanned price = (Spanned) ((TextView) sheet.findViewById(R.id.dialog_tv_discount_new_chapter)).getText();
        ForegroundColorSpan colour = price.getSpans(0, price.length(), ForegroundColorSpan.class)[0];
        assertEquals("Price: 15 Coins", price.toString());
        // The coloured span covers exactly "15" once it is trimmed, for example "Price: 15 Coins"
        // with the span around " 15 ".
        assertEquals("15", price.subSequence(price.getSpanStart(colour), price.getSpanEnd(colour)).toString().trim());
        // The server's balance is taken before the purchase. The sheet's balance text, summed by
        // sum, must equal it.
        long before = remain(reader);
        assertEquals(before, sum(text(sheet, R.id.dialog_tv_currency_new_chapter)));
        sheet.findViewById(R.id.tv_purchase_new_chapter).performClick();
        // The purchase is complete when all four pages load. At that point the sheet is closed,
        // the stored chapter's is_preview is 0, and the balance has fallen by the 15-coin price.
        AppDriver.waitFor("the whole episode", () -> pages(reader).getAdapter().getItemCount() == 4 + 2);
        assertFalse(sheet.isShowing());
        assertEquals(0, BookDbHelper.getComicChapter(200202).is_preview);
        assertEquals(before - 15, remain(reader));
    }

    @Test
    public void lockedEpisodeShowsOnlyAPreviewAndAsksALoggedOutReaderToLogIn() {
        DalsatoComicInfoActivity info = openDetail(2001);
        Comic comic = info.comic;
        comic.current_chapter_id = 200103;
        DalsatoComicLookActivity reader = openReader(info, comic);
        // Chapter 200103 is locked and no one is logged in, so only one page plus the two extra
        // rows is shown.
        assertEquals(1 + 2, pages(reader).getAdapter().getItemCount());
        Dialog sheet = purchaseSheet();
        AppDriver.waitFor("the sheet", () -> sheet.isShowing() && text(sheet, R.id.tv_purchase_new_chapter).equals(reader.getString(R.string.ReadActivity_login_buy)));
        sheet.findViewById(R.id.tv_purchase_new_chapter).performClick();
        // Tapping the sheet's button starts DalsatoLoginActivity. The shadow application records
        // that start as the next started activity rather than running the screen.
        assertEquals(DalsatoLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user's coins and bonus together, as the server offers them for a chapter still locked. */
    private static long remain(Activity activity) throws JSONException {
        // Asks for the buy index of chapter 200103 of comic 2001 and reads base_info.remain as a
        // long. For example, a reply whose base_info has remain 53 gives 53.
        String answer = AppDriver.ask(activity, "/comic-chapter/buy-index", "comic_id", 2001, "chapter_id", 200103, "page_from", "read")[0];
        return new JSONObject(answer).getJSONObject("base_info").getLong("remain");
    }

    /** "3 Coins + 50 Bonus" -> 53. */
    private static long sum(String balance) {
        long total = 0;
        // Splits on " + " and parses the number before the first space in each part. For example,
        // "3 Coins + 50 Bonus" gives "3 Coins" and "50 Bonus", and adds 3 and 50. A part with no
        // space makes indexOf return -1, and substring then throws.
        for (String part : balance.split(" \\+ ")) total += Long.parseLong(part.substring(0, part.indexOf(' ')));
        return total;
    }

    static Dialog purchaseSheet() {
        // Returns the first BookPurchaseDialog among those Robolectric has recorded as shown. It
        // does not check that the dialog is still showing, so callers wait on isShowing
        // themselves.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BookPurchaseDialog) return d;
        throw new AssertionError("no purchase sheet");
    }

    /**
     * Same as the activity overload, but looks the view up inside a dialog.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
