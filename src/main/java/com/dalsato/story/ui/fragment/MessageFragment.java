/*
 * Loads the user's messages page by page from /user/new-message and shows them in a recycler, or
 * an empty-state text when there are none. initView must run before loadData and onResponse2,
 * since it creates the list and adapter they share. The inherited pageIndex chooses which page is
 * requested. Each response replaces the list on page 1 or appends to it on later pages.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.model.MessageBean;
import com.dalsato.story.model.MessageListBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.MessageAdapter;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseListFragment {

    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout layout;

    @BindView(R.id.public_recycleview)
    SCRecyclerView recyclerView;

    @BindView(R.id.fragment_option_noresult)
    LinearLayout noResultLayout;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResultTv;

    /**
     * Created once in initView and afterwards only cleared or appended to, so the list handed to
     * the adapter stays the one in use.
     */
    private List<MessageListBean> messages;
    private MessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.public_recycleview;
    }

    @Override
    public void initView() {
        messages = new ArrayList<>();
        setupRecyclerView(recyclerView, 1, 0);

        recyclerView.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
        adapter = new MessageAdapter(messages, activity);
        recyclerView.setAdapter(adapter, true);
        noResultTv.setText(ResourceUtils.getString(activity, R.string.app_message_no_data));
    }

    @Override
    public void loadData() {
        requestParams = new ReaderParams(activity);
        // The page number is sent as a string, e.g. "2" for pageIndex 2.
        requestParams.put("page_num", "" + pageIndex);
        ApiClient.getInstance().sendRequest(activity, "/user/new-message", requestParams.build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        MessageBean entity = ApiClient.getGson().fromJson(response, MessageBean.class);
        // Page 1 starts over, so a refresh does not stack on old items; later pages keep what is
        // already shown.
        if (pageIndex == 1)
            messages.clear();
        // A page is taken only if it parsed, has items and is not past total_page. Otherwise
        // nothing is added.
        if (entity != null && entity.list != null && entity.current_page <= entity.total_page && !entity.list.isEmpty()) {
            // The first page turns load-more back on, since an earlier last page may have turned it
            // off.
            if (pageIndex == 1) {
                recyclerView.setLoadingMoreEnabled(true);
            }
            messages.addAll(entity.list);
        }
        // Example with total_page 3: page 3 brings items, they are appended, and since 3 >= 3
        // load-more turns off. A page 1 with an empty list leaves messages empty, and the
        // no-result view is shown.
        if (!messages.isEmpty()) {
            if (entity != null && entity.current_page >= entity.total_page) {
                recyclerView.setLoadingMoreEnabled(false);
            }
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies theme colors to the containers and calls notifyDataSetChanged so every visible
     * row is bound again.
     */
    public void refreshTheme() {
        layout.setBackgroundColor(ThemeColors.getCardColor(activity));
        recyclerView.setBackgroundColor(ThemeColors.getBackgroundColor(activity));
        noResultLayout.setBackgroundColor(ThemeColors.getCardColor(activity));
        adapter.notifyDataSetChanged();
    }
}
