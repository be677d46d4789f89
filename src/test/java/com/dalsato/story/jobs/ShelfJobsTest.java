/*
 * Robolectric tests that drive the app through AppDriver from launch and check the bookshelf end
 * to end: opening books, the comics tab after a restart, edit-mode deletion, reading history,
 * cloud shelf sync and backup, test-bit books pinned at the top, and the last-read tip. A fake
 * server reached via AppDriver.server() records calls and keeps a live per-token shelf set that
 * tests both mutate and read. Most tests begin with main() and shelf(), which wait until the novel
 * shelf has loaded with a test-bit book at index 0. Static app state is reset before each test
 * because it outlives tests in the same JVM. The helpers tap() and next() advance the looper and
 * poll for the next started activity.
 */
package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.ReadHistory;
import com.dalsato.story.settings.ApiPaths;
import com.dalsato.story.ui.activity.DalsatoBackupActivity;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoComicLookActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoSettingActivity;
import com.dalsato.story.ui.dialog.ToastDialog;
import com.dalsato.story.ui.fragment.MainFragment;
import com.dalsato.story.ui.fragment.ShelfFragment;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.read.page.BasePageLoader;
import com.dalsato.story.ui.read.page.PageMode;
import com.dalsato.story.ui.utils.ShelfSyncManager;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.DeviceUuidFactory;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.PrefsUtils;
import com.dalsato.story.utils.RecommendQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RunWith(AppTestRunner.class)
public class ShelfJobsTest {

    /** Each test is a fresh install (a new guest) in a fresh process: no test-bit queue, no sync dialog yet. */
    @Before
    public void freshProcess() throws Exception {
        // The UUID field is private and static, so it is set by reflection with a null receiver; a
        // random value stops the cached id of a previous test from being reused.
        Field device = DeviceUuidFactory.class.getDeclaredField("deviceUuid");
        device.setAccessible(true);
        device.set(null, UUID.randomUUID());
        // The RecommendQueue statics persist across tests in one process, so they are cleared by
        // hand.
        RecommendQueue.bookQueue = null;
        RecommendQueue.currentBookId = 0;
        // The singleton is nulled so that no sync-manager state from an earlier test carries into
        // this one.
        Field sync = ShelfSyncManager.class.getDeclaredField("instance");
        sync.setAccessible(true);
        sync.set(null, null);
    }

    @Test
    public void shelfShowsItsBooksAndOpensOne() {
        ShelfFragment shelf = shelf(main());
        // shelf() guarantees a non-empty list whose index 0 is the pinned test-bit book, so the
        // last index picks a regular shelf book whenever there are two or more items.
        Book first = (Book) shelf.items.get(shelf.items.size() - 1);
        View cell = cell(shelf, first.name);
        tap(cell.findViewById(R.id.item_shelf_img));
        // next() waits for the intent and consumes it, so the assertions see the reader launch
        // caused by this tap.
        Intent reader = next();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getBooleanExtra("isFromShelf", false));
    }

    @Test
    public void aComicAddedFromItsPageShowsOnTheComicsTabAtTheNextStart() {
        main();
        // Opens comic 2002's detail screen through ComicJobsTest and taps the add button shown
        // there.
        tap(ComicJobsTest.openDetail(2002).findViewById(R.id.activity_book_info_content_shoucang));
        // Closing everything and launching again models the next app start, so the shelf contents
        // checked below must come from persisted state.
        AppDriver.closeAll();
        AppDriver.launch();
        DalsatoMainActivity again = AppDriver.followUntil(DalsatoMainActivity.class);
        tap(again.findViewById(R.id.activity_main_Bookshelf));
        // The shelf page is the MainFragment with pageType 1; get() throws if none exists, which
        // fails the test.
        Fragment shelfPage = again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment && ((MainFragment) f).pageType == 1).findFirst().get();
        // withText returns null when no view with that text exists, which the assertion below
        // reports.
        View comicsTab = WelfareJobsTest.withText(shelfPage.getView(), "Comics");
        assertNotNull("no Comics tab on the shelf", comicsTab);
        tap(comicsTab);
        // productType 2 selects the comics shelf, while shelf() uses 1 for the novel shelf.
        ShelfFragment comics = find(again.getSupportFragmentManager(), 2);
        // The shelf fills asynchronously, so the condition is polled until the comic appears.
        AppDriver.waitFor("the comic on it", () -> comics.items.contains(BookDbHelper.getComicById(2002)));
        tap(cell(comics, "Moon Bakery").findViewById(R.id.item_shelf_img));
        assertEquals(DalsatoComicLookActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void editTheShelfSelectAndDelete() {
        DalsatoMainActivity main = main();
        ShelfFragment shelf = shelf(main);
        List<Long> ids = new ArrayList<>();
        // Only collected books are kept, which skips items such as the pinned test-bit book that
        // is not on the shelf.
        for (Object item : shelf.items) if (((Book) item).is_collect == 1) ids.add(((Book) item).book_id);
        // Waiting until the server holds every id ensures the removal check later cannot pass for
        // a book that was never uploaded.
        AppDriver.waitFor("the server's shelf", () -> AppDriver.server().shelf(LoginUtils.getToken(main)).containsAll(ids));
        // Index 1 is taken because index 0 holds the pinned book.
        Book gone = (Book) shelf.items.get(1);
        // A long click enters edit mode, and run(0) lets that take effect before the assertion.
        cell(shelf, gone.name).findViewById(R.id.item_shelf_img).performLongClick();
        AppDriver.run(0);
        assertTrue(shelf.inEditMode);
        // Two taps on select-all choose everything and then clear it, leaving nothing chosen.
        tap(shelf.getView().findViewById(R.id.fragment_novel_all_choose));
        tap(shelf.getView().findViewById(R.id.fragment_novel_all_choose));
        assertFalse("nothing chosen, nothing to delete", shelf.getView().findViewById(R.id.shelf_Book_delete_del).isClickable());
        // Only this one book is chosen for deletion.
        tap(cell(shelf, gone.name).findViewById(R.id.item_shelf_check_container));
        tap(shelf.getView().findViewById(R.id.shelf_Book_delete_del));
        AppDriver.waitFor("the server's shelf", () -> !AppDriver.server().shelf(LoginUtils.getToken(main)).contains(gone.book_id));
        assertFalse(shelf.items.contains(gone));
        // One fewer book is collected locally, but the row stays in the database with is_collect
        // reset to 0.
        assertEquals(ids.size() - 1, BookDbHelper.getCollectedBooks().size());
        assertEquals(0, BookDbHelper.getBook(gone.book_id).is_collect);
        assertFalse(shelf.inEditMode);
    }

    @Test
    public void readingHistoryListsWhatWasReadLatestFirst() {
        DalsatoMainActivity main = main();
        // Each pair is a book id and a chapter id; 1003 is read last and so should be listed
        // first.
        for (long[] read : new long[][]{{1001, 100102}, {1003, 100301}}) {
            // The call count taken before each read lets the wait confirm that this report reached
            // the server before the next read starts.
            int sent = AppDriver.server().calls(ApiPaths.USER_ADD_READ_LOG);
            ReadHistory.addReadHistory(main, 1, read[0], read[1]);
            AppDriver.waitFor("the reading reported", () -> AppDriver.server().calls(ApiPaths.USER_ADD_READ_LOG) > sent);
        }
        DalsatoBaseOptionActivity history = Robolectric.buildActivity(DalsatoBaseOptionActivity.class,
                new Intent(main, DalsatoBaseOptionActivity.class).putExtra("OPTION", 26)).setup().get();
        RecyclerView list = history.findViewById(R.id.public_recycleview);
        // Rows bind asynchronously, so the test waits until exactly two titles are attached.
        AppDriver.waitFor("the history", () -> names(list).size() == 2);
        assertEquals(List.of("Coffee at Midnight", "The Lighthouse at Gull's End"), names(list));
        // The last row is the earlier read, book 1001 at chapter 100102.
        View lighthouse = list.getChildAt(list.getChildCount() - 1);
        assertTrue(((TextView) lighthouse.findViewById(R.id.item_read_history_desc)).getText().toString().startsWith("Read up to Chapter 2"));
    }

    @Test
    public void cloudBooksMissingHereAskToSyncTheShelfAtStart() {
        DalsatoMainActivity main = main();
        ShelfFragment shelf = shelf(main);
        tap(main.findViewById(R.id.activity_main_Bookshelf));
        // Reading from the shelf makes the shelf the first tab at the next start.
        tap(cell(shelf, "Coffee at Midnight").findViewById(R.id.item_shelf_img));
        AppDriver.followUntil(ReadActivity.class);
        // Another device put a book on the account's shelf.
        AppDriver.server().shelf(LoginUtils.getToken(main)).add(1002L);
        AppDriver.closeAll();
        AppDriver.launch();
        DalsatoMainActivity again = AppDriver.followUntil(DalsatoMainActivity.class);
        // The sync question is a dialog fragment found by its tag, and it appears only after
        // startup has compared the shelves.
        AppDriver.waitFor("the sync question", () -> again.getSupportFragmentManager().findFragmentByTag("ShelfBackupDialogFragment") != null);
        View ask = again.getSupportFragmentManager().findFragmentByTag("ShelfBackupDialogFragment").getView();
        assertEquals(again.getString(R.string.BackupActivity_synchronization), text(ask, R.id.dialog_shelf_backup_title));
        // Confirms without touching the check layout, so local books are kept alongside the cloud
        // ones.
        tap(ask.findViewById(R.id.dialog_shelf_backup_comfit));
        // The test-bit queue lives on in the process, so this shelf shows no new book on trial at its top.
        ShelfFragment synced = find(again.getSupportFragmentManager(), 1);
        AppDriver.waitFor("the cloud book on the shelf", () -> synced.items.contains(BookDbHelper.getBook(1002)));
        assertEquals(1, BookDbHelper.getBook(1002).is_collect);
        // Book 1003 was already local and stays collected after the merge.
        assertEquals(1, BookDbHelper.getBook(1003).is_collect);
        assertTrue(tips().contains(again.getString(R.string.BackupActivity_synchronization_success)));
    }

    @Test
    public void backupPageSyncsAfterAFailureAndBacksUpOverTheCloud() {
        DalsatoMainActivity main = main();
        ShelfFragment shelf = shelf(main);
        // The returned set is the server's own, so adds here and removals made by the app are both
        // seen through it.
        Set<Long> cloud = AppDriver.server().shelf(LoginUtils.getToken(main));
        AppDriver.waitFor("the starter books on the server", () -> cloud.containsAll(List.of(1001L, 1003L)));
        // 1002 exists only in the cloud, so the sync below has something to pull.
        cloud.add(1002L);
        DalsatoSettingActivity settings = Robolectric.buildActivity(DalsatoSettingActivity.class,
                new Intent(main, DalsatoSettingActivity.class)).setup().get();
        tap(settings.findViewById(R.id.activity_settings_backups_layout));
        DalsatoBackupActivity page = AppDriver.followUntil(DalsatoBackupActivity.class);
        // The server fails the first sync: nothing changes here.
        AppDriver.server().failNext("/user/all-collect", 1);
        confirm(page, R.id.activity_backup_synchronization_layout, false);
        AppDriver.waitFor("the failure tip", () -> tips().contains(page.getString(R.string.BackupActivity_synchronization_fail)));
        // getBook returns null because the failed sync stored nothing.
        assertEquals(null, BookDbHelper.getBook(1002));
        confirm(page, R.id.activity_backup_synchronization_layout, false);
        AppDriver.waitFor("the cloud book on the shelf", () -> shelf.items.contains(BookDbHelper.getBook(1002)));
        // Backing up without keeping the cloud's books makes the cloud shelf this device's shelf.
        cloud.add(1004L);
        confirm(page, R.id.activity_backup_backups_layout, true);
        AppDriver.waitFor("the backup", () -> !cloud.contains(1004L));
        // After the backup, the cloud set equals this device's shelf of 1001, 1002 and 1003.
        assertEquals(Set.of(1001L, 1002L, 1003L), cloud);
    }

    @Test
    public void starterAndTestBitBooksOnTheShelf() {
        DalsatoMainActivity main = main();
        ShelfFragment shelf = shelf(main);
        AppDriver.waitFor("the starter books on the server", () -> AppDriver.server().shelf(LoginUtils.getToken(main)).containsAll(List.of(1001L, 1003L)));
        assertTrue(BookDbHelper.getBook(1001).isRecommend);
        // The book on trial is pinned at the top without being on the shelf.
        assertEquals(1004, ((Book) shelf.items.get(0)).book_id);
        assertEquals(null, BookDbHelper.getBook(1004));
        // The event count is read before the tap, and the later wait expects at least two more
        // calls.
        int events = AppDriver.server().calls("/user/test-bit-event");
        tap(cell(shelf, "The Clockmaker's Apprentice").findViewById(R.id.item_shelf_img));
        assertEquals(ReadActivity.class.getName(), next().getComponent().getClassName());
        // Opening the pinned book collects it locally.
        assertEquals(1, BookDbHelper.getBook(1004).is_collect);
        // The next book on trial takes the top; the opened one stays on the shelf.
        assertEquals(1002, ((Book) shelf.items.get(0)).book_id);
        assertEquals(1004, ((Book) shelf.items.get(1)).book_id);
        AppDriver.waitFor("collected and shown events", () -> AppDriver.server().calls("/user/test-bit-event") >= events + 2);
        AppDriver.waitFor("the collected book on the server's shelf", () -> AppDriver.server().shelf(LoginUtils.getToken(main)).contains(1004L));
    }

    @Test
    public void lastReadTipOnDiscoverContinuesTheBook() {
        DalsatoMainActivity main = main();
        ShelfFragment shelf = shelf(main);
        tap(main.findViewById(R.id.activity_main_Bookshelf));
        tap(cell(shelf, "Coffee at Midnight").findViewById(R.id.item_shelf_img));
        ReadActivity reader = AppDriver.followUntil(ReadActivity.class);
        // Readiness depends on the page mode: in scroll mode the adapter needs a current item,
        // otherwise the page controller must report loaded.
        AppDriver.waitFor("the first page", () -> reader.pageMode == PageMode.SCROLL
                ? reader.adapter.currentItem != null : reader.pageController.pageStatus == BasePageLoader.STATUS_LOADED);
        tap(reader.findViewById(R.id.book_read_bottom_skip_next));
        AppDriver.run(1);
        // Back from the reader stores progress; the wait then checks that book 1003 now points at
        // chapter 100302.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.waitFor("chapter 2 kept", () -> BookDbHelper.getBook(1003).current_chapter_id == 100302);
        // The tip is checked on the bookstore tab after returning from the reader.
        tap(main.findViewById(R.id.activity_main_Bookstore));
        View tip = main.findViewById(R.id.last_read_progress_tip_blur_view);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Coffee at Midnight", text(tip, R.id.last_read_progress_tip_book_name));
        assertEquals("Read to chapter 2", text(tip, R.id.last_read_progress_tip_book_chapter));
        tap(tip.findViewById(R.id.last_read_progress_tip_continue));
        assertEquals(ReadActivity.class.getName(), next().getComponent().getClassName());
        // The launcher singleton holds the book handed to the reader, resumed at the saved
        // chapter.
        assertEquals(100302, ReaderLauncher.getInstance().book.current_chapter_id);
        // Closed, the tip stays away.
        tap(tip.findViewById(R.id.last_read_progress_tip_close_btn));
        assertEquals(View.GONE, tip.getVisibility());
        // Closing the tip leaves the stored book id absent or empty, so reading the key with an
        // empty default yields an empty string.
        assertEquals("", PrefsUtils.getString(main, "last_read_tip_book_id", ""));
    }

    // ---- helpers ----

    /** Taps a row of the backup page and answers its dialog, keeping or dropping the other side's books. */
    private static void confirm(DalsatoBackupActivity page, int row, boolean dropOthers) {
        tap(page.findViewById(row));
        // The tap shows the dialog fragment, and its view is fetched by tag to reach the controls.
        View dialog = page.getSupportFragmentManager().findFragmentByTag("ShelfBackupDialogFragment").getView();
        // The check layout toggles dropping the other side's books.
        if (dropOthers) tap(dialog.findViewById(R.id.dialog_shelf_backup_check_layout));
        tap(dialog.findViewById(R.id.dialog_shelf_backup_comfit));
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> tips() {
        List<String> texts = new ArrayList<>();
        // Every dialog shown so far in the test is listed, so the result holds all toasts so far
        // and callers test with contains.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ToastDialog) texts.add(text(d.getWindow().getDecorView(), R.id.tv_content));
        }
        return texts;
    }

    private static DalsatoMainActivity main() {
        AppDriver.launch();
        // skipFirstStart returns the main activity reached once the first-start screens are
        // passed.
        return AppDriver.skipFirstStart();
    }

    /** The novel shelf of the main screen, once the server's answer has put the book on trial at its top. */
    private static ShelfFragment shelf(DalsatoMainActivity main) {
        // A one-element array lets the lambda store the fragment it found, since a lambda cannot
        // assign a local variable.
        ShelfFragment[] found = new ShelfFragment[1];
        AppDriver.waitFor("the shelf", () -> (found[0] = find(main.getSupportFragmentManager(), 1)) != null
                && found[0].items != null && !found[0].items.isEmpty()
                && ((Book) found[0].items.get(0)).getFrom_test_bit() == 1);
        return found[0];
    }

    /**
     * Searches depth-first through each fragment's child manager; fragments without a view are
     * skipped.
     */
    private static ShelfFragment find(FragmentManager fm, int productType) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShelfFragment && ((ShelfFragment) f).productType == productType && f.getView() != null) return (ShelfFragment) f;
            ShelfFragment inner = find(f.getChildFragmentManager(), productType);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The grid cell that shows the book's name. */
    private static View cell(ShelfFragment shelf, String name) {
        // Only attached children are scanned, so a book scrolled out of view is not found and
        // raises the AssertionError.
        RecyclerView grid = shelf.getView().findViewById(R.id.shelf_recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.item_shelf_name);
            // contentEquals compares against any CharSequence, including styled text, without
            // converting it to a String first.
            if (title != null && name.contentEquals(title.getText())) return grid.getChildAt(i);
        }
        throw new AssertionError("no cell for " + name);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows that lack the name view are left out.
            TextView name = list.getChildAt(i).findViewById(R.id.item_read_history_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** A tap, and the frame after it (ButterKnife takes one click per frame). */
    private static void tap(View view) {
        view.performClick();
        // run(0) advances one frame so that work posted by the click finishes before the next
        // step.
        AppDriver.run(0);
    }

    private static Intent next() {
        // peek leaves the intent queued while polling, and getNextStartedActivity then removes it,
        // so each call returns the next launch in order.
        AppDriver.waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
