/*
 * Shows the signed-in user's reward records as a paged list fetched from /reward/gift-log one page
 * at a time. initView hands the shared records list to the adapter. loadData asks for page
 * pageIndex. onResponse2 parses the answer, replaces the list on page 1 or appends to it
 * otherwise, and turns load-more off once the last page arrives. When the list is empty a
 * no-result panel shows instead, with a login button only for users who are not logged in.
 */
package com.dalsato.story.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.model.PayGoldDetail;
import com.dalsato.story.model.RewardHistoryBean;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.GoldRecordAdapter;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's gift and monthly ticket records, paged from /reward/gift-log.
 */
public class RewardHistoryFragment extends BaseListFragment<Object> {

    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout layout;
    @BindView(R.id.public_recycleview)
    SCRecyclerView publicRecycleview;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout fragmentReadhistoryPop;
    @BindView(R.id.fragment_option_noresult_text)
    TextView fragmentHistoryNoResult;
    @BindView(R.id.fragment_option_noresult_try)
    TextView fragmentHistoryGoLogin;

    /**
     * Owned by this fragment and given to the adapter, so changes here appear only after
     * notifyDataSetChanged.
     */
    private final List<PayGoldDetail> records = new ArrayList<>();
    private GoldRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_readhistory;
    }

    @Override
    public void initView() {
        setupRecyclerView(publicRecycleview, 1, 0);
        fragmentHistoryGoLogin.setText(ResourceUtils.getString(activity, R.string.app_login_now));
        adapter = new GoldRecordAdapter(records, activity);
        publicRecycleview.setAdapter(adapter, true);
    }

    @OnClick(R.id.fragment_option_noresult_try)
    public void onClick(View view) {
        // The button is visible only when there are no records and the user is not logged in.
        LoginManager.ensureLoggedIn(activity);
    }

    @Override
    public void loadData() {
        // A new ReaderParams is built for each request, so only the current page_num is added to
        // whatever ReaderParams puts in itself.
        requestParams = new ReaderParams(activity);
        requestParams.put("page_num", pageIndex);
        ApiClient.getInstance().sendRequest(activity, "/reward/gift-log", requestParams.build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        // An empty response gives a null page, which skips the list update but still refreshes the
        // visibility and text below.
        RewardHistoryBean page = TextUtils.isEmpty(response) ? null : gson.fromJson(response, RewardHistoryBean.class);
        if (page != null && page.list != null) {
            // Page 1 is a refresh: old records are dropped and load-more is switched back on,
            // since reaching the last page earlier may have switched it off.
            if (pageIndex == 1) {
                records.clear();
                publicRecycleview.setLoadingMoreEnabled(true);
            }
            records.addAll(page.list);
            // For example current_page 3 of total_page 3 ends paging; the >= also ends it when the
            // server reports a total of 0.
            if (page.current_page >= page.total_page) {
                // Points selectedPosition at the last record's index; with 25 records that is 24.
                adapter.selectedPosition = records.size() - 1;
                publicRecycleview.setLoadingMoreEnabled(false);
            }
        }
        adapter.notifyDataSetChanged();
        boolean empty = records.isEmpty();
        // loggedIn chooses between the no-result text and the not-logged-in text set below.
        boolean loggedIn = LoginUtils.isLoggedIn(activity);
        publicRecycleview.setVisibility(empty ? View.GONE : View.VISIBLE);
        fragmentReadhistoryPop.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Shown only when there is nothing to list and the user is not logged in.
        fragmentHistoryGoLogin.setVisibility(empty && !loggedIn ? View.VISIBLE : View.GONE);
        fragmentHistoryNoResult.setText(ResourceUtils.getString(activity, loggedIn ? R.string.app_liushuijilu_no_result : R.string.app_liushuijilu_no_login));
    }
}
