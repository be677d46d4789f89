/*
 * Lists paged gold-detail or recharge-log records and shows an empty panel, with a login prompt
 * for logged-out users, when there is nothing to list. The int constructor with 166 selects the
 * recharge log; any other case uses the gold-detail list with the unit given to the String
 * constructor. loadData requests page pageIndex with 20 rows, and onResponse2 merges that page
 * into goldDetails and sets the load-more state. An IndexFlagEvent with index 1 or 3 restarts the
 * list from page 1.
 */
package com.dalsato.story.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.event.IndexFlagEvent;
import com.dalsato.story.model.PayGoldDetail;
import com.dalsato.story.model.RecordOptionItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.GoldRecordAdapter;
import com.dalsato.story.ui.dialog.LoadingDialogManager;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.LoginUtils;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldRecordFragment extends BaseListFragment<Object> {
    @BindView(R.id.fragment_option_noresult_try)
    TextView goLogin;
    @BindView(R.id.public_recycleview)
    SCRecyclerView recyclerView;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResult;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout noResultLayout;
    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout layout;
    /**
     * Taken from the last response that carried a ticket_rule; a response without one keeps the
     * previous value.
     */
    public String ticketRule;
    /**
     * The adapter's backing list from initView; it is cleared and refilled in place, and the
     * adapter shows the changes after notifyDataSetChanged.
     */
    private List<PayGoldDetail> goldDetails;
    private GoldRecordAdapter recordAdapter;
    private String unit;
    /**
     * Stays 0 unless the int constructor sets it, so the String constructor always leads to the
     * gold-detail path.
     */
    private int recordType;

    public GoldRecordFragment() {

    }

    public GoldRecordFragment(String unit) {
        this.unit = unit;
    }

    public GoldRecordFragment(int key) {
        this.recordType = key;
    }

    @Override
    public int getLayoutId() {
        isEventBusRegistered = true;
        return R.layout.fragment_readhistory;
    }

    @Override
    public void initView() {
        setupRecyclerView(recyclerView, 1, 0);
        goLogin.setText(ResourceUtils.getString(activity, R.string.app_login_now));
        goLogin.setBackground(
                DrawableFactory.createRoundedStrokeColor(
                        activity, 2, 1,
                        ContextCompat.getColor(activity, R.color.main_color)
                )
        );
        goldDetails = new ArrayList<>();
        recordAdapter = new GoldRecordAdapter(goldDetails, activity);
        recyclerView.setAdapter(recordAdapter, true);
    }

    @OnClick(R.id.fragment_option_noresult_try)
    public void onClick(View view) {
        LoginManager.ensureLoggedIn(activity);
    }

    @Override
    public void loadData() {
        // The waiting dialog shows only while nothing is listed yet, so later pages load without
        // it; onResponse2 dismisses it.
        if (goldDetails.isEmpty()) {
            LoadingDialogManager.showWaiting(activity);
        }
        requestParams = new ReaderParams(activity);
        // 166 selects the recharge log instead of the gold detail list
        if (recordType == 166){
            // cacheKey is also the request path passed to sendRequest.
            cacheKey = "/user/recharge-log";

        }else {
            cacheKey = "/pay/gold-detail";
            // unit is sent only on the gold-detail path and is null when the int constructor was
            // used.
            requestParams.put("unit", unit);
        }
        requestParams.put("page_size", 20);
        requestParams.put("page_num", pageIndex);
        ApiClient.getInstance().sendRequest(activity, cacheKey, requestParams.build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        // An empty response dismisses the waiting dialog and leaves the list and the load-more
        // state unchanged.
        if (response == null || response.isEmpty()) {
            LoadingDialogManager.dismissCurrent();
            return;
        }
        RecordOptionItem item = gson.fromJson(response, RecordOptionItem.class);
        // Page 1 replaces the list, and later pages append to it.
        if (pageIndex == 1)
            goldDetails.clear();
        // Rows are appended only for a page within total_page that contains rows.
        if (item.current_page <= item.total_page) {
            if (!item.list.isEmpty()) {
                // Page 1 clears the selection and turns load-more back on.
                if (pageIndex == 1) {
                    recordAdapter.selectedPosition = -1;
                    recyclerView.setLoadingMoreEnabled(true);
                }
                goldDetails.addAll(item.list);
            }
        }
        // The last page stops load-more and selects the final row: 3 pages ending with 45 rows
        // give selectedPosition 44, and an empty list gives -1.
        if (item.current_page >= item.total_page) {
            recordAdapter.selectedPosition = goldDetails.size() - 1;
            recyclerView.setLoadingMoreEnabled(false);
        }

        recordAdapter.notifyDataSetChanged();
        updateNoResultView(goldDetails.isEmpty());
        if (item.ticket_rule != null) {
            ticketRule = item.ticket_rule;
        }
        LoadingDialogManager.dismissCurrent();
    }

    /**
     * Recolors the container and the empty panel with the card color, then rebinds the rows so the
     * adapter can restyle them.
     */
    public void refreshTheme() {
        layout.setBackgroundColor(ThemeColors.getCardColor(activity));
        noResultLayout.setBackgroundColor(ThemeColors.getCardColor(activity));
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list swaps the recycler for the no-result panel; the message depends on login state
     * and on whether recordType is 166, and the login button shows only to a logged-out user.
     */
    private void updateNoResultView(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            if (!LoginUtils.isLoggedIn(activity)) {
                goLogin.setVisibility(View.VISIBLE);
                if (recordType != 166){
                    noResult.setText(ResourceUtils.getString(activity, R.string.app_liushuijilu_no_login));
                }else {
                    noResult.setText(ResourceUtils.getString(activity, R.string.app_recharge_log_need_login));
                }
            } else {
                goLogin.setVisibility(View.GONE);
                if (recordType==166){
                    noResult.setText(ResourceUtils.getString(activity, R.string.app_recharge_log_no_data));

                }else {
                    noResult.setText(ResourceUtils.getString(activity, R.string.app_liushuijilu_no_result));
                }
            }
        } else {
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(IndexFlagEvent event) {
        // Index 1 or 3 restarts the list from the first page; other indexes are ignored.
        if (event.index == 1 || event.index == 3) {
            pageIndex = 1;
            loadData();
        }
    }
}
