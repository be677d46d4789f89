package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.utils.ScreenUtils;

import java.util.List;

/**
 * Horizontal pages of a store label, each a short column of books (Lists.partition). Style 5 pages
 * are ranked list rows almost as wide as the screen, so the next page peeks in; style 10 pages
 * are narrow columns of category cells.
 */
public class PublicStoreSortAdapter extends BaseRecyclerAdapter<List<BaseBookComic>, PublicStoreSortAdapter.ViewHolder> {
    /**
     * The pages, read by StoreFragment's exposure logging.
     */
    public List<List<BaseBookComic>> dataList;
    private final int productType;
    private final int style;
    private PublicMainAdapter.ItemClickListener itemClickListener;

    public PublicStoreSortAdapter(Activity activity, int productType, List<List<BaseBookComic>> dataList, int style) {
        super(dataList, activity);
        this.dataList = dataList;
        this.productType = productType;
        this.style = style;
    }

    public PublicStoreSortAdapter(Activity activity, int productType, List<List<BaseBookComic>> dataList, int style,
                                  PublicMainAdapter.ItemClickListener itemClickListener) {
        this(activity, productType, dataList, style);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_store_sort, true));
    }

    @Override
    public void bindItem(ViewHolder holder, List<BaseBookComic> page, int position) {
        ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
        params.width = style == 10 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ScreenUtils.getInstance(context).getScreenWidth() - ImageUtils.dpToPx(context, 60);
        holder.recyclerView.setLayoutParams(params);
        PublicStoreListAdapter adapter = new PublicStoreListAdapter(context, productType, style == 10 ? 10 : 4, page,
                itemClickListener);
        if (style != 10) {
            // Ranks continue across pages: the second page of 3 starts at 4.
            adapter.rankingEnabled = true;
            adapter.indexOffset = position * dataList.get(0).size();
            adapter.selectedPosition = page.size() - 1;
        }
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
    }

    public static class ViewHolder extends BaseViewHolder {
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.item_store_sort_recyclerView);
        }
    }
}
