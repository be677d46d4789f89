/*
 * Drives the book detail page and the screens it leads to: comments, sharing, downloads, catalog
 * and bookmarks, all against AppDriver's server. Most tests open the page with open(bookId), which
 * builds the activity with a book_id extra and waits until the book and its first chapter are
 * shown. Tests that need an account then call signIn for a guest login. Clicks go through tap(),
 * which runs one frame per click, and later screens come from AppDriver.startNext() or
 * followUntil(). Results are checked on screen, in the server's records, in BookDbHelper, and in
 * the ObjectBox entries of Downoption that box() reads.
 */
package com.dalsato.story.jobs;

import static com.dalsato.story.jobs.WelfareJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.AppDriver;
import com.dalsato.story.AppTestRunner;
import com.dalsato.story.R;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.BookMarkBean;
import com.dalsato.story.model.Downoption;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookCatalogMarkActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoCommentActivity;
import com.dalsato.story.ui.activity.DalsatoCommentInfoActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.bookadapter.BottomBookAdapter;
import com.dalsato.story.ui.fragment.BookMarkFragment;
import com.dalsato.story.ui.read.activity.ReadActivity;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;
import com.dalsato.story.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(AppTestRunner.class)
public class BookDetailJobsTest {

    @Test
    public void detailPageShowsTheBookItsFirstChapterAndRecommendations() {
        // Book 1001's title, author and first chapter are fixed data served by the server.
        DalsatoBookInfoActivity info = open(1001);
        assertEquals("The Lighthouse at Gull's End", text(info, R.id.fragment_book_info_book_name));
        assertEquals("Wren Calloway", text(info, R.id.fragment_book_info_author));
        assertEquals("Chapter 1: The Letter in the Lamp Room", text(info, R.id.fragment_book_info_content_first_chapter_title));
        assertTrue(text(info, R.id.fragment_book_info_content_first_chapter_content).startsWith("The ferry left Mara Quill"));
        RecyclerView recommend = info.findViewById(R.id.fragment_book_info_content_recommend_recyclerview);
        // The page lists exactly one recommended book.
        assertEquals(1, recommend.getAdapter().getItemCount());
    }

    @Test
    public void detailFromAStoreSectionSwipesThroughThatSection() {
        AppDriver.launch();
        DalsatoMainActivity main = AppDriver.skipFirstStart();
        tap(main.findViewById(R.id.activity_main_Bookstore));
        AppDriver.waitFor("the store's sections", () -> withText(main.getWindow().getDecorView(), "Editor's picks") != null);
        View section = withText(main.getWindow().getDecorView(), "Editor's picks");
        while (section.getId() != R.id.public_adapter_layout) section = (View) section.getParent();
        View book = withText(section, "The Clockmaker's Apprentice");
        while (!book.hasOnClickListeners()) book = (View) book.getParent();
        tap(book);
        DalsatoBookInfoActivity info = AppDriver.followUntil(DalsatoBookInfoActivity.class);
        com.dalsato.story.ui.view.viewpager.ViewPager pager = info.findViewById(R.id.activity_book_info_bottom_viewpager);
        // The pager keeps every book of the list it was answered attached.
        AppDriver.waitFor("the section's list", () -> pager.getOffscreenPageLimit() > 1);
        // The section holds three books, and each gets one pager page.
        assertEquals(3, pager.getAdapter().getCount());
        // Only the page on screen is resumed; the order of the attached pages follows the timing.
        BottomBookAdapter pages = (BottomBookAdapter) pager.getAdapter();
        // The check passes on whichever cached page is resumed, not on a fixed position.
        AppDriver.waitFor("the tapped book's name", () -> pages.viewCache.values().stream().anyMatch(page -> page.isResumed()
                && text(page.getView(), R.id.fragment_book_info_book_name).equals("The Clockmaker's Apprentice")));
    }

    @Test
    public void addToShelfKeepsTheBookOnServerAndDevice() {
        DalsatoBookInfoActivity info = open(1004);
        // Adding to the shelf needs an account.
        signIn(info);
        tap(info.findViewById(R.id.activity_Book_info_add_shelf_layout));
        // The server keeps shelf ids as longs, hence 1004L.
        AppDriver.waitFor("the server's shelf", () -> AppDriver.server().shelf(LoginUtils.getToken(info)).contains(1004L));
        // The local database marks the book as collected too, and the button switches to its added
        // text.
        assertEquals(1, BookDbHelper.getBook(1004).is_collect);
        assertEquals(info.getString(R.string.BookInfoActivity_jiarushujias), text(info, R.id.activity_Book_info_add_shelf_tv));
    }

    @Test
    public void writeACommentButNotAnEmptyOneAndReplyToIt() {
        DalsatoBookInfoActivity info = open(1002);
        signIn(info);
        tap(info.findViewById(R.id.fragment_book_info_content_write_comment_layout));
        AppDriver.run(0.5);
        // New comments and replies share this dialog tag.
        DialogFragment input = dialog(info, "bookInfoInputCommentDialogFragment");
        tap(input.getDialog().findViewById(R.id.dialog_book_info_input_comment_post));
        AppDriver.run(0.5);
        // An empty post leaves the fragment added, so the input is still open.
        assertTrue("an empty comment keeps the input open", input.isAdded());
        ((EditText) input.getDialog().findViewById(R.id.dialog_book_info_input_comment_editText)).setText("Loved the lamp room scene");
        tap(input.getDialog().findViewById(R.id.dialog_book_info_input_comment_post));
        RecyclerView comments = info.findViewById(R.id.fragment_book_info_content_comment_recyclerview);
        AppDriver.waitFor("the comment on the page", () -> comments.getChildCount() > 0
                && "Loved the lamp room scene".equals(text(comments.getChildAt(0), R.id.item_comment_content)));
        // A tap on a comment of the page answers it.
        tap(comments.getChildAt(0));
        AppDriver.run(0.5);
        DialogFragment reply = dialog(info, "bookInfoInputCommentDialogFragment");
        ((EditText) reply.getDialog().findViewById(R.id.dialog_book_info_input_comment_editText)).setText("So did I");
        tap(reply.getDialog().findViewById(R.id.dialog_book_info_input_comment_post));
        // The reply shows up as a count on the comment's row.
        AppDriver.waitFor("the reply count", () -> "1".equals(text(comments.getChildAt(0), R.id.item_comment_reply_num)));
    }

    @Test
    public void readCommentsReplyOpenOneWithItsRepliesAndReportOne() {
        DalsatoBookInfoActivity info = open(1003);
        signIn(info);
        // Two comments are posted directly through DalsatoCommentActivity.start. The call count is
        // taken before each post and waited past, so both are stored before the list opens.
        for (String text : new String[]{"First thoughts", "Second thoughts"}) {
            int posted = AppDriver.server().calls("/comment/post");
            DalsatoCommentActivity.start(info, 1, 1003, 0, 0, text, null);
            AppDriver.waitFor("the comment posted", () -> AppDriver.server().calls("/comment/post") > posted);
        }
        tap(info.findViewById(R.id.fragment_book_info_book_comment_more_layout));
        // startNext() builds the activity the app has just started.
        DalsatoCommentActivity all = (DalsatoCommentActivity) AppDriver.startNext();
        RecyclerView list = all.findViewById(R.id.public_recycleview);
        AppDriver.waitFor("the comments", () -> row(list, "Second thoughts") != null && row(list, "First thoughts") != null);
        tap(row(list, "First thoughts"));
        EditText input = all.findViewById(R.id.activity_comment_list_add_comment);
        // Tapping a comment aims the input at its author, the signed-in guest, shown as "Reader "
        // followed by the uid.
        assertTrue(input.getHint().toString().endsWith("Reader " + LoginUtils.getUid(info)));
        input.setText("A reply");
        // The keyboard's send action posts the reply, with no button press.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.waitFor("the reply count", () -> "1".equals(text(row(list, "First thoughts"), R.id.item_comment_reply_num)));

        // Tapping the reply count opens the comment with its replies.
        tap(row(list, "First thoughts").findViewById(R.id.item_comment_reply_num));
        DalsatoCommentInfoActivity one = (DalsatoCommentInfoActivity) AppDriver.startNext();
        RecyclerView replies = one.findViewById(R.id.public_recycleview);
        AppDriver.waitFor("the reply", () -> row(replies, "A reply") != null);

        tap(row(list, "Second thoughts").findViewById(R.id.item_comment_more));
        // The more button opens a popup window, and Robolectric's latest popup gives its content
        // view.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_report_more_bg));
        AppDriver.waitFor("the report reasons", () -> all.getSupportFragmentManager().findFragmentByTag("REPORT") != null);
        RecyclerView reasons = dialog(all, "REPORT").getDialog().findViewById(R.id.dialog_report_recycler);
        // The pause lets the reasons lay out before the first one is tapped.
        AppDriver.run(0.5);
        tap(reasons.getChildAt(0));
        // A reported comment leaves the list.
        AppDriver.waitFor("the reported comment to leave", () -> row(list, "Second thoughts") == null);
    }

    @Test
    public void shareABookToAnAppAndGetTheShareReward() {
        DalsatoBookInfoActivity info = open(1001);
        signIn(info);
        tap(info.findViewById(R.id.activity_book_info_toolbar_share_layout));
        AppDriver.waitFor("the share dialog", () -> info.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        RecyclerView options = dialog(info, "ShareDialogFragment").getDialog().findViewById(R.id.dialog_share_recyclerView);
        // The option at position 2 sends a share intent to a fixed package, and the text must
        // carry the book's share link.
        tap(options.getChildAt(2));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/page/share?to=book/1001"));
        // A tip starting with "+" is the share reward.
        AppDriver.waitFor("the reward tip", () -> tip() != null && tip().startsWith("+"));
    }

    @Test
    public void downloadChaptersReadThemOfflineAndManageDownloads() {
        DalsatoBookInfoActivity info = open(1002);
        tap(info.findViewById(R.id.activity_book_info_toolbar_down_layout));
        AppDriver.waitFor("the download options", () -> info.getSupportFragmentManager().findFragmentByTag("BookDownDialogFragment") != null);
        Dialog down = dialog(info, "BookDownDialogFragment").getDialog();
        ListView options = down.findViewById(R.id.dialog_book_down_list);
        // This book offers two download options.
        assertEquals(2, options.getAdapter().getCount());
        // Option 0 downloads the next two chapters and is stored as a Downoption once complete.
        shadowOf(options).performItemClick(0);
        AppDriver.waitFor("the download", () -> !box().isEmpty());
        Downoption done = box().get(0);
        assertEquals("Next 2 chapters", done.label);
        List<BookChapter> chapters = BookDbHelper.getBookChapters(1002);
        assertTrue(FileUtils.isChapterDownloaded(chapters.get(0)) && FileUtils.isChapterDownloaded(chapters.get(1)));

        tap(down.findViewById(R.id.dialog_book_down_manger));
        DalsatoBaseOptionActivity manager = (DalsatoBaseOptionActivity) AppDriver.startNext();
        ListView rows = manager.findViewById(R.id.mActivityDownmangerList);
        assertEquals("Ashes of the Ninth Star", text(rows.getAdapter().getView(0, null, rows), R.id.item_down_manager_title));
        // The top-bar button switches to edit mode, row 0 is selected, and bottom button 2 deletes
        // it from the store and the list.
        tap(manager.findViewById(R.id.public_sns_topbar_right_other));
        shadowOf(rows).performItemClick(0);
        tap(manager.findViewById(R.id.public_recycleview_buttom_2));
        assertTrue(box().isEmpty());
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void aChapterThatFailsToLoadLeavesTheDownloadToBeTriedAgain() {
        DalsatoBookInfoActivity info = open(1002);
        tap(info.findViewById(R.id.activity_book_info_toolbar_down_layout));
        AppDriver.waitFor("the download options", () -> info.getSupportFragmentManager().findFragmentByTag("BookDownDialogFragment") != null);
        ListView options = dialog(info, "BookDownDialogFragment").getDialog().findViewById(R.id.dialog_book_down_list);
        // The option object is kept so the test can watch its isDowning flag.
        Downoption next = (Downoption) options.getAdapter().getItem(0);
        // Only the first chapter-text request fails, so the download stops with a chapter missing.
        AppDriver.server().failNext("/chapter/text", 1);
        shadowOf(options).performItemClick(0);
        AppDriver.waitFor("the download to stop", () -> !next.isDowning);
        assertTrue("an option with a chapter missing is not kept as downloaded", box().isEmpty());
        // A second tap downloads it.
        shadowOf(options).performItemClick(0);
        AppDriver.waitFor("the download", () -> !box().isEmpty());
        List<BookChapter> chapters = BookDbHelper.getBookChapters(1002);
        assertTrue(FileUtils.isChapterDownloaded(chapters.get(0)) && FileUtils.isChapterDownloaded(chapters.get(1)));
    }

    @Test
    public void catalogAndBookmarksOpenTheReaderThere() {
        BookMarkBean mark = new BookMarkBean();
        mark.setBook_id(1001);
        mark.setChapter_id(100102);
        mark.setTitle("Chapter 2");
        mark.setContent("A marked line");
        mark.setAddTime(System.currentTimeMillis());
        // The bookmark for chapter 100102 goes into the local database before the page opens, and
        // its returned id is what the reader must carry later.
        long markId = BookDbHelper.createMarkId(mark);
        DalsatoBookInfoActivity info = open(1001);

        tap(info.findViewById(R.id.fragment_book_info_book_category_layout));
        // The category layout opens the catalog and marks screen, once here and again below.
        DalsatoBookCatalogMarkActivity catalog = (DalsatoBookCatalogMarkActivity) AppDriver.startNext();
        RecyclerView chapters = catalog.findViewById(R.id.fragment_book_catalog_recyclerview);
        AppDriver.waitFor("the catalog", () -> row(chapters, "Chapter 3") != null);
        tap(row(chapters, "Chapter 3"));
        assertEquals(ReadActivity.class.getName(), reader().getComponent().getClassName());
        // The ReaderLauncher singleton holds the chapter the reader was opened at.
        assertEquals(100103, ReaderLauncher.getInstance().currentChapter.chapter_id);

        tap(info.findViewById(R.id.fragment_book_info_book_category_layout));
        DalsatoBookCatalogMarkActivity marks = (DalsatoBookCatalogMarkActivity) AppDriver.startNext();
        ((androidx.viewpager.widget.ViewPager) marks.findViewById(R.id.book_catalog_mark_viewPager)).setCurrentItem(1);
        AppDriver.run(1);
        // The bookmarks list is taken from the BookMarkFragment among the screen's fragments.
        RecyclerView markList = marks.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BookMarkFragment)
                .findFirst().get().getView().findViewById(R.id.public_recycleview);
        AppDriver.waitFor("the bookmark", () -> row(markList, "A marked line") != null);
        tap(row(markList, "A marked line"));
        assertEquals(ReadActivity.class.getName(), reader().getComponent().getClassName());
        // Opened from a mark, the reader carries both the mark id and the mark's chapter.
        assertEquals(markId, ReaderLauncher.getInstance().book.mark_id);
        assertEquals(100102, ReaderLauncher.getInstance().currentChapter.chapter_id);
    }

    // ---- helpers ----

    /** Opens the detail page of one book, as the shelf banner and search do. */
    private static DalsatoBookInfoActivity open(long bookId) {
        // book_id is passed as a long extra.
        return show(new Intent(RuntimeEnvironment.getApplication(), DalsatoBookInfoActivity.class).putExtra("book_id", bookId));
    }

    private static DalsatoBookInfoActivity show(Intent intent) {
        // The call is made only for its effect, so the server is in place before the page sends
        // requests.
        AppDriver.server();
        DalsatoBookInfoActivity info = Robolectric.buildActivity(DalsatoBookInfoActivity.class, intent).setup().get();
        // The book and its chapter load separately, so the wait needs both currentBook and the
        // first chapter title.
        AppDriver.waitFor("the book", () -> info.currentBook != null
                && text(info, R.id.fragment_book_info_content_first_chapter_title).startsWith("Chapter 1"));
        return info;
    }

    /** The guest login the app makes at its start. */
    private static void signIn(Activity activity) {
        // The method does not return until a token is stored.
        new LoginManager(activity).loginDevice(true, false, null);
        AppDriver.waitFor("the guest login", () -> LoginUtils.isLoggedIn(activity));
    }

    /** A tap, and the frame after it (ButterKnife takes one click per frame). */
    private static void tap(View view) {
        view.performClick();
        AppDriver.run(0);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing dialog fails the test with its tag as the message.
        assertNotNull(tag, dialog);
        return dialog;
    }

    private static String text(Object parent, int id) {
        // The argument may be an Activity or a View, and any other type throws ClassCastException.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        // A missing view gives "" so that waits can compare text without null checks.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The row of a list that shows the text somewhere in it. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<View> hits = new java.util.ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
            // Only the attached children are searched, so rows scrolled off screen give null.
            list.getChildAt(i).findViewsWithText((java.util.ArrayList<View>) hits, text, View.FIND_VIEWS_WITH_TEXT);
            if (!hits.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    /** The text of the tip the app showed last. */
    private static String tip() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The scan runs newest first and skips dialogs without tv_content, so a later question
        // dialog does not hide an earlier tip.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView content = shown.get(i).findViewById(R.id.tv_content);
            if (content != null) return content.getText().toString();
        }
        return null;
    }

    /** The next activity the app starts, once it starts one. */
    private static Intent reader() {
        // peek does not consume the intent, so the get below still returns it.
        AppDriver.waitFor("the reader", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<Downoption> box() {
        // Every stored Downoption is returned, across all books.
        return DalsatoApplication.instance.getBoxStore().boxFor(Downoption.class).getAll();
    }
}
