/*
 * Shows hot search results as cover-and-title cells sized three across the screen, and opens the
 * detail screen of the tapped entry. Each bind sizes the cover from the screen width captured in
 * the constructor, loads the cover image, themes the title and attaches a click listener. Clicks
 * pass a 400 ms debounce kept in one field shared by all rows. An accepted click goes to the book
 * screen when book_id is nonzero, otherwise to the comic screen when comic_id is nonzero, logging
 * an analytics event in either case.
 */
package com.dalsato.story.ui.bookadapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.BaseBookComic;
import com.dalsato.story.model.BookIdsBean;
import com.dalsato.story.ui.activity.DalsatoBookInfoActivity;
import com.dalsato.story.ui.activity.DalsatoComicInfoActivity;
import com.dalsato.story.ui.analytics.AnalyticsTracker;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.RoundImageView;
import com.dalsato.story.utils.ScreenUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHotAdapter extends BaseRecyclerAdapter<BaseBookComic, BaseViewHolder> {

    /**
     * Epoch milliseconds of the last accepted click on any row; it starts at zero, so the first
     * click always passes.
     */
    private long lastClickTime;

    /**
     * Read once at construction; it is final, so a later change in screen width is not picked up.
     */
    private final int screenWidth;

    public SearchHotAdapter(FragmentActivity context, List<BaseBookComic> data) {
        super(data, context);
        screenWidth = ScreenUtils.getInstance(context).getScreenWidth();
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, BaseBookComic data, int index) {
        // The cast holds because newViewHolder only ever creates this class's ViewHolder.
        bindItem((ViewHolder) baseViewHolder, data, index);
    }

    public void bindItem(ViewHolder holder, BaseBookComic book, int position) {
        // Puts a shadow drawable on the frame around the cover, using 6 dp in pixels and the
        // black_alpha_20 color, with the last three numbers passed as given.
        ShadowDrawable.setShadowDrawable(holder.shadowLayout, ImageUtils.dpToPx(context, 6f),
                ContextCompat.getColor(context, R.color.black_alpha_20),
                1, 3, 3);

        // item 宽高
        ViewGroup.LayoutParams itemParams = holder.itemStoreImg.getLayoutParams();
        // Three covers share the screen width less 50 dp. On a 1080 px screen at density 3 this
        // gives (1080 - 150) / 3 = 310 px wide, and the 4:3 height below gives 310 * 4 / 3 = 413
        // px after integer division.
        itemParams.width = (screenWidth - ImageUtils.dpToPx(context, 50)) / 3;
        itemParams.height = itemParams.width * 4 / 3;
        holder.itemStoreImg.setLayoutParams(itemParams);

        ImageLoader.loadImage(context, book.cover,holder.itemStoreImg);

        holder.name.setText(book.name);
        holder.name.setTextColor(ThemeColors.getPrimaryTextColor(context));
        // The lambda captures this bind's book, so a recycled holder opens whichever entry was
        // bound to it last.
        holder.itemStoreLayout.setOnClickListener(v -> onItemClick(book, v));
    }

    private void onItemClick(BaseBookComic bookComic, View v) {
        long currentTime = System.currentTimeMillis();
        // Clicks within 400 ms of the last accepted one are dropped, which keeps a double tap from
        // opening two screens.
        if (currentTime - lastClickTime > 400) {
            lastClickTime = currentTime;
            Intent i = new Intent();
            if (bookComic.book_id != 0) {
                i.setClass(context, DalsatoBookInfoActivity.class);
                i.putExtra("book_id", bookComic.book_id);
                i.putExtra("is_need_load",true);
                i.putExtra("is_list",true);
                // Sends the id and cover of every entry in the current list whose book_id is
                // nonzero, along with the is_list flag. An empty list sends no book_ids extra.
                if (!data.isEmpty()){
                    List<BookIdsBean> book_ids = new ArrayList<>();
                    for (BaseBookComic b : data){
                        if (b.book_id != 0){
                            BookIdsBean book_id = new BookIdsBean(b.book_id,b.cover);
                            book_ids.add(book_id);
                        }
                    }
                    // The cast succeeds because book_ids was created as an ArrayList above.
                    i.putParcelableArrayListExtra("book_ids", (ArrayList<? extends Parcelable>) book_ids);
                }

                Map<String,Object> par =  new HashMap<>();
                par.put("book_id",bookComic.book_id);
                AnalyticsTracker.logEvent(context,"search_hot_book_click", par);
            } else if (bookComic.comic_id != 0) {
                i.setClass(context, DalsatoComicInfoActivity.class);
                i.putExtra("comic_id", bookComic.comic_id);

                Map<String,Object> par =  new HashMap<>();
                par.put("comic_id",bookComic.comic_id);
                AnalyticsTracker.logEvent(context,"search_hot_book_click", par);
            }

            context.startActivity(i);
        }
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_search_vertical, true));
    }

    /**
     * The binding class in this package fills these fields from the matching ids and nulls them on
     * unbind.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        LinearLayout layout;
        @BindView(R.id.item_store_layout)
        LinearLayout itemStoreLayout;
        @BindView(R.id.item_store_shadow_layout)
        FrameLayout shadowLayout;
        @BindView(R.id.item_store_img)
        RoundImageView itemStoreImg;
        @BindView(R.id.item_store_name)
        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
