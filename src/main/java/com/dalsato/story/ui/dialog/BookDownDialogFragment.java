/*
 * Two phases share this class. The static open and showDialog request the options, fill in
 * book_id, a file_name key and the isdown flag from the ObjectBox store, and pass the list to the
 * caller, which builds the dialog with the constructor. The dialog then lists the options; a tap
 * loads the chapter catalog from s_chapter, collects the range and loads its chapters one by one
 * through downloadNext, which recurses from inside ReaderLauncher's callbacks. Each option's
 * isDowning flag stops a second tap from starting it again while it runs.
 */
package com.dalsato.story.ui.dialog;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseDialogFragment;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.event.PageEvent;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.model.Downoption;
import com.dalsato.story.model.Downoption_;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.bookadapter.BookDownDialogAdapter;
import com.dalsato.story.ui.read.manager.ReaderLauncher;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * Download options of a novel (/chapter/down-option). Choosing one stores the texts of its
 * chapters (down_num chapters from s_chapter) through ReaderLauncher.loadChapter; locked chapters
 * are then offered in BookPurchaseDialog and fetched again once bought. A finished option is kept
 * as a Downoption row for the download manager, and PageEvent reports the completion.
 */
public class BookDownDialogFragment extends BaseDialogFragment {

    @BindView(R.id.dialog_book_down_bg_layout)
    LinearLayout bookDownBgLayout;
    @BindView(R.id.dialog_book_down_list_layout)
    RelativeLayout bookDownListLayout;
    @BindView(R.id.dialog_book_down_list)
    ListView bookDownList;

    private Book book;
    private BookChapter chapter;
    private List<Downoption> options = new ArrayList<>();
    private BookDownDialogAdapter adapter;

    /**
     * No-argument constructor used by the fragment framework to recreate the dialog; book and
     * chapter then stay null and options stays an empty list.
     */
    public BookDownDialogFragment() {
    }

    public BookDownDialogFragment(FragmentActivity activity, Book book, BookChapter chapter, List<Downoption> options) {
        super(Gravity.BOTTOM, activity);
        this.book = book;
        this.chapter = chapter;
        this.options = options;
    }

    /**
     * Loads the options of the book and hands them over; nothing is called back on failure.
     */
    public static void open(FragmentActivity activity, Book book, BookChapter chapter, OptionsListener listener) {
        ReaderParams params = new ReaderParams(activity);
        params.put("book_id", book.book_id);
        // Without a chapter, the request is made for the book's current chapter.
        params.put("chapter_id", chapter == null ? book.current_chapter_id : chapter.chapter_id);
        ApiClient.getInstance().sendRequest(activity, "/chapter/down-option", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                List<Downoption> list = ApiClient.getGson().fromJson(response, new TypeToken<List<Downoption>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (Downoption option : list) {
                    option.book_id = book.book_id;
                    // The key joins the book id, the start chapter and the count; for example,
                    // book 12 starting at 340 with 50 chapters gives 12_340_50. findStored and
                    // finishOption match stored rows by this key.
                    option.file_name = book.book_id + "_" + option.s_chapter + "_" + option.down_num;
                    option.isdown = findStored(option) != null;
                }
                // The listener is called only when the server returns a non-empty list.
                listener.onOptions(list);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    public static void showDialog(FragmentActivity activity, Book book, BookChapter chapter, OptionsListener listener) {
        open(activity, book, chapter, listener);
    }

    private static Box<Downoption> box() {
        return DalsatoApplication.instance.getBoxStore().boxFor(Downoption.class);
    }

    private static Downoption findStored(Downoption option) {
        return box().query().equal(Downoption_.file_name, option.file_name, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_book_down;
    }

    @Override
    public void initView() {
        adapter = new BookDownDialogAdapter(activity, options);
        bookDownList.setAdapter(adapter);
        bookDownList.setOnItemClickListener((parent, view, position, id) -> {
            Downoption option = options.get(position);
            // isDowning blocks a second start of the same option until downloadNext clears it,
            // either on failure or after the range is done.
            if (!option.isDowning) {
                option.isDowning = true;
                adapter.notifyDataSetChanged();
                book.getOpenBookChapterList(activity, option.s_chapter, chapters -> download(option, chapters));
            }
        });
    }

    @OnClick(R.id.dialog_book_down_manger)
    public void onBookDownDialog(View view) {
        startActivity(new Intent(activity, DalsatoBaseOptionActivity.class).putExtra("OPTION", 45));
        dismissAllowingStateLoss();
    }

    /**
     * Picks the option's chapters from the catalog and stores their texts one after another.
     */
    private void download(Downoption option, List<BookChapter> catalog) {
        List<BookChapter> range = new ArrayList<>();
        for (BookChapter item : catalog) {
            // The range starts at the chapter whose id is s_chapter and then takes the chapters
            // that follow until it holds down_num. For example, s_chapter 340 with down_num 3
            // takes 340 and the next two. If s_chapter is not in the catalog, the range stays
            // empty.
            if (item.chapter_id == option.s_chapter || (!range.isEmpty() && range.size() < option.down_num)) {
                range.add(item);
            }
        }
        downloadNext(option, range, 0);
    }

    private void downloadNext(Downoption option, List<BookChapter> range, int index) {
        if (index < range.size()) {
            // Each chapter is requested only after the previous one succeeds. The first failure
            // stops the run, clears isDowning and refreshes the list.
            ReaderLauncher.loadChapter(range.get(index), success -> {
                if (success) {
                    downloadNext(option, range, index + 1);
                } else {
                    option.isDowning = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return;
        }
        // Chapters with is_preview 1 are collected as locked; if there are none, the option is
        // stored as finished.
        List<BookChapter> locked = new ArrayList<>();
        for (BookChapter item : range) {
            if (item.is_preview == 1) {
                locked.add(item);
            }
        }
        option.isDowning = false;
        if (locked.isEmpty()) {
            finishOption(option);
        } else if (isAdded()) {
            BookPurchaseDialog purchaseDialog = new BookPurchaseDialog(getActivity(), 1, true,
                    (chapterIds, downNum) -> downloadNext(option, locked, 0), true);
            purchaseDialog.loadBuyOptions(book.book_id, "" + locked.get(0).chapter_id, true, option, locked.get(0).chapter_title);
            purchaseDialog.show();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void finishOption(Downoption option) {
        Downoption stored = findStored(option);
        // Reusing the stored id makes put overwrite the earlier row with the same file_name
        // instead of adding a duplicate; an id of 0 makes ObjectBox insert a new row.
        option.id = stored == null ? 0 : stored.id;
        option.isdown = true;
        option.down_cunrrent_num = option.down_num;
        option.bookname = book.name;
        option.cover = book.cover;
        option.description = book.description;
        option.downTime = System.currentTimeMillis();
        box().put(option);
        EventBus.getDefault().post(new PageEvent(1));
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResponse2(String response) {
    }

    public interface OptionsListener {
        void onOptions(List<Downoption> options);
    }
}
