package com.dalsato.story.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.popdialog.PopDialogHelper;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoLoginActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoSearchActivity;
import com.dalsato.story.ui.activity.DalsatoWebViewActivity;
import com.dalsato.story.ui.activity.SplashActivity;
import com.dalsato.story.ui.analytics.DeepLinkManager;
import com.dalsato.story.ui.analytics.DeepLinkParser;
import com.dalsato.story.ui.analytics.DeepLinkRouter;
import com.dalsato.story.ui.fragment.BookRecommendPopDialog;
import com.dalsato.story.ui.push.PushSkipManager;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.utils.DeepLinkHelper;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Store and discovery jobs against the stand-in server (catalogue.json). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StoreJobsTest {

    /** Each test is a fresh process: the pop-up show records the app caches per process start empty. */
    @Before
    public void freshProcess() throws Exception {
        Field records = PopDialogHelper.class.getDeclaredField("showRecords");
        records.setAccessible(true);
        records.set(null, null);
        DeepLinkHelper.lastClickTime = 0;
        DeepLinkParser.getInstance().clearLinkBean();
        PushSkipManager.getInstance().clear();
        AppDriver.server();
    }

    // The Discover tab's server pop-up recommends books, once a day as its pop_num allows.
    @Test
    public void discoverPopUpRecommendsBooksOncePerItsRecords() {
        DalsatoMainActivity main = discover();
        AppDriver.waitFor("recommendation pop-up", () -> pop(main) != null);
        BookRecommendPopDialog pop = pop(main);
        View sheet = pop.getView();
        AppDriver.waitFor("first chapter preview", () -> shown(sheet, R.id.book_recommend_pop_bottom_chapter_content));
        assertNotNull(find(sheet, "Ashes of the Ninth Star"));
        sheet.findViewById(R.id.activity_Book_info_add_shelf_layout).performClick();
        AppDriver.waitFor("book on the server shelf", () -> AppDriver.server().shelf(LoginUtils.getToken(RuntimeEnvironment.getApplication())).contains(1002L));
        sheet.findViewById(R.id.book_recommend_pop_top_close).performClick();
        AppDriver.run(1);
        assertNull(pop(main));
        // Back to the shelf and to Discover: pop_num 1 is used up for today.
        ((RadioButton) main.findViewById(R.id.activity_main_Bookshelf)).performClick();
        AppDriver.run(1);
        ((RadioButton) main.findViewById(R.id.activity_main_Bookstore)).performClick();
        AppDriver.run(2);
        assertNull(pop(main));
    }

    // Channels, banners and sections; the paged last section loads its next page.
    @Test
    public void discoverShowsChannelsSectionsAndLoadsMore() {
        DalsatoMainActivity main = discover();
        View root = main.getWindow().getDecorView();
        assertNotNull(find(root, "Novels"));
        assertNotNull(find(root, "Comics"));
        assertNotNull(find(root, "Popular now"));
        assertNotNull(find(root, "You may also like"));
        int before = count(root, "The Lighthouse at Gull's End");
        SCRecyclerView store = (SCRecyclerView) rowOf(find(root, "You may also like"), R.id.public_recycleview);
        store.loadingListener.onLoadMore();
        AppDriver.waitFor("second page of the section", () -> count(root, "The Lighthouse at Gull's End") == before + 1);
        // A banner opens what it links to.
        touch(find(store, R.id.cbLoopViewPager));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DalsatoBookInfoActivity.class.getName(), next.getComponent().getClassName());
        // The banner turns every 5 s: either of the channel's two.
        assertTrue(next.getLongExtra("book_id", 0) == 1002 || next.getLongExtra("book_id", 0) == 1001);
    }

    // A section's "more" opens its whole list.
    @Test
    public void sectionMoreOpensItsList() {
        DalsatoMainActivity main = discover();
        View row = rowOf(find(main.getWindow().getDecorView(), "Popular now"));
        row.findViewById(R.id.public_adapter_top_more_layout).performClick();
        Activity list = AppDriver.startNext();
        assertTrue(String.valueOf(list), list instanceof DalsatoBaseOptionActivity);
        AppDriver.waitFor("list rows", () -> find(list, "Coffee at Midnight") != null);
        assertEquals("Popular now", ((TextView) list.findViewById(R.id.public_sns_topbar_title)).getText().toString());
        assertNotNull(find(list, "The Lighthouse at Gull's End"));
    }

    // Categories with filter rows; a filter narrows the list, none left shows "no result"; a comic category's link.
    @Test
    public void categoriesFilterTheList() {
        Activity list = option(new Intent().putExtra("OPTION", 7).putExtra("productType", 1).putExtra("cat", 0));
        AppDriver.waitFor("category rows", () -> find(list, "Ashes of the Ninth Star") != null);
        find(list, "Completed").performClick();
        AppDriver.waitFor("finished books only", () -> find(list, "Ashes of the Ninth Star") == null);
        assertNotNull(find(list, "Coffee at Midnight"));
        find(list, "Fantasy").performClick();
        AppDriver.waitFor("no result", () -> find(list, "Coffee at Midnight") == null);
        assertTrue(shown(list.getWindow().getDecorView(), R.id.fragment_option_noresult));
        // A link to a comic category opens that category's comics.
        Activity comics = option(skip(list, 7, "12", 2, "Slice of life"));
        AppDriver.waitFor("the category's comics", () -> find(comics, "Moon Bakery") != null);
    }

    // A login while the list shows two pages (its IndexFlagEvent) reloads the list from page 1, no book twice.
    @Test
    public void aLoginReloadsTheCategoryFromItsFirstPage() {
        Activity list = option(new Intent().putExtra("OPTION", 7).putExtra("productType", 1).putExtra("cat", 0));
        View root = list.getWindow().getDecorView();
        AppDriver.waitFor("category rows", () -> find(list, "Ashes of the Ninth Star") != null);
        ((SCRecyclerView) list.findViewById(R.id.fragment_base_list_recyclerView)).loadingListener.onLoadMore();
        AppDriver.waitFor("second page", () -> count(root, "The Clockmaker's Apprentice") == 1);
        // A guest login, as closing the login screen does.
        LoginManager.ensureLoggedIn(list);
        AppDriver.click(AppDriver.followUntil(DalsatoLoginActivity.class).findViewById(R.id.public_close));
        AppDriver.waitFor("the list reloaded", () -> count(root, "The Clockmaker's Apprentice") != 1);
        assertEquals(0, count(root, "The Clockmaker's Apprentice"));
        assertEquals(1, count(root, "The Lighthouse at Gull's End"));
    }

    // A next page that failed to load is asked for again by the next pull, not skipped.
    @Test
    public void categoryLoadsAFailedPageAgain() {
        Activity list = option(new Intent().putExtra("OPTION", 7).putExtra("productType", 1).putExtra("cat", 0));
        AppDriver.waitFor("category rows", () -> find(list, "Coffee at Midnight") != null);
        SCRecyclerView rows = list.findViewById(R.id.fragment_base_list_recyclerView);
        AppDriver.server().failNext("/book/category-index", 1);
        int sent = AppDriver.server().calls("/book/category-index");
        rows.loadingListener.onLoadMore();
        AppDriver.waitFor("the failed pull", () -> AppDriver.server().calls("/book/category-index") == sent + 1);
        AppDriver.run(1);
        rows.loadingListener.onLoadMore();
        AppDriver.waitFor("the next pull", () -> AppDriver.server().calls("/book/category-index") == sent + 2);
        AppDriver.run(1);
        assertNotNull("the second page's book", find(list, "The Clockmaker's Apprentice"));
    }

    // A tag's books; tapping another tag of them reloads with that tag.
    @Test
    public void tagListShowsItsBooksAndSwitchesTags() {
        Activity list = option(new Intent().putExtra("OPTION", 5).putExtra("tag_id", "6"));
        AppDriver.waitFor("tag rows", () -> find(list, "Coffee at Midnight") != null);
        TextView title = list.findViewById(R.id.public_sns_topbar_title);
        assertEquals("Small town", title.getText().toString());
        assertNotNull(find(list, "The Lighthouse at Gull's End"));
        assertNull(find(list, "Ashes of the Ninth Star"));
        tap(find(list, "Seaside"));
        AppDriver.waitFor("the other tag", () -> title.getText().toString().equals("Seaside"));
        AppDriver.waitFor("its books", () -> find(list, "Coffee at Midnight") == null);
        assertNotNull(find(list, "The Lighthouse at Gull's End"));
    }

    // The VIP library lists the library's works only.
    @Test
    public void vipLibraryListsItsWorks() {
        Activity list = option(new Intent().putExtra("OPTION", 101).putExtra("productType", 1).putExtra("title", "VIP library"));
        AppDriver.waitFor("library rows", () -> find(list, "Coffee at Midnight") != null);
        assertNotNull(find(list, "Ashes of the Ninth Star"));
        assertNull(find(list, "The Lighthouse at Gull's End"));
    }

    // Hot words, typing a keyword, a tap on a result; an empty query is ignored, no match shows "no data".
    @Test
    public void searchFindsNovelsAndIgnoresAnEmptyQuery() {
        Activity search = Robolectric.buildActivity(DalsatoSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DalsatoSearchActivity.class).putExtra("productType", 1)).setup().get();
        AppDriver.waitFor("hot words", () -> find(search, "Steampunk") != null);
        EditText keyword = search.findViewById(R.id.activity_search_keywords);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.run(1);
        assertNull(((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("show_content"));
        keyword.setText("CLOCK");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor("result", () -> find(results(search), "The Clockmaker's Apprentice") != null);
        assertNull(find(results(search), "Coffee at Midnight"));
        rowOf(find(results(search), "The Clockmaker's Apprentice"), R.id.item_store_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1004, next.getLongExtra("book_id", 0));
        // The hot word "Magic" searches at once; a word nothing matches shows "no data".
        search.onBackPressed();
        AppDriver.waitFor("the hot words", () -> find(search, "Magic") != null);
        View word = find(search, "Magic");
        while (!(word.getParent() instanceof AdapterView)) word = (View) word.getParent();
        AdapterView<?> grid = (AdapterView<?>) word.getParent();
        grid.performItemClick(word, grid.getPositionForView(word), 0);
        AppDriver.waitFor("hot word result", () -> find(results(search), "Ashes of the Ninth Star") != null);
        keyword.setText("zzz");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor("no data", () -> shown(search.getWindow().getDecorView(), R.id.fragment_search_noData));
    }

    // Back from a one-page search, a keyword of several pages loads its next page when the list is scrolled to its end.
    // A short screen, so that a page of three (StorePaths.PAGE) is longer than the list.
    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void aSearchAfterALastPageStillLoadsMore() {
        Activity search = Robolectric.buildActivity(DalsatoSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DalsatoSearchActivity.class).putExtra("productType", 1)).setup().get();
        AppDriver.waitFor("hot words", () -> find(search, "Steampunk") != null);
        EditText keyword = search.findViewById(R.id.activity_search_keywords);
        keyword.setText("CLOCK");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor("result", () -> find(results(search), "The Clockmaker's Apprentice") != null);
        search.onBackPressed();
        AppDriver.waitFor("the hot words", () -> find(search, "Magic") != null);
        // "a" is in all four novels' names: two pages.
        keyword.setText("a");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor("first page", () -> find(results(search), "The Lighthouse at Gull's End") != null);
        SCRecyclerView list = results(search).findViewById(R.id.fragment_search_list_recyclerview);
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        AppDriver.run(0);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppDriver.waitFor("the fourth novel on a second page", () -> list.getAdapter().getItemCount() == rows + 1);
    }

    // A push payload opens its screen once the app has started.
    @Test
    public void pushPayloadOpensItsScreen() {
        Intent push = new Intent().setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())
                .putExtra("skip_type", "1").putExtra("skip_content", "1003");
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        AppDriver.skipFirstStart();
        DalsatoBookInfoActivity info = AppDriver.followUntil(DalsatoBookInfoActivity.class);
        assertEquals(1003, info.getIntent().getLongExtra("book_id", 0));
    }

    // A link with gotoPage opens its page (a tag list here) on the main screen.
    @Test
    public void gotoPageLinkOpensItsPage() throws Exception {
        String page = URLEncoder.encode("{\"skip_type\":5,\"skip_content\":\"7\",\"title\":\"Dragons\"}", StandardCharsets.UTF_8.name());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dalsato.example/open?gotoPage=" + page))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        AppDriver.skipFirstStart();
        DalsatoBaseOptionActivity list = AppDriver.followUntil(DalsatoBaseOptionActivity.class);
        assertEquals(5, list.getIntent().getIntExtra("OPTION", 0));
        assertEquals("7", list.getIntent().getStringExtra("tag_id"));
    }

    // Each skip type the router knows builds its screen's intent; a second tap within 400 ms is ignored.
    @Test
    public void skipTypesOpenTheirScreens() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent book = skip(host, 1, "1001", 1, null);
        assertEquals(DalsatoBookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1001, book.getLongExtra("book_id", 0));
        assertNull(DeepLinkHelper.buildIntent(host, 1, "1001", 1, null));
        assertEquals(DalsatoWebViewActivity.class.getName(), skip(host, 3, "https://dalsato.example/p", 1, "Page").getComponent().getClassName());
        Intent category = skip(host, 7, "2", 1, "Romance");
        assertEquals(7, category.getIntExtra("OPTION", 0));
        assertEquals(2, category.getIntExtra("cat", 0));
        Intent ranking = skip(host, 9, "102", 1, "Popular now");
        assertEquals(8, ranking.getIntExtra("OPTION", 0));
        assertTrue(ranking.getBooleanExtra("is_ranking", false));
        assertFalse(ranking.getBooleanExtra("is_free", true));
        Intent free = skip(host, 10, "301", 1, "Free this week");
        assertTrue(free.getBooleanExtra("is_free", false));
        assertEquals("301", free.getStringExtra("recommend_id"));
        assertNull(skip(host, 6, "", 1, null));
    }

    // The free list a skip opens (type 10) shows the free books.
    @Test
    public void freeListFromASkipShowsTheFreeBooks() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity list = option(skip(host, 10, "301", 1, "Free this week"));
        AppDriver.waitFor("free rows", () -> find(list, "Coffee at Midnight") != null);
        assertNotNull(find(list, "The Clockmaker's Apprentice"));
        assertEquals("Free this week", ((TextView) list.findViewById(R.id.public_sns_topbar_title)).getText().toString());
    }

    // An app link (Facebook, AppsFlyer) to a novel's page opens it on the main screen.
    @Test
    public void appLinkOpensTheNovel() {
        AppDriver.launch();
        AppDriver.skipFirstStart();
        DeepLinkManager.openTargetUrl(RuntimeEnvironment.getApplication(), "https://dalsato.example/bookinfo?book_id=1002");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DalsatoBookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getLongExtra("book_id", 0));
    }

    // The book a new install's channel link names (/book/init-data) opens in the reader, once per install.
    @Test
    public void installLinkOpensItsBookOnce() {
        AppDriver.launch();
        DalsatoMainActivity main = AppDriver.skipFirstStart();
        DeepLinkRouter.fetchOpenInstallBook(main);
        AppDriver.waitFor("reader", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ReadActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        DeepLinkRouter.fetchOpenInstallBook(main);
        AppDriver.run(2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers ----

    private static DalsatoMainActivity discover() {
        AppDriver.launch();
        DalsatoMainActivity main = AppDriver.skipFirstStart();
        ((RadioButton) main.findViewById(R.id.activity_main_Bookstore)).performClick();
        AppDriver.waitFor("store sections", () -> find(main, "Editor's picks") != null);
        return main;
    }

    private static Activity option(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), DalsatoBaseOptionActivity.class);
        return Robolectric.buildActivity(DalsatoBaseOptionActivity.class, intent).setup().get();
    }

    private static Intent skip(Activity host, int type, String content, int productType, String title) {
        DeepLinkHelper.lastClickTime = 0;
        return DeepLinkHelper.buildIntent(host, type, content, productType, title);
    }

    private static BookRecommendPopDialog pop(FragmentActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("BookRecommendPopDialog");
        return f instanceof BookRecommendPopDialog && f.isAdded() ? (BookRecommendPopDialog) f : null;
    }

    /** The shown results of the search screen, or null before the first search. */
    private static View results(Activity search) {
        Fragment f = ((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("show_content");
        return f == null || f.getView() == null ? new View(search) : f.getView();
    }

    /** The row of the store's section list that holds the view. */
    private static View rowOf(View v) {
        return rowOf(v, R.id.public_adapter_layout);
    }

    private static View rowOf(View v, int id) {
        while (v.getId() != id) v = (View) v.getParent();
        return v;
    }

    /** A touch on the view reaches the nearest view that handles clicks. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** A finger down and up at the view's centre. */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    private static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The first shown text view whose text is exactly the given one. */
    private static View find(View v, String text) {
        return WelfareJobsTest.withText(v, text);
    }

    /** The first shown, laid out view with the id. */
    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getWidth() > 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int count(View v, String text) {
        int n = v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text) ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), text);
        return n;
    }
}
