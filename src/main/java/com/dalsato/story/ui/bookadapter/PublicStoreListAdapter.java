package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BaseTag;
import com.dalsato.story.model.BookIdsBean;
import com.dalsato.story.ui.activity.DalsatoBaseOptionActivity;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.fragment.SearchListFragment;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Books, comics and categories of the store lists. Style 4 is a list row (cover, name,
 * description, tags, divider); every other style is a cover cell whose width suits its container:
 * a flex row of three (1, 12), a scrolling strip (6, and 3, 7, 11 narrower) or a category page
 * (10). A tap on a book goes to the ItemClickListener when one is given; otherwise the item opens
 * its own screen (book or comic detail, or the category list for items without ids).
 */
public class PublicStoreListAdapter extends BaseRecyclerAdapter<BaseBookComic, PublicStoreListAdapter.ViewHolder> {
    private int productType;
    private final int style;
    private PublicMainAdapter.ItemClickListener itemClickListener;
    private SearchListFragment.ItemClickListener searchListener;
    private boolean showIndex;
    /**
     * Rank numbers of a later page start after this many (PublicStoreSortAdapter pages).
     */
    int indexOffset;
    public boolean hasFreeLabel;
    /**
     * Taps are logged as category results.
     */
    public boolean isCategoryList;
    public boolean rankingEnabled;
    /**
     * The list fills its screen instead of sitting in a store card: rows get the card background
     * and side padding.
     */
    public boolean parent;
    /**
     * Row whose divider is hidden once the last page is in (-1: none).
     */
    public int lastItemPosition = -1;
    public String searchKeyword;
    private final int screenWidth;

    public PublicStoreListAdapter(Activity activity, int productType, int style, List<BaseBookComic> data) {
        super(data, activity);
        this.productType = productType;
        this.style = style;
        screenWidth = ScreenUtils.getInstance(activity).getScreenWidth();
    }

    public PublicStoreListAdapter(Activity activity, int productType, int style, List<BaseBookComic> data,
                                  PublicMainAdapter.ItemClickListener itemClickListener) {
        this(activity, productType, style, data);
        this.itemClickListener = itemClickListener;
    }

    public PublicStoreListAdapter(Activity activity, int productType, int style, List<BaseBookComic> data,
                                  boolean parent, boolean showIndex, PublicMainAdapter.ItemClickListener itemClickListener) {
        this(activity, productType, style, data, itemClickListener);
        this.parent = parent;
        this.showIndex = showIndex;
    }

    public PublicStoreListAdapter(Activity activity, int productType, int style, List<BaseBookComic> data, boolean hasFreeLabel) {
        this(activity, productType, style, data);
        this.hasFreeLabel = hasFreeLabel;
    }

    /**
     * Search results: list rows of one content type, each tap also reported to searchListener.
     */
    public PublicStoreListAdapter(Activity activity, int contentType, List<BaseBookComic> data,
                                  SearchListFragment.ItemClickListener searchListener) {
        this(activity, contentType, 4, data);
        this.searchListener = searchListener;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setContentType(int contentType) {
        this.productType = contentType;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(style == 4 ? R.layout.item_store_list : R.layout.item_store_grid, true));
    }

    @Override
    public void bindItem(ViewHolder holder, BaseBookComic item, int position) {
        holder.freeLabel.setVisibility(hasFreeLabel ? View.VISIBLE : View.GONE);
        if (style == 4) {
            bindRow(holder, item, position);
        } else {
            bindCell(holder, item);
        }
        ImageLoader.loadImage(context, item.cover, holder.cover);
        holder.layout.setOnClickListener(v -> onItemClick(item));
    }

    private void bindRow(ViewHolder holder, BaseBookComic item, int position) {
        // Ad slots hide the book and let the item fill the ad container.
        boolean isAd = item.ad_type != 0;
        holder.layout.setVisibility(isAd ? View.GONE : View.VISIBLE);
        holder.adLayout.setVisibility(isAd ? View.VISIBLE : View.GONE);
        if (isAd) {
            item.setAd(context, holder.adLayout, 4);
            return;
        }
        int padding = parent ? ImageUtils.dpToPx(context, 15) : 0;
        holder.itemView.setPadding(padding, 0, padding, 0);
        holder.itemView.setBackgroundColor(parent ? ThemeColors.getCardColor(context) : 0);
        holder.name.setText(highlight(item.name));
        holder.name.setTextColor(ThemeColors.getPrimaryTextColor(context));
        holder.description.setText(item.description);
        StringBuilder tags = new StringBuilder();
        if (item.tag != null) {
            for (BaseTag tag : item.tag) {
                if (!TextUtils.isEmpty(tag.getTab())) {
                    tags.append(tag.getTab()).append("  ");
                }
            }
        }
        holder.tag.setText(tags.toString().trim());
        if (showIndex || rankingEnabled) {
            // The server's rank wins; without one the rank follows the list order.
            int rank = item.display_no > 0 ? item.display_no : indexOffset + position + 1;
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText(String.valueOf(rank));
            holder.index.setTextColor(ContextCompat.getColor(context, rank < 4 ? R.color.red : R.color.gray_be));
        } else {
            holder.index.setVisibility(View.GONE);
        }
        holder.line.setVisibility(position == selectedPosition || position == lastItemPosition ? View.GONE : View.VISIBLE);
        holder.line.setBackgroundColor(ThemeColors.getLineColor(context));
    }

    private void bindCell(ViewHolder holder, BaseBookComic item) {
        int width;
        if (style == 1 || style == 12) {
            width = (screenWidth - ImageUtils.dpToPx(context, 55)) / 3;
        } else if (style == 6) {
            width = (screenWidth - ImageUtils.dpToPx(context, 30)) * 2 / 5;
        } else {
            width = (screenWidth - ImageUtils.dpToPx(context, 60)) / 4;
        }
        ViewGroup.LayoutParams coverParams = holder.cover.getLayoutParams();
        coverParams.width = width;
        // Covers are 3:4, e.g. 300 wide gives 400 high.
        coverParams.height = width * 4 / 3;
        holder.cover.setLayoutParams(coverParams);
        ViewGroup.LayoutParams nameParams = holder.name.getLayoutParams();
        nameParams.width = width;
        holder.name.setLayoutParams(nameParams);
        holder.name.setText(item.name);
        holder.name.setTextColor(ThemeColors.getPrimaryTextColor(context));
    }

    /**
     * Colours every occurrence of searchKeyword, ignoring case.
     */
    private CharSequence highlight(String text) {
        if (TextUtils.isEmpty(searchKeyword) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        String lower = text.toLowerCase();
        String key = searchKeyword.toLowerCase();
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color)),
                    i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private void onItemClick(BaseBookComic item) {
        if (searchListener != null) {
            searchListener.onClick(productType, item.book_id != 0 ? item.book_id : item.comic_id);
        }
        if (isCategoryList) {
            Map<String, Object> params = new HashMap<>();
            params.put(item.book_id != 0 ? "book_id" : "comic_id", item.book_id != 0 ? item.book_id : item.comic_id);
            AnalyticsTracker.logEvent2(context, "category_result_book_click", params);
        }
        if (item.book_id != 0 && itemClickListener != null) {
            itemClickListener.onClickItem(item.book_id);
            return;
        }
        Intent intent = new Intent();
        if (item.book_id != 0) {
            // Passes every book of this list so the detail screen can page through them.
            ArrayList<BookIdsBean> bookIds = new ArrayList<>();
            for (BaseBookComic book : data) {
                if (book.book_id != 0) {
                    bookIds.add(new BookIdsBean(book.book_id, book.cover));
                }
            }
            intent.setClass(context, DalsatoBookInfoActivity.class);
            intent.putExtra("book_id", item.book_id);
            intent.putExtra("is_need_load", true);
            intent.putExtra("is_list", true);
            intent.putParcelableArrayListExtra("book_ids", bookIds);
        } else if (item.comic_id != 0) {
            intent.setClass(context, DalsatoComicInfoActivity.class);
            intent.putExtra("comic_id", item.comic_id);
        } else {
            // An item without ids is a category: its list opens as option 7.
            intent.setClass(context, DalsatoBaseOptionActivity.class);
            intent.putExtra("OPTION", 7);
            intent.putExtra("productType", productType);
            intent.putExtra("title", item.name);
            intent.putExtra("cat", TextUtils.isEmpty(item.cat_id) ? 0 : Integer.parseInt(item.cat_id));
        }
        context.startActivity(intent);
    }

    /**
     * Views of item_store_list (rows) or item_store_grid (cells); the row-only views are null in
     * a cell.
     */
    public static class ViewHolder extends BaseViewHolder {
        View layout;
        ImageView cover;
        TextView name;
        TextView freeLabel;
        TextView description;
        TextView tag;
        TextView index;
        View line;
        FrameLayout adLayout;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_store_layout);
            cover = view.findViewById(R.id.item_store_img);
            name = view.findViewById(R.id.item_store_name);
            freeLabel = view.findViewById(R.id.item_store_free_label);
            description = view.findViewById(R.id.item_store_description);
            tag = view.findViewById(R.id.item_store_tag);
            index = view.findViewById(R.id.item_store_index);
            line = view.findViewById(R.id.public_list_line_id);
            adLayout = view.findViewById(R.id.list_ad_view_layout);
        }
    }
}
