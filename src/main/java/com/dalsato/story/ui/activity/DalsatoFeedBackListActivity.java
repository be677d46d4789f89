/*
 * Loads the user's feedback threads page by page from "/answer/feedback-list" and shows them in a
 * recycler view, or an empty-state panel when there are none. initView hands the adapter the
 * feedBackList that onResponse2 later fills, so each response only changes that list and notifies
 * the adapter. Page 1 replaces earlier items and turns load-more back on. Load-more is switched
 * off once the last page arrives. onFinished repaints the screen in the current theme colors.
 */
package com.dalsato.story.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;
import com.dalsato.story.model.AnswerFeedBackBean;
import com.dalsato.story.model.AnswerFeedBackListBean;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.bookadapter.MyFeedBackAdapter;
import com.dalsato.story.ui.utils.StatusBarUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DalsatoFeedBackListActivity extends BaseActivity {

    /**
     * This single list is passed to the adapter and is only cleared or appended to, never
     * replaced.
     */
    private final List<AnswerFeedBackListBean> feedBackList = new ArrayList<>();
    @BindView(R.id.public_sns_topbar_back_img)
    ImageView backImg;
    @BindView(R.id.piblic_recycleview_layout)
    RelativeLayout recyclerViewLayout;
    @BindView(R.id.public_recycleview)
    SCRecyclerView activityMyFeedBack;
    @BindView(R.id.fragment_option_noresult)
    LinearLayout noResultLayout;
    @BindView(R.id.fragment_option_noresult_text)
    TextView noResultLayoutText;
    private MyFeedBackAdapter adapter;

    @Override
    public int getLayoutId() {
        hideTitle = true;
        showTopBar = true;
        titleResId = R.string.activityMyFeedBack;
        return R.layout.activity_my_feed_back;
    }

    @Override
    public void initView() {
        activityMyFeedBack.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));

        // The empty-state panel gets its text here; it stays hidden until a response leaves the
        // list empty.
        noResultLayoutText.setText(ResourceUtils.getString(hostActivity, R.string.activityNoFeedBack));

        setupRecyclerView(activityMyFeedBack, 1, 0);

        adapter = new MyFeedBackAdapter(hostActivity, this.feedBackList, 0);

        activityMyFeedBack.setAdapter(adapter, true);
    }

    @Override
    public void loadData() {
        requestParams = new ReaderParams(hostActivity);
        // Asks for the page held in pageNumber.
        requestParams.put("current_page", pageNumber);
        apiClient.sendRequest(hostActivity, "/answer/feedback-list", requestParams.build(), networkCallback);
    }

    @Override
    public void onResponse2(String json) {
        // A null or empty body goes straight to the empty-state panel further down.
        if (!TextUtils.isEmpty(json)) {
            final AnswerFeedBackBean data = gson.fromJson(json, AnswerFeedBackBean.class);

            // Items are kept only when current_page is at most total_count and the page has rows;
            // otherwise the list stays as it was.
            if (data.current_page <= data.total_count && !data.list.isEmpty()) {
                // On a refresh of page 1 the old items are dropped first so they are not shown
                // twice, and load-more is turned on again.
                if (pageNumber == 1) {
                    feedBackList.clear();
                    activityMyFeedBack.setLoadingMoreEnabled(true);
                }
                feedBackList.addAll(data.list);
            }
            // Checked on every non-empty response: with current_page 3 and total_page 3, no
            // further page is requested.
            if (data.current_page >= data.total_page) {
                activityMyFeedBack.setLoadingMoreEnabled(false);
            }
            TipUtils.consumeMessage("HTTP2", "isReply");
            adapter.notifyDataSetChanged();
            // Only hides the list; nothing in this class shows it again for a later response with
            // items.
            if (feedBackList.isEmpty()) {
                activityMyFeedBack.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // An empty body shows the empty-state panel and hides the list.
        noResultLayout.setVisibility(View.VISIBLE);
        activityMyFeedBack.setVisibility(View.GONE);
    }

    @Override
    public void onFinished() {
        // Reapplies theme colors to the bars, back icon, containers and list, then notifies the
        // adapter so its rows redraw.
        hostActivity.setTheme(ThemeUtils.getThemeResId(this));
        StatusBarUtils.applyStatusBarStyle(hostActivity, !ThemeUtils.isNightMode(hostActivity));
        topBarLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        titleView.setTextColor(ThemeColors.getPrimaryTextColor(hostActivity));
        ThemeColors.setTint(backImg, ThemeColors.getPrimaryTextColor(hostActivity));
        recyclerViewLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        noResultLayout.setBackgroundColor(ThemeColors.getCardColor(hostActivity));
        activityMyFeedBack.setBackgroundColor(ThemeColors.getBackgroundColor(hostActivity));
        adapter.notifyDataSetChanged();
    }

    /**
     * Main-thread EventBus subscriber with an empty body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {
    }
}
