/*
 * Shows PayBeen.ItemsBean offers as fixed-size cards and highlights the one whose position equals
 * the inherited viewType field. bindItem sizes each card, picks its background from night mode and
 * selection, fills title, subtitle, price and an optional corner label, and wires a click into
 * onItemClick. onItemClick reports the position to the listener, stores it as the selection and
 * rebinds every row, so the highlight moves only once a listener has been set.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.PayBeen;
import com.dalsato.story.ui.utils.DrawableFactory;
import com.dalsato.story.ui.utils.ImageUtils;
import com.dalsato.story.ui.utils.ThemeColors;
import com.dalsato.story.ui.view.SizeAnmotionTextview;
import com.dalsato.story.utils.ThemeUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class RechargeVipAdapter extends BaseRecyclerAdapter<PayBeen.ItemsBean, RechargeVipAdapter.ViewHolder> {
    /**
     * Row width in pixels supplied by the caller; the content card is drawn 30dp narrower than
     * this.
     */
    private final int itemWidth;

    public RechargeVipAdapter(List mDatas, Activity activity, int itemWidth) {
        super(mDatas, activity);
        this.itemWidth = itemWidth;
    }

    @Override
    public void bindItem(ViewHolder holder, PayBeen.ItemsBean item, int position) {
        // The cast relies on itemContentLayout having a FrameLayout parent in item_recharge_vip;
        // another parent would make getLayoutParams return a different type and throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.itemContentLayout.getLayoutParams();
        // Example at 3 px per dp: itemWidth 360 gives a card 360 - 90 = 270 px wide, and the
        // height is fixed at 80dp = 240 px.
        layoutParams.width = itemWidth - ImageUtils.dpToPx(context, 30);
        layoutParams.height = ImageUtils.dpToPx(context, 80);
        holder.itemContentLayout.setLayoutParams(layoutParams);
        if (ThemeUtils.isNightMode(context)) {
            // viewType holds the selected position; the matching row gets a main-colour stroke,
            // any other row in night mode a white outline.
            if (viewType == position) {
                holder.itemRechargeLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context, 6, 1, ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.transparent)));
            } else {
                holder.itemRechargeLayout.setBackground(DrawableFactory.createRoundedStrokeColor(context, 6, 1, ContextCompat.getColor(context, R.color.white)));
            }
        } else {//白色主题
            if (viewType == position) {
                holder.itemRechargeLayout.setBackground(DrawableFactory.createRoundedStrokeFill(context,
                        6, 1, ContextCompat.getColor(context, R.color.main_color),
                        ContextCompat.getColor(context, R.color.main_color_f0e5)));
            } else {
                // Unselected day-mode rows get a shadow instead of a stroke; this branch only runs
                // outside night mode, so the shadow colour resolves to black_alpha_20.
                ShadowDrawable.setShadowDrawable(holder.itemRechargeLayout,
                        ThemeColors.getCardColor(context), ImageUtils.dpToPx(context, 10),
                        ThemeUtils.isNightMode(context) ? ContextCompat.getColor(context, R.color.white_alpha_50) : ContextCompat.getColor(context, R.color.black_alpha_20),
                        ImageUtils.dpToPx(context, 2), 0, 0);
            }
        }
        holder.payItemTitle.setText(item.title);
        holder.payItemTitle.setTextColor(ThemeColors.getPrimaryTextColor(context));

        // A null or empty sub_title leaves payItemDesc unwritten.
        if (item.sub_title != null && !item.sub_title.isEmpty()) {
            holder.payItemDesc.setText(item.sub_title);
        }
        holder.payItemDate.setMyText(context, item.getFat_price());
        // Only the first tag's tab text is shown; with no tags the label layout is GONE and takes
        // no space.
        if (item.getTag() != null && !item.getTag().isEmpty()) {
            //角标
            holder.item_pay_head_layout.setVisibility(View.VISIBLE);
            holder.item_pay_head_tv.setBackground(DrawableFactory.createCustomCorners(0, ImageUtils.dpToPx(context, 5), 0, ImageUtils.dpToPx(context, 10),ContextCompat.getColor(context, R.color.recharge_lable)));
            holder.item_pay_head_tv.setText(item.getTag().get(0).getTab());
        } else {
            holder.item_pay_head_layout.setVisibility(View.GONE);
        }
        // The captured position stays current because each click calls notifyDataSetChanged, which
        // rebinds every row and replaces these listeners.
        holder.itemRechargeLayout.setOnClickListener(view -> {
            onItemClick(position, view);
        });
    }

    /**
     * Returns early without a listener, so the selection does not change either; the listener is
     * told the new position before viewType is updated.
     */
    private void onItemClick(int position, View view) {
        if (rechargeListener == null) {
            return;
        }
        rechargeListener.onRecharge(position);
        viewType = position;
        // A full rebind is needed because both the previously selected row and the new one must
        // redraw their backgrounds.
        notifyDataSetChanged();
    }

    public interface OnRechargeSelectListener {
        void onRecharge(int position);
    }

    /**
     * Optional; while null, card clicks have no effect at all.
     */
    private OnRechargeSelectListener rechargeListener;

    public void setOnRechargeListener(OnRechargeSelectListener onRechargeListener) {
        rechargeListener = onRechargeListener;
    }


    @Override
    public ViewHolder newViewHolder() {
        View itemView = inflateView(R.layout.item_recharge_vip);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }


    /**
     * Fields are package-private so RechargeVipAdapter$ViewHolder_ViewBinding can assign and clear
     * them.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_recharge_vip_layout)
        FrameLayout itemRechargeLayout;
        @BindView(R.id.item_recharge_content_layout)
        ConstraintLayout itemContentLayout;
        @BindView(R.id.pay_item_title)
        TextView payItemTitle;
        @BindView(R.id.pay_item_desc)
        TextView payItemDesc;
        @BindView(R.id.pay_item_date)
        SizeAnmotionTextview payItemDate;

        @BindView(R.id.item_pay_head_tv)
        TextView item_pay_head_tv;
        @BindView(R.id.item_pay_head_layout)
        LinearLayout item_pay_head_layout;

        ViewHolder(View view) {
            super(view);

        }
    }
}
