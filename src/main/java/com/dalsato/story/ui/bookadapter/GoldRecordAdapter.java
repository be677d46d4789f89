/*
 * Binds PayGoldDetail records to rows of a RecyclerView through BaseRecyclerAdapter, which
 * supplies context, selectedPosition and inflateView. The row layout is the same in both display
 * modes chosen at construction. In article mode a row shows the record's title and time, and the
 * detail view either becomes a small language-switch icon or is hidden. Otherwise a row shows the
 * article, date and detail text. Divider and title colors come from ThemeColors on every bind, so
 * rebinding picks up the current theme.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.PayGoldDetail;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;

import java.util.List;

public class GoldRecordAdapter extends BaseRecyclerAdapter<PayGoldDetail, GoldRecordAdapter.ViewHolder> {

    /**
     * Fixed per adapter; stays false when the two-argument constructor is used.
     */
    private boolean articleMode;

    public GoldRecordAdapter(List<PayGoldDetail> items, Activity activity) {
        super(items, activity);
    }

    /**
     * The range listener is only handed to the base class; this class never calls it.
     */
    public GoldRecordAdapter(List<PayGoldDetail> items, Activity activity, boolean articleMode,
                             RangeChangeListener rangeChangeListener) {
        super(items, activity, rangeChangeListener);
        this.articleMode = articleMode;
    }

    @Override
    public void bindItem(ViewHolder holder, PayGoldDetail item,int position) {
        // The divider is hidden only on the selected row. For example, with selectedPosition 2,
        // row 2 has no divider and every other row shows one.
        holder.public_list_line_id.setVisibility(
                position== selectedPosition ? View.GONE : View.VISIBLE);
        holder.public_list_line_id.setBackgroundColor(ThemeColors.getLineColor(context));

        holder.mItemPayGoldDetailArticle.setTextColor(ThemeColors.getPrimaryTextColor(context));

        if (articleMode){

            holder.mItemPayGoldDetailArticle.setText(item.title);
            holder.mItemPayGoldDetailDate.setText(item.time);

            // The detail view is resized into a 3:2 icon slot. At density 3, 20 dp is 60 px wide
            // and 60 * 2 / 3 = 40 px high; the integer math rounds down.
            if (item.ChooseLanguage) {
                ViewGroup.LayoutParams l = holder.mItemPayGoldDetailDetail.getLayoutParams();
                l.width = ImageUtils.dpToPx(context, 20.0F);
                l.height = l.width*2/3;
                holder.mItemPayGoldDetailDetail.setLayoutParams(l);
                holder.mItemPayGoldDetailDetail.setBackgroundResource(R.mipmap.ic_langswitch);
                holder.mItemPayGoldDetailDetail.setVisibility(View.VISIBLE);
            }else{
                // Hidden in article mode when there is no language choice, so a reused row never
                // keeps an old icon.
                holder.mItemPayGoldDetailDetail.setVisibility(View.GONE);
            }

        }else{
            // In this mode the detail view's size and visibility are left as the layout sets them.
            holder.mItemPayGoldDetailArticle.setText(item.getArticle());
            holder.mItemPayGoldDetailDate.setText(item.getDate());
            holder.mItemPayGoldDetailDetail.setText(item.getDetail());
        }
    }

    @Override
    public GoldRecordAdapter.ViewHolder newViewHolder() {
        // Every holder is built from the same row layout, whatever the mode.
        return new ViewHolder(inflateView(R.layout.item_pay_gold_detail));
    }


    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_pay_gold_detail_layout)
        RelativeLayout mItemLayout;
        @BindView(R.id.item_pay_gold_detail_article)
        TextView mItemPayGoldDetailArticle;
        @BindView(R.id.item_pay_gold_detail_date)
        TextView mItemPayGoldDetailDate;
        @BindView(R.id.item_pay_gold_detail_detail)
        TextView mItemPayGoldDetailDetail;
        @BindView(R.id.item_pay_gold_detail_des)
        TextView item_pay_gold_detail_des;

        @BindView(R.id.public_list_line_id)
        View public_list_line_id;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
