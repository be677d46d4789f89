/*
 * Shows the bookmarks stored for one novel, read from the local ObjectBox store on each load.
 * initView builds an inline adapter over the marks list, with a click and a long-click handler on
 * each row. loadData queries again by book_id with the newest addTime first and shows the empty
 * view when nothing is found. A long tap deletes a mark from the database and reloads the whole
 * list. A tap either hands the mark's chapter and position to the open reader through a
 * ChapterEvent, or sets the mark on the book and opens the reader.
 */
package com.dalsato.story.ui.fragment;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.ChapterEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.BookMarkBean;
import com.dalsato.story.model.BookMarkBean_;
import com.dalsato.story.ui.activity.DalsatoBookCatalogMarkActivity;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Bookmarks of a novel, newest first. Inside the reader (fromRead) a tap jumps to the mark's
 * chapter and position; from the detail page it opens the reader at the mark; a long tap deletes
 * the mark.
 */
public class BookMarkFragment extends BaseListFragment<Object> {

    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout layout;
    @BindView(R.id.public_recycleview)
    SCRecyclerView scRecyclerView;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResultText;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout noResultPop;

    private Book book;
    private boolean fromRead;
    /**
     * Filled only by loadData; the adapter reads it by position.
     */
    private final List<BookMarkBean> marks = new ArrayList<>();
    /**
     * Created in initView, so loadData must not run before the view is set up.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public BookMarkFragment() {
    }

    public BookMarkFragment(Book book, boolean fromRead) {
        this.book = book;
        this.fromRead = fromRead;
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_recycleview;
    }

    @Override
    public void initView() {
        setupRecyclerView(scRecyclerView, 1, 0);
        scRecyclerView.setPullRefreshEnabled(false);
        scRecyclerView.setLoadingMoreEnabled(false);
        noResultText.setText(ResourceUtils.getString(activity, R.string.app_noresult));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An empty anonymous holder; each bind looks up the row's views again.
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_book_mark, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                BookMarkBean mark = marks.get(position);
                View view = holder.itemView;
                ((TextView) view.findViewById(R.id.item_book_mark_title)).setText(mark.getTitle());
                ((TextView) view.findViewById(R.id.item_book_mark_content)).setText(mark.getContent());
                ((TextView) view.findViewById(R.id.item_book_mark_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", mark.getAddTime()));
                // The listeners are set on every bind, so a recycled row acts on the mark it
                // currently shows.
                view.setOnClickListener(v -> openMark(mark));
                view.setOnLongClickListener(v -> {
                    // Deletes by mark id and then reloads from the store instead of removing the
                    // row, so the list and the empty view follow the database.
                    BookDbHelper.deleteBookmark(mark.getMark_id());
                    loadData();
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return marks.size();
            }
        };
        scRecyclerView.setAdapter(adapter, true);
    }

    @Override
    public void loadData() {
        marks.clear();
        // find runs synchronously on the calling thread and returns every mark of this book.
        marks.addAll(DalsatoApplication.instance.getBoxStore().boxFor(BookMarkBean.class).query()
                .equal(BookMarkBean_.book_id, book.book_id).orderDesc(BookMarkBean_.addTime).build().find());
        adapter.notifyDataSetChanged();
        noResultPop.setVisibility(marks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openMark(BookMarkBean mark) {
        // The reader's chapter is looked up only inside the reader. From the detail page, or when
        // the reader has no such chapter, the else branch opens the book instead.
        BookChapter chapter = fromRead ? ReaderLauncher.getInstance().getChapter(mark.getChapter_id()) : null;
        if (chapter != null) {
            // The mark's coordinate becomes the page position to jump to.
            chapter.PagePos = mark.getCoordinate();
            EventBus.getDefault().post(new ChapterEvent(chapter));
        } else {
            // mark_id and current_chapter_id on the book tell the reader where to start.
            book.mark_id = mark.getMark_id();
            book.current_chapter_id = mark.getChapter_id();
            ReaderLauncher.getInstance().openBook(activity, book);
        }
        // Only the catalog-and-marks activity is closed after a jump; other hosts stay open.
        if (activity instanceof DalsatoBookCatalogMarkActivity) {
            activity.finish();
        }
    }
}
