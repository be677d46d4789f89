/*
 * Binds BookChapter entries into catalog rows of a recycler list and colors each title by its
 * reading state. The base adapter calls newViewHolder to create a row from item_chapter_catalog,
 * and calls bindItem for each item, which casts it and hands off to bindChapter. bindChapter reads
 * currentChapterId, which is set from outside, and the inherited selectedPosition.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.settings.AppConfig;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;

import java.util.List;

public class BookChapterAdapter extends BaseRecyclerAdapter {
    /**
     * Chapter id drawn in main_color for chapters whose book_id is below LOCAL_BOOK_ID_START. It
     * defaults to 0 and is read only at bind time, so rows already on screen keep their old color
     * until they are rebound.
     */
    public long currentChapterId;



    @Override
    public BaseViewHolder newViewHolder() {
        return inflateViewHolder();
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        bindChapter((ViewHolder) holder, (BookChapter) item,
                position);
    }

    public BookChapterAdapter(Activity mActivity, List<BookChapter> mData, RangeChangeListener rangeChangeListener) {
        super(mData, mActivity, rangeChangeListener);
    }

    public void bindChapter(ViewHolder holder, BookChapter chapter, int position) {
        if (chapter != null) {
            holder.public_list_line_id.setVisibility(position == selectedPosition ? View.GONE : View.VISIBLE);
            holder.public_list_line_id.setBackgroundColor(ThemeColors.getLineColor(context));
            // There are two coloring rules. Below LOCAL_BOOK_ID_START the highlighted row is the
            // one whose chapter_id equals currentChapterId; otherwise the highlight goes to
            // position 0. In both cases, other rows use the primary text color when is_read is 0
            // and gray_a9 for any other value. Example: with currentChapterId 42, chapter 42 is
            // main_color, and chapter 41 with is_read 1 is gray_a9.
            if (chapter.book_id < AppConfig.LOCAL_BOOK_ID_START) {
                if (chapter.getChapter_id() == currentChapterId) {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                } else {
                    if (chapter.getIs_read() == 0) {
                        holder.title.setTextColor(ThemeColors.getPrimaryTextColor(context));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.gray_a9));
                    }
                }

            } else {
                if (position == 0) {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                } else {
                    if (chapter.is_read == 0) {
                        holder.title.setTextColor(ThemeColors.getPrimaryTextColor(context));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.gray_a9));
                    }
                }
            }
            // The title text is replaced only when it is non-empty, and leading and trailing
            // whitespace is trimmed before it is shown.
            if (!chapter.getChapter_title().isEmpty()) {
                holder.title.setText(chapter.getChapter_title().trim());
            }
            holder.isCanRead.setVisibility(chapter.getIs_preview() == 1 ? View.VISIBLE : View.GONE);


        }

    }


    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.public_list_line_id)
        View public_list_line_id;

        @BindView(R.id.item_chapter_catalog_vip)
        ImageView isCanRead;

        @BindView(R.id.item_chapter_catalog_title)
        TextView title;

        @BindView(R.id.item_chapter_catalog_linearLayout)
        LinearLayout catalogLinearLayout;


        public ViewHolder(View view) {
            super(view);
        }
    }

    public ViewHolder inflateViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_chapter_catalog));
    }


}
