package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.fragment.ShelfFragment;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ShelfJobsTest {

    @Test
    public void shelfShowsItsBooksAndOpensOne() {
        ShelfFragment shelf = shelf(main());
        Book first = (Book) shelf.items.get(0);
        View cell = cell(shelf, first.name);
        tap(cell.findViewById(R.id.item_shelf_img));
        Intent reader = next();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getBooleanExtra("isFromShelf", false));
    }

    @Test
    public void editTheShelfSelectAndDelete() {
        DalsatoMainActivity main = main();
        ShelfFragment shelf = shelf(main);
        List<Long> ids = new ArrayList<>();
        for (Object item : shelf.items) ids.add(((Book) item).book_id);
        AppDriver.waitFor("the server's shelf", () -> AppDriver.server().shelf(LoginUtils.getToken(main)).containsAll(ids), 10);
        Book gone = (Book) shelf.items.get(0);
        cell(shelf, gone.name).findViewById(R.id.item_shelf_img).performLongClick();
        AppDriver.run(0);
        assertTrue(shelf.inEditMode);
        tap(shelf.getView().findViewById(R.id.fragment_novel_all_choose));
        tap(shelf.getView().findViewById(R.id.fragment_novel_all_choose));
        assertFalse("nothing chosen, nothing to delete", shelf.getView().findViewById(R.id.shelf_Book_delete_del).isClickable());
        tap(cell(shelf, gone.name).findViewById(R.id.item_shelf_check_container));
        tap(shelf.getView().findViewById(R.id.shelf_Book_delete_del));
        AppDriver.waitFor("the server's shelf", () -> !AppDriver.server().shelf(LoginUtils.getToken(main)).contains(gone.book_id), 10);
        assertEquals(ids.size() - 1, shelf.items.size());
        assertEquals(0, BookDbHelper.getBook(gone.book_id).is_collect);
        assertFalse(shelf.inEditMode);
    }

    @Test
    public void readingHistoryListsWhatWasReadLatestFirst() {
        DalsatoMainActivity main = main();
        ReadHistory.addReadHistory(main, 1, 1001, 100102);
        ReadHistory.addReadHistory(main, 1, 1003, 100301);
        AppDriver.run(1);
        DalsatoBaseOptionActivity history = Robolectric.buildActivity(DalsatoBaseOptionActivity.class,
                new Intent(main, DalsatoBaseOptionActivity.class).putExtra("OPTION", 26)).setup().get();
        RecyclerView list = history.findViewById(R.id.public_recycleview);
        AppDriver.waitFor("the history", () -> names(list).size() == 2, 10);
        assertEquals(List.of("Coffee at Midnight", "The Lighthouse at Gull's End"), names(list));
        View lighthouse = list.getChildAt(list.getChildCount() - 1);
        assertTrue(((TextView) lighthouse.findViewById(R.id.item_read_history_desc)).getText().toString().startsWith("Read up to Chapter 2"));
    }

    // ---- helpers ----

    private static DalsatoMainActivity main() {
        AppDriver.launch();
        return AppDriver.followUntil(DalsatoMainActivity.class, 40);
    }

    /** The novel shelf of the main screen, once its list is up. */
    private static ShelfFragment shelf(DalsatoMainActivity main) {
        ShelfFragment[] found = new ShelfFragment[1];
        AppDriver.waitFor("the shelf", () -> (found[0] = find(main.getSupportFragmentManager())) != null
                && found[0].items != null && !found[0].items.isEmpty(), 20);
        return found[0];
    }

    private static ShelfFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShelfFragment && ((ShelfFragment) f).productType == 1 && f.getView() != null) return (ShelfFragment) f;
            ShelfFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** The grid cell that shows the book's name. */
    private static View cell(ShelfFragment shelf, String name) {
        RecyclerView grid = shelf.getView().findViewById(R.id.shelf_recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.item_shelf_name);
            if (title != null && name.contentEquals(title.getText())) return grid.getChildAt(i);
        }
        throw new AssertionError("no cell for " + name);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_read_history_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** A tap, and the frame after it (ButterKnife takes one click per frame). */
    private static void tap(View view) {
        view.performClick();
        AppDriver.run(0);
    }

    private static Intent next() {
        AppDriver.waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
