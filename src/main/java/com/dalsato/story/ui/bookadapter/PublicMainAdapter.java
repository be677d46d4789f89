/*
 * Renders each store label, a BaseLabelBean, as one list row. The row has a header with an icon, a
 * title, an optional countdown and a "more" button, then up to two nested RecyclerViews holding
 * the label's books. When ad_type is nonzero the row shows an ad frame instead. bindLabelItem
 * resets the header and the row widths, then hands the books to bindRecyclerRows when productType
 * is 1, or to bindRecyclerRowsPlain when it is 2. Each of those picks layout managers and child
 * adapters by the label's style number, and uses bindFlexRow for fixed rows of up to three cells.
 * Clicks on "more" and, for productType 1, on books open other activities and log analytics
 * events.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.CountDownView;
import androidx.recyclerview.widget.LinearSnapHelper;
import com.dalsato.story.utils.ResourceUtils;
import com.dalsato.story.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicMainAdapter extends BaseRecyclerAdapter {
    /**
     * When true, every productType 2 label is drawn as style 6, and bindFlexRow builds its cells
     * without a click listener.
     */
    private final boolean isFreeMode;
    /**
     * Holds the adapter of the last label bound with the vertical full-list style, which is 7 in
     * bindRecyclerRows and 9 in the plain variant. Each such bind replaces it, and it stays null
     * until one happens.
     */
    public PublicStoreListAdapter listAdapter;
    /**
     * Only 1 and 2 choose a book layout. With any other value, bindLabelItem shows the header but
     * leaves both nested lists untouched.
     */
    private final int productType;
    /**
     * Copied into the full-list child adapter when that adapter is built, so a change reaches only
     * labels bound after it.
     */
    public boolean hasFreeLabel;

    @Override
    public BaseViewHolder newViewHolder() {
        return buildViewHolder();
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        // Casts the item, so a data list holding anything other than BaseLabelBean fails here with
        // ClassCastException.
        bindLabelItem((ViewHolder) holder, (BaseLabelBean) item, position);
    }

    public PublicMainAdapter(List<BaseLabelBean> data, int productType, Activity activity, boolean isFreeMode) {
        super(data, activity);
        this.productType = productType;
        this.isFreeMode = isFreeMode;
    }

    public ViewHolder buildViewHolder() {
        // Every row inflates the same layout. Ad content and book content share one holder and are
        // switched by visibility.
        return new ViewHolder(inflateView(R.layout.item_main_stoare));
    }

    /**
     * Has three outcomes. A non-null bean with a nonzero ad_type shows only the ad frame. A bean
     * with ad_type 0 and a non-empty list shows the header and the books. A null bean, or one with
     * ad_type 0 and a null or empty list, hides both. Each branch sets both visibilities because
     * holders are recycled between labels.
     */
    public void bindLabelItem(ViewHolder holder, BaseLabelBean bean, int index) {
        if (bean != null && (bean.ad_type != 0 || bean.getList() != null && !bean.getList().isEmpty())) {
            holder.adapterLayout.setBackgroundColor(ThemeColors.getCardColor(context));
            if (bean.ad_type == 0) {
                holder.list_ad_view_layout.setVisibility(View.GONE);
                holder.adapterContentLayout.setVisibility(View.VISIBLE);
                // productType 2 gets a 20dp square icon with its own image. Other types get a 16dp
                // square and keep the view's current image.
                ViewGroup.LayoutParams layoutParams = holder.adapterLabel.getLayoutParams();
                if (productType == 2) {
                    layoutParams.width = layoutParams.height = ImageUtils.dpToPx(context, 20.0F);
                    holder.adapterLabel.setImageResource(R.mipmap.comic_mall_title_hold);
                } else {
                    layoutParams.width = layoutParams.height = ImageUtils.dpToPx(context, 16.0F);
                }
                holder.adapterLabel.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams1 = holder.adapterTopRecyclerView.getLayoutParams();
                // Both nested lists are reset to the screen width minus 20dp on every bind, before
                // bindFlexRow may narrow one of them. Without this reset, a recycled row would
                // keep an earlier narrowed width. Example: a 1080px screen at density 3 gives 1080
                // − 60 = 1020px.
                layoutParams1.width = ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, 20.0F);
                holder.adapterTopRecyclerView.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams2 = holder.adapterBottomRecyclerView.getLayoutParams();
                layoutParams2.width = ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, 20.0F);
                layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.adapterBottomRecyclerView.setLayoutParams(layoutParams2);
                holder.adapterTitle.setText(bean.getLabel());
                holder.adapterTitle.setTextColor(ThemeColors.getPrimaryTextColor(context));
                // A limit_free above zero starts the countdown with that value and caps the title
                // at a third of the screen to leave room for it. Otherwise the title may use half
                // the screen and the countdown is hidden. The finish listener is replaced on each
                // bind, so it always resets the current holder.
                if (bean.getLimit_free() > 0) {
                    holder.adapterTitle.setMaxWidth(ScreenUtils.getInstance(context).getScreenWidth() / 3);
                    holder.adapterCountTime.setVisibility(View.VISIBLE);
                    holder.adapterCountTime.setTextColor(ThemeColors.getPrimaryTextColor(context));
                    holder.adapterCountTime.start(bean.getLimit_free());
                    holder.adapterCountTime.setCountDownListener(() -> resetCountDown(holder));
                } else {
                    holder.adapterTitle.setMaxWidth(ScreenUtils.getInstance(context).getScreenWidth() / 2);
                    holder.adapterCountTime.setVisibility(View.GONE);
                }

                holder.adapterTopMoreLayout.setVisibility(bean.isCan_more() ? View.VISIBLE : View.GONE);
                // The listener is attached even when the button is hidden, and it reads the bean
                // captured for this bind.
                holder.adapterTopMoreLayout.setOnClickListener(view -> {
                    openMoreList(bean, holder, view);
                });
                if (bean.getList() == null || bean.getList().isEmpty()) {
                    return;
                }
                // productType 1 passes openBookDetail as the book click handler. productType 2
                // goes through the plain variant, which gives no click handler to its child
                // adapters.
                if (this.productType == 1) {
                    bindRecyclerRows(context, bean.getStyle(), holder.adapterTopRecyclerView,
                            holder.adapterBottomRecyclerView, bean, bookId -> openBookDetail(bean, bookId));
                } else if (this.productType == 2) {
                    int style = bean.getStyle();
                    // Free mode overrides the style and writes it back into the bean, so later
                    // reads such as openMoreList see 6. For example, a style 7 label in free mode
                    // no longer sends is_ranking.
                    if (isFreeMode) {
                        style = 6;
                    }
                    bean.setStyle(style);
                    bindRecyclerRowsPlain(context, bean.getStyle(), holder.adapterTopRecyclerView,
                            holder.adapterBottomRecyclerView, bean);
                }
            } else {
                holder.adapterContentLayout.setVisibility(View.GONE);
                holder.list_ad_view_layout.setVisibility(View.VISIBLE);
                // The bean fills the ad frame itself; this adapter only switches which frame is
                // visible.
                bean.setAd(context, holder.list_ad_view_layout, 1);
            }
        } else {
            holder.adapterContentLayout.setVisibility(View.GONE);
            holder.list_ad_view_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Runs when a label's countdown finishes. It posts an EmptyBeat on the default EventBus, then
     * stops and hides the countdown. Hiding it also stops openMoreList from sending is_free,
     * because that check reads the countdown's visibility.
     */
    private static void resetCountDown(ViewHolder holder) {
        EventBus.getDefault().post(new EmptyBeat());
        holder.adapterCountTime.stop();
        holder.adapterCountTime.setVisibility(View.GONE);
    }

    /**
     * Builds the intent for the "more" screen. Style 10 opens OPTION 7 with a fixed title from
     * resources and logs two events. Any other style opens OPTION 8 with the label title and
     * recommend_id as a String. It adds is_free only while limit_free is positive and the
     * countdown is still visible. It adds is_ranking for the snap-paged, three-per-page style,
     * which is numbered 7 for productType 2 and 5 otherwise.
     */
    private void openMoreList(BaseLabelBean bean, ViewHolder holder, View view) {
        Intent intent = new Intent();
        intent.setClass(context, DalsatoBaseOptionActivity.class);
        if (bean.getStyle() == 10) {
            intent.putExtra("productType", productType);
            intent.putExtra("title", ResourceUtils.getString(context, R.string.audio_info_sort));
            intent.putExtra("OPTION", 7);
            AnalyticsTracker.logSimpleEvent(context, "book_store_label_more_click");

            Map<String, Object> params = new HashMap<>();
            params.put("source", "label_more");
            AnalyticsTracker.logEvent(context, "book_store_category_page_show", params);
        } else {
            intent.putExtra("OPTION", 8);
            intent.putExtra("productType", productType);
            intent.putExtra("title", bean.getLabel());
            intent.putExtra("recommend_id", bean.getRecommend_id() + "");
            if (bean.getLimit_free() > 0 && (holder.adapterCountTime.getVisibility() == View.VISIBLE)) {
                intent.putExtra("is_free", true);
            }
            if (this.productType == 2) {
                if (bean.getStyle() == 7) {
                    intent.putExtra("is_ranking", true);
                }
            } else {
                if (bean.getStyle() == 5) {
                    intent.putExtra("is_ranking", true);
                }
            }
            Map<String, Object> params = new HashMap<>();
            params.put("title", bean.getLabel());
            AnalyticsTracker.logEvent(context, "book_store_recommend_more_click", params);
        }
        context.startActivity(intent);
    }


    /**
     * Opens the detail screen for bookId. When the adapter's item list is non-empty, it also
     * passes every book in this label with a non-zero book_id as a BookIdsBean of id and cover, in
     * list order. For example, a label with ids 11, 0 and 12 sends two entries. recommend_id is
     * parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException before the
     * activity starts. The analytics event is logged only after startActivity returns.
     */
    private void openBookDetail(BaseLabelBean bean, long bookId) {
        Intent intent = new Intent();
        intent.setClass(context, DalsatoBookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("is_need_load", true);
        intent.putExtra("is_list", true);
        if (!data.isEmpty()) {
            List<BookIdsBean> ids = new ArrayList<>();
            for (BaseBookComic bookInfo : bean.getList()) {
                if (bookInfo.book_id != 0) {
                    ids.add(new BookIdsBean(bookInfo.book_id, bookInfo.cover));
                }
            }
            // The cast holds because ids is created as an ArrayList.
            intent.putParcelableArrayListExtra("book_ids", (ArrayList<? extends Parcelable>) ids);
        }
        intent.putExtra("recommend_id", Integer.parseInt(bean.getRecommend_id()));
        context.startActivity(intent);
        Map<String, Object> params = new HashMap<>();
        params.put("book_id", bookId);
        AnalyticsTracker.logEvent(context, "book_detail_recommend_book_click", params);
    }

    /**
     * Lays out a productType 1 label by style, giving itemClickListener to the child adapters that
     * take one. When called from bindLabelItem the list is non-empty, so each size > 0 check
     * passes. Style 1 is one flex row of up to 3. Style 2 is up to 6 books in one or two flex
     * rows. Style 3 is a flex row of 3 over a vertical list of books 4 to 6. Styles 4 and 8 put
     * one featured book above a flex row of 3, or above a horizontal strip of the rest. Styles 5
     * and 10 are horizontal pages of 3 or 2 books. Styles 6 and 9 are one horizontal strip. Style
     * 7 is a vertical list of all books. Any other style leaves both lists as they were.
     */
    public void bindRecyclerRows(Activity activity, int style, RecyclerView topRecyclerView,
                                 RecyclerView bottomRecyclerView, BaseLabelBean bean,
                                 ItemClickListener itemClickListener) {
        int startIndex = 0;
        List<BaseBookComic> bookList = bean.getList();
        int size = bookList.size();
        if (style == 1) {
            int length = Math.min(size, 3);
            bottomRecyclerView.setVisibility(View.GONE);
            bindFlexRow(topRecyclerView, bookList, startIndex, length, itemClickListener);
        } else if (style == 2) {
            // Example: with 5 books, count is 5, so the top row gets books 0 to 2 and the bottom
            // row gets books 3 and 4.
            int count = Math.min(size, 6);
            if (count <= 3) {
                bottomRecyclerView.setVisibility(View.GONE);
                bindFlexRow(topRecyclerView, bookList, startIndex, count, itemClickListener);
            } else {
                bottomRecyclerView.setVisibility(View.VISIBLE);
                bindFlexRow(topRecyclerView, bookList, 0, 3, itemClickListener);
                bindFlexRow(bottomRecyclerView, bookList, 3, count, itemClickListener);
            }
        } else if (style == 3) {
            int length = Math.min(size, 3);
            bindFlexRow(topRecyclerView, bookList, startIndex, length, itemClickListener);
            if (size > 3) {
                bottomRecyclerView.setVisibility(View.VISIBLE);
                // subList is a view backed by the bean's list, not a copy. With 5 books it holds
                // items 3 and 4, and selectedPosition becomes 1, its last index.
                List<BaseBookComic> subList = bookList.subList(3, Math.min(size, 6));
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                PublicStoreListAdapter publicStoreListAdapter = new PublicStoreListAdapter(activity, productType,
                        4, subList, itemClickListener);
                publicStoreListAdapter.selectedPosition = subList.size() - 1;
                bottomRecyclerView.setLayoutManager(manager);
                bottomRecyclerView.setAdapter(publicStoreListAdapter);
            } else {
                bottomRecyclerView.setVisibility(View.GONE);
            }
        } else if (style == 4) {
            if (size > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                List<BaseBookComic> subList = bookList.subList(0, 1);
                topRecyclerView.setLayoutManager(manager);
                PublicStoreListAdapter publicStoreListAdapter = new PublicStoreListAdapter(activity,
                        productType, style, subList, itemClickListener);
                publicStoreListAdapter.selectedPosition = 0;
                topRecyclerView.setAdapter(publicStoreListAdapter);
            }
            if (size > 1) {
                bottomRecyclerView.setVisibility(View.VISIBLE);
                List<BaseBookComic> bottomList = bookList.subList(1, size);
                // Takes at most three of the remaining books. With 6 books, the top shows book 0
                // and the bottom shows books 1 to 3.
                List<BaseBookComic> subList = bottomList.subList(0, Math.min(bottomList.size(),3));
                bindFlexRow(bottomRecyclerView, subList, 0, subList.size(), itemClickListener);
            } else {
                bottomRecyclerView.setVisibility(View.GONE);
            }
        } else if (style == 5) {
            bottomRecyclerView.setVisibility(View.GONE);

            LinearSnapHelper snapToCenterHelper = new LinearSnapHelper();
            // attachToRecyclerView throws IllegalStateException if the view already has an
            // OnFlingListener. A recycled row keeps the one set by its earlier snap helper, so
            // clearing it first lets the new helper attach.
            topRecyclerView.setOnFlingListener(null);
            snapToCenterHelper.attachToRecyclerView(topRecyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            // Sets how many inner items RecyclerView prefetches when this nested horizontal list
            // is about to scroll into view.
            linearLayoutManager.setInitialPrefetchItemCount(4);
            PublicStoreSortAdapter adapter = new PublicStoreSortAdapter(activity, productType,
                    Lists.partition(bookList, 3),style, itemClickListener);
            topRecyclerView.setLayoutManager(linearLayoutManager);
            topRecyclerView.setAdapter(adapter);
        } else if (style == 6) {
            bottomRecyclerView.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            manager.setInitialPrefetchItemCount(3);
            PublicStoreListAdapter adapter = new PublicStoreListAdapter(activity, productType,
                    6, bookList, itemClickListener);
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
        } else if (style == 7) {
            bottomRecyclerView.setVisibility(View.GONE);

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            PublicStoreListAdapter adapter;
            adapter = new PublicStoreListAdapter(activity, productType,
                    4, bookList, itemClickListener);
            adapter.hasFreeLabel = hasFreeLabel;
            // The last index is selected; for example, 8 books give 7.
            adapter.selectedPosition = bookList.size() - 1;
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
            // Only this style stores its adapter in listAdapter and passes it hasFreeLabel.
            listAdapter = adapter;
        } else if (style == 8) {
            if (size > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                List<BaseBookComic> subList = bookList.subList(0, 1);
                topRecyclerView.setLayoutManager(manager);
                PublicStoreListAdapter publicStoreListAdapter = new PublicStoreListAdapter(activity,
                        productType, 4, subList, itemClickListener);
                publicStoreListAdapter.selectedPosition = 0;
                topRecyclerView.setAdapter(publicStoreListAdapter);
            }
            if (size > 1) {
                bottomRecyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                manager.setInitialPrefetchItemCount(5);
                List<BaseBookComic> subList = bookList.subList(1, size);
                PublicStoreListAdapter adapter;
                adapter = new PublicStoreListAdapter(activity, productType,
                        3, subList, itemClickListener);
                bottomRecyclerView.setLayoutManager(manager);
                bottomRecyclerView.setAdapter(adapter);
            } else {
                bottomRecyclerView.setVisibility(View.GONE);
            }
        } else if (style == 9) {
            bottomRecyclerView.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            manager.setInitialPrefetchItemCount(5);
            PublicStoreListAdapter adapter = new PublicStoreListAdapter(activity, productType,
                    3, bookList, itemClickListener);
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
        } else if (style == 10) {
            bottomRecyclerView.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            manager.setInitialPrefetchItemCount(4);
            PublicStoreSortAdapter adapter = new PublicStoreSortAdapter(activity, productType,
                    Lists.partition(bookList, 2), style);
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Handles productType 2 with the same building blocks under different style numbers, and
     * passes no click listener to any child adapter. Against bindRecyclerRows, style 1 matches 8,
     * 2 matches 9, 3 and 4 match themselves, 5 matches 1, 6 matches 2, 7 matches 5 and 9 matches
     * 7. Styles 8, 10 and 11 use child layout types 7, 11 and 12, which the other method never
     * uses. In free mode every label arrives here as style 6.
     */
    private void bindRecyclerRowsPlain(Activity activity, int style, RecyclerView topRecyclerView,
                                       RecyclerView bottomRecyclerView, BaseLabelBean labelBean) {
        int startIndex = 0;
        List<BaseBookComic> bookList = labelBean.getList();
        int size = bookList.size();
        if (style == 1) {
            if (size > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                List<BaseBookComic> subList = bookList.subList(0, 1);
                topRecyclerView.setLayoutManager(manager);
                PublicStoreListAdapter publicStoreListAdapter = new PublicStoreListAdapter(activity,
                        productType, 4, subList);
                publicStoreListAdapter.selectedPosition = 0;
                topRecyclerView.setAdapter(publicStoreListAdapter);
            }
            if (size > 1) {
                bottomRecyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                manager.setInitialPrefetchItemCount(5);
                List<BaseBookComic> subList = bookList.subList(1, size);
                PublicStoreListAdapter adapter;
                adapter = new PublicStoreListAdapter(activity, productType, 3, subList);
                bottomRecyclerView.setLayoutManager(manager);
                bottomRecyclerView.setAdapter(adapter);
            } else {
                bottomRecyclerView.setVisibility(View.GONE);
            }
        } else if (style == 2) {
            bottomRecyclerView.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false);
            manager.setInitialPrefetchItemCount(5);
            PublicStoreListAdapter adapter = new PublicStoreListAdapter(activity, productType,
                    3, bookList);
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
        } else if (style == 3) {
            bindFlexRow(topRecyclerView, bookList, 0, Math.min(size, 3), null);
            if (size > 3) {
                bottomRecyclerView.setVisibility(View.VISIBLE);
                List<BaseBookComic> list = bookList.subList(3, Math.min(size, 6));

                LinearLayoutManager manager = new LinearLayoutManager(activity);
                PublicStoreListAdapter adapter = new PublicStoreListAdapter(activity, productType,
                        4,
                        list);
                adapter.selectedPosition = list.size() - 1;
                bottomRecyclerView.setLayoutManager(manager);
                bottomRecyclerView.setAdapter(adapter);
            } else {
                bottomRecyclerView.setVisibility(View.GONE);
            }
        } else if (style == 4) {
            if (size > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                List<BaseBookComic> subList = bookList.subList(0, 1);
                topRecyclerView.setLayoutManager(manager);
                PublicStoreListAdapter adapter = new PublicStoreListAdapter(activity, productType,
                        style, subList);
                adapter.selectedPosition = 0;
                topRecyclerView.setAdapter(adapter);
            }
            if (size > 1) {
                bottomRecyclerView.setVisibility(View.VISIBLE);

                List<BaseBookComic> subList = bookList.subList(1, size);
                // Reassigning keeps at most the first three books after the featured one.
                subList = subList.subList(0, Math.min(subList.size(),3));
                bindFlexRow(bottomRecyclerView, subList, 0, subList.size(), null);
            } else {
                bottomRecyclerView.setVisibility(View.GONE);
            }
        } else if (style == 5) {
            int length = Math.min(size, 3);
            bottomRecyclerView.setVisibility(View.GONE);
            bindFlexRow(topRecyclerView, bookList, startIndex, length, null);
        } else if (style == 6) {
            int count = Math.min(size, 6);
            if (count <= 3) {
                bottomRecyclerView.setVisibility(View.GONE);
                bindFlexRow(topRecyclerView, bookList, startIndex, count, null);
            } else {
                bottomRecyclerView.setVisibility(View.VISIBLE);
                bindFlexRow(topRecyclerView, bookList, 0, 3, null);
                bindFlexRow(bottomRecyclerView, bookList, 3, count, null);
            }
        } else if (style == 7) {
            bottomRecyclerView.setVisibility(View.GONE);

            LinearSnapHelper snapToCenterHelper = new LinearSnapHelper();
            // Same reset as in bindRecyclerRows, so that a recycled row accepts the new snap
            // helper.
            topRecyclerView.setOnFlingListener(null);
            snapToCenterHelper.attachToRecyclerView(topRecyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false);
            linearLayoutManager.setInitialPrefetchItemCount(4);
            PublicStoreSortAdapter adapter = new PublicStoreSortAdapter(activity, productType,
                    Lists.partition(bookList, 3),
                    5);
            topRecyclerView.setLayoutManager(linearLayoutManager);
            topRecyclerView.setAdapter(adapter);
        } else if (style == 8) {
            bottomRecyclerView.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            manager.setInitialPrefetchItemCount(3);
            PublicStoreListAdapter adapter = new PublicStoreListAdapter(activity, productType,
                    7, bookList);
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
        } else if (style == 9) {
            bottomRecyclerView.setVisibility(View.GONE);

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            PublicStoreListAdapter adapter;
            adapter = new PublicStoreListAdapter(activity, productType,
                    4, bookList);
            adapter.hasFreeLabel = hasFreeLabel;
            adapter.selectedPosition = bookList.size() - 1;
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
            listAdapter = adapter;
        } else if (style == 10) {
            bottomRecyclerView.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            // This strip has no initial prefetch count, unlike the other horizontal strips.
            PublicStoreListAdapter adapter = new PublicStoreListAdapter(activity, productType,
                    11, bookList);
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
        } else if (style == 11) {
            // Shows up to six books in a FlexboxLayoutManager that keeps its default wrapping, so
            // the books can flow onto more than one line.
            int length = Math.min(size, 6);
            bottomRecyclerView.setVisibility(View.GONE);

            FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
            manager.setJustifyContent(3);
            PublicStoreListAdapter adapter = new PublicStoreListAdapter(activity, productType,
                    12, bookList.subList(0, length));
            topRecyclerView.setLayoutManager(manager);
            topRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Shows topList[start, end) as one non-wrapping flexbox row. flexWrap 0 is NOWRAP and
     * justifyContent 3 is SPACE_BETWEEN, so the cells touch both edges with equal gaps between
     * them. end is exclusive and must not exceed topList.size(), or subList throws
     * IndexOutOfBoundsException.
     */
    private void bindFlexRow(RecyclerView recyclerView, List<BaseBookComic> topList, int start, int end,
                             ItemClickListener itemClickListener) {
        FlexboxLayoutManager manager1 = new FlexboxLayoutManager(context);
        manager1.setFlexWrap(0);
        manager1.setJustifyContent(3);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        int divide3 = 3;
        // an incomplete row only gets the width of the cells it holds
        if (end % divide3 != 0) {
            // Each cell is a third of the screen width minus 25dp, using integer division.
            // Example: a 1080px screen at density 3 with start 3 and end 5 gives (1080 − 75) / 3 =
            // 335, times 2 = 670px. With end 3 or end 6, the row fills its parent instead.
            layoutParams.width = (ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, 25.0F)) / divide3 * (end - start);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        recyclerView.setLayoutParams(layoutParams);
        List<BaseBookComic> comicTopList = topList.subList(start, end);
        PublicStoreListAdapter adapter;
        // In free mode, the cells use the constructor that takes true, and itemClickListener is
        // dropped.
        if (isFreeMode) {
            adapter = new PublicStoreListAdapter(context, productType,
                    1, comicTopList, true);
        } else {
            adapter = new PublicStoreListAdapter(context, productType,
                    1, comicTopList, itemClickListener);
        }
        recyclerView.setLayoutManager(manager1);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Receives the clicked book's id. bindLabelItem supplies openBookDetail only for productType
     * 1.
     */
    public interface ItemClickListener {
        void onClickItem(long bookId);
    }

    /**
     * PublicMainAdapter$ViewHolder_ViewBinding fills these fields from the annotated ids. They
     * must stay non-private so that class can assign them.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.public_adapter_layout) RelativeLayout adapterLayout;
        @BindView(R.id.public_adapter_content_layout) LinearLayout adapterContentLayout;
        @BindView(R.id.public_adapter_label) ImageView adapterLabel;
        @BindView(R.id.public_adapter_title) TextView adapterTitle;
        @BindView(R.id.public_adapter_countTime) CountDownView adapterCountTime;
        @BindView(R.id.public_adapter_top_more_layout) LinearLayout adapterTopMoreLayout;
        @BindView(R.id.public_adapter_top_recyclerView) RecyclerView adapterTopRecyclerView;
        @BindView(R.id.public_adapter_bottom_recyclerView) RecyclerView adapterBottomRecyclerView;
        @BindView(R.id.list_ad_view_layout) FrameLayout list_ad_view_layout;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
