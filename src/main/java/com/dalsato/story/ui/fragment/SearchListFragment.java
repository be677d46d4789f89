/*
 * Runs a keyword search for one content type and shows the pages of results in a load-more list,
 * with a skeleton placeholder while the first page loads. loadData sends keyword, page_num and
 * content_type to /book/search and logs a search event. onResponse2 merges the returned page into
 * the shared book list and posts a ToggleEvent telling the default page whether to show its
 * no-data view. The adapter reports item clicks back through reportSearchStat, and reset must be
 * called before a new keyword so paging restarts at page 1.
 */
package com.dalsato.story.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseListFragment;
import com.dalsato.story.event.ToggleEvent;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.OptionItem;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.bookadapter.PublicStoreListAdapter;
import com.dalsato.story.ui.view.SkeletonRecyclerview;
import com.dalsato.story.ui.view.screcyclerview.SCRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchListFragment extends BaseListFragment<Object> {

    public interface ItemClickListener {
        void onClick(int contentType, long id);
    }

    @BindView(R.id.fragment_search_list_recyclerview) SCRecyclerView recyclerView;
    @BindView(R.id.fragment_search_list_recyclerview_skeleton) SCRecyclerView fragment_search_list_recyclerview_skeleton;
    private SkeletonRecyclerview skeletonHelper;
    private int contentType;
    private String keyword;
    private List<BaseBookComic> books;
    private PublicStoreListAdapter adapter;

    public SearchListFragment() {

    }

    public SearchListFragment(int contentType, String keyword) {
        this.contentType = contentType;
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    @Override
    public void initView() {
        books = new ArrayList<>();
        setupRecyclerView(recyclerView, 1, 0);
        // reportSearchStat is passed as the adapter's click callback, receiving the clicked item's
        // content type and id.
        adapter = new PublicStoreListAdapter(activity, contentType, books, this::reportSearchStat);
        adapter.parent = true;
        recyclerView.setAdapter(adapter, true);
        recyclerView.setPullRefreshEnabled(false);

        //骨架屏
        skeletonHelper = new SkeletonRecyclerview(activity);
        fragment_search_list_recyclerview_skeleton.setLayoutManager(new LinearLayoutManager(activity));
        // The skeleton list shows 10 rows of the placeholder layout.
        skeletonHelper.setup(fragment_search_list_recyclerview_skeleton, R.layout.skeleton_fragment_searchlist, 10, adapter);
    }

    @Override
    public void loadData() {
        // An empty or null keyword sends no request and logs no event.
        if (TextUtils.isEmpty(keyword)) return;

        //骨架屏
        if (books.isEmpty()){
            fragment_search_list_recyclerview_skeleton.setVisibility(View.VISIBLE);
        }

        requestParams = new ReaderParams(activity);
        requestParams.put("keyword", keyword);
        // pageIndex comes from the base class; reset sets it back to 1.
        requestParams.put("page_num", pageIndex);
        requestParams.put("content_type", contentType);
        ApiClient.getInstance().sendRequest(activity, "/book/search", requestParams.build(), responseCallback);

        Map<String, Object> params = new HashMap<>();
        params.put("novel_type", contentType);
        params.put("keyword", keyword);
        // The analytics event is logged on every call, including each further page of the same
        // keyword.
        AnalyticsTracker.logEvent2(activity, "search", params);
    }

    @Override
    public void onResponse2(String response) {
        if (!TextUtils.isEmpty(response)) {
            adapter.searchKeyword = keyword; //关键词
            OptionItem angleItem = gson.fromJson(response, OptionItem.class);
            // A page is used only if its list is non-empty and current_page does not exceed
            // total_page; for example, current_page 3 with total_page 2 is ignored.
            if (angleItem.list != null && ! (angleItem.current_page > angleItem.total_page) && !angleItem.list.isEmpty()){
                // The first page replaces earlier results and clears the adapter's selection
                // before appending.
                if (pageIndex == 1){
                    adapter.selectedPosition = -1;
                    books.clear();
                }
                books.addAll(angleItem.list);
            }
            if (!books.isEmpty()){
                recyclerView.setVisibility(View.VISIBLE);
                // On the last page, loading more is switched off and selectedPosition is set to
                // the last index; for example, 25 books gives 24.
                if (angleItem.current_page >= angleItem.total_page){
                    recyclerView.setLoadingMoreEnabled(false);
                    adapter.selectedPosition = books.size() - 1;
                }
                adapter.setContentType(contentType);
                if (pageIndex == 1) {
                    // Only the first page tells the default page to hide its no-data view for this
                    // content type.
                    EventBus.getDefault().post(new ToggleEvent(false,contentType));
                }
            }else {
                recyclerView.setVisibility(View.GONE);
                // No results at all, after merging, shows the no-data view for this content type.
                EventBus.getDefault().post(new ToggleEvent(true,contentType));
            }
        }else {
            recyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post(new ToggleEvent(true,contentType));
        }

        //骨架屏
        fragment_search_list_recyclerview_skeleton.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the clicked item to /stat/search-add with both values as strings; its response and
     * errors are ignored.
     */
    private void reportSearchStat(int contentType, long contentId) {
        ReaderParams params = new ReaderParams(activity);
        params.put("content_id", ""+contentId);
        params.put("content_type", ""+contentType);
        ApiClient.getInstance().sendRequest(activity, "/stat/search-add", params.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onErrorResponse(String s) {
            }

            @Override
            public void onResponse(String s) {
            }
        });
    }

    /**
     * The page index is not reset here, so callers use reset first to start a new keyword from
     * page 1.
     */
    public void performSearch(String keyword) {
        this.keyword = keyword;
        loadData();
    }

    /**
     * Re-enables load more, which onResponse2 turns off on the last page, so the next keyword can
     * page again.
     */
    public void reset() {
        keyword = "";
        pageIndex = 1;
        recyclerView.setLoadingMoreEnabled(true);
        if (books != null && !books.isEmpty())
            books.clear();
        adapter.notifyDataSetChanged();
    }
}
