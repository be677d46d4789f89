/*
 * Shows the search page's default screen: a grid of hot words and a recommended-books list.
 * loadData sends content_type to /book/search-index, and onResponse2 parses the JSON into a
 * SerachItem to fill both parts. Tapping a hot word hands the word to the host
 * DalsatoSearchActivity, which runs the search, and logs an analytics event. A ToggleEvent
 * received on the main thread with a matching content type shows or hides the no-data view.
 * initView must run before a response arrives, because onResponse2 appends to the list and adapter
 * it creates.
 */
package com.dalsato.story.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.event.ToggleEvent;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.SerachItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoSearchActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.HotWordAdapter;
import com.dalsato.story.ui.bookadapter.SearchHotAdapter;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.AdaptionGridViewNoMargin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SearchActivity的默认页面
 */
public class SearchDefaultFragment extends BaseListFragment<Object> {

    /**
     * Supplied only by the two-argument constructor. It is used for requests, adapters, colours
     * and the cast to DalsatoSearchActivity. The no-argument constructor leaves it unset.
     */
    private FragmentActivity activity6;
    /**
     * Sent as content_type with the index request, and compared with ToggleEvent.index so that
     * only events for this content type toggle the no-data view.
     */
    private int contentType;
    @BindView(R.id.fragment_search_hot_word_grid)
    AdaptionGridViewNoMargin gridViewNoMargin;
    /**
     * Built only when a response carries hot words, so it stays null until then; refresh checks
     * for that.
     */
    private HotWordAdapter hotWordAdapter;
    @BindView(R.id.fragment_search_recommend_head_layout)
    LinearLayout recommendHeadLayout;
    @BindView(R.id.fragment_search_recommend_head_img)
    ImageView recommendHeadImg;
    @BindView(R.id.fragment_search_recommend_head_name) TextView recommendHeadName;
    @BindView(R.id.fragment_search_recommend_recyclerView) RecyclerView recommendRecyclerView;
    /**
     * Shared by reference with recommendAdapter, so filling it and calling notifyDataSetChanged is
     * enough to redraw the grid.
     */
    private List<BaseBookComic> recommendBooks;
    private SearchHotAdapter recommendAdapter;
    @BindView(R.id.fragment_search_noData)
    View fragment_search_noData;


    /**
     * Leaves activity6 null and contentType 0, so loadData and the adapters would get a null
     * activity.
     */
    public SearchDefaultFragment() {

    }

    public SearchDefaultFragment(FragmentActivity activity6, int contentType) {
        this.activity6 = activity6;
        this.contentType = contentType;
    }

    @Override
    public int getLayoutId() {
        // Setting the base-class flag here, while the layout id is returned, opts this fragment
        // into EventBus delivery so SearchNoData can receive ToggleEvent posts.
        isEventBusRegistered = true;
        return R.layout.fragment_search_default;
    }

    @Override
    public void initView() {
        recommendBooks = new ArrayList<>();
        // Three columns, so for example seven recommended books fill two full rows and one cell of
        // a third.
        GridLayoutManager layoutManager = new GridLayoutManager(activity6, 3);
        recommendRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same list that onResponse2 later fills.
        recommendAdapter = new SearchHotAdapter(activity6, recommendBooks);
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    @Override
    public void loadData() {
        requestParams = new ReaderParams(activity6);
        requestParams.put("content_type", contentType);
        ApiClient.getInstance().sendRequest(activity6, "/book/search-index", requestParams.build(), responseCallback);
    }

    @Override
    public void onResponse2(String response) {
        // An empty body leaves the hot-word grid and the recommend section as they were.
        if (TextUtils.isEmpty(response)) return;
        SerachItem item = gson.fromJson(response, SerachItem.class);
        if (item == null) return;

        //热搜词
        if (item.hot_word != null && !item.hot_word.isEmpty()) {
            // A new adapter replaces any earlier one on each response that has hot words.
            hotWordAdapter = new HotWordAdapter(activity6, item.hot_word);
            gridViewNoMargin.setAdapter(hotWordAdapter);
            // The click lambda captures this response's item, so position indexes into that item's
            // hot_word list.
            gridViewNoMargin.setOnItemClickListener((adapterView, view, position, id) -> onHotWordClick(item,adapterView, view, position, id));
        }

        //推荐榜
        if (item.list != null && !item.list.isEmpty()) {
            recommendHeadLayout.setVisibility(View.VISIBLE);
            // New books are appended to the existing list; the list is not cleared first.
            recommendBooks.addAll(item.list);
            recommendAdapter.notifyDataSetChanged();
        } else {
            // A missing or empty list hides only the header layout; the recycler view's visibility
            // is not changed here.
            recommendHeadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires the host activity to be DalsatoSearchActivity; any other host fails the cast. It
     * fills the search box, shows results for the word and logs the clicked word.
     */
    private void onHotWordClick(SerachItem item,AdapterView<?> adapterView, View view, int position, long id) {
        ((DalsatoSearchActivity) activity6).setKeyword(item.hot_word.get(position));
        ((DalsatoSearchActivity) getActivity()).showSearchResult(item.hot_word.get(position));

        // The clicked word is sent under the key "word" with the search_hot_word_click event.
        Map<String, Object> params = new HashMap<>();
        params.put("word", item.hot_word.get(position));
        AnalyticsTracker.logEvent2(activity6, "search_hot_word_click", params);
    }

    public void refresh() {
        // Reapplies the current theme's primary text colour to the header and redraws both
        // adapters.
        recommendHeadName.setTextColor(ThemeColors.getPrimaryTextColor(activity6));
        // the hot word adapter only exists once hot words were received
        if (hotWordAdapter != null) {
            hotWordAdapter.notifyDataSetChanged();
        }
        recommendAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SearchNoData(ToggleEvent toggleEvent) {
        // For example, an event with index 1 and enabled true shows the no-data view only in the
        // fragment created with contentType 1.
        if (toggleEvent.index == contentType){
            fragment_search_noData.setVisibility(toggleEvent.enabled ? View.VISIBLE : View.GONE);
        }
    }
}
