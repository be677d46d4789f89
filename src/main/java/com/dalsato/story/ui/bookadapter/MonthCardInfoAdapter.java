/*
 * Lists the detail rows inside one month card: each MonthCardBean.DetailBean shows an amount, a
 * title and an icon from getIcon with a currency placeholder. MonthCardAdapter creates one
 * instance per card bind and passes its compact flag as hasTopMargin, which adds space above the
 * amount.
 */
package com.dalsato.story.ui.bookadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.MonthCardBean;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.view.DrawableTextView;

import java.util.List;

public class MonthCardInfoAdapter extends BaseRecyclerAdapter<MonthCardBean.DetailBean, BaseViewHolder> {

    private final FragmentActivity activity;
    private final List<MonthCardBean.DetailBean> details;
    /**
     * Fixed per adapter, so every row of one adapter gets the same margin and rows never need it
     * reset.
     */
    private boolean hasTopMargin;

    public MonthCardInfoAdapter(boolean hasTopMargin, FragmentActivity activity, List<MonthCardBean.DetailBean> details) {
        super(details, activity);
        this.activity = activity;
        this.hasTopMargin = hasTopMargin;
        this.details = details;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_monthcard_info, true));
    }

    @Override
    public void bindItem(BaseViewHolder holder, MonthCardBean.DetailBean item, int position) {
        bindItem((ViewHolder) holder, item, position);
    }

    public void bindItem(ViewHolder holder, MonthCardBean.DetailBean item, int position) {
        // String concatenation turns the gold value into text; if getGold returns an int, passing
        // it straight to setText would be read as a string resource id.
        holder.itemMonthcardInfoTvNow.setText(item.getGold()+"");
        holder.itemMonthcardInfoTvNowTitle.setText(item.getTitle());
        // R.mipmap.icon_currency is passed as the placeholder image.
        ImageLoader.loadImageWithPlaceholder(activity, item.getIcon(), holder.itemMonthcardInfoIvNow, R.mipmap.icon_currency);

        if (hasTopMargin) {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) holder.itemMonthcardInfoTvNow.getLayoutParams();
            // Sets a 6dp top margin on the amount view; the inflated layout's own margin is kept
            // when the flag is off.
            constraintLayoutParams.topMargin = ImageUtils.dpToPx(activity, 6);
            holder.itemMonthcardInfoTvNow.setLayoutParams(constraintLayoutParams);

        }
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_monthcard_info_iv_now)
        ImageView itemMonthcardInfoIvNow;
        @BindView(R.id.item_monthcard_info_tv_now_title)
        TextView itemMonthcardInfoTvNowTitle;
        @BindView(R.id.item_monthcard_info_tv_now)
        DrawableTextView itemMonthcardInfoTvNow;
        @BindView(R.id.item_monthcard_guideline)
        Guideline itemMonthcardGuideline;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
