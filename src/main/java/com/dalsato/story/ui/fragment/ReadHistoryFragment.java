/*
 * Shows a server-kept reading history in a paged recycler list, for novels or comics depending on
 * productType, which also picks the request paths and the id field. loadData asks for page
 * pageIndex. onResponse2 replaces the list on page 1, appends on later pages and stops paging at
 * the last page, then updateEmptyState redraws and switches between the list and the empty view.
 * In edit mode a row tap deletes that entry, and deleteAll removes every loaded entry; both go
 * through delete, which changes the local list only after the server replies.
 */
package com.dalsato.story.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.Book;
import com.dalsato.story.model.Comic;
import com.dalsato.story.model.OptionItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoComicLookActivity;
import com.dalsato.story.ui.read.manager.ReaderLauncher;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.LoginNavigator;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.BookDbHelper;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading history of one product type (1 novels, 2 comics), paged from /user/read-log or
 * /user/comic-read-log. A tap continues reading; in edit mode a tap deletes the entry.
 */
public class ReadHistoryFragment extends BaseListFragment<Object> {

    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout layout;
    @BindView(R.id.public_recycleview)
    SCRecyclerView recyclerView;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout mFragmentReadhistoryPop;
    @BindView(R.id.fragment_option_noresult_text)
    TextView mFragmentHistoryText;
    @BindView(R.id.fragment_option_noresult_try)
    TextView mFragmentHistoryGoLogin;

    /**
     * 1 selects novels and 2 comics; any other value is handled as novels, since the code only
     * tests for 2.
     */
    private int productType = 1;
    private boolean editMode;
    private final List<BaseBookComic> histories = new ArrayList<>();
    private HistoryAdapter adapter;

    /**
     * Android re-creates fragments through this no-argument constructor, and then productType
     * stays at its default of 1.
     */
    public ReadHistoryFragment() {
    }

    public ReadHistoryFragment(int productType) {
        this.productType = productType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_readhistory;
    }

    @Override
    public void initView() {
        setupRecyclerView(recyclerView, 1, 0);
        mFragmentHistoryGoLogin.setText(ResourceUtils.getString(activity, R.string.app_login_now));
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter, true);
    }

    @OnClick(R.id.fragment_option_noresult_try)
    public void onClick(View view) {
        new LoginNavigator().startLogin(activity);
    }

    @Override
    public void loadData() {
        requestParams = new ReaderParams(activity);
        // pageIndex comes from the base class; the server pages by it, and page 1 resets the list
        // in onResponse2.
        requestParams.put("page_num", pageIndex);
        ApiClient.getInstance().sendRequest(activity, productType == 2 ? "/user/comic-read-log" : "/user/read-log",
                requestParams.build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        OptionItem page = TextUtils.isEmpty(response) ? null : gson.fromJson(response, OptionItem.class);
        if (page != null && page.list != null) {
            // A first page starts a fresh list and re-enables loading more, which a previous last
            // page may have turned off.
            if (pageIndex == 1) {
                histories.clear();
                recyclerView.setLoadingMoreEnabled(true);
            }
            histories.addAll(page.list);
            // E.g. current_page 3 of total_page 3 turns paging off; a null reply changes nothing
            // but the empty state.
            if (page.current_page >= page.total_page) {
                recyclerView.setLoadingMoreEnabled(false);
            }
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        adapter.notifyDataSetChanged();
        boolean empty = histories.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mFragmentReadhistoryPop.setVisibility(empty ? View.VISIBLE : View.GONE);
        boolean loggedIn = LoginUtils.isLoggedIn(activity);
        // The login button appears only when the list is empty and the user is logged out; the
        // text says no results when logged in and asks to log in otherwise.
        mFragmentHistoryGoLogin.setVisibility(empty && !loggedIn ? View.VISIBLE : View.GONE);
        mFragmentHistoryText.setText(ResourceUtils.getString(activity, loggedIn ? R.string.app_noresult : R.string.app_liushuijilu_no_login));
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // adapter is created in initView, so a call before that only stores the flag for the first
        // bind.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteAll() {
        // Copied so the list handed to delete stays fixed while histories is changed in the
        // callback.
        delete(new ArrayList<>(histories));
    }

    /**
     * Deletes the entries on the server, then drops them from the list.
     */
    private void delete(List<BaseBookComic> items) {
        if (items.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (BaseBookComic item : items) {
            // Joins the ids with commas, e.g. books 12 and 34 give "12,34"; no comma goes before
            // the first id.
            ids.append(ids.length() == 0 ? "" : ",").append(productType == 2 ? item.comic_id : item.book_id);
        }
        ReaderParams params = new ReaderParams(activity);
        params.put(productType == 2 ? "comic_id" : "book_id", ids.toString());
        ApiClient.getInstance().sendRequest(activity, productType == 2 ? "/user/del-comic-read-log" : "/user/del-read-log",
                params.build(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Runs only on success; on an error the entries stay listed and nothing is
                        // shown.
                        histories.removeAll(items);
                        updateEmptyState();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }

    private void continueReading(BaseBookComic item) {
        if (productType == 2) {
            // Prefers the locally stored comic; if there is none, it builds a minimal one from the
            // entry's id, name and cover so the viewer can still open it.
            Comic comic = BookDbHelper.getComicById(item.comic_id);
            if (comic == null) {
                comic = new Comic();
                comic.setComic_id(item.comic_id);
                comic.name = item.name;
                comic.vertical_cover = item.cover;
            }
            startActivity(new Intent(activity, DalsatoComicLookActivity.class).putExtra("baseComic", comic));
        } else {
            // Same fallback for novels: a bare Book carrying the entry's id, name and cover.
            Book book = BookDbHelper.getBook(item.book_id);
            if (book == null) {
                book = new Book();
                book.book_id = item.book_id;
                book.name = item.name;
                book.cover = item.cover;
            }
            ReaderLauncher.getInstance().openBook(activity, book);
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_read_history, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseBookComic item = histories.get(position);
            View view = holder.itemView;
            ImageLoader.loadImage(activity, item.cover, (ImageView) view.findViewById(R.id.item_read_history_cover));
            ((TextView) view.findViewById(R.id.item_read_history_name)).setText(item.name);
            ((TextView) view.findViewById(R.id.item_read_history_desc)).setText(item.description);
            TextView goOn = view.findViewById(R.id.item_read_history_goon);
            goOn.setText(ResourceUtils.getString(activity, R.string.ReadHistoryFragment_goon_read));
            // The continue label and the delete mark swap with the edit flag; setEditMode redraws
            // all rows to apply it.
            goOn.setVisibility(editMode ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.item_read_history_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);
            // editMode is read at tap time, so a switch takes effect even before the row is
            // redrawn.
            view.setOnClickListener(v -> {
                if (editMode) {
                    List<BaseBookComic> one = new ArrayList<>();
                    one.add(item);
                    delete(one);
                } else {
                    continueReading(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return histories.size();
        }
    }
}
