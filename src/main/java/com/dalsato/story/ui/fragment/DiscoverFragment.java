/*
 * Fetches the featured shelves from /comic/featured in one request and shows them in a single
 * recycler list. initView must run first, because it creates the adapter over the labels list,
 * which onResponse2 later refills in place before telling the adapter to redraw.
 */
package com.dalsato.story.ui.fragment;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.BookComicStoare;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.PublicMainAdapter;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Featured comics: the labelled shelves of /comic/featured, refreshed by pulling down.
 */
public class DiscoverFragment extends BaseListFragment<Object> {

    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout discoverLayout;
    @BindView(R.id.public_recycleview)
    SCRecyclerView discoverRecyclerView;

    private final List<BaseLabelBean> labels = new ArrayList<>();
    private PublicMainAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.public_recycleview;
    }

    @Override
    public void initView() {
        setupRecyclerView(discoverRecyclerView, 1, 0);
        // The whole page arrives in one reply, so there is never a further page to load.
        discoverRecyclerView.setLoadingMoreEnabled(false);
        adapter = new PublicMainAdapter(labels, 2, activity, false);
        discoverRecyclerView.setAdapter(adapter, true);
    }

    @Override
    public void loadData() {
        ApiClient.getInstance().sendRequest(activity, "/comic/featured", new ReaderParams(activity).build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        // An empty reply, or a parsed one with no label list, keeps the shelves already on screen.
        BookComicStoare data = TextUtils.isEmpty(response) ? null : gson.fromJson(response, BookComicStoare.class);
        if (data != null && data.label != null) {
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this very list object.
            labels.clear();
            labels.addAll(data.label);
            adapter.notifyDataSetChanged();
        }
    }
}
