/*
 * Lists a novel's chapters in a list with pull-to-refresh and load-more turned off, and scrolls to
 * the current chapter. initView builds the adapter over a chapters list shared with this class.
 * The adapter's insert callback stands for a tap on a chapter. loadData fills the list from the
 * book and keeps the current sort order, and setSortListener flips that order in place. A tap
 * either posts a ChapterEvent for the open reader or sets the chapter on the book and opens the
 * reader, and it closes the host when that host is the catalog-and-marks activity.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.event.ChapterEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.ui.activity.DalsatoBookCatalogMarkActivity;
import com.dalsato.story.ui.bookadapter.BookChapterAdapter;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Chapter catalog of a novel. Inside the reader (fromRead) a tap posts a ChapterEvent; from the
 * detail page it opens the reader at that chapter.
 */
public class BookCatalogFragment extends BaseListFragment<Object> {

    @BindView(R.id.fragment_book_catalog_layout)
    ConstraintLayout layout;
    @BindView(R.id.fragment_book_catalog_recyclerview)
    SCRecyclerView scRecyclerView;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout noResultLayout;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResultText;

    private Book book;
    private boolean fromRead;
    /**
     * Current order. loadData reverses each fresh list when this is false, so a reload keeps the
     * order the user chose.
     */
    private boolean ascending = true;
    /**
     * Shared with the adapter; every change must be followed by notifyDataSetChanged.
     */
    private final List<BookChapter> chapters = new ArrayList<>();
    private BookChapterAdapter adapter;

    public BookCatalogFragment() {
    }

    public BookCatalogFragment(Book book, boolean fromRead) {
        this.book = book;
        this.fromRead = fromRead;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_catalog;
    }

    @Override
    public void initView() {
        setupRecyclerView(scRecyclerView, 1, 0);
        scRecyclerView.setPullRefreshEnabled(false);
        scRecyclerView.setLoadingMoreEnabled(false);
        noResultText.setText(ResourceUtils.getString(activity, R.string.app_no_catalog_bean));
        // The adapter reports a chapter tap through onRangeInserted, so that is where a chapter
        // opens; removals are ignored.
        adapter = new BookChapterAdapter(activity, chapters, new RangeChangeListener<BookChapter>() {
            @Override
            public void onRangeInserted(int action, int position, BookChapter chapter) {
                openChapter(chapter);
            }

            @Override
            public void onRangeRemoved(int action, int position, BookChapter chapter) {
            }
        });
        // Lets the adapter mark the chapter the book is currently at.
        adapter.currentChapterId = book.current_chapter_id;
        scRecyclerView.setAdapter(adapter, true);
    }

    @Override
    public void loadData() {
        book.getOpenBookChapterList(activity, book.current_chapter_id, list -> {
            // The list can arrive after the view is gone, and updating views then must be avoided.
            if (isDestroyedView) {
                return;
            }
            chapters.clear();
            chapters.addAll(list);
            if (!ascending) {
                Collections.reverse(chapters);
            }
            adapter.notifyDataSetChanged();
            noResultLayout.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
            // Finds the first chapter whose id matches the book's current chapter. Example: a
            // match at index 2 scrolls position 3 to the top.
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).chapter_id == book.current_chapter_id) {
                    layoutManager.scrollToPositionWithOffset(i + 1, 0);
                    break;
                }
            }
        });
    }

    private void openChapter(BookChapter chapter) {
        if (fromRead) {
            EventBus.getDefault().post(new ChapterEvent(chapter));
        } else {
            // Setting current_chapter_id before openBook is how the reader is told which chapter
            // to start at.
            book.current_chapter_id = chapter.chapter_id;
            ReaderLauncher.getInstance().openBook(activity, book);
        }
        // Only the catalog-and-marks activity is closed; other hosts stay open.
        if (activity instanceof DalsatoBookCatalogMarkActivity) {
            activity.finish();
        }
    }

    /**
     * Called on each tap of a sort button: reverses the order and reports it.
     */
    public void setSortListener(SortListener listener) {
        // With no chapters the order is left unchanged. Example: ascending with 10 chapters
        // becomes descending, and the listener hears (true, false).
        if (!chapters.isEmpty()) {
            ascending = !ascending;
            Collections.reverse(chapters);
            adapter.notifyDataSetChanged();
        }
        // listener must not be null; it is called even when nothing was sorted.
        listener.onSortChanged(!chapters.isEmpty(), ascending);
    }

    public interface SortListener {
        void onSortChanged(boolean canSort, boolean ascending);
    }
}
