/*
 * Lists downloaded items from local storage in a ListView and lets the user open, select and
 * delete them. loadData reads the rows through loadItems into items, prunes checked to what is
 * still listed and calls refresh. refresh redraws the rows and syncs the empty view, the bottom
 * bar and its two labels. The edit flag and the checked set are shared by the row adapter, the
 * click listener and the bottom buttons, and setEditMode clears the selection on every switch.
 * loadItems, bindRow, open and delete are the hooks a subclass overrides to list another kind of
 * item.
 */
package com.dalsato.story.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.Downoption;
import com.dalsato.story.model.Downoption_;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.FileUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Download manager page of novels: one row per downloaded option (Downoption). A tap opens the
 * book; in edit mode rows are checked, then bottom1 selects all and bottom2 deletes them.
 * DownMangerComicFragment reuses this page for comics through the item hooks below.
 */
public class DownMangerBookFragment extends BaseListFragment<Object> {

    @BindView(R.id.fragment_down_manager_layout)
    FrameLayout layout;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout mFragmentBookshelfNoresult;
    @BindView(R.id.mActivityDownmangerList)
    ListView mActivityDownmangerList;
    @BindView(R.id.public_recycleview_buttom)
    LinearLayout bottomLayout;
    @BindView(R.id.public_recycleview_buttom_1)
    TextView bottom1;
    @BindView(R.id.public_recycleview_buttom_2)
    TextView bottom2;
    @BindView(R.id.fragment_option_noresult_text)
    TextView fragment_option_noresult_text;
    @BindView(R.id.public_recycleview_buttom_line)
    View line;

    protected final List<Object> items = new ArrayList<>();
    /**
     * Items ticked in edit mode, matched by the equals and hashCode of the item type.
     */
    private final Set<Object> checked = new HashSet<>();
    private boolean editMode;
    /**
     * Rows are recycled, so every call resets the cover, texts and check mark; a reused view never
     * keeps a previous item's state.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_down_manager, parent, false);
            }
            Object item = items.get(position);
            bindRow(item, (ImageView) view.findViewById(R.id.item_down_manager_cover),
                    (TextView) view.findViewById(R.id.item_down_manager_title), (TextView) view.findViewById(R.id.item_down_manager_desc));
            ImageView check = view.findViewById(R.id.item_down_manager_check);
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            check.setImageResource(checked.contains(item) ? R.mipmap.book_checked : R.mipmap.book_unchecked);
            return view;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_down_manager;
    }

    @Override
    public void initView() {
        fragment_option_noresult_text.setText(ResourceUtils.getString(activity, R.string.app_noresult));
        mActivityDownmangerList.setAdapter(adapter);
        mActivityDownmangerList.setOnItemClickListener((parent, view, position, id) -> {
            Object item = items.get(position);
            if (!editMode) {
                open(item);
                return;
            }
            // This is a toggle: remove returns false when the item was not checked, and only then
            // is it added.
            if (!checked.remove(item)) {
                checked.add(item);
            }
            refresh();
        });
    }

    @Override
    public void loadData() {
        items.clear();
        items.addAll(loadItems());
        // Drops checked entries that are no longer listed, so the count and the select-all state
        // match the new list.
        checked.retainAll(items);
        refresh();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        mFragmentBookshelfNoresult.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Cancel-select-all shows only when every listed item is checked; with an empty list 0 ==
        // 0 would match, hence the isEmpty test.
        bottom1.setText(ResourceUtils.getString(activity, !items.isEmpty() && checked.size() == items.size()
                ? R.string.app_cancel_select_all : R.string.app_allchoose));
        // The delete label carries the checked count, e.g. 3 checked rows fill the format with 3.
        bottom2.setText(String.format(ResourceUtils.getString(activity, R.string.app_delete_plural), checked.size()));
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        checked.clear();
        // bottomLayout is null until the views are bound, so an early call only records the mode;
        // the bar is drawn later by refresh.
        if (bottomLayout != null) {
            refresh();
        }
    }

    @OnClick({R.id.public_recycleview_buttom_1, R.id.public_recycleview_buttom_2})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.public_recycleview_buttom_1) {
            // Select-all toggles: if every item is already checked it clears them, otherwise it
            // checks all; with no items both sizes are 0 and it clears.
            if (checked.size() == items.size()) {
                checked.clear();
            } else {
                checked.addAll(items);
            }
        } else {
            // Deletes each checked item through the delete hook, then reloads from storage instead
            // of editing items by hand; loadData runs refresh itself, so the refresh below is
            // skipped.
            for (Object item : checked) {
                delete(item);
            }
            checked.clear();
            loadData();
            return;
        }
        refresh();
    }

    protected List<?> loadItems() {
        // Reads the ObjectBox store on each load; only options flagged isdown are listed.
        return DalsatoApplication.instance.getBoxStore().boxFor(Downoption.class).query()
                .equal(Downoption_.isdown, true).build().find();
    }

    protected void bindRow(Object item, ImageView cover, TextView title, TextView desc) {
        Downoption option = (Downoption) item;
        ImageLoader.loadImage(activity, option.cover, cover);
        title.setText(option.bookname);
        desc.setText(option.label);
    }

    protected void open(Object item) {
        Downoption option = (Downoption) item;
        // Looks the book up in the local database; if it is not stored there, the tap does
        // nothing.
        Book book = BookDbHelper.getBook(option.book_id);
        if (book != null) {
            ReaderLauncher.getInstance().openBook(activity, book);
        }
    }

    /**
     * Drops the option; once a book has no downloaded option left its chapter files go too.
     */
    protected void delete(Object item) {
        Downoption option = (Downoption) item;
        DalsatoApplication.instance.getBoxStore().boxFor(Downoption.class).remove(option.id);
        // Counted after the remove, so it sees only the book's other options: a book with two
        // options keeps its files when the first goes and loses its directory when the second
        // does.
        if (DalsatoApplication.instance.getBoxStore().boxFor(Downoption.class).query()
                .equal(Downoption_.book_id, option.book_id).build().count() == 0) {
            FileUtils.deleteRecursively(FileUtils.getBookDirPath(option.book_id));
        }
    }
}
