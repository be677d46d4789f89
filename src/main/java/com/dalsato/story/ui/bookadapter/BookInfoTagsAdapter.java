/*
 * Shows BaseTag labels as rounded chips in a recycler list and can highlight one chip. The base
 * adapter creates rows through newViewHolder from item_book_info_tags and binds each item through
 * bindItem, which casts it and hands off to bindTag. bindTag picks colors from night mode,
 * highlightSelected and selectedPosition2, the last of which is set through setSelectedPosition.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.BaseTag;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;
import com.dalsato.story.utils.ThemeUtils;

import java.util.List;

public class BookInfoTagsAdapter extends BaseRecyclerAdapter {

    /**
     * Index of the chip to highlight. It defaults to 0 and is compared with the bind position.
     */
    private int selectedPosition2;
    /**
     * Stays false with the three-argument constructor, so no chip is highlighted there, whatever
     * selectedPosition2 holds.
     */
    private boolean highlightSelected;

    @Override
    public BaseViewHolder newViewHolder() {
        return inflateViewHolder();
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        bindTag((ViewHolder) holder, (BaseTag) item,
                position);
    }

    public BookInfoTagsAdapter(FragmentActivity mActivity, List<BaseTag> mData, RangeChangeListener rangeChangeListener) {
        super(mData, mActivity, rangeChangeListener);
    }

    public BookInfoTagsAdapter(FragmentActivity mActivity, List<BaseTag> mData, RangeChangeListener rangeChangeListener, boolean highlightSelected) {
        super(mData, mActivity, rangeChangeListener);
        this.highlightSelected = highlightSelected;

    }

    public void bindTag(ViewHolder holder, BaseTag bookTag, int position) {
        holder.itemTvTagBookInfo.setText(bookTag.getTab());
        // Night mode always uses white text, with a main_color chip for the highlighted position
        // and black_49 otherwise. Day mode pairs main_color with white text when highlighted and
        // gray_ce with gray_8c otherwise. Example: highlightSelected true and
        // setSelectedPosition(2) in day mode give row 2 a main_color chip with white text and
        // every other row gray. All backgrounds use corner argument 15.
        if (ThemeUtils.isNightMode(context)) {
            if (position == selectedPosition2 && highlightSelected) {
                holder.itemTvTagBookInfo.setBackground(DrawableFactory.createRoundedWithColor(context, 15, ContextCompat.getColor(context, R.color.main_color)));
            } else {
                holder.itemTvTagBookInfo.setBackground(DrawableFactory.createRoundedWithColor(context, 15, ContextCompat.getColor(context, R.color.black_49)));
            }
            holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            if (position == selectedPosition2 && highlightSelected) {
                holder.itemTvTagBookInfo.setBackground(DrawableFactory.createRoundedWithColor(context, 15, ContextCompat.getColor(context, R.color.main_color)));
                holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(context, R.color.white));

            } else {
                holder.itemTvTagBookInfo.setBackground(DrawableFactory.createRoundedWithColor(context, 15, ContextCompat.getColor(context, R.color.gray_ce)));
                holder.itemTvTagBookInfo.setTextColor(ContextCompat.getColor(context, R.color.gray_8c));
            }
        }

    }


    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_tv_tag_book_info)
        TextView itemTvTagBookInfo;

        @BindView(R.id.item_constraint_book_info_tags)
        RelativeLayout itemConstraintBookInfoTags;


        public ViewHolder(View view) {
            super(view);
        }
    }

    public ViewHolder inflateViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_book_info_tags, true));
    }

    /**
     * Only stores the index; chips already drawn change only when the list rebinds them.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition2 = position;
    }
}
