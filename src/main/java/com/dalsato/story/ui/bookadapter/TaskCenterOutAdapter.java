/*
 * Binds a list of task-center entries in which each row shows either a task card with a nested
 * task list or a recommended-book section, chosen by whether the entry carries a label. bindItem
 * casts each model and holder and hands them to bindTaskCenter, which has the TaskCenterHolder
 * inflate or reveal one of two ViewStub layouts and hide the other. Recommend sections either host
 * an ad or lay out books through bindRecommendBooks, which picks layout managers and adapters by
 * style number and uses bindBookRow for fixed rows. Taps launch book-detail or option screens and
 * log analytics events.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.common.collect.Lists;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.event.EmptyBeat;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BaseLabelBean;
import com.dalsato.story.model.BookIdsBean;
import com.dalsato.story.model.TaskCenter;
import com.dalsato.story.network.ApiClient;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoMainActivity;
import com.dalsato.story.ui.activity.DalsatoTaskCenterActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.LoginManager;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.CountDownView;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import androidx.recyclerview.widget.LinearSnapHelper;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCenterOutAdapter extends BaseRecyclerAdapter {

    private final int itemViewType = 1;
    private final boolean hasFooter = false;

    /**
     * Every row gets the same TaskCenterHolder; which inner layout shows is decided at bind time,
     * not by view type.
     */
    @Override
    public BaseViewHolder newViewHolder() {
        return createTaskCenterHolder();
    }

    /**
     * The casts assume each holder comes from newViewHolder and every item in data is a
     * TaskCenter.TaskCenter2; any other model throws ClassCastException.
     */
    @Override
    public void bindItem(BaseViewHolder holder, Object model, int position) {
        TaskCenterHolder taskCenterHolder = (TaskCenterHolder) holder;
        TaskCenter.TaskCenter2 taskCenter2 = (TaskCenter.TaskCenter2) model;
        bindTaskCenter(taskCenterHolder, taskCenter2, position);
    }

    public TaskCenterOutAdapter(List data, Activity context) {
        super(data, context);
    }

    /**
     * Because holders are recycled, each bind calls a show method so the layout left visible by a
     * previous row of the other kind is hidden.
     */
    public void bindTaskCenter(TaskCenterHolder holder, TaskCenter.TaskCenter2 data, int position) {
        if (data.label != null) {
            holder.showRecommendView();
            bindRecommendFree(holder.recommendView, data.label, position);
        } else {
            holder.showTaskView();
            bindTaskItem(holder.taskView, data, position);
        }
    }

    /**
     * The inflated row layout must contain both ViewStubs that TaskCenterHolder looks up.
     */
    public TaskCenterHolder createTaskCenterHolder() {
        return new TaskCenterHolder(inflateView(R.layout.item_list_taskcenter_out, false));
    }

    public void bindTaskItem(TaskItemHolder holder, TaskCenter.TaskCenter2 taskCenter, int position) {
        // The margin is set on every bind, not only for the last row, because a recycled holder
        // may still carry the 10dp bottom margin from having shown the final row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        if (position == data.size() - 1) {
            params.bottomMargin = ImageUtils.dpToPx(context, 10.0F);
        } else {
            params.bottomMargin = 0;
        }
        holder.layout.setLayoutParams(params);
        holder.layout.setBackground(DrawableFactory.createRoundedWithColor(context, 10, ThemeColors.getCardColor(context)));
        holder.title.setText(taskCenter.getTask_title());
        holder.subTitle.setText(taskCenter.getSub_title());
        holder.divider.setBackgroundColor(ThemeColors.getLineColor(context));
        // A fresh layout manager and adapter are built on each bind, so the nested list never
        // keeps items from the entry this holder showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.taskList.setLayoutManager(layoutManager);
        TaskCenterAdapter adapter = new TaskCenterAdapter(taskCenter.getTask_list(), context, new RangeChangeListener() {
            @Override
            public void onRangeInserted(int positionStart, int itemCount, Object data) {
                TaskCenter.TaskCenter2.Taskcenter bean = taskCenter.getTask_list().get(itemCount);
                // Tasks with state 1 do nothing on tap; any other tap goes on only when
                // LoginManager.ensureLoggedIn returns true.
                if (bean.getTask_state() == 1) return;
                else if (LoginManager.ensureLoggedIn(context)) {
                    // For skip type 47 a share-reward request with type 2 is sent; the navigation
                    // and analytics below run straight away without waiting for its response.
                    if (bean.skip_type == 47) {
                        ReaderParams params = new ReaderParams(context);
                        params.put("type", 2);
                        ApiClient.getInstance().sendRequest(context, "/user/share-reward", params.build(), new ApiClient.ResponseCallback() {
                            @Override
                            public void onResponse(String response) {
                                if (context instanceof DalsatoTaskCenterActivity){
                                    DalsatoTaskCenterActivity taskCenterActivity = (DalsatoTaskCenterActivity) context;
                                    taskCenterActivity.loadData();
                                } else if (context instanceof DalsatoMainActivity){
                                    DalsatoMainActivity mainActivity = (DalsatoMainActivity) context;
                                    mainActivity.restoreOnTimeout();
                                }
                            }

                            @Override
                            public void onErrorResponse(String response) {

                            }
                        });
                    }
                    // Navigation is handed to the task bean itself, then a click event is logged
                    // with the task's label and id.
                    bean.intentBannerTo(context);
                    Map<String, Object> map = new HashMap<>();
                    map.put("task_label", bean.getTask_label());
                    map.put("task_id", bean.getTask_id());
                    AnalyticsTracker.logEvent2(context, "welfare_task_item_click", map);
                }

            }

            @Override
            public void onRangeRemoved(int positionStart, int itemCount, Object data) {

            }
        });
        holder.taskList.setAdapter(adapter);
    }

    public void bindRecommendFree(RecommendFreeViewHolder holder, BaseLabelBean data, int position) {
        // A missing label, or a non-ad label with a null or empty book list, hides both the
        // content and ad containers so a recycled holder shows nothing stale; ad labels are kept
        // even when they have no books.
        if (data == null || (data.ad_type == 0 && (data.getList() == null || data.getList().isEmpty()))) {
            holder.adapterContentLayout.setVisibility(View.GONE);
            holder.list_ad_view_layout.setVisibility(View.GONE);
            return;
        }
        holder.adapterLayout.setBackgroundColor(ThemeColors.getCardColor(context));
        if (data.ad_type == 0) {
            holder.list_ad_view_layout.setVisibility(View.GONE);
            holder.adapterContentLayout.setVisibility(View.VISIBLE);
            // bind content
            ViewGroup.LayoutParams layoutParams = holder.adapterLabel.getLayoutParams();
            // Sizes are reapplied on every bind: a 16dp square label icon, and both book lists at
            // screen width minus 20dp, with the bottom list's height wrapping its content.
            layoutParams.width = layoutParams.height = ImageUtils.dpToPx(context, 16.0F);
            holder.adapterLabel.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = holder.adapterTopRecyclerView.getLayoutParams();
            layoutParams1.width = ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, 20.0F);
            holder.adapterTopRecyclerView.setLayoutParams(layoutParams1);
            ViewGroup.LayoutParams layoutParams2 = holder.adapterBottomRecyclerView.getLayoutParams();
            layoutParams2.width = ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, 20.0F);
            layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.adapterBottomRecyclerView.setLayoutParams(layoutParams2);
            holder.adapterTitle.setText(data.getLabel());
            holder.adapterTitle.setTextColor(ThemeColors.getPrimaryTextColor(context));
            // A positive limit_free starts the countdown from that value and narrows the title to
            // a third of the screen width to leave room for it; otherwise the title may take half
            // the width and the countdown is hidden.
            if (data.getLimit_free() > 0){
                holder.adapterTitle.setMaxWidth(ScreenUtils.getInstance(context).getScreenWidth() / 3);
                holder.adapterCountTime.setVisibility(View.VISIBLE);
                holder.adapterCountTime.setTextColor(ThemeColors.getPrimaryTextColor(context));
                holder.adapterCountTime.start(data.getLimit_free());
                holder.adapterCountTime.setCountDownListener(() -> onCountDownFinished(holder));
            } else {
                holder.adapterTitle.setMaxWidth(ScreenUtils.getInstance(context).getScreenWidth() / 2);
                holder.adapterCountTime.setVisibility(View.GONE);
            }
            // Visibility follows isCan_more, but the click listener is attached either way.
            holder.adapterTopMoreLayout.setVisibility(data.isCan_more() ? View.VISIBLE : View.GONE);
            holder.adapterTopMoreLayout.setOnClickListener(view -> openRecommendMore(data, holder, view));
            // Books are laid out only when the list is non-empty, so bindRecommendBooks always
            // receives at least one book from here.
            if (data.getList() != null && !data.getList().isEmpty()) {
                bindRecommendBooks(context, data.getStyle(), holder.adapterTopRecyclerView, holder.adapterBottomRecyclerView, data, bookId -> openBookDetail(data, bookId));
            }
        } else {
            holder.adapterContentLayout.setVisibility(View.GONE);
            holder.list_ad_view_layout.setVisibility(View.VISIBLE);
            data.setAd(context, holder.list_ad_view_layout, 1);
        }
    }

    /**
     * Runs when the countdown ends: posts an EmptyBeat on the default EventBus, then stops and
     * hides the countdown on this holder.
     */
    private static void onCountDownFinished(RecommendFreeViewHolder holder) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyBeat());
        holder.adapterCountTime.stop();
        holder.adapterCountTime.setVisibility(View.GONE);
    }

    /**
     * Style 10 opens the option screen in mode 7 under the localized sort title and logs
     * label-more events; every other style opens mode 8 for this recommend id and logs a
     * recommend-more click with the label title.
     */
    private void openRecommendMore(BaseLabelBean data, RecommendFreeViewHolder holder, View view) {
        Intent jumpIntent = new Intent();
        jumpIntent.setClass(context, DalsatoBaseOptionActivity.class);
        if (data.getStyle() != 10) {
            jumpIntent.putExtra("OPTION", 8);
            jumpIntent.putExtra("productType", 1);
            jumpIntent.putExtra("title", data.getLabel());
            jumpIntent.putExtra("recommend_id", "" + data.getRecommend_id());
            // Checking visibility as well as limit_free means a countdown already hidden by
            // onCountDownFinished no longer marks the opened list as free.
            if (data.getLimit_free() > 0 &&
                    holder.adapterCountTime.getVisibility() == View.VISIBLE) {
                jumpIntent.putExtra("is_free", true);
            }
            // Style 5 is the paged carousel layout in bindRecommendBooks, and the opened list is
            // flagged as a ranking.
            if (data.getStyle() == 5) {
                jumpIntent.putExtra("is_ranking", true);
            }
            Map<String, Object> event = new HashMap<>();
            event.put("title", data.getLabel());
            AnalyticsTracker.logEvent2(context, "book_store_recommend_more_click", event);
        } else {
            jumpIntent.putExtra("productType", 1);
            jumpIntent.putExtra("title", ResourceUtils.getString(context, R.string.audio_info_sort));
            jumpIntent.putExtra("OPTION", 7);
            AnalyticsTracker.logEvent3(context, "book_store_label_more_click");
            Map<String, Object> event = new HashMap<>();
            event.put("source", "label_more");
            AnalyticsTracker.logEvent2(context, "book_store_category_page_show", event);
        }
        context.startActivity(jumpIntent);
    }

    /**
     * Opens book detail for the tapped id, passing the label's books as id and cover pairs so the
     * detail screen has the whole list.
     */
    private void openBookDetail(BaseLabelBean data, long bookId) {
        Intent intent2 = new Intent();
        intent2.setClass(context, DalsatoBookInfoActivity.class);
        intent2.putExtra("book_id", bookId);
        intent2.putExtra("is_need_load", true);
        intent2.putExtra("is_list", true);

        // jump book info
        if (!this.data.isEmpty()) {
            List<BookIdsBean> books = new ArrayList<>();
            for (BaseBookComic bookComic : data.getList()) {
                if (bookComic.book_id != 0) {
                    books.add(new BookIdsBean(bookComic.book_id, bookComic.cover));
                }
            }
            intent2.putParcelableArrayListExtra("book_ids", (ArrayList<? extends Parcelable>) books);
        }
        // getRecommend_id must hold a decimal integer string here, because Integer.parseInt throws
        // NumberFormatException otherwise.
        intent2.putExtra("recommend_id", Integer.parseInt(data.getRecommend_id()));
        context.startActivity(intent2);
        Map<String, Object> event = new HashMap<>();
        event.put("book_id", bookId);
        AnalyticsTracker.logEvent2(context, "book_detail_recommend_book_click", event);
    }

    /**
     * Holds the adapter from the most recent single-column layout (style 7 here, style 9 in
     * bindRecommendBooksDefault), so each such bind replaces it.
     */
    public PublicStoreListAdapter storeAdapter;
    /**
     * Copied onto storeAdapter only when that adapter is created; changing it later does not reach
     * an adapter already built.
     */
    public boolean rankingEnabled;

    /**
     * Lays out a label's books across the top and bottom lists according to style. The third
     * PublicStoreListAdapter argument picks the item layout. Styles outside 1 to 11 bind nothing
     * and leave both lists as they were.
     */
    public void bindRecommendBooks(Activity context, int style, RecyclerView top, RecyclerView bottom, BaseLabelBean data, PublicMainAdapter.ItemClickListener listener) {
        PublicStoreListAdapter adapter;
        List<BaseBookComic> booklist = data.getList();
        int bookSize = booklist.size();
        if (style == 1) {
            // 一行三列
            int topCount = Math.min(bookSize, 3);
            bottom.setVisibility(View.GONE);
            bindBookRow(top, booklist, 0, topCount, listener);
        } else if (style == 2) {
            // 一行排满，分两行（前三本在 top，后三本在 bottom）
            int topCount = Math.min(bookSize, 6);
            if (topCount <= 3)
                bindRecommendBooks(context, 1, top, bottom, data, listener);
            else {
                bottom.setVisibility(View.VISIBLE);
                bindBookRow(top, booklist, 0, 3, listener);
                bindBookRow(bottom, booklist, 3, topCount, listener);
            }
        } else if (style == 3) {
            // 每三列一行
            int topCount = Math.min(bookSize, 3);
            bindBookRow(top, booklist, 0, topCount, listener);
            if (bookSize > 3) {
                bottom.setVisibility(View.VISIBLE);
                int bottomEndIndex = Math.min(bookSize, 6);
                List<BaseBookComic> bottomList = booklist.subList(3, bottomEndIndex);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                adapter = new PublicStoreListAdapter(context, 1, 4, bottomList, listener);
                adapter.selectedPosition = bottomList.size() - 1;
                bottom.setLayoutManager(layoutManager2);
                bottom.setAdapter(adapter);
            } else {
                bottom.setVisibility(View.GONE);
            }
        } else if (style == 4) {
            // 第一列一本纵向，其余列三本一行
            if (bookSize > 0) {
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                // Style 4 shows the first book alone in a vertical list and at most three of the
                // rest in a row under it; 6 books give book 0 on top and books 1 to 3 below.
                List<BaseBookComic> topList = booklist.subList(0, 1);
                top.setLayoutManager(layoutManager1);
                adapter = new PublicStoreListAdapter(context, 1, 4, topList, listener);
                adapter.selectedPosition = 0;
                top.setAdapter(adapter);
            }
            if (bookSize > 1) {
                bottom.setVisibility(View.VISIBLE);
                List<BaseBookComic> bottomList = booklist.subList(1, bookSize).subList(0, Math.min(booklist.subList(1, bookSize).size(), 3));
                bindBookRow(bottom, bottomList, 0, bottomList.size(), listener);
            } else bottom.setVisibility(View.GONE);
        } else if (style == 5) {
            // groups of three, can slide
            bottom.setVisibility(View.GONE);
            LinearSnapHelper snapToCenterHelper = new LinearSnapHelper();
            // A recycled RecyclerView may still hold the fling listener of an earlier snap helper,
            // and attachToRecyclerView throws IllegalStateException when one is already set, so it
            // is cleared first.
            top.setOnFlingListener(null);
            snapToCenterHelper.attachToRecyclerView(top);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            layoutManager.setInitialPrefetchItemCount(4);
            // Lists.partition cuts the books into pages of three with a shorter last page; 7 books
            // give pages of 3, 3 and 1, one page per horizontal item.
            PublicStoreSortAdapter sortAdapter = new PublicStoreSortAdapter(context, 1, Lists.partition(booklist, 3), style, listener);
            top.setLayoutManager(layoutManager);
            top.setAdapter(sortAdapter);
        } else if (style == 6) {
            // 一行排满，可滑动 display one row
            bottom.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            layoutManager.setInitialPrefetchItemCount(3);
            top.setLayoutManager(layoutManager);
            adapter = new PublicStoreListAdapter(context, 1, 6, booklist, listener);
            top.setAdapter(adapter);
        } else if (style == 7) {
            // 一列排满
            bottom.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            top.setLayoutManager(layoutManager);
            // Style 7 lists every book vertically, keeps the adapter in storeAdapter with the
            // current rankingEnabled, and marks the last index as selected.
            storeAdapter = new PublicStoreListAdapter(context, 1, 4, booklist, listener);
            storeAdapter.rankingEnabled = rankingEnabled;
            storeAdapter.selectedPosition = booklist.size() - 1;
            top.setAdapter(storeAdapter);
        } else if (style == 8) {
            // 第一行一本纵向，第二行可滑动
            if (bookSize > 0) {
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                // Style 8 puts the first book alone on top and all remaining books in a horizontal
                // list below, prefetching five items.
                List<BaseBookComic> topList = booklist.subList(0, 1);
                top.setLayoutManager(layoutManager1);
                adapter = new PublicStoreListAdapter(context, 1, 4, topList, listener);
                adapter.selectedPosition = 0;
                top.setAdapter(adapter);
            }
            if (bookSize > 1) {
                bottom.setVisibility(View.VISIBLE);
                int bottomCount = 5;
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                layoutManager2.setInitialPrefetchItemCount(bottomCount);
                List<BaseBookComic> bottomList = booklist.subList(1, bookSize);
                adapter = new PublicStoreListAdapter(context, 1, 3, bottomList, listener);
                bottom.setLayoutManager(layoutManager2);
                bottom.setAdapter(adapter);
            } else bottom.setVisibility(View.GONE);
        } else if (style == 9) {
            // icon一行排满，可滑动
            bottom.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            layoutManager.setInitialPrefetchItemCount(5);
            adapter = new PublicStoreListAdapter(context, 1, 3, booklist, listener);
            top.setLayoutManager(layoutManager);
            top.setAdapter(adapter);
        } else if (style == 10) {
            bottom.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            layoutManager.setInitialPrefetchItemCount(4);
            // Style 10 pages the books in pairs, and no click listener is passed to this adapter.
            PublicStoreSortAdapter sortAdapter = new PublicStoreSortAdapter(context, 1, Lists.partition(booklist, 2), 10);
            top.setLayoutManager(layoutManager);
            top.setAdapter(sortAdapter);
        } else if (style == 11) {
            // icon一行排满
            int topCount = Math.min(bookSize, 6);
            bottom.setVisibility(View.GONE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
            layoutManager.setJustifyContent(3);
            // Style 11 shows at most the first six books in a flexbox and also passes no click
            // listener.
            adapter = new PublicStoreListAdapter(context, 1, 12, booklist.subList(0, topCount));
            top.setLayoutManager(layoutManager);
            top.setAdapter(adapter);
        }

    }

    /**
     * Builds the same kinds of layout as bindRecommendBooks under a different style numbering and
     * with no click listeners: 1 matches style 8 there, 2 style 9, 3 and 4 themselves, 5 style 1,
     * 6 style 2, 7 style 5, 9 style 7 and 11 itself, while 8 and 10 are horizontal lists using
     * item layouts 7 and 11.
     */
    private void bindRecommendBooksDefault(Activity context, int style, RecyclerView top, RecyclerView bottom, BaseLabelBean data) {
        List<BaseBookComic> booklist = data.getList();
        LinearLayoutManager layoutManager = null;
        PublicStoreListAdapter adapter = null;
        int bookSize = booklist.size();
        if (style == 1) {
            // 第一行一本纵向，第二行可滑动
            if (bookSize > 0) {
                layoutManager = new LinearLayoutManager(context);
                List<BaseBookComic> list1 = booklist.subList(0, 1);
                top.setLayoutManager(layoutManager);
                adapter = new PublicStoreListAdapter(context, 1, 4, list1);
                adapter.selectedPosition = 0;
                top.setAdapter(adapter);
            }
            if (bookSize > 1) {
                bottom.setVisibility(View.VISIBLE);
                int bottomCount = 5;
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                layoutManager2.setInitialPrefetchItemCount(bottomCount);
                List<BaseBookComic> list2 = booklist.subList(1, bookSize);
                adapter = new PublicStoreListAdapter(context, 1, 3, list2);
                bottom.setLayoutManager(layoutManager2);
                bottom.setAdapter(adapter);
            } else bottom.setVisibility(View.GONE);
        } else if (style == 2) {
            // 一行排满，可滑动
            bottom.setVisibility(View.GONE);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            layoutManager2.setInitialPrefetchItemCount(5);
            adapter = new PublicStoreListAdapter(context, 1, 3, booklist);
            top.setLayoutManager(layoutManager2);
            top.setAdapter(adapter);
        } else if (style == 3) {
            int topCount = Math.min(bookSize, 3);
            bindBookRow(top, booklist, 0, topCount, null);
            if (bookSize > 3) {
                bottom.setVisibility(View.VISIBLE);
                int bottomEndIndex = Math.min(bookSize, 6);
                List<BaseBookComic> bottomList = booklist.subList(3, bottomEndIndex);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                adapter = new PublicStoreListAdapter(context, 1, 4, bottomList);
                adapter.selectedPosition = bottomList.size() - 1;
                bottom.setLayoutManager(layoutManager2);
                bottom.setAdapter(adapter);
            } else bottom.setVisibility(View.GONE);
        } else if (style == 4) {
            // 第一列一本纵向，其余列三本一行
            if (bookSize > 0) {
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                List<BaseBookComic> topList = booklist.subList(0, 1);
                top.setLayoutManager(layoutManager1);
                adapter = new PublicStoreListAdapter(context, 1, 4, topList);
                adapter.selectedPosition = 0;
                top.setAdapter(adapter);
            }
            if (bookSize > 1) {
                bottom.setVisibility(View.VISIBLE);
                List<BaseBookComic> bottomList = booklist.subList(1, bookSize).subList(0, Math.min(booklist.subList(1, bookSize).size(), 3));
                bindBookRow(bottom, bottomList, 0, bottomList.size(), null);
            } else bottom.setVisibility(View.GONE);
        } else if (style == 5) {
            // 一行三列
            int topCount = Math.min(bookSize, 3);
            bottom.setVisibility(View.GONE);
            bindBookRow(top, booklist, 0, topCount, null);
        } else if (style == 6) {
            // 一行排满，分两行（前三本在 top，后三本在 bottom）
            int topCount = Math.min(bookSize, 6);
            if (topCount <= 3) {
                bottom.setVisibility(View.GONE);
                bindBookRow(top, booklist, 0, topCount, null);
            } else {
                bottom.setVisibility(View.VISIBLE);
                bindBookRow(top, booklist, 0, 3, null);
                bindBookRow(bottom, booklist, 3, topCount, null);
            }
        } else if (style == 7) {
            // groups of three, can slide
            bottom.setVisibility(View.GONE);
            LinearSnapHelper snapToCenterHelper = new LinearSnapHelper();
            top.setOnFlingListener(null);
            snapToCenterHelper.attachToRecyclerView(top);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            layoutManager2.setInitialPrefetchItemCount(4);
            PublicStoreSortAdapter sortAdapter = new PublicStoreSortAdapter(context, 1, Lists.partition(booklist, 3), 5);
            top.setLayoutManager(layoutManager2);
            top.setAdapter(sortAdapter);
        } else if (style == 8) {
            // 一行排满，可滑动 display one row
            bottom.setVisibility(View.GONE);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            layoutManager2.setInitialPrefetchItemCount(3);
            top.setLayoutManager(layoutManager2);
            adapter = new PublicStoreListAdapter(context, 1, 7, booklist);
            top.setAdapter(adapter);
        } else if (style == 9) {
            bottom.setVisibility(View.GONE);
            layoutManager = new LinearLayoutManager(context);
            top.setLayoutManager(layoutManager);
            storeAdapter = new PublicStoreListAdapter(context, 1, 4, booklist);
            storeAdapter.rankingEnabled = rankingEnabled;
            storeAdapter.selectedPosition = bookSize - 1;
            top.setAdapter(storeAdapter);
        } else if (style == 10) {
            bottom.setVisibility(View.GONE);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            adapter = new PublicStoreListAdapter(context, 1, 11, booklist);
            top.setLayoutManager(layoutManager2);
            top.setAdapter(adapter);
        } else if (style == 11) {
            // icon一行排满
            int topCount = Math.min(bookSize, 6);
            bottom.setVisibility(View.GONE);
            FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(context);
            layoutManager1.setJustifyContent(3);
            adapter = new PublicStoreListAdapter(context, 1, 12, booklist.subList(0, topCount));
            top.setLayoutManager(layoutManager1);
            top.setAdapter(adapter);
        }

    }

    /**
     * Lays the books from fromIndex up to toIndex (exclusive) in one non-wrapping flexbox row. The
     * width test uses toIndex, not the count: when toIndex is not a multiple of 3, the row gets a
     * third of (screen width minus 25dp) per book, otherwise it fills the parent. Example: on a
     * 1080px screen where 25dp is 75px, a row from 3 to 5 gives (1005 / 3) * 2 = 670px, while a
     * row from 3 to 6 matches the parent.
     */
    private void bindBookRow(RecyclerView recyclerView, List<BaseBookComic> list, int fromIndex, int toIndex, PublicMainAdapter.ItemClickListener listener) {
        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(context);
        layoutManager1.setFlexWrap(0);
        layoutManager1.setJustifyContent(3);
        ViewGroup.LayoutParams params1 = recyclerView.getLayoutParams();
        if ((toIndex % 3) != 0)
            params1.width = ((ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, 25.0F)) / 3) * (toIndex - fromIndex);
        else params1.width = RecyclerView.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(params1);
        PublicStoreListAdapter adapter1;
        List<BaseBookComic> sub = list.subList(fromIndex, toIndex);
        adapter1 = new PublicStoreListAdapter(context, 1, 1, sub, listener);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter1);
    }

    /**
     * Holds the views of the task card layout inflated from realViewStub; each is looked up once,
     * in the constructor.
     */
    class TaskItemHolder extends BaseViewHolder {
        private RecyclerView taskList;
        private View layout;
        private TextView title;
        private TextView subTitle;
        private View divider;

        public TaskItemHolder(View itemView) {
            super(itemView);
            taskList = itemView.findViewById(R.id.item_list_taskcenter_out_list);
            layout = itemView.findViewById(R.id.item_list_taskcenter_out_lay);
            title = itemView.findViewById(R.id.item_list_taskcenter_out_title);
            subTitle = itemView.findViewById(R.id.item_list_taskcenter_out_title2);
            divider = itemView.findViewById(R.id.public_list_line_id);
        }
    }

    /**
     * Wraps one row that can show either layout. A ViewStub can be inflated only once, so the
     * first show call inflates it and keeps the resulting holder, and later calls only toggle
     * visibility.
     */
    class TaskCenterHolder extends BaseViewHolder {

        public ViewStub realViewStub;
        public ViewStub recommendViewStub;
        public TaskItemHolder taskView;
        public RecommendFreeViewHolder recommendView;

        public TaskCenterHolder(View itemView) {
            super(itemView);
            realViewStub = itemView.findViewById(R.id.task_center_real_view_stub);
            recommendViewStub = itemView.findViewById(R.id.task_center_recommend_free_view_stub);
        }

        public void showTaskView() {
            if (taskView == null) {
                taskView = new TaskItemHolder(realViewStub.inflate());
            } else {
                if (taskView.itemView.getVisibility() != View.VISIBLE) {
                    taskView.itemView.setVisibility(View.VISIBLE);
                }
            }
            // Hiding the other view leaves only one layout visible when a recycled holder switches
            // between row kinds.
            if (recommendView != null) recommendView.itemView.setVisibility(View.GONE);
        }

        public void showRecommendView() {
            if (recommendView == null)
                recommendView = new RecommendFreeViewHolder(recommendViewStub.inflate());
            else {
                if (recommendView.itemView.getVisibility() != View.VISIBLE) {
                    recommendView.itemView.setVisibility(View.VISIBLE);
                }
            }
            if (taskView != null) taskView.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Its annotated fields are filled when a
     * TaskCenterOutAdapter$RecommendFreeViewHolder_ViewBinding is constructed for it, which throws
     * if any of the ids is missing from the inflated layout.
     */
    public static class RecommendFreeViewHolder extends BaseViewHolder {
        /**
         * adapter layout
         **/
        @BindView(R.id.public_adapter_layout)
        RelativeLayout adapterLayout;
        @BindView(R.id.public_adapter_content_layout)
        LinearLayout adapterContentLayout;
        @BindView(R.id.public_adapter_label)
        ImageView adapterLabel;
        @BindView(R.id.public_adapter_title)
        TextView adapterTitle;
        @BindView(R.id.public_adapter_countTime)
        CountDownView adapterCountTime;
        @BindView(R.id.public_adapter_top_more_layout)
        LinearLayout adapterTopMoreLayout;
        @BindView(R.id.public_adapter_top_recyclerView)
        RecyclerView adapterTopRecyclerView;
        @BindView(R.id.public_adapter_bottom_recyclerView)
        RecyclerView adapterBottomRecyclerView;
        @BindView(R.id.list_ad_view_layout)
        FrameLayout list_ad_view_layout;


        public RecommendFreeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
